/*
 * Wires the answer-composing screen's views and click handlers into a ToAnswerActivity, and clears
 * them again. The constructor looks up each view by id and stores it in the activity's fields.
 * Four views also get debounced click listeners that call the activity's action methods. The
 * constructor keeps those four views so that unbind() can detach their listeners. unbind() may run
 * only once per binding.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.KeyBoardFrameLayout;
import cn.syvivik.hua.ui.widget.KeyboardView;
import cn.syvivik.hua.ui.widget.NestGridView;
import cn.syvivik.hua.ui.widget.PasteFormatEditText;

/**
 * Holds the activity until unbind(), and uses null to mark that the bindings are already cleared.
 */
public class ToAnswerActivity_ViewBinding implements Unbinder {
  private ToAnswerActivity target;

  /**
   * This and the next three fields keep the clickable views, so unbind() can remove their
   * listeners without looking them up again.
   */
  private View locationLlView;

  private View visibleIvView;

  private View publicationTvView;

  private View addArticleLlView;

  @UiThread
  public ToAnswerActivity_ViewBinding(ToAnswerActivity target) {
    // Searches the activity's whole window decor view, so any id in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToAnswerActivity_ViewBinding(final ToAnswerActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the error raised when the id is missing from the layout or
    // the view has the wrong type, so the activity fails early instead of holding a null field.
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.answer_content_et, "field 'mContentEt'", PasteFormatEditText.class);
    target.mImagesGv = Utils.findRequiredViewAsType(source, R.id.answer_images_gv, "field 'mImagesGv'", NestGridView.class);
    target.mArticleRecyclerView = Utils.findRequiredViewAsType(source, R.id.answer_article_recyclerView, "field 'mArticleRecyclerView'", RecyclerView.class);
    // This view serves as both a field and a click target, so it is found once, cast for the
    // field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.answer_location_ll, "field 'mLocationLl' and method 'toLocation'");
    target.mLocationLl = Utils.castView(view, R.id.answer_location_ll, "field 'mLocationLl'", LinearLayout.class);
    locationLlView = view;
    // DebouncingOnClickListener ignores a click that comes right after an earlier one, so a double
    // tap calls toLocation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLocation();
      }
    });
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.answer_location_tv, "field 'mLocationTv'", TextView.class);
    target.mVisibleRl = Utils.findRequiredViewAsType(source, R.id.answer_visible_rl, "field 'mVisibleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.answer_visible_iv, "field 'mVisibleIv' and method 'toVisible'");
    target.mVisibleIv = Utils.castView(view, R.id.answer_visible_iv, "field 'mVisibleIv'", ImageView.class);
    visibleIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toVisible();
      }
    });
    target.mKeyBoardFrameLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_root, "field 'mKeyBoardFrameLayout'", KeyBoardFrameLayout.class);
    target.mAnswerLl = Utils.findRequiredViewAsType(source, R.id.keyboard_contentContainerLl, "field 'mAnswerLl'", LinearLayout.class);
    target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_keyBoardView, "field 'mKeyboardView'", KeyboardView.class);
    target.mAnswerBack = Utils.findRequiredView(source, R.id.answer_back, "field 'mAnswerBack'");
    target.mAnswerWhiteBack = Utils.findRequiredView(source, R.id.answer_white, "field 'mAnswerWhiteBack'");
    // The publish view has no field of its own, so the local reference is its only handle for
    // unbind().
    view = Utils.findRequiredView(source, R.id.answer_publication_tv, "method 'toAnswer'");
    publicationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAnswer();
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_add_article_ll, "method 'toAddArticle'");
    addArticleLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAddArticle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToAnswerActivity target = this.target;
    // A second unbind() call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentEt = null;
    target.mImagesGv = null;
    target.mArticleRecyclerView = null;
    target.mLocationLl = null;
    target.mLocationTv = null;
    target.mVisibleRl = null;
    target.mVisibleIv = null;
    target.mKeyBoardFrameLayout = null;
    target.mAnswerLl = null;
    target.mKeyboardView = null;
    target.mAnswerBack = null;
    target.mAnswerWhiteBack = null;

    // The stored views still point at listeners that hold the activity, so each listener is
    // removed before the reference is dropped.
    locationLlView.setOnClickListener(null);
    locationLlView = null;
    visibleIvView.setOnClickListener(null);
    visibleIvView = null;
    publicationTvView.setOnClickListener(null);
    publicationTvView = null;
    addArticleLlView.setOnClickListener(null);
    addArticleLlView = null;
  }
}
