/*
 * Opens a titled screen whose content is a new CollectionFragment; start launches it with a plain
 * Intent and no flags, and onCreate adds the fragment after TitledActivity's own setup.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.syvivik.hua.ui.fragment.CollectionFragment;

/**
 * Hosts a CollectionFragment. A restored one is kept after recreation.
 */
public class CollectionActivity extends TitledActivity{
	public static void start(Context context){
		Intent intent = new Intent(context,CollectionActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addFragment(new CollectionFragment());
	}

}
