/*
 * Image view that shows a normal image with optional pressed and selected variants. The images are
 * wrapped in a StateListDrawable so the platform swaps them as the view's state changes. In color
 * mode the variants are made by tinting the normal image with colors from a ColorStateList; in
 * drawable mode they are supplied directly. Attributes are read once in init. The setters that
 * change images or colors call updateImage, which rebuilds and sets the shown drawable, unless a
 * resource lookup fails; setType alone does not call it.
 */
package common.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import common.R;
import common.tool.DrawableTools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * StateImageView，supports pressed and selected states by color or drawable.
 */

public class StateNPSImageView extends AppCompatImageView {

    public static final int TYPE_COLOR_STATE = 1;
    public static final int TYPE_DRAWABLE_STATE = 2;

    /**
     * This field default is overwritten in init, where a missing nps_type attribute means
     * TYPE_COLOR_STATE.
     */
    private @StateNPSImageView.Type
    int type = TYPE_DRAWABLE_STATE;
    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    private Drawable selectedDrawable;

    private ColorStateList colorStateList;

    @IntDef({TYPE_COLOR_STATE, TYPE_DRAWABLE_STATE})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Type {

    }

    public StateNPSImageView(Context context) {
        super(context);
        init(context, null);
    }

    public StateNPSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StateNPSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StateNPSImageView);
        normalDrawable = array.getDrawable(R.styleable.StateNPSImageView_nps_drawable);
        // Color mode reads only the color list, and drawable mode reads only the two variant
        // drawables; the other attributes are ignored.
        type = array.getInt(R.styleable.StateNPSImageView_nps_type, TYPE_COLOR_STATE);
        if (type == TYPE_COLOR_STATE) {
            colorStateList = array.getColorStateList(R.styleable.StateNPSImageView_nps_state_color);
        } else if (type == TYPE_DRAWABLE_STATE) {
            pressedDrawable = array.getDrawable(R.styleable.StateNPSImageView_nps_pressed_drawable);
            selectedDrawable = array.getDrawable(R.styleable.StateNPSImageView_nps_selected_drawable);
        }
        array.recycle();
        updateImage();
    }

    private void updateImage() {
        // Color mode with no normal image leaves the current image untouched.
        if (type == TYPE_COLOR_STATE) {
            if (normalDrawable == null) {
                return;
            }
            // Without a color list the drawables are shown as they are.
            if (colorStateList == null) {
                buildStateDrawable();
                return;
            }
            // From Lollipop on, the selected and pressed colors are looked up separately. Each
            // non-zero color replaces the matching variant with a tint of the normal image, while
            // a color of 0 keeps the existing variant. Each lookup uses a one-state set, so a list
            // entry with no states, which matches anything, can answer both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int selectColor = colorStateList.getColorForState(new int[]{android.R.attr.state_selected}, 0);
                if (selectColor != 0) {
                    selectedDrawable = DrawableTools.tintWithColor(normalDrawable, selectColor);
                }
                int pressedColor = colorStateList.getColorForState(new int[]{android.R.attr.state_pressed}, 0);
                if (pressedColor != 0) {
                    pressedDrawable = DrawableTools.tintWithColor(normalDrawable, pressedColor);
                }
                buildStateDrawable();
            } else {
                // Before Lollipop the whole list is applied as one tint to the normal image and
                // set directly, with no StateListDrawable.
                Drawable drawable = DrawableTools.tintWithColorStateList(normalDrawable, colorStateList);
                super.setImageDrawable(drawable);
            }
        } else {
            buildStateDrawable();
        }
    }

    private void buildStateDrawable() {
        // StateListDrawable uses the first entry whose states match. Selected therefore wins over
        // pressed when both apply, and the empty state set, which matches anything, must be added
        // last as the fallback.
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (selectedDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }
        if (pressedDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (normalDrawable != null) {
            stateListDrawable.addState(new int[]{}, normalDrawable);
        }
        // super is called so the rebuilt drawable goes straight to the image view.
        super.setImageDrawable(stateListDrawable);
    }

    public void setColorStateList(int colorResId) {
        // The mode switches before the lookup. If the id is missing, the exception is swallowed
        // and the image is not rebuilt.
        type = TYPE_COLOR_STATE;
        try {
            colorStateList = ContextCompat.getColorStateList(getContext(), colorResId);
            updateImage();
        } catch (Resources.NotFoundException ignore) {

        }
    }

    /**
     * 设置普通状态 DrawableID
     */
    public void setDrawable(@DrawableRes int resId) {
        // Delegates to setDrawable(Drawable); a missing resource is ignored.
        try {
            this.setDrawable(ContextCompat.getDrawable(getContext(), resId));
        } catch (Resources.NotFoundException ignore) {
        }
    }

    /**
     * 单独设置 Type
     */
    public void setType(int type) {
        // Only records the mode; call one of the setters afterwards to rebuild the image.
        this.type = type;
    }

    /**
     * The mode is left unchanged, so in color mode the pressed and selected images can be replaced
     * by tints. Fields are assigned one at a time, so a missing id stops after the earlier ones
     * are set and skips updateImage.
     */
    public void setStateDrawableIds(@DrawableRes int normalDrawableId, @DrawableRes int pressedDrawableId, @DrawableRes int selectedDrawableId) {
        try {
            normalDrawable = ContextCompat.getDrawable(getContext(), normalDrawableId);
            pressedDrawable = ContextCompat.getDrawable(getContext(), pressedDrawableId);
            selectedDrawable = ContextCompat.getDrawable(getContext(), selectedDrawableId);
            updateImage();
        } catch (Resources.NotFoundException ignore) {
        }
    }

    public void setStateDrawables(Drawable normalDrawable, Drawable pressedDrawable, Drawable selectedDrawable) {
        // Switches to drawable mode so the three images are used as given.
        type = TYPE_DRAWABLE_STATE;
        this.normalDrawable = normalDrawable;
        this.pressedDrawable = pressedDrawable;
        this.selectedDrawable = selectedDrawable;
        updateImage();
    }

    /**
     * Replaces only the normal image. In color mode on Lollipop and later, the tinted variants are
     * derived from it again for non-zero colors.
     */
    public void setDrawable(Drawable drawable) {
        normalDrawable = drawable;
        updateImage();
    }

}
