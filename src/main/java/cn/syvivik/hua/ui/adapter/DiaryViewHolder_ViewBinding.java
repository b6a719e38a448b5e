/*
 * Connects DiaryViewHolder's annotated view fields to the views inside one row, and later
 * disconnects them. The constructor looks up each id under source and assigns the result to the
 * matching target field. The typed lookups also check the view's class, and each lookup is given
 * the field's name for use in its error. unbind drops the target first and then sets every field
 * back to null, so the holder no longer refers to those views.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.ui.widget.DrawableTextView;
import cn.syvivik.hua.ui.widget.PhotosWidget;

public class DiaryViewHolder_ViewBinding implements Unbinder {
  private DiaryViewHolder target;

  @UiThread
  public DiaryViewHolder_ViewBinding(DiaryViewHolder target, View source) {
    this.target = target;

    target.userPortraitImageView = Utils.findRequiredViewAsType(source, R.id.diary_headPortraitImageView, "field 'userPortraitImageView'", CircleImageView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.diary_usernameTextView, "field 'usernameTextView'", TextView.class);
    target.userTypeContainer = Utils.findRequiredView(source, R.id.diary_userTypeContainer, "field 'userTypeContainer'");
    target.userTypeTextView = Utils.findRequiredViewAsType(source, R.id.diary_userTypeTextView, "field 'userTypeTextView'", TextView.class);
    target.userHonorContainer = Utils.findRequiredView(source, R.id.diary_userHonorContainer, "field 'userHonorContainer'");
    target.userHonorTextView = Utils.findRequiredViewAsType(source, R.id.diary_userHonorTextView, "field 'userHonorTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.diary_contentTextView, "field 'contentTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.diary_timeTextView, "field 'timeTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.diary_locationTextView, "field 'locationTextView'", TextView.class);
    target.votePointerContainer = Utils.findRequiredView(source, R.id.diary_votePointContainer, "field 'votePointerContainer'");
    target.voteImage = Utils.findRequiredViewAsType(source, R.id.diary_voteImage, "field 'voteImage'", ImageView.class);
    target.voteCountTextView = Utils.findRequiredViewAsType(source, R.id.diary_voteCountTextView, "field 'voteCountTextView'", TextView.class);
    target.commentContainer = Utils.findRequiredView(source, R.id.diary_commentContainer, "field 'commentContainer'");
    target.votesTextView = Utils.findRequiredViewAsType(source, R.id.diary_votersTextView, "field 'votesTextView'", DrawableTextView.class);
    target.commentViewContainer = Utils.findRequiredView(source, R.id.diary_commentCountContainer, "field 'commentViewContainer'");
    target.commentCountTextView = Utils.findRequiredViewAsType(source, R.id.diary_commentCountTextView, "field 'commentCountTextView'", TextView.class);
    target.flowerPhotos = Utils.findRequiredViewAsType(source, R.id.diaryPhotos, "field 'flowerPhotos'", PhotosWidget.class);
    // The holder's constructor sets up the layout manager and adapter on this list after binding.
    target.commentList = Utils.findRequiredViewAsType(source, R.id.diary_commentList, "field 'commentList'", RecyclerView.class);
    target.commentLine = Utils.findRequiredView(source, R.id.diary_commentLine, "field 'commentLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryViewHolder target = this.target;
    // A second unbind call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPortraitImageView = null;
    target.usernameTextView = null;
    target.userTypeContainer = null;
    target.userTypeTextView = null;
    target.userHonorContainer = null;
    target.userHonorTextView = null;
    target.contentTextView = null;
    target.timeTextView = null;
    target.locationTextView = null;
    target.votePointerContainer = null;
    target.voteImage = null;
    target.voteCountTextView = null;
    target.commentContainer = null;
    target.votesTextView = null;
    target.commentViewContainer = null;
    target.commentCountTextView = null;
    target.flowerPhotos = null;
    target.commentList = null;
    target.commentLine = null;
  }
}
