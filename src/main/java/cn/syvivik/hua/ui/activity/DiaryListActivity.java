/*
 * Shows a list of diaries in a DiaryFragment, with a SendDiaryComment bound to that fragment for
 * commenting. Tapping the title scrolls the list to the top, and the right icon hides the keyboard
 * and opens PublishActivity to write a diary. The fragment is saved with putFragment and restored
 * with getFragment under the key "diaryFragment"; the sender is then rebuilt around it.
 * ServiceTimerManager.clear runs both when the content fragment is created and at the end of
 * onCreate.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.fragment.find.DiaryFragment;
import cn.syvivik.hua.ui.inter.DiaryCommentSendable;
import cn.syvivik.hua.ui.widget.SendDiaryComment;

import common.tool.SystemTools;

public class DiaryListActivity extends KeyBoardActivity implements DiaryCommentSendable {

    private DiaryFragment diaryFragment;
    private SendDiaryComment commentSender;

    /**
     * Both launchers do nothing when the context is null; this one adds FLAG_ACTIVITY_NEW_TASK for
     * non-Activity callers.
     */
    public static void startNewTask(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, DiaryListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, DiaryListActivity.class));
        }
    }

    @Override
    protected void onTitleClick() {
        diaryFragment.scrollToTop();
    }

    @Override
    public void onRightClick() {
        SystemTools.hideKeyboard(this);   //收起键盘
        PublishActivity.startDiary(this);
    }

    @Override
    public Fragment createContentFragment() {
        ServiceTimerManager.clear();
        diaryFragment = new DiaryFragment();
        commentSender = new SendDiaryComment(keyboardView, inputMethodController, diaryFragment);
        return diaryFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during setup.
        setKeyBoardHideEnabled(true);
        super.onCreate(savedInstanceState);
        showRightIcon(R.drawable.publish_diary, R.color.light_black_selector);
        ServiceTimerManager.clear();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        diaryFragment = (DiaryFragment) getSupportFragmentManager().getFragment(savedInstanceState, "diaryFragment");
        // Unlike the detail screen, restore always replaces the sender with one bound to the
        // restored fragment.
        commentSender = new SendDiaryComment(keyboardView, inputMethodController, diaryFragment);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragment is saved under the same key that onRestoreInstanceState reads back.
        getSupportFragmentManager().putFragment(outState, "diaryFragment", diaryFragment);
    }


    @Override
    public SendDiaryComment getSendDiaryComment() {
        return commentSender;
    }
}
