package cn.syvivik.hua.ui.widget.deform;

/**
 * Start and end of a PhotoImageView animation; override what is needed.
 */
public abstract class OnAnimListener {
    public void onAnimStart() {
    }

    public void onAnimEnd() {
    }
}
