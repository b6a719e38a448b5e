/*
 * Returns tinted copies of a Drawable through DrawableCompat, so tinting also works on platform
 * versions without native tint support.
 */
package common.tool;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable 着色工具；返回着色后的副本，原 Drawable 不变
 */
public class DrawableTools {

    public static Drawable tintWithColor(Drawable drawable, int color) {
        // A fresh instance from the constant state, then mutate, keeps the tint off other
        // drawables that share that state.
        Drawable tinted = DrawableCompat.wrap(drawable.getConstantState().newDrawable()).mutate();
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    public static Drawable tintWithColorStateList(Drawable drawable, ColorStateList colorStateList) {
        Drawable tinted = DrawableCompat.wrap(drawable.getConstantState().newDrawable()).mutate();
        DrawableCompat.setTintList(tinted, colorStateList);
        return tinted;
    }
}
