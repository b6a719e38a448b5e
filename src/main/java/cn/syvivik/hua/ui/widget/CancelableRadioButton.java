/*
 * Radio button that clears its group when tapped while already checked.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * 可取消选中的RadioButton: tapping the checked button clears its group's choice.
 */
public class CancelableRadioButton extends AppCompatRadioButton {
    public CancelableRadioButton(Context context) {
        super(context);
    }

    @Override
    public void toggle() {
        // Outside a RadioGroup, the normal toggle runs, which leaves an already checked radio
        // button checked.
        if (isChecked() && getParent() instanceof RadioGroup) {
            ((RadioGroup) getParent()).clearCheck();
        } else {
            super.toggle();
        }
    }
}
