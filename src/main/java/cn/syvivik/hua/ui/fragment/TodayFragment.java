/*
 * Home "today" tab: one request for the day's recommendations fills three list sections (diaries,
 * knowledge, news), a looping banner and an optional activity image. onSetupContent binds the
 * views, initViews connects each list to an adapter that shares its backing list, and
 * loadRecommend sends the call that recommendListener handles. A shared timestamp in
 * ServiceTimerManager decides whether selecting the tab again fetches new data, the loading flag
 * stops overlapping requests, and callManager lets onDestroyView cancel the call. onPageStart and
 * onPageEnd time each visible session for analytics, and they start and stop the banner's auto
 * scroll.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.manager.NetWorkCallManager;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.activity.DiaryListActivity;
import cn.syvivik.hua.ui.activity.KnowledgeListActivity;
import cn.syvivik.hua.ui.activity.MainActivity;
import cn.syvivik.hua.ui.activity.NewsListActivity;
import cn.syvivik.hua.ui.adapter.KnowledgeAdapter;
import cn.syvivik.hua.ui.adapter.NewsAdapter;
import cn.syvivik.hua.ui.adapter.RecommendPagerAdapter;
import cn.syvivik.hua.ui.adapter.TodayFlowerDiaryAdapter;
import cn.syvivik.hua.ui.inter.OnSelectedListener;
import cn.syvivik.hua.ui.widget.LoopViewPager.FixedSpeedScroller;
import cn.syvivik.hua.ui.widget.LoopViewPager.LoopViewPager;
import cn.syvivik.hua.ui.widget.LoopViewPager.ZoomIndicator;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.UMOnEvent;

import common.tool.AppTools;
import common.tool.SystemTools;
import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import zenvavik.bean.DiaryRecommend;
import zenvavik.bean.Knowledge;
import zenvavik.bean.LuckyDraw;
import zenvavik.bean.News;
import zenvavik.bean.TodayRecommend;
import zenvavik.service.Services;

import ptr.header.OnRefreshListener;
import ptr.ptrview.HFScrollView;

import retrofit.Call;

/**
 * 首页-今天
 */
