/*
 * Home screen: a ViewPager that cannot be swiped shows one fragment per class name listed in
 * R.array.home_tabs_fragment and is driven by a tab indicator. onCreate builds the pager,
 * notification banner and tab badges, requests permissions, reports the app version and checks for
 * updates. It then applies any page path or URI from the intent, starts location and badge
 * refreshes, and finally registers with EventBus. Bus events then drive the banner
 * (NotificationCenterEvent) and the red dots on tabs 1 to 3 (PageBadgeEvent), and touches can be
 * forwarded as MotionEvent posts. Tab 1 is expected to be a CommunicateFragment, which receives
 * the rest of a page path and reports its own subpage.
 */
package cn.syvivik.hua.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.events.NotificationCenterEvent;
import cn.syvivik.hua.events.PageBadgeEvent;
import cn.syvivik.hua.events.QuestionBadgeEvent;
import cn.syvivik.hua.manager.ApkVersionManager;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.network.module.RemoteQueryModule;
import cn.syvivik.hua.ui.activity.discernment.DiscernActivity;
import cn.syvivik.hua.ui.fragment.CommunicateFragment;
import cn.syvivik.hua.ui.inter.OnCacheUserDetailListener;
import cn.syvivik.hua.ui.widget.BadgeView;
import cn.syvivik.hua.ui.widget.IndexViewPager;
import cn.syvivik.hua.ui.widget.TabPageIndicator;
import cn.syvivik.hua.util.ActivityUtils;
import cn.syvivik.hua.util.DeviceUtils;
import cn.syvivik.hua.util.ExitBackPressedUtils;
import cn.syvivik.hua.util.NoDoubleClickUtils;
import cn.syvivik.hua.util.SystemBarUtils;
import cn.syvivik.hua.util.UMOnEvent;
import cn.syvivik.hua.util.ViewUtils;
import cn.syvivik.hua.util.controller.LocationController;

import common.tool.AppTools;
import common.tool.PermissionsTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.AbstractMap;

import zenvavik.network.RequestConstants;
import zenvavik.service.Services;

