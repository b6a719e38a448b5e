/*
 * Draws a spinner of totalLineNum rounded bars spaced around a circle: an optional ring of bars in
 * one background color, then a ring in startColor whose alpha changes bar by bar. Each draw posts
 * a delayed step that increments rotateCount and invalidates, and the next draw turns the colored
 * ring one more angleStep, which makes it spin. Attributes are read once in the constructor, and
 * setVisibility starts or stops the stepping.
 */
package cn.syvivik.hua.ui.widget.load;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import cn.syvivik.hua.R;
import cn.syvivik.hua.util.ColorUtils;

public class LoadingPBView extends View {
    private int totalLineNum;
    private int lineHeight;//线条高度，控制间距
    private int lineRadius; //线条半径
    private int angleStep;//转角度数
    private int backLineColor;//背景线颜色
    private int startColor;//起始颜色
    private long rotateTime;
    private Paint backPaint;
    private Paint colorPaint;
    private boolean isNeedBack = true;

    /**
     * Cleared by setVisibility for any state other than VISIBLE; onDraw schedules a step only
     * while this is true.
     */
    private boolean isRotating = true;
    /**
     * True while a step Runnable is posted and has not yet run, so at most one step is queued at a
     * time.
     */
    private boolean stepPending;
    private int rotateCount = 0;

    public LoadingPBView(Context context) {
        this(context, null);
    }

    public LoadingPBView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingPBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Defaults apply when an attribute is absent: 12 bars, 10 px bar height, 3 px corner
        // radius, 100 ms per step, background ring on, gray background and green start color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingPBView, defStyleAttr, 0);
        // indices into R.styleable.LoadingPBView
        totalLineNum = typedArray.getInt(6, 12);
        lineHeight = typedArray.getDimensionPixelSize(1, 10);
        lineRadius = typedArray.getDimensionPixelSize(2, 3);
        rotateTime = typedArray.getInt(4, 100);
        isNeedBack = typedArray.getBoolean(3, true);
        backLineColor = typedArray.getInt(0, Color.GRAY);
        startColor = typedArray.getInt(5, Color.GREEN);
        typedArray.recycle();

        backPaint = new Paint();
        backPaint.setColor(backLineColor);
        colorPaint = new Paint();

        // Integer division: 12 bars give 30 degrees, and 7 bars give 51, leaving a 3 degree gap;
        // the count must be nonzero here, since integer division by zero throws.
        angleStep = 360 / totalLineNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing uses the square of the smaller side, centered on that square's middle, so in a
        // 300 by 200 view the spinner sits in the left 200 by 200 square with its origin at (100,
        // 100).
        int minSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        canvas.translate(minSize / 2, minSize / 2);

        RectF rect = new RectF();
        // One bar lying horizontally from the square's left edge a quarter of the side inward,
        // lineHeight tall around the axis; with minSize 200 and lineHeight 10 it spans x -100 to
        // -50 and y -5 to 5, and canvas rotations place the rest.
        rect.set(-minSize / 2, -lineHeight / 2, -minSize / 4, lineHeight / 2);

        if (isNeedBack) {
            //draw background line
            for (int i = 0; i < totalLineNum; i++) {
                canvas.drawRoundRect(rect, lineRadius, lineRadius, backPaint);
                // After this loop the canvas has turned totalLineNum times angleStep, a full 360
                // for 12 bars, so both rings line up; with 7 bars the turn is 357 degrees.
                canvas.rotate(angleStep);
            }
        }

        //draw color line
        canvas.rotate(angleStep * rotateCount % 360);
        for (int i = 0; i < totalLineNum; i++) {
            // Equals i / totalLineNum, so for 12 bars the alpha passed to ColorUtils.applyAlpha
            // runs 0, 1/12, and so on up to 11/12 for the last bar.
            float alpha = i * 100f / totalLineNum / 100;
            colorPaint.setColor(ColorUtils.applyAlpha(startColor, alpha));
            canvas.drawRoundRect(rect, lineRadius, lineRadius, colorPaint);
            canvas.rotate(angleStep);
        }

        // A draw schedules the next step unless one is pending, so extra draws don't speed it up.
        // Stepping stops once a draw runs with isRotating false.
        if (isRotating && !stepPending) {
            stepPending = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    stepPending = false;
                    rotateCount++;
                    invalidate();
                }
            }, rotateTime);
        }
    }

    public void setBackLineColor(@ColorInt int backLineColor) {
        this.backLineColor = backLineColor;
        // The paint is built only once, so its color must be updated here along with the field.
        backPaint.setColor(backLineColor);
    }

    public void setIsNeedBack(boolean needBack) {
        isNeedBack = needBack;
    }

    /**
     * This setter and the plain ones below only store the value and request no redraw, so the
     * change shows on the next draw, which comes within rotateTime while spinning.
     */
    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineRadius(int lineRadius) {
        this.lineRadius = lineRadius;
    }

    public void setRotateTime(long rotateTime) {
        this.rotateTime = rotateTime;
    }

    public void setStartColor(@ColorInt int startColor) {
        this.startColor = startColor;
    }

    public void setTotalLineNum(int totalLineNum) {
        this.totalLineNum = totalLineNum;
        // A count of zero or less keeps the previous angleStep; the draw loops then run zero times
        // and no bars are drawn.
        if (totalLineNum > 0) {
            angleStep = 360 / totalLineNum;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The invalidate lets a newly visible view draw again and post its first step.
        isRotating = visibility == VISIBLE;
        invalidate();
    }
}
