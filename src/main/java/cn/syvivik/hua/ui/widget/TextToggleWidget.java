/*
 * Builds one equal-width text per TEXTS entry and keeps exactly one of them selected. Both a tap
 * and setCurrentSelect go through the same method. It stores the index and sets each child's
 * selected state, and the color selector uses that state to show the choice. getCurrentSelect
 * returns the stored index.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syvivik.hua.R;

/**
 * 性别选择: two texts side by side, exactly one selected; the selection is the text's index.
 */
public class TextToggleWidget extends LinearLayout {
    /**
     * The position in this array is the value that getCurrentSelect reports, so reordering it
     * changes what 0 and 1 mean.
     */
    private static final String[] TEXTS = {"男", "女"};

    private int currentSelect;

    public TextToggleWidget(Context context) {
        this(context, null);
    }

    public TextToggleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TEXTS.length; i++) {
            final int index = i;
            TextView textView = new TextView(context);
            textView.setText(TEXTS[i]);
            textView.setGravity(Gravity.CENTER);
            // The selector picks the text color from the selected state that setCurrentSelect
            // sets.
            textView.setTextColor(getResources().getColorStateList(R.color.light_black_selector));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentSelect(index);
                }
            });
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Starts with the first text selected, so a selection exists before any tap.
        setCurrentSelect(0);
    }

    public int getCurrentSelect() {
        return currentSelect;
    }

    public void setCurrentSelect(int index) {
        // The index is not range-checked, so an index such as 2 is stored while no text shows as
        // selected.
        currentSelect = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
