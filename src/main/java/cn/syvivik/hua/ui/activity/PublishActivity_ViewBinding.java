/*
 * Wires a PublishActivity to its layout. The constructor looks up each required view by id, stores
 * it in the activity's fields, and attaches click listeners that forward to the activity's
 * toLocation, toDeleteShopLink and toPreviewShopLink methods. The three clickable views are also
 * kept in this object's own fields so that unbind can detach their listeners later. unbind clears
 * every field it set and can succeed only once.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.KeyBoardFrameLayout;
import cn.syvivik.hua.ui.widget.KeyboardView;
import cn.syvivik.hua.ui.widget.NestGridView;
import cn.syvivik.hua.ui.widget.PasteFormatEditText;
import cn.syvivik.hua.ui.widget.QuestionConditionSelectView;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  /**
   * Kept so unbind can remove the click listener attached in the constructor; the same holds for
   * the two fields below.
   */
  private View locationView;

  private View shopLinkDeleteView;

  private View shopLinkPreviewView;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    // Searches from the decor view, which holds the whole window, so every id below must already
    // be inflated into the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or the view has another type; the quoted
    // string names the field in that error message.
    target.mPublishContentEt = Utils.findRequiredViewAsType(source, R.id.publish_content_et, "field 'mPublishContentEt'", PasteFormatEditText.class);
    target.mPublishImagesGv = Utils.findRequiredViewAsType(source, R.id.publish_images_gv, "field 'mPublishImagesGv'", NestGridView.class);
    // The location row is both a field and a click target, so it is looked up once untyped, then
    // cast, and the same View is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.publish_location_ll, "field 'mPublishLocationLl' and method 'toLocation'");
    target.mPublishLocationLl = Utils.castView(view, R.id.publish_location_ll, "field 'mPublishLocationLl'", LinearLayout.class);
    locationView = view;
    // DebouncingOnClickListener drops further clicks until the first one has been handled, so a
    // quick double tap calls toLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLocation();
      }
    });
    target.mPublishLocationTv = Utils.findRequiredViewAsType(source, R.id.publish_location_tv, "field 'mPublishLocationTv'", TextView.class);
    target.mShopLinkLl = Utils.findRequiredViewAsType(source, R.id.publish_shop_link_Ll, "field 'mShopLinkLl'", LinearLayout.class);
    target.mShopLinkEt = Utils.findRequiredViewAsType(source, R.id.publish_shop_link_et, "field 'mShopLinkEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.publish_shop_link_delete, "field 'mShopLinkDeleteTv' and method 'toDeleteShopLink'");
    target.mShopLinkDeleteTv = Utils.castView(view, R.id.publish_shop_link_delete, "field 'mShopLinkDeleteTv'", TextView.class);
    shopLinkDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDeleteShopLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_shop_link_preview, "field 'mShopLinkPreviewTv' and method 'toPreviewShopLink'");
    target.mShopLinkPreviewTv = Utils.castView(view, R.id.publish_shop_link_preview, "field 'mShopLinkPreviewTv'", TextView.class);
    shopLinkPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPreviewShopLink();
      }
    });
    target.mQuestionConditionView = Utils.findRequiredViewAsType(source, R.id.question_condition_view, "field 'mQuestionConditionView'", QuestionConditionSelectView.class);
    target.mKeyBoardFrameLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_root, "field 'mKeyBoardFrameLayout'", KeyBoardFrameLayout.class);
    target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_keyBoardView, "field 'mKeyboardView'", KeyboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishActivity target = this.target;
    // Guards against a second unbind: target is set to null just below, so a repeat call fails at
    // once instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPublishContentEt = null;
    target.mPublishImagesGv = null;
    target.mPublishLocationLl = null;
    target.mPublishLocationTv = null;
    target.mShopLinkLl = null;
    target.mShopLinkEt = null;
    target.mShopLinkDeleteTv = null;
    target.mShopLinkPreviewTv = null;
    target.mQuestionConditionView = null;
    target.mKeyBoardFrameLayout = null;
    target.mKeyboardView = null;

    // Listeners are removed through the saved views, since the activity's fields were just set to
    // null.
    locationView.setOnClickListener(null);
    locationView = null;
    shopLinkDeleteView.setOnClickListener(null);
    shopLinkDeleteView = null;
    shopLinkPreviewView.setOnClickListener(null);
    shopLinkPreviewView = null;
  }
}
