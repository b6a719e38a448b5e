package cn.syvivik.hua.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Dialog without a title whose window animation, gravity and size can be set.
 */
public class PopupDialog extends Dialog {
    public PopupDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setAnimations(int animationStyle) {
        getWindow().setWindowAnimations(animationStyle);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setSize(int width, int height) {
        getWindow().setLayout(width, height);
    }
}
