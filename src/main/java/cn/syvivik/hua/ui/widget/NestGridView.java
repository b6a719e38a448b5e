/*
 * A GridView whose measure pass swaps the parent's height limit for a very large AT_MOST bound, so
 * it takes the height of every row instead of scrolling.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NestGridView  extends GridView {
	public NestGridView(Context context) {
		super(context);
	}

	/**
	 * 以最大高度测量，使全部行都展开显示
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 keeps the size inside the MeasureSpec size bits, so the mode bits
		// stay intact.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public NestGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NestGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
