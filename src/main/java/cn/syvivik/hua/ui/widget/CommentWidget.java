/*
 * Builds one line of comment text in which each user name is a touchable span. setComment appends
 * the author's name, then for a reply the reply word and the target's name, then the content. Each
 * name span calls the name listener with its own user id. A LinkTouchMovementMethod on the inner
 * text view delivers touches to those spans.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.spannable.LinkTouchMovementMethod;
import cn.syvivik.hua.ui.spannable.TouchableSpan;

/**
 * 日记评论: "name: content", or "name 回复 target: content" for a reply. Tapping a name reports its
 * user; a touch anywhere else goes to this view's own click and long-click listeners.
 */
public class CommentWidget extends LinearLayout {
    /**
     * Single child, filling the width and wrapping its text height.
     */
    private LinkTouchTextView textView;
    private OnClickNameListener clickNameListener;

    public interface OnClickNameListener {
        void onClickName(long userId);
    }

    /**
     * The names are shown as given, including any ": " the caller appends.
     */
    public static class SimpleComment {
        String name;
        Long userId;
        String targetName;
        /**
         * Left at 0 by the three-argument constructor; it is read only when targetName is set.
         */
        long targetUserId;
        String content;

        public SimpleComment(String name, Long userId, String content) {
            this.name = name;
            this.userId = userId;
            this.content = content;
        }

        public SimpleComment(String name, Long userId, String targetName, long targetUserId, String content) {
            this(name, userId, content);
            this.targetName = targetName;
            this.targetUserId = targetUserId;
        }
    }

    public CommentWidget(Context context) {
        this(context, null);
    }

    public CommentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new LinkTouchTextView(context);
        textView.setMovementMethod(new LinkTouchMovementMethod());
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnClickNameListener(OnClickNameListener listener) {
        this.clickNameListener = listener;
    }

    public void setComment(SimpleComment comment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, comment.name, comment.userId);
        // A null targetName marks a plain comment; for a reply the text reads name, then the reply
        // string, then the target's name.
        if (comment.targetName != null) {
            builder.append(getContext().getString(R.string.reply));
            appendName(builder, comment.targetName, comment.targetUserId);
        }
        // The content has no span, so touching it does not trigger a name callback.
        builder.append(comment.content);
        textView.setText(builder);
    }

    private void appendName(SpannableStringBuilder builder, String name, final long userId) {
        // Example: an empty builder with name "Ann: " gives a span from 0 to 5, and content "hi"
        // then follows at 5.
        int start = builder.length();
        builder.append(name);
        int nameColor = getResources().getColor(R.color.name_green);
        int pressedColor = getResources().getColor(R.color.pressed_gray_background);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the reply word or the
        // content, out of this name's span.
        builder.setSpan(new TouchableSpan(nameColor, nameColor, pressedColor) {
            @Override
            public void onClick(View widget) {
                if (clickNameListener != null) {
                    clickNameListener.onClickName(userId);
                }
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
