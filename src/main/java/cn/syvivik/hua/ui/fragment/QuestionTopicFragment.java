/*
 * Shows a question topic as a header that folds above a paged list of its questions. initView must
 * run after onCreateView because it reads rootView; it builds the list, the call manager and the
 * click handlers, then requests the topic detail. Pull-to-refresh and load-more go through
 * loadQuestions, and two listeners write results into shared fields. The atomic flags stop a
 * second request of the same kind while one is running. SlideLayout drag events arrive through the
 * OnPullListener methods, which move the header's top margin inside the pull-down zone; flings and
 * releases finish the move with MarginTopAnimation.
 */
package cn.syvivik.hua.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.NetWorkCallManager;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.TopicIntroduceActivity;
import cn.syvivik.hua.ui.adapter.QuestionAdapter;
import cn.syvivik.hua.ui.widget.QuestionTopicView;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.UMOnEvent;

import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.bean.QuestionTopic;
import zenvavik.service.Services;

import ptr.header.OnRefreshListener;
import ptr.ptrview.HFRecyclerView;
import ptr.ptrview.TipHFRecyclerViewFl;
import ptr.ptrview.recyclerview.decoration.ZoneLineItemDecoration;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

import retrofit.Call;

import slide.COLLAPSE_STATE;
import slide.OnPullListener;
import slide.SlideLayout;

public class QuestionTopicFragment extends Fragment implements OnPullListener {
    private static final String TAG = QuestionTopicFragment.class.getName();

    /**
     * Length of each fold or expand animation, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * Argument key that holds the topic id.
     */
    public static final String EXTRA_QUESTION_TOPIC = TAG + ".QUESTION_TOPIC";

    private static final String REQUEST_TAG_TOPIC_DETAIL = TAG + ".getTopicDetail";
    private static final String REQUEST_TAG_QUESTIONS = TAG + ".getQuestions";

    private QuestionTopicView topicView;
    private SlideLayout slideLayout;
    private HFRecyclerView recyclerView;
    private LoadStateView loadStateView;
    private TipHFRecyclerViewFl tipRecyclerView;

    private QuestionTopic topic;
    private String topicId;

    private List<Question> questions;
    /**
     * Index of the last page received; it starts at -1, so a load-more before any response asks
     * for page 0.
     */
    private int currentPage = -1;
    /**
     * Paging cursor from the last response; a page-0 request ignores it and sends 0.
     */
    private long maxId = 0;
    /**
     * Page index of the request in flight, read by the listeners to tell a refresh (0) from a
     * load-more.
     */
    private int pageIndex;

    private MarginTopAnimation marginTopAnimation;

    /**
     * Set while a topic-detail request is in flight; both listener paths clear it, so after a
     * failure the next load is not blocked.
     */
    private AtomicBoolean topicLoading = new AtomicBoolean(false);
    private AtomicBoolean questionsLoading = new AtomicBoolean(false);
    private NetWorkCallManager callManager;

    /**
     * True after a fling, so that the next onRelease does not start a second animation.
     */
    private boolean isPulling = false;

    private static final String STATE_TOPIC_ID = TAG + ".topic";

    /**
     * Stores the topic even after the calls are canceled, but binds it to the view only while the
     * call manager has not been canceled by onDestroyView.
     */
    private Listener<Response<QuestionTopic>> topicListener = new Listener<Response<QuestionTopic>>() {
        @Override
        public void onResponse(Response<QuestionTopic> response) {
            topic = response.getPayload();
            if (!callManager.isCanceled()) {
                topicView.bindTopic(topic);
            }
            topicLoading.set(false);
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            topicLoading.set(false);
        }
    };