public class TodayFragment extends BaseStatusBarFragment implements NestedScrollView.OnScrollChangeListener,
        OnSelectedListener {

    private final static String TAG = TodayFragment.class.getName();
    @BindView(R.id.today_activities_iv)
    ImageView mActivitiesIv;

    @BindView(R.id.today_loadStateView)
    LoadStateView mLoadStateView;//加载提示View

    @BindView(R.id.ptr_refreshView)
    HFScrollView mRefreshView;
    @BindView(R.id.ptr_head)
    View mTodayEverydayFlowerRl;// 每日推荐的RelativeLayout

    @BindView(R.id.home_loopPage)
    LoopViewPager mViewPager;
    @BindView(R.id.home_circleIndicator)
    ZoomIndicator mIndicator;

    /**
     * The layout inflated in initContentView; ButterKnife binding and every plate lookup in
     * initViews read from it, so it must be set before onSetupContent runs.
     */
    private View rootView4 = null;

    /**
     * While true, loading and errors use the full-screen LoadStateView; it is cleared on the first
     * successful response, and only when that view is present.
     */
    private boolean firstLoad = true;

    private TodayFlowerDiaryAdapter flowerDiaryAdapter;
    private KnowledgeAdapter knowledgeAdapter;
    private NewsAdapter newsAdapter;

    /**
     * These three lists are the adapters' own backing lists: bindRecommend refills them in place
     * and notifies, so replacing a list object would leave its adapter showing old rows.
     */
    private List<DiaryRecommend> diaryList;
    private List<Knowledge> knowledgeList;
    private List<News> newsList;

    private int statusBarColor;

    /**
     * Set in onPageStart and reset to 0 after the duration is reported. 0 means no open page
     * session.
     */
    private long resumeTimeMillis;

    /**
     * Each plate has the same child ids (title, "more" link, list), so every lookup goes through
     * that plate's own ViewGroup. Nested scrolling is off so the lists move with the surrounding
     * page and do not scroll by themselves.
     */
    private void initViews() {
        hideTitleLine();

        diaryList = new ArrayList<>();
        ViewGroup diaryGroup = (ViewGroup) rootView4.findViewById(R.id.today_flowerDiaryPlate);
        ((TextView) diaryGroup.findViewById(R.id.today_plate_categoryTextView))
                .setText(R.string.hot_flower_record);
        diaryGroup.findViewById(R.id.today_plate_getMoreTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick("热门花记－更多");
                DiaryListActivity.start(getContext());
            }
        });
        RecyclerView diaryRecyclerView = (RecyclerView) diaryGroup.findViewById(R.id.today_plate_listRecyclerView);
        diaryRecyclerView.setHasFixedSize(true);
        diaryRecyclerView.setNestedScrollingEnabled(false);
        diaryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        flowerDiaryAdapter = new TodayFlowerDiaryAdapter(diaryList);
        diaryRecyclerView.setAdapter(flowerDiaryAdapter);

        knowledgeList = new ArrayList<>();
        ViewGroup viewGroup = (ViewGroup) rootView4.findViewById(R.id.today_knowledgePlate);
        ((TextView) viewGroup.findViewById(R.id.today_plate_categoryTextView))
                .setText(R.string.gardening_knowledge);
        viewGroup.findViewById(R.id.today_plate_getMoreTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick("育花精选－更多");
                KnowledgeListActivity.launch(getContext());
            }
        });
        RecyclerView knowledgeRecyclerView = (RecyclerView) viewGroup.findViewById(R.id.today_plate_listRecyclerView);
        knowledgeRecyclerView.setHasFixedSize(true);
        knowledgeRecyclerView.setNestedScrollingEnabled(false);
        knowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        knowledgeAdapter = new KnowledgeAdapter(getContext(), knowledgeList);
        knowledgeRecyclerView.setAdapter(knowledgeAdapter);

        newsList = new ArrayList<>();
        ViewGroup viewGroup1 = (ViewGroup) rootView4.findViewById(R.id.today_newsPlate);
        ((TextView) viewGroup1.findViewById(R.id.today_plate_categoryTextView))
                .setText(R.string.news_tickers);
        viewGroup1.findViewById(R.id.today_plate_getMoreTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick("新鲜花事－更多");
                NewsListActivity.launch(getContext());
            }
        });
        RecyclerView newsRecyclerView = (RecyclerView) viewGroup1.findViewById(R.id.today_plate_listRecyclerView);
        newsRecyclerView.setHasFixedSize(true);
        newsRecyclerView.setNestedScrollingEnabled(false);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        newsAdapter = new NewsAdapter(newsList);
        newsRecyclerView.setAdapter(newsAdapter);

        // Pull-to-refresh passes false, which skips the expiry check, so a pull always fetches
        // unless a request is already running.
        mRefreshView.setOnPullDownRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecommend(false);
            }
        });
    }

    // Replaces the ViewPager's private scroller to slow down page switching
    private void setScrollerSpeed(ViewPager mPager, Context context) {
        try {
            // Looks up the pager's private field by name; if the field is absent or cannot be set,
            // the exception is printed and the pager keeps its default scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(context, new LinearInterpolator());
            // Each page switch takes 300 ms.
            mScroller.setScrollDuration(300);
            mField.set(mPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True from enqueue until either callback runs; loadRecommend checks it so only one
     * recommendation request runs at a time.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Holds the request under RECOMMEND_TAG; onDestroyView cancels it, and both callbacks stop at
     * isCanceled so they do not touch the UI afterwards.
     */
    private NetWorkCallManager callManager;
    private static final String RECOMMEND_TAG = "recommend";

    /**
     * With updateTitle true (the tab-selected path) the request also waits until the last fetch
     * has expired; on any early return the title spinner is stopped, because onSelected may
     * already have started it.
     */
    private void loadRecommend(boolean updateTitle) {

        if (loading.get() || (updateTitle && !ServiceTimerManager.isExpired(ServiceTimerManager.lastRecommendTime))) {
            setTitleLoading(false);
            return;
        }

        loading.set(true);

        Call<Response<TodayRecommend>> todayRecommendInfoCall = Services.recommendService.getTodayRecommendInfo(
                "android", AppTools.getVersionCode(getContext()), null
        );

        // The call is enqueued first and then registered with callManager, so cancelAll can reach
        // it while it is still running.
        todayRecommendInfoCall.enqueue(new ListenerCallback<>(recommendListener));

        callManager.addCall(RECOMMEND_TAG, todayRecommendInfoCall);

    }

    /**
     * Handles the recommendation result on both paths; each path first returns if the fragment is
     * no longer attached to an activity.
     */
    private Listener<Response<TodayRecommend>> recommendListener = new Listener<Response<TodayRecommend>>() {
        @Override
        public void onResponse(Response<TodayRecommend> response) {

            if (getActivity() == null) {
                return;// 防止异常
            }

            if (mRefreshView != null) {
                // Checked for null because unbinding the views clears this field.
                mRefreshView.setRefreshing(false);
            }

            TodayRecommend data = response.getPayload();

            // Stamped even when the payload is null, so a tab reselection inside the expiry window
            // does not fetch again.
            ServiceTimerManager.lastRecommendTime = System.currentTimeMillis();

            // Cleared before the cancel check so a canceled request never leaves the flag stuck
            // and blocks later loads.
            loading.set(false);

            if (callManager.isCanceled()) {
                return;
            }
            if (firstLoad) {
                if (mLoadStateView != null) {
                    mLoadStateView.setLoadState(LoadStateView.TYPE.NONE);
                    firstLoad = false;
                }
            }

            // 对所加载到的数据进行检测
            if (data != null) {
                bindRecommend(data);
            }

            // Stops the title spinner that onSelected starts when data is already on screen.
            setTitleLoading(false);// 动态图标不转动
        }

        @Override
        public void onErrorResponse(InvocationError e) {

            if (getActivity() == null) {
                return;
            }

            mRefreshView.setRefreshing(false);

            loading.set(false);

            if (callManager.isCanceled()) {
                return;
            }

            setTitleLoading(false);

            // Before any content has loaded, the error goes to the full-screen view, whose reload
            // listener retries; after that, a toast is shown and the old content stays.
            if (firstLoad) {
                mLoadStateView.setLoadState(LoadStateView.TYPE.ERROR);
                mLoadStateView.setErrorTip(NetWorkErrorUtils.getErrorMessage(e));
                firstLoad = true;
            } else {
                NetWorkErrorUtils.showErrorToast(e);
            }
        }
    };

    //上报首页点击信息
    private void reportClick(String clickFunc) {
        // Every click on this page reports the same event name, with the clicked feature as the
        // entry value.
        UMOnEvent.onEventWithEntries("main_page_click_event",
                new AbstractMap.SimpleEntry<String, String>("点击事件", clickFunc));
    }

    private void reportDuration(String alias, long durationMills) {
        // Sent with the session length in milliseconds as the value and an alias that tells
        // automatic from manual entry.
        UMOnEvent.onEventWithValue("page_duration", durationMills, new AbstractMap.SimpleEntry<>("页面别名", alias));
    }

    private void showActivities(final LuckyDraw luckyDraw) {

        // A missing activity or one with no positive size hides the image and stores -1 as the
        // current activity id.
        if (luckyDraw == null || luckyDraw.getWidth() <= 0 || luckyDraw.getHeight() <= 0) {
            DataCenter.getInstance().setCurrentActivitiesId(-1);

            mActivitiesIv.setVisibility(View.GONE);
            return;
        }

        DataCenter.getInstance().setCurrentActivitiesId(luckyDraw.getId());

        Rect screenSize = SystemTools.getScreenRect(MainApplication.getInstance());
        int imageHeight;
        // Keeps the image's aspect ratio at full screen width: a 750x300 image on a 1080-px-wide
        // screen gets (300/750)*1080 = 432 px. If the screen width reads as 0, the image's own
        // height is used.
        if (screenSize.width() > 0) {
            imageHeight = (int) ((float) luckyDraw.getHeight() / luckyDraw.getWidth() * screenSize.width());
        } else {
            imageHeight = luckyDraw.getHeight();
        }

        mActivitiesIv.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lps = mActivitiesIv.getLayoutParams();
        lps.height = imageHeight;
        mActivitiesIv.setLayoutParams(lps);

        NbzGlide.withContext(getContext())
                .load(luckyDraw.getPictureInfo().getSourceUrl())
                .into(mActivitiesIv);

        mActivitiesIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Runs after every successful load, so each refresh puts in a new adapter, binds the indicator
     * to it again and replaces the scroller again.
     */
    private void setupBanner(TodayRecommend data) {
        RecommendPagerAdapter adapter = new RecommendPagerAdapter(data.getRecommendBars());

        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);

        setScrollerSpeed(mViewPager, getContext());
    }

    /**
     * The three lists are refilled before the adapters are notified, so each adapter redraws from
     * the new contents; the activity image and banner follow.
     */
    private void bindRecommend(TodayRecommend data) {
        // 今日花记
        diaryList.clear();
        diaryList.addAll(data.getDiaries());
        // 花卉知识
        knowledgeList.clear();
        knowledgeList.addAll(data.getKnowledge());
        // 新鲜事讯
        newsList.clear();
        newsList.addAll(data.getNews());

        // 更新数据
        flowerDiaryAdapter.notifyDataSetChanged();
        knowledgeAdapter.notifyDataSetChanged();
        newsAdapter.notifyDataSetChanged();

        showActivities(data.getLuckyDraw());

        setupBanner(data);

    }

    @Override
    public void initContentView() {
        rootView4 = inflateNext(R.layout.fragment_today);
    }

    @Override
    public void onSetupContent(@Nullable Bundle savedInstanceState) {
        // Must come before any use of the @BindView fields below.
        ButterKnife.bind(this, rootView4);

        mLoadStateView.setLoadState(LoadStateView.TYPE.LOADING);
        mLoadStateView.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                mLoadStateView.setLoadState(LoadStateView.TYPE.LOADING);
                loadRecommend(false);
            }
        });

        initViews();
        statusBarColor = getResources().getColor(getBarColor());
        mRefreshView.setOnScrollChangeListener(this);
        // Created before the first loadRecommend call, which registers its request here.
        callManager = new NetWorkCallManager();

        // onSaveInstanceState always writes true, so a fragment restored from saved state loads at
        // once even when it is not visible.
        if (savedInstanceState != null) {
            wasSaved = savedInstanceState.getBoolean(STATE_KEY);
        }

        // A tab that is visible at setup loads here; hidden tabs wait for onSelected.
        if (wasSaved || getUserVisibleHint()) {
            loadRecommend(false);
        }
    }

    @Override
    public void onSelected() {

        if (!ServiceTimerManager.isExpired(ServiceTimerManager.lastRecommendTime)) {
            return;
        }

        if (!firstLoad) {
            setTitleLoading(true);
            loadRecommend(true);
        } else {
            //show the default loading view
            mLoadStateView.setLoadState(LoadStateView.TYPE.LOADING);
            loadRecommend(false);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageName("首页－今天");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, any response that arrives returns at the isCanceled check.
        callManager.cancelAll();
    }

    private static final String STATE_KEY = "state";
    private boolean wasSaved = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_KEY, true);
    }

    @Override
    protected void onPageEnd() {
        super.onPageEnd();

        // With no matching onPageStart, nothing is reported.
        if (resumeTimeMillis == 0) {
            return;
        }

        boolean auto = false;

        if (getActivity() instanceof MainActivity) {
            // The auto-entry flag is cleared right after it is read, so it applies to this one
            // session only.
            auto = ((MainActivity) getActivity()).isAutoEnter();
            ((MainActivity) getActivity()).clearAutoEnter();
        }

        if (auto) {
            // Example: a session that started at t and ends at t+12000 reports 12000 ms.
            reportDuration("首页-自动进入", System.currentTimeMillis() - resumeTimeMillis);
        } else {
            reportDuration("首页-手动进入", System.currentTimeMillis() - resumeTimeMillis);
        }

        // Reset so that a second onPageEnd does not report the same session again.
        resumeTimeMillis = 0;

        // Pairs with startAutoScroll in onPageStart.
        mViewPager.stopAutoScroll();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (firstLoad) {
            return;
        }
        if (scrollY < 0) {
            scrollY = 0;
        }
        if (scrollY > mTodayEverydayFlowerRl.getMeasuredHeight()) {
            scrollY = mTodayEverydayFlowerRl.getMeasuredHeight();
        }
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        // Start of the session that onPageEnd measures and reports.
        resumeTimeMillis = System.currentTimeMillis();

        // The banner advances every 5000 ms while the page is shown. onPageEnd stops it.
        mViewPager.startAutoScroll(5000L);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only once the fragment is resumed; before that, the visible-at-setup check in
        // onSetupContent starts the first load.
        if (isVisibleToUser && isResumed()) {
            onSelected();
        }
    }

}
