/*
 * Lists questions page by page, either for one category with include and sort filters or for one
 * user's own questions, and keeps badge state for the question and trade-market tabs. onCreate
 * restores the configuration through restoreArguments from saved state or the factory arguments.
 * requestPage then picks one of three service calls. onResponse notifies the optional load
 * listener, passes the page to onPageLoaded and, for page 0, calls updateBadge with maxId. Errors
 * notify the listener and reset the badge while the list is empty. Filter and header setters act
 * on the adapter if it exists and are otherwise kept for createAdapter.
 */
package cn.syvivik.hua.ui.fragment.question;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.events.QuestionBadgeEvent;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.activity.MainActivity;
import cn.syvivik.hua.ui.adapter.QuestionAdapter;
import cn.syvivik.hua.ui.fragment.BasePageableFragment;
import cn.syvivik.hua.util.DecorationUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.network.RequestConstants.QUESTION_INCLUDE;
import zenvavik.network.RequestConstants.QUESTION_SORT;
import zenvavik.network.RequestConstants.QUESTION_TYPE;
import zenvavik.service.Services;

import retrofit.Call;

public class QuestionFragment extends BasePageableFragment<Question> implements Listener<Response<Page<Question>>> {

    /**
     * Callback told of each success or failure before the page itself is handled.
     */
    public interface OnLoadListener {
        void onLoadSuccess();

        void onLoadError();
    }

    private static final String CLASS_NAME = QuestionFragment.class.getName();
    private static final String CALL_NAME_KEY = CLASS_NAME + ".CALL_NAME";
    private static final String SAVE_STATE_KEY = CLASS_NAME + ".SAVE_STATE";

    private static final String TYPE_KEY = CLASS_NAME + ".TYPE";
    private static final String TYPE_USER_KEY = CLASS_NAME + ".TYPE_USER";
    private static final String TYPE_INCLUDE_KEY = CLASS_NAME + ".TYPE_INCLUDE";
    private static final String TYPE_SORT_KEY = CLASS_NAME + ".TYPE_SORT";

    /**
     * -1 means no category, and requestPage then falls back to the user id; if both are unset,
     * nothing is requested.
     */
    private int type = UNSET_TYPE;
    private long userId = UNSET_USER;

    /**
     * The default include is ALL but the default sort is QUESTION, so the combined all-questions
     * call is used only when the sort is explicitly ALL.
     */
    private String include = QUESTION_INCLUDE.ALL.getContent();
    private String sort = QUESTION_SORT.QUESTION.getContent();

    private long maxId;

    private static final int UNSET_TYPE = -1;
    private static final int UNSET_USER = -1;

    private QuestionAdapter adapter;

    private View headerView;

    /**
     * Kept so that an adapter created later gets the same filters.
     */
    private String[] extraFilters;

    private boolean filterEnabled = true;

    /**
     * When false, isListEmpty reports false regardless of content; updateFilter clears it.
     */
    private boolean autoLoadEnabled = true;

    private OnLoadListener loadListener;

    public static QuestionFragment newInstance(QUESTION_TYPE questionType, QUESTION_INCLUDE qInclude, QUESTION_SORT qSort) {
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, questionType.getIndex());
        args.putString(TYPE_INCLUDE_KEY, qInclude.getContent());
        args.putString(TYPE_SORT_KEY, qSort.getContent());
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static QuestionFragment newUserInstance(long userId) {
        Bundle args = new Bundle();
        args.putLong(TYPE_USER_KEY, userId);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page state comes from MainActivity as {tab, subpage}. It defaults to {-1, -1} so that no
     * event is posted when the fragment has another host. The question id is stored only when it
     * exceeds the saved one; for example, saved 100 and lastId 120 with state {1, 0} stores 120
     * and posts. The trade id is always stored and posts at {1, 2}. A lastId of -1 never posts.
     */
    private void updateBadge(long lastId) {
        int[] currentPageState = {-1, -1};
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            currentPageState = ((MainActivity) activity).getCurrentPageState();
        }
        if (type == QUESTION_TYPE.QUESTION.getIndex()) {
            long questionId = lastId;
            if (questionId > DataCenter.getInstance().getLastSavedQuestionId()) {
                DataCenter.getInstance().setListQuestionId(questionId);
                if (questionId > -1 && currentPageState[0] == 1 && currentPageState[1] == 0) {
                    EventBus.getDefault().post(new QuestionBadgeEvent(QUESTION_TYPE.QUESTION, null));
                }
            }
        } else if (type == QUESTION_TYPE.TRANSACTION.getIndex()) {
            long transactionId = lastId;
            DataCenter.getInstance().setListTradeMarketId(transactionId);
            if (transactionId > -1 && currentPageState[0] == 1 && currentPageState[1] == 2) {
                EventBus.getDefault().post(new QuestionBadgeEvent(QUESTION_TYPE.TRANSACTION, null));
            }
        }
    }

    @Override
    public void onResponse(Response<Page<Question>> response) {
        // The listener hears of success before the payload is read.
        if (loadListener != null) {
            loadListener.onLoadSuccess();
        }
        Page<Question> page = response.getPayload();
        int currentPage = page.getCurrentPage();
        int totalPage = page.getTotalPages();
        maxId = page.getMaxId();
        onPageLoaded(currentPage, totalPage, page.getList());
        // do updateBadge after set items
        if (currentPage == 0) {
            updateBadge(maxId);
        }
    }

