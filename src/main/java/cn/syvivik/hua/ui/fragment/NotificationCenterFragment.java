/*
 * Hosts three notification tabs (comments, likes, system) in a ViewPager linked to a
 * BadgeTabLayout, and shows or hides each tab's badge from NotificationEvent messages received on
 * the main thread. The views are looked up in onActivityCreated because rootView is set in
 * onCreateView. After registering for events, the fragment asks RemoteQueryModule to refresh the
 * badge counts. Its own PageBadgeInter methods report no badge.
 */
package cn.syvivik.hua.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.syvivik.hua.R;
import cn.syvivik.hua.events.NotificationEvent;
import cn.syvivik.hua.network.module.RemoteQueryModule;
import cn.syvivik.hua.ui.fragment.notification.NotificationListFragment;
import cn.syvivik.hua.ui.inter.PageBadgeInter;
import cn.syvivik.hua.ui.widget.BadgeTabLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import zenvavik.network.RequestConstants;

public class NotificationCenterFragment extends Fragment implements ViewPager.OnPageChangeListener, PageBadgeInter {

    private static final String tag = "cn.syvivik.hua.ui.fragment.NotificationCenterFragment";

    private ViewPager pager;
    private BadgeTabLayout tabLayout;
    private String[] tabTitles;
    private View rootView;

    private TabAdapter adapter;
    /**
     * True until the comment badge is first cleared. That first clear is delayed by one second;
     * later clears happen at once.
     */
    private boolean firstTabClear = true;

    public NotificationCenterFragment() {
    }

    public static NotificationCenterFragment newInstance() {
        return new NotificationCenterFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title array sets the tab count, but getItem only maps positions 0 to 2 to specific
        // lists.
        tabTitles = getResources().getStringArray(R.array.notification_tabs_title);
        tabLayout = (BadgeTabLayout) rootView.findViewById(R.id.notification_center_tabLayout);
        pager = (ViewPager) rootView.findViewById(R.id.notification_center_viewPager);

        adapter = new TabAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0, false);
        // A limit equal to the tab count keeps every tab's fragment alive instead of rebuilding it
        // on swipe.
        pager.setOffscreenPageLimit(tabTitles.length);
        pager.setOnPageChangeListener(this);

        // Called after the adapter is set, so the tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(pager);
        hideBadge();

        // The isRegistered check stops a second onActivityCreated from registering the same
        // subscriber twice, since unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Called after registering so the badge events it leads to reach onEvent.
        RemoteQueryModule.getInstance().refreshNotificationBadge();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification_center, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NotificationEvent event) {
        if (event.type.equals(RequestConstants.TYPE_NOTIFICATION.COMMENT)) {
            // Tab 0's badge is shown when event.count is positive. Any other value hides it, but only
            // if a badge is currently present.
            if (event.count > 0) {
                if (tabLayout != null) tabLayout.setBadgeVisible(0, true);
            } else {
                if (tabLayout != null && tabLayout.hasBadge(0)) {
                    // 第一次清除时延迟隐藏角标
                    if (firstTabClear) {
                        // The Handler is created on the main thread where events are delivered.
                        // The delayed task checks tabLayout again because the view may be gone
                        // after one second.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tabLayout != null) tabLayout.setBadgeVisible(0, false);
                            }
                        }, 1000);
                    } else {
                        tabLayout.setBadgeVisible(0, false);
                    }
                    firstTabClear = false;
                }
            }
        } else if (event.type.equals(RequestConstants.TYPE_NOTIFICATION.LAUD)) {
            // The likes badge sits on tab 1 and the system badge on tab 2. Both are set directly
            // from whether the count is positive, with no delay.
            if (tabLayout != null) tabLayout.setBadgeVisible(1, event.count > 0);
        } else if (event.type.equals(RequestConstants.TYPE_NOTIFICATION.SYSTEM)) {
            if (tabLayout != null) tabLayout.setBadgeVisible(2, event.count > 0);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * No-op; in this fragment badges are handled only per tab in onEvent.
     */
    @Override
    public void hideBadge() {

    }

    @Override
    public boolean hasBadge() {
        // Always reports no badge of its own.
        return false;
    }

    /**
     * A new list fragment is created for each position whenever the state adapter needs one.
     */
    private class TabAdapter extends FragmentStatePagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return NotificationListFragment.newCommentInstance();
                case 1:
                    return NotificationListFragment.newLaudInstance();
                case 2:
                    return NotificationListFragment.newSystemInstance();
            }
            // Positions beyond 2 get a list built with a null argument.
            return NotificationListFragment.newInstance(null);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
