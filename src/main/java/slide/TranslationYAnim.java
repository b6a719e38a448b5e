package slide;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view's translationY from one value to another; setup must be called before each start.
 */
public class TranslationYAnim extends Animation {
    private View target;
    private float from;
    private float to;

    public void setup(View target, float from, float to) {
        this.target = target;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        target.setTranslationY(from + (to - from) * interpolatedTime);
    }
}
