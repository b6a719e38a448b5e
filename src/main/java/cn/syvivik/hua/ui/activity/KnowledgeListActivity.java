package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.fragment.find.KnowledgeFragment;

public class KnowledgeListActivity extends TitledActivity{

	/**
	 * 在新的栈中打开
	 * @param context
	 */
	public static void launchInNewTask(Context context) {
		Intent intent = new Intent(context, KnowledgeListActivity.class);
		// Both launch paths zero the list's refresh time before starting. onCreate then starts
		// timing again.
		ServiceTimerManager.knowledgeRefreshTime = 0L;
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 在主任务栈中打开
	 * @param context
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, KnowledgeListActivity.class);
		ServiceTimerManager.knowledgeRefreshTime = 0L;
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		addFragment(KnowledgeFragment.newInstance());
		//服务开启
		ServiceTimerManager.clear();
	}
	
}
