/*
 * Lists either the users someone follows or that user's fans, depending on the type extra. A
 * UserAFFragment is hosted for the given user id. start() encodes a USER_TYPE and the user id into
 * the intent, and loadFragment decodes them to choose the title and the fragment factory. The same
 * loading path runs from onCreate and onNewIntent, and a flag suppresses re-adding during
 * recreation.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.fragment.UserAFFragment;

public class UserListActivity extends TitledActivity {
    private static final String CLASS_NAME = UserListActivity.class.getName();
    /**
     * The extra keys are prefixed with the fully qualified class name, so they cannot clash with
     * other extras.
     */
    private static final String EXTRA_TYPE = CLASS_NAME + ".TYPE";
    private static final String EXTRA_USER_ID = CLASS_NAME + ".USER_ID";
    private int type;
    private long userId;
    private boolean restoring;

    /**
     * The enum travels in the intent as its int value, such as ATTENTION as 1 and FAN as 2, and
     * loadFragment compares against those ints.
     */
    public enum USER_TYPE {
        ATTENTION(1),
        FAN(2);

        USER_TYPE(int type){
            value = type;
        }
        private int value;
        public int getValue(){
            return value;
        }
    }

    /**
     * An unknown or missing type (-1) matches neither branch, so the title stays unchanged and no
     * fragment is added.
     */
    private void loadFragment(Intent intent)
    {
        userId = intent.getLongExtra(EXTRA_USER_ID, -1);
        UserAFFragment fragment = null;
        type = intent.getIntExtra(EXTRA_TYPE, -1);
        if (type == USER_TYPE.ATTENTION.getValue()) {
            setTitle(getString(R.string.attention_list));
            fragment = UserAFFragment.newAttentionFragment(userId);
        } else if (type == USER_TYPE.FAN.getValue()){
            setTitle(getString(R.string.fan_list));
            fragment = UserAFFragment.newFanFragment(userId);
        }
        // During recreation the FragmentManager brings back the fragment from before, so only the
        // title is set again; adding another fragment would show a duplicate list.
        if (fragment != null && !restoring) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.contentLl, fragment);
            transaction.commit();
        }
    }

    public static void start(Context context, USER_TYPE type,long userId)
    {
        if (context != null) {
            Intent intent = new Intent(context, UserListActivity.class);
            intent.putExtra(EXTRA_TYPE, type.getValue());
            intent.putExtra(EXTRA_USER_ID, userId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        Intent intent = getIntent();
        // restoring is true only for this one call; onNewIntent sees false, so a new intent always
        // adds a fragment.
        restoring = savedInstanceState != null;
        loadFragment(intent);
        restoring = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadFragment(intent);
    }
}
