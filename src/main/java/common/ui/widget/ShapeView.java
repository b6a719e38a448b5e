/*
 * Draws a single filled shape of fixed size inside the view: a circle, rectangle, oval or rounded
 * rectangle, placed by gravity. Size, corner radii, type and a ColorStateList come from attributes
 * or setters. The color is resolved against the view's drawable state and resolved again when that
 * state changes, so pressed or selected colors follow the view. onDraw computes the shape's center
 * from gravity and the measured size, then builds the rectangle every shape is drawn from.
 */
package common.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.IntDef;

import common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ShapeView supports drawing graphics internally
 * Draw the shape according to the type list
 */
public class ShapeView extends View {

    /**
     * Values taken by setType and the sv_type attribute; any other value draws a circle.
     */
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_RECTANGLE = 2;
    public static final int TYPE_OVAL = 3;
    public static final int TYPE_ROUND_RECT = 4;

    /**
     * A source-only annotation, so lint checks the values passed to setType.
     */
    @IntDef({TYPE_CIRCLE, TYPE_RECTANGLE, TYPE_OVAL, TYPE_ROUND_RECT})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Type {
    }

    private int shapeType;
    /**
     * Last color applied to the paint. It starts at 0, and updateColor touches the paint only when
     * the resolved color differs.
     */
    private int currentColor;
    private float shapeWidth, shapeHeight;
    private float roundRectRadiusX, roundRectRadiusY;
    private ColorStateList shapeColor;
    private Paint paint;
    /**
     * bounds is shapeRect rounded to whole pixels and is used only for TYPE_RECTANGLE.
     */
    private Rect bounds = new Rect();
    private RectF shapeRect = new RectF();
    /**
     * Set only through setGravity; no attribute feeds it.
     */
    private int gravity = Gravity.CENTER;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        // Defaults are a circle of 10px by 10px with 2px corner radii. The color stays null if its
        // attribute is missing, leaving the paint's default color.
        shapeType = array.getInt(R.styleable.ShapeView_sv_type, TYPE_CIRCLE);

        shapeWidth = array.getDimension(R.styleable.ShapeView_sv_shape_width, 10f);
        shapeHeight = array.getDimension(R.styleable.ShapeView_sv_shape_height, 10f);

        roundRectRadiusX = array.getDimension(R.styleable.ShapeView_sv_shape_round_rect_radiusX, 2f);
        roundRectRadiusY = array.getDimension(R.styleable.ShapeView_sv_shape_round_rect_radiusY, 2f);

        shapeColor = array.getColorStateList(R.styleable.ShapeView_sv_shape_color);
        array.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        if (shapeColor != null) {
            updateColor();
        }
        invalidate();
    }

    private void updateColor() {
        // Resolves the color for the current drawable state, falling back to 0 when no entry
        // matches; the view redraws only if the color changed.
        int color = shapeColor.getColorForState(getDrawableState(), 0);
        if (color != currentColor) {
            currentColor = color;
            paint.setColor(currentColor);
            invalidate();
        }
    }

    public void setRoundRectRadius(float roundRectRadiusX, float roundRectRadiusY) {
        this.roundRectRadiusX = roundRectRadiusX;
        this.roundRectRadiusY = roundRectRadiusY;
        invalidate();
    }

    /**
     * Takes whole pixels and only redraws; the view's measured size does not change.
     */
    public void setShapeSize(int width, int height) {
        this.shapeWidth = width;
        this.shapeHeight = height;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A list that is not stateful resolves to one color, so only stateful lists are read again
        // on state changes.
        if (shapeColor != null && shapeColor.isStateful()) {
            updateColor();
        }
    }

    public int getGravity() {
        return gravity;
    }

    public int getType() {
        return shapeType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        float cx;
        float cy;
        // Horizontal center: CENTER_HORIZONTAL halves the width by integer division (width 25
        // gives 12). RIGHT puts the shape's edge on the right edge (width 100 and shape 10 give
        // 95). Anything else, including LEFT, puts it at the left edge. The default Gravity.CENTER
        // includes CENTER_HORIZONTAL under the mask.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                cx = width / 2;
                break;
            case Gravity.RIGHT:
                cx = width - shapeWidth / 2F;
                break;
            default:
                cx = shapeWidth / 2F;
                break;
        }

        // The vertical center follows the same rule: CENTER_VERTICAL, BOTTOM, or top for anything
        // else.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                cy = height / 2;
                break;
            case Gravity.BOTTOM:
                cy = height - shapeHeight / 2F;
                break;
            default:
                cy = shapeHeight / 2F;
                break;
        }

        // The shape rectangle is centered on (cx, cy); cx 95 with width 10 spans 90 to 100.
        shapeRect.set(
                cx - shapeWidth / 2,
                cy - shapeHeight / 2,
                cx + shapeWidth / 2,
                cy + shapeHeight / 2
        );
        shapeRect.round(bounds);

        if (shapeType == TYPE_RECTANGLE) {
            canvas.drawRect(bounds, paint);
        } else if (shapeType == TYPE_OVAL) {
            canvas.drawOval(shapeRect, paint);
        } else if (shapeType == TYPE_ROUND_RECT) {
            canvas.drawRoundRect(shapeRect, roundRectRadiusX, roundRectRadiusY, paint);
        } else {
            // A circle's radius is half the smaller side, so a 20 by 10 shape gives a radius of 5,
            // centered in the rectangle.
            canvas.drawCircle(cx, cy, Math.min(shapeWidth / 2F, shapeHeight / 2F), paint);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    /**
     * Applies the color for the current drawable state and redraws.
     */
    public void setShapeColor(ColorStateList shapeColor) {
        this.shapeColor = shapeColor;
        // A null list keeps the current paint color.
        if (shapeColor != null) {
            updateColor();
        }
        invalidate();
    }

    public void setType(@Type int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }
}
