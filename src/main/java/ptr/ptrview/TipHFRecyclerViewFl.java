/*
 * Stacks an HFRecyclerView that fills the frame with a tip TextView pinned to the top and hidden
 * by default. showTip sets the text, shows the tip, and posts a delayed task on this view that
 * hides it after 1.5 s and then calls the listener.
 */
package ptr.ptrview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import dalnoto.R;

/**
 * An HFRecyclerView with a tip bar over its top edge. showTip shows a message for a moment, then
 * hides it and tells the listener.
 */
public class TipHFRecyclerViewFl extends FrameLayout {
    private static final long TIP_DURATION_MS = 1500;

    private HFRecyclerView recyclerView;
    private TextView tipView;

    public interface OnHideTipCompleteListener {
        void onComplete();
    }

    public TipHFRecyclerViewFl(Context context) {
        this(context, null);
    }

    public TipHFRecyclerViewFl(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new HFRecyclerView(context);
        // The list is the content a SlideLayout around this view watches.
        recyclerView.setId(R.id.ptr_content);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0xCC333333);
        // This is 8 dp in pixels; at density 2.0 it gives 16 px of padding on each side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setVisibility(GONE);
        // The tip is added after the list, so in the FrameLayout it draws on top of the list.
        addView(tipView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public HFRecyclerView getHFRecyclerView() {
        return recyclerView;
    }

    public void showTip(String tip, final OnHideTipCompleteListener listener) {
        tipView.setText(tip);
        tipView.setVisibility(VISIBLE);
        // Each call posts its own task, so two quick calls hide the tip at the first call's time,
        // and both listeners are still called.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(GONE);
                // The listener is used without a null check, so callers must pass one.
                listener.onComplete();
            }
        }, TIP_DURATION_MS);
    }
}