public class MainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    private static final String CLASS_NAME = "cn.syvivik.hua.ui.activity.MainActivity";
    /**
     * Extra holding a page path. Element 0 is the bottom tab, and when that tab is 1 the following
     * elements are left for CommunicateFragment.selectTab.
     */
    private static final String EXTRA_PAGE_INDEX = MainActivity.class.getName() + ".PAGE_INDEX";
    private IndexViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private TabAdapter tabAdapter;
    //将fragment的类名放在xml中进行类加载
    private String[] homeTabFragments;
    /**
     * 通知栏
     */
    private FrameLayout notificationContainer;
    /**
     * onEvent compares the container's current animation with this exact instance to detect a
     * banner that is still sliding out.
     */
    private Animation notificationInAnimation;
    private Animation notificationOutAnimation;

    private BadgeView communicateBadge;
    private BadgeView findBadge;
    private BadgeView personalBadge;

    @BindView(R.id.main_showDiscernView)
    LinearLayout mShowDiscernView;

    @BindView(R.id.main_discernStateImageView)
    ImageView mDiscernImageView;

    @BindView(R.id.main_discernTextView)
    TextView mDiscernTextView;

    /**
     * Only disablePageSwitch changes it, to false, and nothing here sets it back to true.
     */
    private boolean pageSwitchable = true;
    /**
     * Set the first time tab 1 is selected. From then on, selecting any other tab posts a
     * QuestionBadgeEvent immediately.
     */
    private boolean communicateVisited = false;
    /**
     * Starts true and is changed only by clearAutoEnter; this class only exposes it through
     * isAutoEnter.
     */
    private boolean autoEnter = true;
    private ExitBackPressedUtils exitBackPressedUtils;

    private void handleIntent(Intent intent) {
        // Called from onCreate and onNewIntent. A missing page array skips page selection, but the
        // intent's data URI is handled in every case.
        int[] pageIndex = intent.getIntArrayExtra(EXTRA_PAGE_INDEX);
        if (pageIndex != null) {
            //跳转到指定页面
            selectPage(0, pageIndex);
        }
        ActivityUtils.handleUri(this, intent.getData());
    }

    /**
     * Set whenever any activity is started for a result and cleared on the next onResume.
     * Returning from that activity therefore skips the unread-count refresh once.
     */
    private boolean waitingForResult;

    @Override public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        waitingForResult = true;
        super.startActivityForResult(intent, requestCode, options);
    }

    private void initBadges() {
        // Badges go on tabs 1, 2 and 3 only, so tab 0 never gets one. Each starts hidden until a
        // PageBadgeEvent shows it. The tab views must exist, so this runs after the indicator is
        // given the pager.
        View view = tabIndicator.getTabView(1);
        communicateBadge = ViewUtils.createRedDotBadge(view.findViewById(R.id.tab_page_communicateTab));
        communicateBadge.hide();
        view = tabIndicator.getTabView(2);
        findBadge = ViewUtils.createRedDotBadge(view.findViewById(R.id.tab_page_findTab));
        findBadge.hide();
        view = tabIndicator.getTabView(3);
        personalBadge = ViewUtils.createRedDotBadge(view.findViewById(R.id.tab_page_personalTab));
        personalBadge.hide();
    }

    /**
     * 初始化通知栏
     */
    private void initNotification() {
        notificationContainer = (FrameLayout) findViewById(R.id.notification_container);
        // INVISIBLE keeps the banner's layout space. onEvent checks this visibility to decide
        // whether to animate it in or out.
        notificationContainer.setVisibility(View.INVISIBLE);
        notificationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展示详情页面
                NotificationCenterActivity.launch(MainActivity.this);
            }
        });
        notificationInAnimation = AnimationUtils.loadAnimation(this, R.anim.notification_in);
        notificationOutAnimation = AnimationUtils.loadAnimation(this, R.anim.notification_out);
        notificationOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            // The out animation does not hide the view by itself; the container becomes INVISIBLE
            // only once it ends.
            @Override public void onAnimationEnd(Animation animation) {
                if (notificationContainer != null) {
                    notificationContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private Fragment createTabFragment(int position) {
        // An empty entry in the array yields a null item for that position; other entries are
        // instantiated by class name.
        String fragment = homeTabFragments[position];
        if (!TextUtils.isEmpty(fragment)) {
            return Fragment.instantiate(this, fragment);
        }
        return null;
    }

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 通过页面索引进行打开
     *
     * @param context
     * @param index
     */
    public static void startWithPages(Context context, int... index) {
        if (context != null) {
            Intent intent = new Intent();
            // Unlike start, this adds FLAG_ACTIVITY_NEW_TASK, so callers need not be activities.
            // The varargs become the page path read by handleIntent. For example,
            // startWithPages(ctx, 1, 2) shows tab 1 and calls CommunicateFragment.selectTab(1, [1,
            // 2]), where index 1 holds 2.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, MainActivity.class);
            intent.putExtra(EXTRA_PAGE_INDEX, index);
            context.startActivity(intent);
        }
    }

    private void loadUserDetailIfNeeded() {
        // Fetches only when the cached user id is 0 or less. Both callbacks are empty, so the
        // outcome is ignored here; onCreate also calls cacheUserDetail without a listener.
        if (AccountCenter.getInstance().getUserId() <= 0) {
            RemoteModule.cacheUserDetail(new OnCacheUserDetailListener() {

                @Override
                public void onCacheLoaded() {
                }

                @Override
                public void onCacheError(InvocationError error) {
                }
            });
        }

    }

    /**
     * 向服务器提交，本版本的成功打开
     */
    private void reportAppVersion() {
        // Reports only when the stored version code differs from the running one. For example,
        // stored 41 and running 42 posts the device info. 42 is saved only on a successful
        // response, so a failed post is tried again on a later onCreate.
        int versionOld = DataCenter.getInstance().getLastVersionCode();
        final int versionNew = AppTools.getVersionCode(MainActivity.this);
        //如果本地保存的版本与当前版本相同，则直接返回
        if (versionOld == versionNew) {
            return;
        }
        Services.appService.postAppVersion(DeviceUtils.createDevice(MainActivity.this))
                .enqueue(new ListenerCallback<>(new Listener<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> response) {
                        //更新保存版本号
                        DataCenter.getInstance().setLastVersionCode(versionNew);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                    }
                }));
    }

    private void refreshBadges() {
        RemoteQueryModule.getInstance().refreshDiaryBadge();
        RemoteQueryModule.getInstance().refreshQuestionBadge();
        RemoteQueryModule.getInstance().refreshPlantIdentifyBadge();
        RemoteQueryModule.getInstance().refreshTransactionBadge();
    }

    private void selectPage(int currentIndex, int... savedPage) {
        // Reads the page path at currentIndex and jumps there without animation. A path whose
        // length is not greater than currentIndex is ignored; for example, an empty array does
        // nothing. For tab 1, instantiateItem returns the adapter's existing fragment or creates
        // it, and the cast requires that tab to be a CommunicateFragment.
        if (viewPager != null && savedPage != null && savedPage.length > currentIndex) {
            viewPager.setCurrentItem(savedPage[currentIndex], false);
            if (savedPage[currentIndex] == 1) {
                ((CommunicateFragment) tabAdapter.instantiateItem(viewPager, savedPage[currentIndex])).selectTab(currentIndex + 1, savedPage);
            }
        }
    }

    private void trackTabClick(int position) {
        // Maps tab position to the label sent with the analytics event. Positions outside 0 to 3
        // are reported with an empty label.
        String id = "";
        if (position == 0) {
            id = "今天";
        } else if (position == 1) {
            id = "交流";
        } else if (position == 2) {
            id = "发现";
        } else if (position == 3) {
            id = "我的";
        }

        UMOnEvent.onEventWithEntries("main_bottom_tab_click_event", new AbstractMap.SimpleEntry<>("点击事件", id));
    }

    /**
     * 获取当前页面状态
     *
     * @return
     */
    public int[] getCurrentPageState() {
        // Returns {tab, subpage}, with -1 for any unknown part. For example, it gives {0, -1} on
        // tab 0, {1, n} on tab 1 with n from CommunicateFragment, and {-1, -1} before onCreate
        // sets the pager.
        int[] result = new int[2];
        result[0] = -1;
        result[1] = -1;
        if (viewPager != null) {
            result[0] = viewPager.getCurrentItem();
            if (result[0] == 1) {
                result[1] = ((CommunicateFragment) tabAdapter.instantiateItem(viewPager, result[0])).getCurrentPage();
            }
        }
        return result;
    }

    /**
     * 判断页面是否可切换
     *
     * @return
     */
    public boolean isPageSwitchable() {
        return pageSwitchable;
    }

    /**
     * 首页是否为启动后自动进入（而非点击切换进入），读取一次后清除
     */
    public boolean isAutoEnter() {
        return autoEnter;
    }

    public void clearAutoEnter() {
        autoEnter = false;
    }

    /**
     * 禁用界面切换功能
     */
    public void disablePageSwitch() {
        pageSwitchable = false;
    }

    @OnClick(R.id.main_showDiscernView)
    void clickDiscernView() {
        // Drops a click that NoDoubleClickUtils treats as a repeat on this view.
        if (NoDoubleClickUtils.isDoubleClick(mShowDiscernView)) {
            return;
        }
        //跳转到识别页面
        DiscernActivity.startDiscernActivity(this);
    }

    @OnTouch(R.id.main_showDiscernView)
    boolean touchDiscernView(MotionEvent event) {
        // Swaps the icon and text color for pressed feedback. Returning false lets the view go on
        // handling the touch, so the click listener still fires.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mDiscernImageView.setImageResource(R.drawable.ic_camera_pressed);
            mDiscernTextView.setTextColor(getResources().getColor(R.color.app_main_color));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDiscernImageView.setImageResource(R.drawable.ic_camera_normal);
            mDiscernTextView.setTextColor(getResources().getColor(R.color.text_vice_tab_default_color));
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A MotionEvent is posted only when some subscriber listens for it. Normal dispatch
        // continues either way.
        if (EventBus.getDefault().hasSubscriberForEvent(MotionEvent.class)) {
            //如果有订阅，则发送事件
            EventBus.getDefault().post(event);
        }
        return  super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here; back handling is left entirely to
        // ExitBackPressedUtils.
        exitBackPressedUtils.handleBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemBarUtils.setTransparentStatusBar(this); //设置透明状态栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binds the discern button, icon and label together with the click and touch handlers;
        // setContentView must come first.
        ButterKnife.bind(this);

        exitBackPressedUtils = new ExitBackPressedUtils();
        RemoteModule.cacheUserDetail(null); //暂不必要需要进行回调
        homeTabFragments = getResources().getStringArray(R.array.home_tabs_fragment);
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager = (IndexViewPager) findViewById(R.id.main_indexviewpager);
        // With swiping off, pages change only through the tab indicator or setCurrentItem calls
        // such as selectPage.
        viewPager.setScanScroll(false);  //禁用手势滑动而改成按钮切换
        tabIndicator = (TabPageIndicator) findViewById(R.id.main_indicator);
        viewPager.setAdapter(tabAdapter);
        // A limit of length - 1 keeps every tab's fragment alive from any page. For example, 4
        // tabs give a limit of 3.
        viewPager.setOffscreenPageLimit(homeTabFragments.length - 1);
        viewPager.addOnPageChangeListener(this);
        tabIndicator.setViewPager(viewPager, 0);

        initNotification();
        initBadges();

        if (PermissionsTools.lacksPermissions(this,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // All four permissions are requested together whenever any one of them is missing.
            PermissionsActivity.askPermissions(this,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        ServiceTimerManager.clear();
        //提交客户端当前版本
        reportAppVersion();

        //检测是否有最新版本
        ApkVersionManager.getInstance(MainActivity.this).checkUpdate();
        // Applies the launching intent's page path or URI. Intents arriving later go through
        // onNewIntent.
        handleIntent(getIntent());
        RemoteQueryModule.getInstance().refreshFindBadge();
        //加载个人首页信息
        loadUserDetailIfNeeded();
        //启动定位服务
        LocationController.getInstance().start();
        //刷新badge
        refreshBadges();

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters the subscription made at the end of onCreate, so the bus stops delivering events
     * to this activity.
     */
    @Override
    protected void onDestroy() {
        //默认注销
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NotificationCenterEvent event) {
        // Shows the container only when it is hidden or hiding, so repeated positive
        // counts do not replay the in animation.
        if (event.count > 0) {
            if (notificationContainer != null && (notificationContainer.getVisibility() != View.VISIBLE
                    || (notificationContainer.getAnimation() == notificationOutAnimation
                    && !notificationOutAnimation.hasEnded()))) {
                notificationContainer.setVisibility(View.VISIBLE);
                notificationContainer.startAnimation(notificationInAnimation);
            }
        } else {
            // A zero or negative count starts the out animation only on a visible container; its
            // end listener then hides it.
            if (notificationContainer != null && notificationContainer.getVisibility() == View.VISIBLE) {
                notificationContainer.startAnimation(notificationOutAnimation);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Locating started in onCreate fails without the permission, so it starts again once the
        // permission is granted.
        if (!PermissionsTools.lacksPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationController.getInstance().stop();
            LocationController.getInstance().start();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (tabIndicator != null) {
            // Runs on every selection, including jumps made by selectPage, not only on taps.
            trackTabClick(position);
            tabIndicator.setSelectedTab(position);
        }
        if (position == 1) {
            communicateVisited = true;
            // The Handler uses the calling thread's looper, here the main thread, so the post runs
            // there after 1000 ms.
            new Handler().postDelayed(new Runnable() { //延迟发送消息
                @Override
                public void run() {
                    EventBus.getDefault().post(new QuestionBadgeEvent(RequestConstants.QUESTION_TYPE.QUESTION, null));
                }
            }, 1000);
        } else {
            if (communicateVisited) {
                EventBus.getDefault().post(new QuestionBadgeEvent(RequestConstants.QUESTION_TYPE.QUESTION, null));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!waitingForResult) {
            RemoteQueryModule.getInstance().refreshUnreadMessageCount();
        }
        waitingForResult = false;
    }

    /**
     * Count and items come from homeTabFragments, so that array must be loaded before the adapter
     * is set on the pager, as onCreate does.
     */
    private class TabAdapter extends FragmentStatePagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return homeTabFragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return createTabFragment(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateBadge(PageBadgeEvent badgeEvent) {
        // The badges are created in onCreate before EventBus registration, so they exist when
        // events arrive. Tags other than COMMUNICATE, FIND and PERSONAL change nothing.
        if (badgeEvent.tag.equals(PageBadgeEvent.TAG.COMMUNICATE)) {
            if (badgeEvent.show)
                communicateBadge.show();
            else
                communicateBadge.hide();
        } else if (badgeEvent.tag.equals(PageBadgeEvent.TAG.FIND)) {
            if (badgeEvent.show)
                findBadge.show();
            else
                findBadge.hide();
        } else if (badgeEvent.tag.equals(PageBadgeEvent.TAG.PERSONAL)) {
            if (badgeEvent.show)
                personalBadge.show();
            else
                personalBadge.hide();
        }
    }
}
