/*
 * Binds the views of a post item layout to the fields of a PostViewHolder, and clears them again.
 * The constructor looks up each required view in the source view by resource id, casting it where
 * a type is given, and stores it on the target. unbind later nulls the same fields and drops the
 * target reference. Binding must happen before the holder reads its fields, and unbind may run
 * only once per binding.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.CircleImageView;

public class PostViewHolder_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private PostViewHolder target;

    @UiThread
    public PostViewHolder_ViewBinding(PostViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view type fails here with the quoted
        // field name in the message, rather than leaving a null field. The three container fields
        // are plain View lookups with no cast.
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.comment_avatarImageView, "field 'avatarImageView'", CircleImageView.class);
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.comment_userNameTextView, "field 'userNameTextView'", TextView.class);
        target.typeContainer = Utils.findRequiredView(source, R.id.comment_userTypeContainer, "field 'typeContainer'");
        target.typeTextView = Utils.findRequiredViewAsType(source, R.id.comment_typeTextView, "field 'typeTextView'", TextView.class);
        target.honorContainer = Utils.findRequiredView(source, R.id.comment_userHonorContainer, "field 'honorContainer'");
        target.honorTextView = Utils.findRequiredViewAsType(source, R.id.comment_honorTextView, "field 'honorTextView'", TextView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.comment_timeTextView, "field 'timeTextView'", TextView.class);
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.comment_contentTextView, "field 'contentTextView'", TextView.class);
        target.locationContainer = Utils.findRequiredView(source, R.id.comment_locationContainer, "field 'locationContainer'");
        target.locationTextView = Utils.findRequiredViewAsType(source, R.id.comment_locationTextView, "field 'locationTextView'", TextView.class);
        target.mBelaudContainer = Utils.findRequiredView(source, R.id.comment_belaudContainer, "field 'mBelaudContainer'");
        target.belaudImageView = Utils.findRequiredViewAsType(source, R.id.comment_belaudImageView, "field 'belaudImageView'", ImageView.class);
        target.belaudCountTextView = Utils.findRequiredViewAsType(source, R.id.comment_belaudCountTextView, "field 'belaudCountTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostViewHolder target = this.target;
        if (target == null) {
            // A second unbind ends here, since the first call set the target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so the binding keeps no reference to the holder
        // afterwards.
        this.target = null;

        target.avatarImageView = null;
        target.userNameTextView = null;
        target.typeContainer = null;
        target.typeTextView = null;
        target.honorContainer = null;
        target.honorTextView = null;
        target.timeTextView = null;
        target.contentTextView = null;
        target.locationContainer = null;
        target.locationTextView = null;
        target.mBelaudContainer = null;
        target.belaudImageView = null;
        target.belaudCountTextView = null;
    }
}
