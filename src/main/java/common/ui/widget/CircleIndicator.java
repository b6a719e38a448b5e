/*
 * Draws a row or column of equal circles, one per ViewPager page, plus a rounded bar that moves to
 * the current page. setupViewPager registers this view as the pager's page-change listener. The
 * scroll and selection callbacks store the page and scroll fraction, invalidate, and forward each
 * event to an optional external listener. onDraw reads the adapter's page count on every frame and
 * lays the circles out from the padding, or around the center, at a fixed step. It then offsets
 * the bar by page and, unless snap is on, by the scroll fraction. The current page survives
 * recreation through SavedState.
 */
package common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import common.R;

/**
 * 支持 ViewPager 的圆点指示器
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Fill paints: normalPaint draws every page circle and indicatorPaint draws the moving bar;
     * colors come from attributes or the color setters.
     */
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * orientation holds LinearLayout.HORIZONTAL or VERTICAL. currentPage follows scrolling, while
     * selectedPage changes only on selection and is what snap mode draws.
     */
    private int orientation, currentPage, selectedPage;
    /**
     * Dimensions are in pixels. distance is the center-to-center step between circles, and
     * positionOffset is the scroll fraction from onPageScrolled.
     */
    private float radius, indicatorRadius, indicatorLength, distance, positionOffset;
    private boolean centered, snap;
    /**
     * Last scroll state reported by the pager; onPageSelected checks it for idle.
     */
    private int scrollState;
    // ViewPager
    private ViewPager viewPager;
    /**
     * External listener that receives every pager event after the indicator handles it, because
     * the indicator itself takes the pager's listener set through setOnPageChangeListener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private RectF indicatorRect = new RectF();

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor the constructor stops here, so attributes are never read and the
        // dimensions stay zero.
        if (isInEditMode()) {
            return;
        }

        getResources();

        // Attributes resolve against defStyle. Defaults are: centered, horizontal, green circles,
        // gray bar, 6px radii, 9px spacing, zero bar length and snap off.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator, defStyle, 0);

        centered = typedArray.getBoolean(R.styleable.CircleIndicator_ci_center, true);
        orientation = typedArray.getInt(R.styleable.CircleIndicator_android_orientation, LinearLayout.HORIZONTAL);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(typedArray.getColor(R.styleable.CircleIndicator_ci_normalColor, Color.GREEN));
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(typedArray.getColor(R.styleable.CircleIndicator_ci_indicatorColor, Color.GRAY));

        radius = typedArray.getDimension(R.styleable.CircleIndicator_ci_radius,6f);
        indicatorRadius = typedArray.getDimension(R.styleable.CircleIndicator_ci_indicatorRadius,6f);
        indicatorLength = typedArray.getDimension(R.styleable.CircleIndicator_ci_indicatorLength, 0);
        distance = typedArray.getDimension(R.styleable.CircleIndicator_ci_distance,9f);
        snap = typedArray.getBoolean(R.styleable.CircleIndicator_ci_snap, false);

        Drawable drawable = typedArray.getDrawable(R.styleable.CircleIndicator_android_background);
        if (drawable != null) {
            setBackgroundDrawable(drawable);
        }

        // Recycling returns the TypedArray to the pool, so it must not be read after this line.
        typedArray.recycle();
    }

    /**
     * Computes the size along the row. EXACTLY takes the spec as given, and so does the case with
     * no bound pager. Otherwise the size is padding + count*2r + (count-1)*r + 1; for example, 3
     * pages with radius 6 give 36 + 12 + 1 = 49 plus padding, capped by the spec under AT_MOST.
     */
    private int measureWidth(int measureSpec) {
        int result;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {

            if (viewPager == null) {
                result = specSize;
            } else {
                // The adapter is read without a null check; setupViewPager refuses any pager that
                // has no adapter when it is bound.
                int count = viewPager.getAdapter().getCount();
                result = (int) (getPaddingLeft() + getPaddingRight()
                        + (count * radius * 2) + ((count - 1) * radius) + 1);
                if (specMode == MeasureSpec.AT_MOST) {
                    result = Math.min(result, specSize);
                }
            }
        }

        return result;
    }

    /**
     * Size across the row is one circle diameter plus padding plus 1px, so radius 6 gives 13,
     * capped by the spec under AT_MOST.
     */
    private int measureHeight(int measureSpec) {
        int result;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    public int getIndicatorColor() {
        return indicatorPaint.getColor();
    }

    public int getNormalColor() {
        return normalPaint.getColor();
    }

    public int getOrientation() {
        return orientation;
    }

    public float getRadius() {
        return radius;
    }

    public void redraw() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a pager is bound, or while the adapter is empty.
        if (viewPager == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // If the adapter now has fewer pages than the stored page, the pager and the indicator
        // jump to the last page. setCurrentItem invalidates, so the next frame draws the clamped
        // value.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        float longOffset;
        float shortOffset;
        float dX;
        float dY;

        // longOffset is the coordinate of the first circle along the row, and shortOffset is the
        // center on the cross axis.
        if (orientation == LinearLayout.HORIZONTAL) {
            shortOffset = getHeight() / 2;
            longOffset = getPaddingLeft();
            if (centered) {
                // Centering shifts the first circle so the run is symmetric. With width 100, no
                // padding, 3 pages and distance 9, the first circle is at 50 - 9 = 41, giving
                // circles at 41, 50 and 59.
                longOffset += ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f) - ((count - 1) * distance / 2.0f);
            }
        } else {
            shortOffset = getWidth() / 2;
            longOffset = getPaddingTop();
            if (centered) {
                longOffset += ((getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f) - ((count - 1) * distance / 2.0f);
            }
        }

        for (int i = 0; i < count; i++) {
            float x = i * distance + longOffset;
            float y = shortOffset;
            // Positions are computed along one axis and swapped into x and y for vertical layout.
            if (orientation == LinearLayout.HORIZONTAL) {
                dX = x;
                dY = y;
            } else {
                dX = y;
                dY = x;
            }
            canvas.drawCircle(dX, dY, radius, normalPaint);
        }

        // Snap mode draws the bar at the selected page only. Otherwise the bar slides with the
        // scroll fraction: page 1 at fraction 0.5 with distance 9 puts it 13.5 past the first
        // circle.
        float offset = (snap ? selectedPage : currentPage) * distance;
        if (!snap) {
            offset += positionOffset * distance;
        }

        if (orientation == LinearLayout.HORIZONTAL) {
            dX = longOffset + offset;
            dY = shortOffset;
        } else {
            dX = shortOffset;
            dY = longOffset + offset;
        }

        // In both orientations the bar is indicatorLength wide in x and 2*indicatorRadius tall in
        // y, with corners of indicatorRadius, centered on the computed point.
        indicatorRect.set(dX - indicatorLength / 2, dY - indicatorRadius, dX + indicatorLength / 2, dY + indicatorRadius);
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For vertical layout the helpers are swapped, so the long axis is measured from the
        // height spec.
        if (orientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        invalidate();

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle, onPageScrolled already moves currentPage. A selection therefore
        // updates the position at once only in snap mode or when the pager is idle, as after a
        // programmatic setCurrentItem.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            selectedPage = position;
            invalidate();
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state is cast to the SavedState built by onSaveInstanceState, and both page fields
        // are restored to the saved page.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.savedPage;
        selectedPage = savedState.savedPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only currentPage is saved; selectedPage is rebuilt from it on restore.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.savedPage = currentPage;
        return savedState;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    /**
     * Throws IllegalStateException if no pager is bound. Otherwise the pager moves first, then the
     * indicator's own page is set and redrawn.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        } else {
            viewPager.setCurrentItem(item);
            currentPage = item;
            invalidate();
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    public void setNormalColor(int normalColor) {
        normalPaint.setColor(normalColor);
        invalidate();
    }

    /**
     * The listener is only stored here. The pager's listener stays this view, which forwards each
     * event to it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        pageChangeListener = onPageChangeListener;
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayout constants are accepted. A change requests layout because
        // measuring depends on orientation.
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        } else {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * This setter redraws without requesting a new layout pass.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    /**
     * Rebinding the same pager does nothing. A previously bound pager has its listener cleared,
     * and a pager without an adapter is rejected with IllegalStateException.
     */
    public void setupViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public boolean isCentered() {
        return centered;
    }

    public boolean isSnap() {
        return snap;
    }

    /**
     * Binding comes first so that setCurrentItem finds a pager and does not throw.
     */
    public void bindViewPager(ViewPager pager, int defaultItem) {
        setupViewPager(pager);
        setCurrentItem(defaultItem);
    }

    /**
     * Parcelable holder for the page. The Parcel constructor must read fields in the order
     * writeToParcel writes them: parent state first, then savedPage.
     */
    static class SavedState extends View.BaseSavedState {

        /**
         * CREATOR is the static factory the platform uses to rebuild this state from a Parcel.
         */
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int savedPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            savedPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(savedPage);
        }
    }
}
