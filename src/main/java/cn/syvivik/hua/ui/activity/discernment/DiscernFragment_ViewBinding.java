/*
 * Wires a DiscernFragment to its inflated layout. The constructor looks up each view by id in the
 * source root, stores it on the fragment's fields, and attaches debouncing click listeners that
 * forward to the fragment's handler methods. Every view that gets a listener is also kept in this
 * object's own fields, so unbind can later detach each listener. The constructor runs on the UI
 * thread after the layout exists. unbind may be called only once, after which the fragment's view
 * fields and the listener references are all null.
 */
package cn.syvivik.hua.ui.activity.discernment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

@SuppressWarnings({"unchecked", "ClickableViewAccessibility"})
public class DiscernFragment_ViewBinding implements Unbinder {
  // Fragment receiving the views; it is set to null when unbind runs, which is how a second unbind
  // is detected.
  private DiscernFragment target;

  // Clickable views are held here rather than read back from the fragment, because unbind clears
  // the fragment's fields first and four of these views (ask master, down list, show more, share)
  // have no fragment field at all.
  private View viewTakePic;

  private View viewBack;

  private View viewGallery;

  private View viewExit;

  private View viewResponseContainer;

  private View viewFindCount;

  private View viewNextStep;

  private View viewAskMaster;

  private View viewDownList;

  private View viewShowMore;

  private View viewShare;

  @UiThread
  public DiscernFragment_ViewBinding(final DiscernFragment target, View source) {
    this.target = target;

    View view;
    target.cameraStub = Utils.findRequiredViewAsType(source, R.id.cameraStub, "field 'cameraStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.take_pic, "field 'takePic' and method 'onTackPicClick'");
    target.takePic = view;
    viewTakePic = view;
    // DebouncingOnClickListener drops a click that follows another debounced click too quickly, so
    // a double tap on the shutter reaches onTackPicClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTackPicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fd_backView, "field 'backView' and method 'onResponseCloseClick'");
    target.backView = view;
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResponseCloseClick();
      }
    });
    target.loadingView = Utils.findRequiredView(source, R.id.fd_loadingView, "field 'loadingView'");
    target.msgView = Utils.findRequiredView(source, R.id.msgView, "field 'msgView'");
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.showStep, "field 'mStepView'", TextView.class);
    target.ball = Utils.findRequiredView(source, R.id.fdSwipeView, "field 'ball'");
    target.mTakeContainer = Utils.findRequiredView(source, R.id.fd_bottomCenterContainer, "field 'mTakeContainer'");
    view = Utils.findRequiredView(source, R.id.gallery, "field 'mGallery' and method 'onGalleryClick'");
    target.mGallery = view;
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "field 'mExit' and method 'onInfoClick'");
    target.mExit = view;
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.responseInfoContainer, "field 'responseContainer' and method 'onResponseInfoClick'");
    target.responseContainer = view;
    viewResponseContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResponseInfoClick();
      }
    });
    target.responseImageView = Utils.findRequiredViewAsType(source, R.id.responseImgView, "field 'responseImageView'", ImageView.class);
    target.responseHtmlTextView = Utils.findRequiredViewAsType(source, R.id.responseHtmlTextView, "field 'responseHtmlTextView'", TextView.class);
    target.mListViewContainer = Utils.findRequiredView(source, R.id.fd_listViewContainer, "field 'mListViewContainer'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ldl_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The raw view is kept for the listener while the fragment gets it cast to TextView; castView
    // throws if the layout puts a different view type under this id.
    view = Utils.findRequiredView(source, R.id.ldl_findCountTextView, "field 'mFindCountTextView' and method 'onDownListViewClick'");
    target.mFindCountTextView = Utils.castView(view, R.id.ldl_findCountTextView, "field 'mFindCountTextView'", TextView.class);
    viewFindCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownListViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextTextView, "field 'mNextStepTextView' and method 'onClickDenialView'");
    target.mNextStepTextView = Utils.castView(view, R.id.nextTextView, "field 'mNextStepTextView'", TextView.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView for the handler's parameter, and names the
        // click method and argument positions in its error if the cast fails.
        target.onClickDenialView(Utils.castParam(p0, "doClick", 0, "onClickDenialView", 0, TextView.class));
      }
    });
    target.mShareHelperView = Utils.findRequiredView(source, R.id.invisibleView, "field 'mShareHelperView'");
    target.mSharePic = Utils.findRequiredViewAsType(source, R.id.lis_pic, "field 'mSharePic'", ImageView.class);
    target.mShareContentTextView = Utils.findRequiredViewAsType(source, R.id.lis_mainTextView, "field 'mShareContentTextView'", TextView.class);
    target.mShareAppView = Utils.findRequiredView(source, R.id.lis_shareAppContentView, "field 'mShareAppView'");
    target.mShareFlowerContentContainer = Utils.findRequiredView(source, R.id.lis_shareFlowerContentContainer, "field 'mShareFlowerContentContainer'");
    // From here on, views are bound only for their click handlers, so no fragment field refers to
    // them.
    view = Utils.findRequiredView(source, R.id.ldl_askMasterTextView, "method 'performHelpTextViewClick'");
    viewAskMaster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performHelpTextViewClick();
      }
    });
    // Both the find-count text and this image call onDownListViewClick, so either one triggers the
    // same list action.
    view = Utils.findRequiredView(source, R.id.ldl_downListImageView, "method 'onDownListViewClick'");
    viewDownList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownListViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.responseShowMoreTextView, "method 'onShowMoreInfoClick'");
    viewShowMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMoreInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onShareClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscernFragment target = this.target;
    // Because target is cleared before anything else, a repeat call stops at this check instead of
    // dereferencing nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references lets the detached view tree be collected while the
    // fragment instance lives on.
    target.cameraStub = null;
    target.takePic = null;
    target.backView = null;
    target.loadingView = null;
    target.msgView = null;
    target.mStepView = null;
    target.ball = null;
    target.mTakeContainer = null;
    target.mGallery = null;
    target.mExit = null;
    target.responseContainer = null;
    target.responseImageView = null;
    target.responseHtmlTextView = null;
    target.mListViewContainer = null;
    target.mRecyclerView = null;
    target.mFindCountTextView = null;
    target.mNextStepTextView = null;
    target.mShareHelperView = null;
    target.mSharePic = null;
    target.mShareContentTextView = null;
    target.mShareAppView = null;
    target.mShareFlowerContentContainer = null;

    // Each anonymous listener captures target, so removing it breaks the link from the view back
    // to the fragment.
    viewTakePic.setOnClickListener(null);
    viewTakePic = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewResponseContainer.setOnClickListener(null);
    viewResponseContainer = null;
    viewFindCount.setOnClickListener(null);
    viewFindCount = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    viewAskMaster.setOnClickListener(null);
    viewAskMaster = null;
    viewDownList.setOnClickListener(null);
    viewDownList = null;
    viewShowMore.setOnClickListener(null);
    viewShowMore = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
