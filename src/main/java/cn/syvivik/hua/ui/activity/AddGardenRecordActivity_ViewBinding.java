/*
 * Butter Knife binding for AddGardenRecordActivity. The constructors find the image view and the
 * text field by id in the given view, which defaults to the window's decor view, and assign them
 * to the activity's fields. Unbind clears those fields.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class AddGardenRecordActivity_ViewBinding implements Unbinder {
  private AddGardenRecordActivity target;

  @UiThread
  public AddGardenRecordActivity_ViewBinding(AddGardenRecordActivity target) {
    // Searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGardenRecordActivity_ViewBinding(AddGardenRecordActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has the wrong type; the string names the field in that error.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.aagr_imageView, "field 'mImageView'", ImageView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.aagr_editText, "field 'mEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGardenRecordActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mEditText = null;
  }
}
