/*
 * Binds SharePanel's background and main views by id, sends background clicks to
 * performBackgroundClick, and undoes all of it in unbind. The one-argument constructor searches
 * the panel window's decor view.
 */
package cn.syvivik.hua.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class SharePanel_ViewBinding implements Unbinder {
    private SharePanel target;
    private View backgroundView;

    @UiThread
    public SharePanel_ViewBinding(SharePanel sharePanel) {
        this(sharePanel, sharePanel.getWindow().getDecorView());
    }

    @UiThread
    public SharePanel_ViewBinding(final SharePanel sharePanel, View view) {
        this.target = sharePanel;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        View view2 = Utils.findRequiredView(view, R.id.sp_backgroundView, "field 'mBackgroundView' and method 'performBackgroundClick'");
        sharePanel.mBackgroundView = view2;
        this.backgroundView = view2;
        // The debouncing listener drops repeat clicks that arrive before the previous one has been
        // handled.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                sharePanel.performBackgroundClick();
            }
        });
        sharePanel.mMainView = Utils.findRequiredView(view, R.id.sp_mainView, "field 'mMainView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SharePanel sharePanel = this.target;
        if (sharePanel == null) {
            // unbind may run only once; a second call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        sharePanel.mBackgroundView = null;
        sharePanel.mMainView = null;
        // Clearing the listener drops the view's reference back to the panel.
        this.backgroundView.setOnClickListener(null);
        this.backgroundView = null;
    }
}
