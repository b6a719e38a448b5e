package cn.syvivik.hua.ui.widget.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.AutoNextLineLinearLayout;

import java.util.List;

/**
 * 标签: one text label per item, wrapping onto new lines. The list given to setLabels is kept, so
 * updateItem can redraw a label after its item changed; addLabel and removeItem change only the
 * labels, the caller keeps the list in step.
 */
public abstract class BaseLabelView<T> extends AutoNextLineLinearLayout {
    private List<T> labels;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseLabelView(Context context) {
        super(context);
    }

    public BaseLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the item on its label: text, and selected state if any.
     */
    protected abstract void bindLabel(TextView label, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLabels(List<T> labels) {
        this.labels = labels;
        removeAllViews();
        for (T item : labels) {
            addLabel(item);
        }
    }

    public void addLabel(T item) {
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        TextView label = new TextView(getContext());
        label.setPadding(padding * 2, padding, padding * 2, padding);
        label.setTextColor(getResources().getColorStateList(R.color.light_black_selector));
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, indexOfChild(v));
                }
            }
        });
        bindLabel(label, item);
        addView(label);
    }

    public void removeItem(int position) {
        removeViewAt(position);
    }

    public void updateItem(int position) {
        bindLabel((TextView) getChildAt(position), labels.get(position));
    }
}