    private Listener<Response<Page<Question>>> questionsListener = new Listener<Response<Page<Question>>>() {
        @Override
        public void onResponse(Response<Page<Question>> response) {
            // The list is updated even when canceled; updateQuestions checks recyclerView for null
            // before it notifies the adapter.
            Page<Question> page = response.getPayload();
            currentPage = page.getCurrentPage();
            int totalPages = page.getTotalPages();
            maxId = page.getMaxId();
            if (page.getList() != null) {
                // A page-0 response replaces the list, and any later page is appended.
                updateQuestions(page.getList(), currentPage == 0);
            }

            if (!callManager.isCanceled()) {
                if (isQuestionsEmpty()) {
                    loadStateView.setLoadState(LoadStateView.TYPE.EMPTY);
                } else {
                    loadStateView.setLoadState(LoadStateView.TYPE.NONE);
                }
                // The second argument is true while more pages remain: with 3 total pages,
                // currentPage 1 gives 1 < 2, true, and currentPage 2 gives 2 < 2, false.
                recyclerView.refreshComplete(true, currentPage < totalPages - 1);
                // A refresh jumps back to the first item, while a load-more keeps the scroll
                // position.
                if (pageIndex == 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
            questionsLoading.set(false);
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            if (!callManager.isCanceled()) {
                // A failure is shown in the full-screen state view only when nothing is listed;
                // otherwise the existing items stay visible.
                if (isQuestionsEmpty()) {
                    loadStateView.setLoadState(LoadStateView.TYPE.TIP);
                    loadStateView.setTip(R.drawable.network_fail_wifi, NetWorkErrorUtils.getErrorMessage(error));
                }
                // On a failed refresh a tip banner appears first, and the list finishes refreshing
                // only when the tip is hidden; a failed load-more finishes at once.
                if (pageIndex == 0) {
                    tipRecyclerView.showTip(NetWorkErrorUtils.getErrorMessage(error),
                            new TipHFRecyclerViewFl.OnHideTipCompleteListener() {
                                @Override
                                public void onComplete() {
                                    recyclerView.refreshComplete(isQuestionsEmpty(),
                                            !isQuestionsEmpty());
                                }
                            });
                } else {
                    recyclerView.refreshComplete(isQuestionsEmpty(),
                            !isQuestionsEmpty());
                }
            }
            questionsLoading.set(false);
        }
    };

    /**
     * Items are matched with List.contains, which uses Question.equals, so any page can overlap
     * earlier pages without making duplicates.
     */
    private void updateQuestions(List<Question> list, boolean clear) {
        if (list != null) {
            if (clear) {
                questions.clear();
            }
            for (Question question : list) {
                // Questions already in the list are skipped; the rest of that page is still
                // appended.
                if (questions.contains(question)) {
                    continue;
                }
                questions.add(question);
            }
        }

        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Decides who handles a drag, based on the header's collapse state. When EXPANDED, the list
     * keeps downward drags for pull-to-refresh and the SlideLayout takes upward drags to fold the
     * header. When FOLDED, the list gets both, except that a downward drag with the list at its
     * top goes to the SlideLayout to expand the header. When partly open, the SlideLayout takes
     * both so the header keeps moving.
     */
    private void updateInterceptTouch() {
        if (topicView != null) {
            if (recyclerView != null) {
                // Pull-to-refresh is allowed only with the header fully open.
                recyclerView.setPullDownRefreshEnable(topicView.getCollapseType() == COLLAPSE_STATE.EXPANDED);
            }
            SlideLayout.INTERCEPT_TOUCH_TYPE pullDownType, pullUpType;
            if (topicView.getCollapseType() == COLLAPSE_STATE.EXPANDED) {
                pullUpType = SlideLayout.INTERCEPT_TOUCH_TYPE.FORCE_INTERCEPT;
                pullDownType = SlideLayout.INTERCEPT_TOUCH_TYPE.FORCE_NO_INTERCEPT;
            } else if (topicView.getCollapseType() == COLLAPSE_STATE.FOLDED) {
                pullDownType = pullUpType = SlideLayout.INTERCEPT_TOUCH_TYPE.FORCE_NO_INTERCEPT;
                if (recyclerView.isAtTop()) {
                    pullDownType = SlideLayout.INTERCEPT_TOUCH_TYPE.FORCE_INTERCEPT;
                }
            } else {
                pullDownType = pullUpType = SlideLayout.INTERCEPT_TOUCH_TYPE.FORCE_INTERCEPT;
            }
            slideLayout.setPullDownInterceptType(pullDownType);
            slideLayout.setPullUpInterceptType(pullUpType);
        }
    }

    private boolean isQuestionsEmpty() {
        return questions.size() == 0;
    }

    private void loadQuestions(int pageIndex) {
        // Skips the call while a question request is in flight or before a topic id is known.
        if (!questionsLoading.get() && !TextUtils.isEmpty(topicId)) {
            // Stored before the call so the listener can tell a refresh from a load-more.
            this.pageIndex = pageIndex;
            Call<Response<Page<Question>>> call = Services.questionService.getQuestionsOfTopic(
                    topicId, pageIndex == 0 ? 0 : maxId, pageIndex, 20);
            call.enqueue(new ListenerCallback<>(questionsListener));
            // Registered so that onDestroyView can cancel it through cancelAll.
            callManager.addCall(REQUEST_TAG_QUESTIONS, call);
            questionsLoading.set(true);
        }
    }

    public static QuestionTopicFragment newInstance(String topicId) {
        QuestionTopicFragment fragment = new QuestionTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_QUESTION_TOPIC, topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadTopicDetail() {
        if (!topicLoading.get() && !TextUtils.isEmpty(topicId)) {
            Call<Response<QuestionTopic>> call = Services.questionService.getQuestionTopicDetail(topicId);
            call.enqueue(new ListenerCallback<>(topicListener));
            callManager.addCall(REQUEST_TAG_TOPIC_DETAIL, call);
            topicLoading.set(true);
        }
    }

    private View rootView = null;

    /**
     * Moves the header from its current margin to the top of the pull-down zone (expand) or the
     * bottom (fold); the header is left alone if it is already in that state. Pull-to-refresh is
     * switched on or off at once to match the direction.
     */
    private void animateTopicView(boolean toExpand) {
        if (recyclerView != null) {
            recyclerView.setPullDownRefreshEnable(toExpand);
        }
        if (toExpand) {
            if (topicView.getCollapseType() != COLLAPSE_STATE.EXPANDED) {
                // Stops a running move first; MarginTopAnimation works by deltas, so two at once
                // would add up.
                topicView.clearAnimation();
                marginTopAnimation.setDuration(ANIMATION_DURATION);
                // setRange also resets the animation's progress, so the same instance can be used
                // again.
                marginTopAnimation.setRange((int) getCurrentOffset(), slideLayout.getPullDownZone().getMax());
                topicView.startAnimation(marginTopAnimation);
            }
        } else {
            if (topicView.getCollapseType() != COLLAPSE_STATE.FOLDED) {
                topicView.clearAnimation();
                marginTopAnimation.setDuration(ANIMATION_DURATION);
                marginTopAnimation.setRange((int) getCurrentOffset(), slideLayout.getPullDownZone().getMin());
                topicView.startAnimation(marginTopAnimation);
            }
        }
    }

    @Override
    public void onFling2(float velocityY) {
        isPulling = true;
        animateTopicView(velocityY >= 0);
    }

    @Override
    public void onDragStart(float value) {
        topicView.clearAnimation();
        isPulling = false;
    }

    /**
     * @param expand
     * which direction will the slideLayout finally go
     */
    @Override
    public void onRelease(boolean expand) {
        // Snaps only a header left partly open, and only if no fling animation has already started
        // since the drag began.
        if (!isPulling && topicView.getCollapseType() == COLLAPSE_STATE.NONE) {
            if (expand) {
                animateTopicView(true);
            } else {
                animateTopicView(false);
            }
        }
    }

    /**
     * @param delta
     * not absolute offset but relative to its previous offset
     */
    @Override
    public void onPull(float delta) {
        // The new margin is the current one plus the delta, cut to an int. If zone is [-300, 0],
        // margin -100 and delta 30 give -70, which lies inside and is used; delta 150 gives 50,
        // which lies outside, so the positive delta pins the margin to the maximum 0.
        int part1 = (int) (getCurrentOffset() + delta);
        if (slideLayout.getPullDownZone().contains(part1)) {
            topicView.setTopMargin(part1);
        } else {
            if (delta > 0) {
                topicView.setTopMargin(slideLayout.getPullDownZone().getMax());
            } else {
                topicView.setTopMargin(slideLayout.getPullDownZone().getMin());
            }
        }
        if (topicView != null) {
            int hideMarginTop = slideLayout.getPullDownZone().getMin();
            // Fraction of the header shown, from the margin read back after it is set: margin -70
            // with zone minimum -300 and hide height 300 gives (230 + 0.5) / 300, about 0.77.
            topicView.setOffset((getCurrentOffset() - hideMarginTop + 0.5f) / topicView.getHeightHideQuestionTopicView());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_topic, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending calls; the listeners check isCanceled so that late responses do not
        // touch views of a destroyed layout.
        callManager.cancelAll();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the topic id across recreation; initView reads it back, though arguments, when
        // present, replace it.
        outState.putString(STATE_TOPIC_ID, topicId);
    }

    public void initView(@Nullable Bundle savedInstanceState) {
        loadStateView = rootView.findViewById(R.id.question_loadStateView);
        slideLayout = rootView.findViewById(R.id.question_topic_slideLayout);
        topicView = rootView.findViewById(R.id.question_topic_view);

        // the recycler view lives inside the tip container
        tipRecyclerView = rootView.findViewById(R.id.question_list_tipHFRecyclerViewFl);
        // The list lives in the tip container, which shows error banners over it.
        recyclerView = tipRecyclerView.getHFRecyclerView();
        // initialize recyclerView
        questions = new ArrayList<>();
        // The list and call manager are built again with each view, so a manager canceled by an
        // earlier onDestroyView does not block the new view's updates.
        callManager = new NetWorkCallManager();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        QuestionAdapter adapter = new QuestionAdapter(questions);
        recyclerView.setAdapter(adapter);
        ZoneLineItemDecoration zoneLineItemDecoration = new ZoneLineItemDecoration();
        zoneLineItemDecoration.setTopLineColor(getResources().getColor(R.color.block_border_top_color));
        zoneLineItemDecoration.setBottomLineColor(getResources().getColor(R.color.block_border_bottom_color));
        zoneLineItemDecoration.setZoneSpace((int) getResources().getDimension(R.dimen.item_padding_spaceTB), true);
        recyclerView.addItemDecoration(zoneLineItemDecoration);
        recyclerView.setOnPullDownRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadQuestions(0);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the last one received.
                loadQuestions(currentPage + 1);
            }
        });

        // load topic info and questions of topic
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getString(STATE_TOPIC_ID);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments are read after the saved state, so when both exist the argument id wins.
            topicId = arguments.getString(EXTRA_QUESTION_TOPIC);
        }
        adapter.setFilters(false, "");
        // Only the topic detail is requested directly here; setRefreshing(true) marks the list as
        // refreshing.
        loadTopicDetail();
        recyclerView.setRefreshing(true);

        topicView.getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        topicView.getTopicLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic != null) {
                    if (topic.isShowIntroduce()) {
                        UMOnEvent.onEventWithEntries("entry_flower_introduce",
                                new AbstractMap.SimpleEntry<String, String>("路径", "话题页详情按钮->详情"));

                        TopicIntroduceActivity.start(getContext(), topic.getId());
                    }
                }
            }
        });

        topicView.getTitleRefresh().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicView.getTitleRefresh().isEnabled()) {
                    // Does nothing until a topic has loaded; then it reopens the header, reloads
                    // the detail and marks the list as refreshing.
                    if (topic != null) {
                        animateTopicView(true);
                        loadTopicDetail();
                        recyclerView.setRefreshing(true);
                    }
                }
            }
        });

        topicView.getTitleRightLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic != null) {
                    // Sends the opposite of the current follow state, and flips the local flag and
                    // the button only after the server reports success.
                    RemoteModule.setTopicAttention(!topic.isFocus(), topic.getId(), new RemoteModule.OnRequestResultListener() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                topic.setFocus(!topic.isFocus());
                                if (topicView != null) {
                                    topicView.setAttention(topic.isFocus());
                                }
                            }
                        }
                    });
                }
            }
        });

        slideLayout.setOnPullListener(this);
        // The header's top margin runs from minus its hidden height (folded) up to 0 (expanded).
        // With a hidden height of 300, the range is [-300, 0] and the edge below is 150.
        slideLayout.setPullDownZoneRange(-(int) topicView.getHeightHideQuestionTopicView(), 0);
        slideLayout.setRefreshPullDownEdge((int) (topicView.getHeightHideQuestionTopicView() / 2));
        marginTopAnimation = new MarginTopAnimation();
        marginTopAnimation.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Moves the topic view's top margin from one offset to another
     * by feeding the per-frame change to {@link #onPull(float)}.
     */
    class MarginTopAnimation extends Animation {
        /**
         * Distance covered by the previous frame, so each frame passes onPull only the new part.
         */
        private float lastProgress;
        private int from, to;

        public void setRange(int from, int to) {
            lastProgress = 0;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // For a move from -300 to 0, interpolatedTime 0.5 gives 150; if the last frame reached
            // 100, onPull gets 50.
            float offset = interpolatedTime * (to - from);
            onPull(offset - lastProgress);
            // onPull cuts each step to an int, which can leave small drift, so the last frame sets
            // the target margin exactly.
            if (interpolatedTime == 1.0f) {
                topicView.setTopMargin(to);
            }
            lastProgress = offset;
        }
    }

    @Override
    public void onActionDown() {
        // The touch split is worked out again at the start of each gesture, from the header state
        // at that moment.
        updateInterceptTouch();
    }

    @Override
    public float getCurrentOffset() {
        return topicView.getTopicMarginTop();
    }
}
