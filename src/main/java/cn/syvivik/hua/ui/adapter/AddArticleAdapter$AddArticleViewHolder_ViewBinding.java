/*
 * Connects a view holder's title text view and delete image view to the views with matching ids
 * under an item's root view, and clears both fields again on unbind. The constructor sets the
 * target and does the lookups, and unbind may run only once after that; a second call throws.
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

public class AddArticleAdapter$AddArticleViewHolder_ViewBinding implements Unbinder {
    private AddArticleAdapter.AddArticleViewHolder target;

    @UiThread
    public AddArticleAdapter$AddArticleViewHolder_ViewBinding(AddArticleAdapter.AddArticleViewHolder target, View source) {
        this.target = target;

        target.mArticleTitleTv = Utils.findRequiredViewAsType(source, R.id.add_article_title_tv, "field 'mArticleTitleTv'", TextView.class);
        target.mArticleDeleteIv = Utils.findRequiredViewAsType(source, R.id.add_article_delete_iv, "field 'mArticleDeleteIv'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddArticleAdapter.AddArticleViewHolder target = this.target;
        // A null target means unbind already ran, so a repeated call fails fast instead of quietly
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mArticleTitleTv = null;
        target.mArticleDeleteIv = null;
    }
}
