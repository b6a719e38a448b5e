/*
 * Connects ModifyGardenActivity's fields and handlers to its layout, and removes those connections
 * on unbind. The constructor finds each view by id, assigns the activity's fields, and attaches
 * two kinds of hooks. Text watchers on both edit texts forward afterTextChanged to the activity's
 * change handlers, and click listeners on the two clear icons forward to the clear methods. The
 * binder keeps its own references to those views and watchers because unbind removes each watcher
 * by instance after the activity fields are nulled.
 */
package cn.syvivik.hua.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

/**
 * Once unbind has run, target is null, so a second unbind throws.
 */
public class ModifyGardenActivity_ViewBinding implements Unbinder {
  private ModifyGardenActivity target;

  private View viewNameEdit;

  /**
   * Kept so unbind can remove this exact watcher instance, since removeTextChangedListener matches
   * by instance.
   */
  private TextWatcher nameEditTextWatcher;

  private View viewNameClear;

  private View viewCategoryClear;

  private View viewCategoryEdit;

  private TextWatcher categoryEditTextWatcher;

  @UiThread
  public ModifyGardenActivity_ViewBinding(ModifyGardenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyGardenActivity_ViewBinding(final ModifyGardenActivity target, View source) {
    this.target = target;

    View view;
    // The name field is both a bound field and a text-change source. castView checks it is an
    // EditText before it is assigned.
    view = Utils.findRequiredView(source, R.id.amg_gardenNameEditText, "field 'mNameEdit' and method 'onNameEditTextChanged'");
    target.mNameEdit = Utils.castView(view, R.id.amg_gardenNameEditText, "field 'mNameEdit'", EditText.class);
    viewNameEdit = view;
    // Only afterTextChanged forwards to the activity. The other two callbacks do nothing.
    nameEditTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        target.onNameEditTextChanged(editable);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(nameEditTextWatcher);
    // The clear icon's click fills the name field with an empty string, which in turn fires the
    // name watcher.
    view = Utils.findRequiredView(source, R.id.amg_nameClearImageView, "field 'mClearName' and method 'performNameClear'");
    target.mClearName = view;
    viewNameClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.performNameClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.amg_gardenCategoryEditText, "field 'mCategoryEdit' and method 'onCategoryEditTextChanged'");
    target.mCategoryEdit = Utils.castView(view, R.id.amg_gardenCategoryEditText, "field 'mCategoryEdit'", EditText.class);
    viewCategoryEdit = view;
    // Mirrors the name watcher, forwarding the category field's afterTextChanged to
    // onCategoryEditTextChanged.
    categoryEditTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        target.onCategoryEditTextChanged(editable);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(categoryEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.amg_categoryClearImageView, "field 'mClearCategory' and method 'performCategoryClear'");
    target.mClearCategory = view;
    viewCategoryClear = view;
    // Debounced click on the category clear icon, which calls performCategoryClear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.performCategoryClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyGardenActivity target = this.target;
    // Guards against a double unbind, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEdit = null;
    target.mClearName = null;
    target.mCategoryEdit = null;
    target.mClearCategory = null;

    ((TextView) viewNameEdit).removeTextChangedListener(nameEditTextWatcher);
    nameEditTextWatcher = null;
    viewNameEdit = null;
    // Detached through the binder's own reference, since the activity's mClearName was nulled
    // above.
    viewNameClear.setOnClickListener(null);
    viewNameClear = null;
    ((TextView) viewCategoryEdit).removeTextChangedListener(categoryEditTextWatcher);
    categoryEditTextWatcher = null;
    viewCategoryEdit = null;
    // Last hook removed. After this the binder holds no view or watcher references.
    viewCategoryClear.setOnClickListener(null);
    viewCategoryClear = null;
  }
}
