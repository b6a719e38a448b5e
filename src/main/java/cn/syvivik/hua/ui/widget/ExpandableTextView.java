/*
 * A vertical layout that shows text cut to a line limit, with a button that switches between the
 * cut text and the full text. After inflation it looks up its text view and button by id, and it
 * reads the line limit from a styled attribute. The button appears only when the laid-out text has
 * more lines than the limit. A line count exists only after layout, so setText marks a pending
 * check that the next measure pass runs once. A click flips the expanded flag, changes the line
 * cap and tells an optional listener.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.syvivik.hua.R;

/**
 * 功能概述: 主要用来做可以展开折叠的textView
 **/

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Line limit used when the styled attribute is absent.
     */
    private static final int DEFAULT_MAX_LINES = 8;
    protected TextView contentText;
    protected TextView expandButton;
    private int maxLines;
    private boolean expanded = false;
    /**
     * True while the current text has not yet been compared with maxLines; setText sets it and
     * onMeasure clears it once the text has a layout.
     */
    private boolean needsLineCheck = true;
    private OnExpandStateChangeListener expandStateListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        Context context = getContext();
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

        // Reads the styleable's first attribute as the collapsed line limit, so with no attribute
        // set the limit is 8.
        maxLines = styledAttributes.getInt(0, DEFAULT_MAX_LINES);

        styledAttributes.recycle();

        setOrientation(LinearLayout.VERTICAL);
        // Stays hidden until setText receives non-empty text.
        setVisibility(GONE);
    }

    private void initViews() {
        // Both child ids must be present in the inflated content, because expandButton is used
        // right away.
        contentText = (TextView) findViewById(R.id.expandable_text);

        expandButton = (TextView) findViewById(R.id.expand_collapse);
        expandButton.setOnClickListener(this);
        updateExpandButton();
    }

    private void updateExpandButton() {
        // Example with a limit of 8: a 12-line text shows the button and is capped at 8 lines
        // collapsed or 12 expanded; a 5-line text hides the button and leaves the cap alone.
        if (contentText.getLineCount() > maxLines) {
            expandButton.setVisibility(VISIBLE);
            expandButton.setText(expanded?R.string.collapse:R.string.expand_more);

            contentText.setMaxLines(expanded ? contentText.getLineCount() : maxLines);
        }else {
            expandButton.setVisibility(GONE);
        }
    }

    @Nullable
    public CharSequence getText() {
        if (contentText == null) {
            // There is no text view before inflation finishes, so an empty string is returned in
            // place of the text.
            return "";
        }
        return contentText.getText();
    }

    @Override
    public void onClick(View view) {
        expanded = !expanded;
        expandButton.setText(expanded?R.string.collapse:R.string.expand_more);

        if (expanded) {
            // Capping at the current line count shows every line.
            contentText.setMaxLines(contentText.getLineCount());
        }else {
            contentText.setMaxLines(maxLines);
        }

        if (expandStateListener != null) {
            expandStateListener.onExpandStateChanged(contentText, expanded);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // No text has been laid out yet here, so getLineCount is 0 and this first check only hides
        // the button.
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-evaluate the expand button once, after the text has been laid out.
        if (needsLineCheck && contentText.getLayout() != null) {
            updateExpandButton();
            needsLineCheck = false;
        }
    }

    public void setExpand(boolean expanded) {
        // Unlike a click, this does not call the expand listener.
        this.expanded = expanded;
        updateExpandButton();
    }

    public void setMovementMethod(LinkMovementMethod instance) {
        contentText.setMovementMethod(instance);
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        // init calls setOrientation(VERTICAL), and that call passes this check.
        if (orientation == HORIZONTAL) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public void setText(@Nullable CharSequence text) {
        // Re-arms the line check, so the next measure pass compares the new text's line count.
        needsLineCheck = true;
        contentText.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);

        // Requires the view to already have layout params; it forces full width and wrapped
        // height.
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        // Goes back to collapsed; the line cap is applied by updateExpandButton at the next
        // measure pass.
        expanded = false;
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
