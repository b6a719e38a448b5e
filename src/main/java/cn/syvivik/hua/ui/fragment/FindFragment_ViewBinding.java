/*
 * Fills each bound field of a FindFragment from a source view by resource id and clears them again
 * on unbind. The constructor looks up all ten ids with findRequiredView, which fails with the
 * quoted field description when a view is missing, so the layout must contain every one of them.
 * After unbind the fragment's bound fields are null again.
 */
package cn.syvivik.hua.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  @UiThread
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    target.mDiaryItemLayout = Utils.findRequiredView(source, R.id.find_diaryItemLayout, "field 'mDiaryItemLayout'");
    target.mKnowledgeItemLayout = Utils.findRequiredView(source, R.id.find_knowledgeItemLayout, "field 'mKnowledgeItemLayout'");
    target.mNewsItemLayout = Utils.findRequiredView(source, R.id.find_newsItemLayout, "field 'mNewsItemLayout'");
    target.mShopContainer = Utils.findRequiredView(source, R.id.find_shopContainer, "field 'mShopContainer'");
    target.mShopItemLayout = Utils.findRequiredView(source, R.id.find_shopItemLayout, "field 'mShopItemLayout'");
    target.mExpertListContainer = Utils.findRequiredView(source, R.id.find_expertListContainer, "field 'mExpertListContainer'");
    target.mExpertListLayout = Utils.findRequiredView(source, R.id.find_expertListItemLayout, "field 'mExpertListLayout'");
    target.mGalleryListItemLayout = Utils.findRequiredView(source, R.id.find_gallery_list, "field 'mGalleryListItemLayout'");
    target.mRankLayout = Utils.findRequiredView(source, R.id.find_rankLayout, "field 'mRankLayout'");
    target.mSpreedItemLayout = Utils.findRequiredView(source, R.id.find_spreadItemLayout, "field 'mSpreedItemLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // unbind works once: the target is cleared before the fields, so a second call finds it null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiaryItemLayout = null;
    target.mKnowledgeItemLayout = null;
    target.mNewsItemLayout = null;
    target.mShopContainer = null;
    target.mShopItemLayout = null;
    target.mExpertListContainer = null;
    target.mExpertListLayout = null;
    target.mGalleryListItemLayout = null;
    target.mRankLayout = null;
    target.mSpreedItemLayout = null;
  }
}
