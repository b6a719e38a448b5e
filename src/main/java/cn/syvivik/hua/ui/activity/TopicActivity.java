/*
 * Hosts one QuestionTopicFragment for the topic id passed in the intent extra. The static helpers
 * build that intent, and onCreate forwards the id to the fragment.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.fragment.QuestionTopicFragment;
import cn.syvivik.hua.util.SystemBarUtils;

public class TopicActivity extends BaseFragmentActivity {
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a sender that is not an Activity, such as a service or the
     * application context, start this screen.
     */
    public static void startInNewTask(Context sender,String id)
    {
        Intent intent = new Intent(sender, TopicActivity.class);
        intent.putExtra(QuestionTopicFragment.EXTRA_QUESTION_TOPIC,id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sender.startActivity(intent);
    }
    public static void start(Context sender,String id)
    {
        Intent intent = new Intent(sender, TopicActivity.class);
        intent.putExtra(QuestionTopicFragment.EXTRA_QUESTION_TOPIC,id);
        sender.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The system bar tint is set up before super.onCreate, ahead of any window content.
        SystemBarUtils.createTintManager(this, true);
        super.onCreate(savedInstanceState);
        setPageName("主题页", false);
        setContentView(R.layout.activity_topic);
        Intent intent = getIntent();
        String topic = null;
        if (intent != null)
        {
            topic = intent.getStringExtra(QuestionTopicFragment.EXTRA_QUESTION_TOPIC);
        }
        // After recreation the FragmentManager restores the earlier fragment by itself, so a
        // fragment is added only on a first launch, to avoid stacking two.
        if (savedInstanceState == null)
        {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // A missing extra becomes an empty string, so newInstance never receives null.
            QuestionTopicFragment fragment = QuestionTopicFragment.newInstance(topic != null ? topic : "");
            ft.add(R.id.content, fragment);
            ft.commit();
        }

    }
}
