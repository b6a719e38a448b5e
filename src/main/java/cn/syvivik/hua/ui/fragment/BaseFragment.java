/*
 * Records page visits with MobclickAgent by pairing onPageStart and onPageEnd for each fragment
 * that has a page name. The pageStarted flag keeps starts and ends paired; onResume, onPause and
 * setUserVisibleHint flip it as the fragment becomes visible or hidden. A parent that starts also
 * starts its child BaseFragments that are visible, resumed and not yet started. A parent that ends
 * first ends its started children, so nested records close from the inside out.
 */
package cn.syvivik.hua.ui.fragment;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * APP的所有 fragment 都应该继承自此类以统一处理 {@link MobclickAgent#onPageStart(String)} 和
 * {@link MobclickAgent#onPageEnd(String)}，以完成页面访问用户数量的统计。
 */
public abstract class BaseFragment extends Fragment {
    private String pageName;
    private static final String PATH_STATISTICS_TAG = "um_path_statistics";
    /**
     * True between onPageStart and onPageEnd; set even when pageName is empty, so a parent with no
     * name still lets its children start.
     */
    private boolean pageStarted;


    public boolean getPageStarted() {
        return pageStarted;
    }

    /**
     * 调用 {@link MobclickAgent#onPageStart(String)} 开始记录
     */
    protected void onPageStart() {
        pageStarted = true;
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
            Log.d(PATH_STATISTICS_TAG, pageName+"+++++++++++++++++++++");
        }
        // Children are started only when they are visible, resumed and not already started, so a
        // hidden tab inside this page records nothing.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null && !(fragmentList.isEmpty())) {
            for (Fragment fragment: fragmentList) {
                if (fragment instanceof BaseFragment) {
                    BaseFragment temp = (BaseFragment) fragment;
                    if (!temp.getPageStarted() && (temp.getUserVisibleHint()) && (temp.isResumed())) {
                        temp.onPageStart();
                    }
                }
            }
        }
    }

    /**
     * 调用 {@link MobclickAgent#onPageEnd(String)} 结束上一次的记录
     */
    protected void onPageEnd() {
        pageStarted = false;
        // Children end before this page's own end call, so their end events come first.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null && !(fragmentList.isEmpty())) {
            for (Fragment fragment: fragmentList) {
                if (fragment instanceof BaseFragment) {
                    BaseFragment temp = (BaseFragment) fragment;
                    if (temp.getPageStarted()) {
                        temp.onPageEnd();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
            Log.d(PATH_STATISTICS_TAG, pageName+"---------------------------");
        }
    }

    /**
     * 设置用于 {@link MobclickAgent#onPageStart(String)} 统计的页面名称。
     */
    public void setPageName(String name) {
        // Applies from the next start or end; a null or empty name skips the analytics calls but
        // the flag still changes.
        pageName = name;
    }

    /**
     * 如果在 onPause 之前页面未隐藏，则调用结束本次记录并在下一次显示时重开记录
     */
        @Override
        public void onPause() {
            super.onPause();
            if (pageStarted) {
                onPageEnd();
            }
        }

    /**
     * 页面可见并且未重开记录
     */
    @Override
    public void onResume() {
        super.onResume();
        // A child starts here only if it has no parent, or its parent is a BaseFragment that has
        // already started; a parent of another fragment type blocks it, leaving the start to
        // setUserVisibleHint.
        if (getUserVisibleHint() && !pageStarted && (getParentFragment() == null || (getParentFragment() instanceof BaseFragment && ((BaseFragment) getParentFragment()).getPageStarted()))) {
            onPageStart();
        }
    }

    /**
     * 页面是否可见、是否添加、是否已重开记录，满足三个条件方可重开记录；如果页面不可见则结束记录
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is added only the hint is stored; onResume then checks it to start
        // the record.
        if (isAdded()) {
            if (isVisibleToUser && isResumed() && !pageStarted) {
                onPageStart();
            }
            else if (pageStarted && !isVisibleToUser) {
                onPageEnd();
            }
        }
    }
}
