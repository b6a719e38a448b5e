/*
 * Shows one diary in a DiaryDetailFragment, with a SendDiaryComment that uses the keyboard views
 * for posting comments, and a bottom menu for collecting, reporting, sharing and deleting.
 * createContentFragment reads the diary id from the intent and builds the fragment and the comment
 * sender together. After recreation, onRestoreInstanceState finds the fragment by its container
 * id, reads the id saved by onSaveInstanceState, and rebuilds the sender if it is missing. The
 * menu actions all go through the fragment; a successful delete posts a DiaryHandlerEvent and
 * closes the screen.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.syvivik.hua.R;
import cn.syvivik.hua.events.DiaryHandlerEvent;
import cn.syvivik.hua.events.HANDLER;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.fragment.DiaryDetailFragment;
import cn.syvivik.hua.ui.inter.DiaryCommentSendable;
import cn.syvivik.hua.ui.widget.SendDiaryComment;
import cn.syvivik.hua.ui.widget.dialog.BottomMenu;
import cn.syvivik.hua.ui.widget.dialog.BottomMenu.BOTTOM_MENU_ITEM;
import cn.syvivik.hua.ui.widget.dialog.BottomMenu.OnSettingItemClickListener;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Diary;

import rubo.umsharemodule.ShareInfo;

public class DiaryDetailActivity extends KeyBoardActivity implements DiaryCommentSendable {
    private static final String TAG = DiaryDetailActivity.class.getName();
    private long diaryId;
    private DiaryDetailFragment detailFragment;
    private SendDiaryComment commentSender;

    private void collectDiary() {
        detailFragment.followDiary();
    }

    /**
     * Returns null while the fragment or its diary is not loaded. Otherwise the list holds either
     * COLLECTION or CANCEL_COLLECTION depending on the follow state, then REPORT, and DELETE only
     * when the current user wrote the diary.
     */
    private List<BOTTOM_MENU_ITEM> buildMenuItems() {
        Diary diary = detailFragment == null ? null : detailFragment.getDiary();
        if (diary == null) {
            return null;
        }
        List<BOTTOM_MENU_ITEM> items = new ArrayList<>();
        if (diary.getVote().isFollowed()) {
            items.add(BOTTOM_MENU_ITEM.CANCEL_COLLECTION);
        } else {
            items.add(BOTTOM_MENU_ITEM.COLLECTION);
        }
        items.add(BOTTOM_MENU_ITEM.REPORT);


        if(UserUtils.isCurrentUser(diary.getUserId())){
            items.add(BOTTOM_MENU_ITEM.DELETE);
        }

        return items;
    }

    private void cancelCollection() {
        detailFragment.unfollowDiary();
    }

    private void deleteDiary(){
        // On failure nothing happens and the screen stays open.
        detailFragment.requestDiaryStatus(new RemoteModule.OnRequestResultListener(){
            @Override
            public void onResult(boolean success) {
                if(success){
                    // The event is posted before finish so subscribers learn the diary is deleted;
                    // it carries the fragment's diary object.
                    EventBus.getDefault().post(new DiaryHandlerEvent(HANDLER.DELETE, detailFragment.getDiary()));
                    DiaryDetailActivity.this.finish();
                }
            }
        });
    }

    /**
     * Same extra key as start, plus FLAG_ACTIVITY_NEW_TASK for callers that are not an Activity.
     */
    public static void startNewTask(Context context, long id) {
        Intent intent = new Intent(context, DiaryDetailActivity.class);
        intent.putExtra("guagua.zenvavik.bean.Id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void start(Context context, long id) {
        Intent intent = new Intent(context, DiaryDetailActivity.class);
        intent.putExtra("guagua.zenvavik.bean.Id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onDetailMenuClick() {
        super.onDetailMenuClick();
        // The menu is rebuilt on each click, so the collect option always matches the current
        // follow state.
        final BottomMenu menu = DialogUtils.createBottomMenu(this, buildMenuItems());

        Diary diary = detailFragment.getDiary();
        // Share info is attached only once the diary has loaded.
        if (diary != null) {
            menu.setShareInfo(new ShareInfo(diary));
        }


        menu.setOnSettingItemClickListener(new OnSettingItemClickListener() {
            @Override
            public void onItemClick(BOTTOM_MENU_ITEM item) {
                if (item == BOTTOM_MENU_ITEM.COLLECTION) {
                    collectDiary();
                } else if (item == BOTTOM_MENU_ITEM.CANCEL_COLLECTION) {
                    cancelCollection();
                }else if (item == BOTTOM_MENU_ITEM.DELETE) {
                    deleteDiary();
                }else if (item == BOTTOM_MENU_ITEM.REPORT) {
                    RemoteModule.openReport(DiaryDetailActivity.this, 3, diaryId);
                }
            }
        });
        menu.show();
    }

    @Override
    public Fragment createContentFragment() {
        // Without the extra the id is -1.
        diaryId = getIntent().getLongExtra("guagua.zenvavik.bean.Id", -1);
        detailFragment = DiaryDetailFragment.newInstance(diaryId);
        // The sender is bound to this same fragment and given the diary id, so comments go to this
        // diary.
        commentSender = new SendDiaryComment(keyboardView, inputMethodController, detailFragment);
        commentSender.setDiaryId(diaryId);
        return detailFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both keyboard flags are set before super.onCreate so they are in place during the base
        // class's setup.
        setKeyBoardEnabled(true);
        setKeyBoardHideEnabled(true);
        super.onCreate(savedInstanceState);
        showDetailMenu();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // After recreation the field may be null, so the restored fragment is looked up in the
        // keyboard content container.
        if (detailFragment == null) {
            detailFragment = (DiaryDetailFragment) getSupportFragmentManager().findFragmentById(R.id.keyboard_contentContainerLl);
        }
        diaryId = savedInstanceState.getLong("diaryId");
        // A sender that already exists is kept; one is built only when none was created before
        // restore.
        if (commentSender == null) {
            commentSender = new SendDiaryComment(keyboardView, inputMethodController, detailFragment);
            commentSender.setDiaryId(diaryId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onRestoreInstanceState reads.
        outState.putLong("diaryId", diaryId);
    }

    @Override
    public SendDiaryComment getSendDiaryComment() {
        return commentSender;
    }
}
