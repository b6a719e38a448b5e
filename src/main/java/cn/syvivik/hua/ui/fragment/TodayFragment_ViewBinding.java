/*
 * Connects TodayFragment's annotated view fields to views in its inflated layout and clears them
 * again. The constructor looks up each view by id and type and assigns it to the fragment; unbind
 * sets the same fields back to null, and this binding can be cleared only once.
 */
package cn.syvivik.hua.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.LoopViewPager.LoopViewPager;
import cn.syvivik.hua.ui.widget.LoopViewPager.ZoomIndicator;

import common.ui.widget.LoadStateView;

import ptr.ptrview.HFScrollView;

public class TodayFragment_ViewBinding implements Unbinder {
    private TodayFragment target;

    @UiThread
    public TodayFragment_ViewBinding(TodayFragment target, View view) {
        this.target = target;

        target.mActivitiesIv = Utils.findRequiredViewAsType(view, R.id.today_activities_iv, "field 'mActivitiesIv'", ImageView.class);
        target.mLoadStateView = Utils.findRequiredViewAsType(view, R.id.today_loadStateView, "field 'mLoadStateView'", LoadStateView.class);
        target.mRefreshView = Utils.findRequiredViewAsType(view, R.id.ptr_refreshView, "field 'mRefreshView'", HFScrollView.class);
        target.mTodayEverydayFlowerRl = Utils.findRequiredView(view, R.id.ptr_head, "field 'mTodayEverydayFlowerRl'");
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.home_loopPage, "field 'mViewPager'", LoopViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(view, R.id.home_circleIndicator, "field 'mIndicator'", ZoomIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TodayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActivitiesIv = null;
        target.mLoadStateView = null;
        target.mRefreshView = null;
        target.mTodayEverydayFlowerRl = null;
        target.mViewPager = null;
        target.mIndicator = null;
    }
}