    public void setAutoLoadEnabled(boolean autoLoadEnabled) {
        this.autoLoadEnabled = autoLoadEnabled;
    }

    public void setFilters(boolean filterEnabled, String... filters) {
        this.filterEnabled = filterEnabled;
        extraFilters = filters;
        if (adapter != null) {
            adapter.setFilters(filterEnabled, filters);
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public boolean isListEmpty() {
        // Lets the base class see an empty list only while auto-loading is on.
        return autoLoadEnabled && super.isListEmpty();
    }

    @Override
    public void requestPage(int page) {
        Call<Response<Page<Question>>> responseCall = null;
        if (type != UNSET_TYPE) {
            if (include.equals(QUESTION_INCLUDE.ALL.getContent())
                    && sort.equals(QUESTION_SORT.ALL.getContent())) {
                // With include ALL and sort ALL, the call takes no type or filters.
                responseCall = Services.questionService.getAllQuestionList(page == 0 ? 0 : maxId, page, 20);
            } else {
                // Any other filter mix sends type, include and sort together with the cursor.
                responseCall = Services.questionService.getQuestionList(type, include, sort, page == 0 ? 0 : maxId, page, 20);
            }
        } else if (userId != UNSET_USER) {
            responseCall = Services.questionService.getMyQuestionList(userId, page == 0 ? 0 : maxId, page, 20);
        }
        if (responseCall != null) {
            responseCall.enqueue(new ListenerCallback<>(this));
            addCall(CALL_NAME_KEY, responseCall);
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context, List<Question> items) {
        // Header and filters are applied here because their setters may run before the adapter
        // exists.
        adapter = new QuestionAdapter(items);
        if (headerView != null) {
            adapter.setFilterView(headerView);
        }
        adapter.setFilters(filterEnabled, extraFilters);
        return adapter;
    }

    @Override
    public void onSelected() {
        // Only category pages reload, and only when their timer has expired; a user page never
        // reloads on selection.
        boolean shouldLoad = false;
        if (type == QUESTION_TYPE.QUESTION.getIndex()) {
            shouldLoad = ServiceTimerManager.isExpired(ServiceTimerManager.questionLoadTime);
        } else if (type == QUESTION_TYPE.TRANSACTION.getIndex()) {
            shouldLoad = ServiceTimerManager.isExpired(ServiceTimerManager.tradeLoadTime);
        }
        if (shouldLoad) {
            super.onSelected();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (recyclerView != null && getContext() != null) {
            recyclerView.addItemDecoration(DecorationUtils.createDefaultZoneLineDecoration(getContext()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean savedState = savedInstanceState != null && savedInstanceState.getBoolean(SAVE_STATE_KEY, false);
        if (savedState) {
            restoreArguments(savedInstanceState);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                restoreArguments(args);
            }
        }
    }

    /**
     * Keys that are absent fall back to the unset values and the default filters. A user instance
     * therefore gets type -1, and a category instance gets userId -1.
     */
    private void restoreArguments(@Nullable Bundle args) {
        type = args.getInt(TYPE_KEY, UNSET_TYPE);
        userId = args.getLong(TYPE_USER_KEY, UNSET_USER);
        include = args.getString(TYPE_INCLUDE_KEY, QUESTION_INCLUDE.ALL.getContent());
        sort = args.getString(TYPE_SORT_KEY, QUESTION_SORT.QUESTION.getContent());
        // User lists also reload on resume.
        if (userId != UNSET_USER) {
            setLoadOnResume(true);
        }
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        if (loadListener != null) {
            loadListener.onLoadError();
        }

        // reset the badge when loading fails while the list is still empty
        if (super.isListEmpty()) {
            // Passing -1 stores the reset but posts no badge event.
            updateBadge(-1);
        }
        onLoadError(error);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag lets onCreate read from this bundle instead of the original arguments.
        outState.putBoolean(SAVE_STATE_KEY, true);
        outState.putInt(TYPE_KEY, type);
        outState.putLong(TYPE_USER_KEY, userId);
        outState.putString(TYPE_INCLUDE_KEY, include);
        outState.putString(TYPE_SORT_KEY, sort);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (adapter != null) {
            adapter.setFilterView(headerView);
        }
    }

    public void addDecoration(RecyclerView.ItemDecoration decor) {
        if (decor != null && recyclerView != null) {
            recyclerView.addItemDecoration(decor);
        }
    }

    public void updateFilter(QUESTION_INCLUDE qInclude, QUESTION_SORT qSort) {
        boolean needUpdate = false;
        String includeString = qInclude.getContent();
        String sortString = qSort.getContent();
        // Turns auto-loading off, so from here on isListEmpty reports false.
        this.autoLoadEnabled = false;
        // Items are cleared and any refresh is stopped only when include or sort actually changes.
        // The refresh indicator is shown in every case.
        if (!include.equals(includeString) || !sort.equals(sortString)) {
            include = qInclude.getContent();
            sort = qSort.getContent();
            needUpdate = true;
        }
        if (needUpdate) {
            stopRefresh();
            resetItems();
        }
        showRefreshing();
    }
}
