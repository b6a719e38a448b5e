/*
 * Text view that draws a rounded-rectangle outline in its current text colour on top of the normal
 * text. The corner radius is the shorter side divided by radiusRatio.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundRectBgTextView extends TextView {
    private Paint paint;
    private RectF rect;
    private float radiusRatio = 6f;

    public RoundRectBgTextView(Context context) {
        this(context, null);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getCurrentTextColor());
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();

        // Example: a 300x60 view with ratio 6 gets a radius of 60/6 = 10.
        float radius = rect.right > rect.bottom ? rect.bottom / radiusRatio : rect.right / radiusRatio;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    /**
     * Stored only; it shows on the next draw, since nothing here calls invalidate.
     */
    public void setRadiusRatio(int radiusRatio) {
        this.radiusRatio = radiusRatio;
    }

    public RoundRectBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        rect = new RectF();
        paint.setAntiAlias(true);
        // Stroke style with the default width draws a thin outline, not a filled background.
        paint.setStyle(Paint.Style.STROKE);
    }
}
