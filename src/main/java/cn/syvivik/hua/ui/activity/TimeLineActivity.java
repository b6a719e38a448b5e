/*
 * Titled screen for one user's timeline list. start packs the user id and a list type into the
 * Intent. onCreate reads both back, each defaulting to -1, and picks the title from one of two
 * sets depending on whether the id belongs to the current user. It then adds a TimeLineFragment
 * built from the same two values.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.fragment.TimeLineFragment;
import cn.syvivik.hua.util.UserUtils;

public class TimeLineActivity extends TitledActivity {

    /**
     * 设置自己的列表标题
     */
    private void setOwnTimelineTitle(int timeLineType) {
        // Type 2 gives the reply title, 1 the publish title and 0 the recordation title. Any other
        // value, including the -1 default, leaves the title unchanged.
        if (timeLineType == 2) {
            setTitle(R.string.tab_my_item_reply_posts);
        } else if (timeLineType == 1) {
            setTitle(R.string.tab_my_item_publish_posts);
        } else if (timeLineType == 0) {
            setTitle(R.string.tab_my_item_recordation);
        }
    }

    /**
     * 设置他人的列表标题
     */
    private void setOtherTimelineTitle(int timeLineType) {
        // Same type mapping as setOwnTimelineTitle, but with the other-user strings.
        if (timeLineType == 2) {
            setTitle(R.string.tab_my_item_other_reply_posts);
        } else if (timeLineType == 1) {
            setTitle(R.string.tab_my_item_other_publish_posts);
        } else if (timeLineType == 0) {
            setTitle(R.string.tab_my_item_recordation2);
        }
    }

    public static void start(Context context, long userId, int timeLineType) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        intent.putExtra("guagua.zenvavik.bean.timeLineType", timeLineType);
        intent.putExtra("guagua.zenvavik.bean.nest.userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys must match the ones written in start.
        int timeLineType = getIntent().getIntExtra("guagua.zenvavik.bean.timeLineType", -1);
        long userId = getIntent().getLongExtra("guagua.zenvavik.bean.nest.userId", -1);
        // A missing user id arrives here as -1, and UserUtils.isCurrentUser decides which title
        // set is used.
        if (UserUtils.isCurrentUser(userId)) {
            setOwnTimelineTitle(timeLineType);
        } else {
            setOtherTimelineTitle(timeLineType);
        }
        TimeLineFragment timeLineFragment = TimeLineFragment.newInstance(userId, timeLineType);
        addFragment(timeLineFragment);
    }
}
