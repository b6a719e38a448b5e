/*
 * Drives the diary comment input bar built from a KeyboardView, with drafts saved per target and
 * comments posted over EventBus. Callers choose a target with setDiaryId (comment on the diary) or
 * replyTo (reply to a comment), and each reloads that target's draft. Every text change saves a
 * draft under the key from resolveCommentId. Sending picks one of four events by whether a comment
 * is being replied to and by the scrollable's fragment type, then clears the field and hides the
 * keyboard.
 */
package cn.syvivik.hua.ui.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.syvivik.hua.data.cache.CommentCache;
import cn.syvivik.hua.events.CommentToDiaryDetailEvent;
import cn.syvivik.hua.events.CommentToDiaryListEvent;
import cn.syvivik.hua.events.DiaryCommentToDiaryDetailEvent;
import cn.syvivik.hua.events.DiaryCommentToDiaryListEvent;
import cn.syvivik.hua.ui.fragment.DiaryDetailFragment;
import cn.syvivik.hua.ui.fragment.find.DiaryFragment;
import cn.syvivik.hua.ui.inter.SmoothScrollable;
import cn.syvivik.hua.util.controller.InputMethodController;

import de.greenrobot.event.EventBus;

/**
 * 文件描述：日记评论输入框
 */
public class SendDiaryComment implements InputMethodController.OnKeyBoardChangeListener {
    private KeyboardView keyboardView;
    private EditText inputEdit;
    private TextView sendView;

    private InputMethodController inputMethodController;
    private CommentCache commentCache = CommentCache.getInstance();
    private SmoothScrollable scrollable;
    private long diaryId;
    private long commentId;

    public SendDiaryComment(KeyboardView keyboardView, InputMethodController inputMethodController,
                            SmoothScrollable scrollable) {
        this.keyboardView = keyboardView;
        this.inputMethodController = inputMethodController;
        inputMethodController.setOnKeyBoardChangeListener(this);
        this.scrollable = scrollable;

        //监听输入框改变，用于保存草稿
        inputEdit = this.keyboardView.getEmojiEt();
        // This also fires on the setText calls in loadDraft and sendComment, so clearing after a
        // send stores an empty draft for that target.
        inputEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                commentCache.saveDraft(resolveCommentId(diaryId, commentId),
                        s.toString());
            }
        });

        //回复按钮点击事件
        sendView = this.keyboardView.getSendTv();
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });
    }

    /**
     * 加载评论输入框草稿
     */
    private void loadDraft() {
        // Re-enables sending, which sendComment turns off after each send.
        sendView.setEnabled(true);
        String draftContent = commentCache.getDraft(resolveCommentId(diaryId, commentId));
        if (TextUtils.isEmpty(draftContent)) {
            inputEdit.setText("");
        } else {
            inputEdit.setText(draftContent);
            inputEdit.setSelection(draftContent.length());
        }
    }

    /**
     * 草稿的key：回复评论时为评论id，评论日记时为日记id的相反数
     */
    private long resolveCommentId(long diaryId, long commentId) {
        // Example: commenting on diary 42 gives key -42, and replying to comment 7 gives key 7, so
        // with positive ids the diary drafts and comment drafts never collide.
        return commentId <= 0 ? -diaryId : commentId;
    }

    /**
     * 回复评论
     */
    private void sendComment() {
        String content = inputEdit.getText().toString().trim();
        // Whitespace-only input is ignored: nothing is posted and the field is kept.
        if (content.length() == 0) {
            return;
        }

        //评论到日记列表或者日记详情
        if (!TextUtils.isEmpty(content)) {
            // Values below 1 mean a comment on the diary itself, matching the <= 0 test in
            // resolveCommentId for long ids.
            if (commentId < 1) {
                // If the scrollable is neither fragment type, no event is posted but the field is
                // still cleared and the keyboard hidden.
                if (scrollable instanceof DiaryFragment) {
                    EventBus.getDefault().post(new DiaryCommentToDiaryListEvent(diaryId, content));
                } else if (scrollable instanceof DiaryDetailFragment) {
                    EventBus.getDefault().post(new DiaryCommentToDiaryDetailEvent(diaryId, content));
                }
            } else {
                if (scrollable instanceof DiaryFragment) {
                    EventBus.getDefault().post(new CommentToDiaryListEvent(diaryId, commentId, content));
                } else if (scrollable instanceof DiaryDetailFragment) {
                    EventBus.getDefault().post(new CommentToDiaryDetailEvent(diaryId, commentId, content));
                }
            }
        }
        sendView.setEnabled(false);

        inputEdit.setText("");
        //收起键盘
        if (inputMethodController != null) {
            inputMethodController.hideKeyboard(inputEdit, false);
        }
    }

    @Override
    public void onKeyBoardChange(InputMethodController.KEY_BOARD_STATE state, int keyBoardHeight, boolean anim) {
        if (state.equals(InputMethodController.KEY_BOARD_STATE.SYSTEM_HIDED)) {
            onKeyboardHidden();
        }
    }

    private void onKeyboardHidden() {
    }

    /**
     * 获取输入栏占用的高度
     */
    public int getInputHeight() {
        // Gives 0 without a keyboardView; otherwise the keyboard height plus the bar height.
        return keyboardView == null ? 0 : keyboardView.getKeyBoardHeight() + keyboardView.getBarHeight();
    }

    /**
     * 滚动到高度
     */
    public void scrollToHeight(int height) {
        // Delegates directly, so scrollable must not be null.
        scrollable.smoothScrollTo(height);
    }

    /**
     * 回复日记
     */
    public void setDiaryId(long diaryId) {
        // commentId is cleared, so the draft key points at the diary itself.
        this.diaryId = diaryId;
        this.commentId = 0;
        // Unlike replyTo, this neither shows the bar nor changes the hint or keyboard.
        loadDraft();

    }

    /**
     * Sets the target before loadDraft so the draft is read under the comment's key, then shows
     * the bar, sets a reply hint with the name and opens the keyboard.
     */
    public void replyTo(long diaryId, long commentId, String replyName) {
        this.diaryId = diaryId;
        this.commentId = commentId;
        keyboardView.setVisibility(View.VISIBLE);
        loadDraft();
        inputEdit.setHint("回复" + replyName);
        if (inputMethodController != null) {
            inputMethodController.showKeyboard(inputEdit);
        }
    }

    /**
     * No-op TextWatcher, so the listener above only needs to override afterTextChanged.
     */
    private static class TextWatcherAdapter implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
