/*
 * Searches articles by the text typed into the search field, lists the results page by page, and
 * lets the user pick articles to return to the caller. searchPage sends each request; page 0
 * starts a new query and load-more asks for currentPage + 1. The response listener updates maxId,
 * currentPage and searchResults, the list the adapter was built with, so notifyDataSetChanged
 * shows the change. Each call is registered with callManager under callNameKey and cancelled in
 * onDestroy. Confirming stores the adapter's selection in CitedArticleCache and finishes with
 * RESULT_OK.
 */
package cn.syvivik.hua.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.cache.CitedArticleCache;
import cn.syvivik.hua.manager.NetWorkCallManager;
import cn.syvivik.hua.ui.adapter.CitedArticleAdapter;
import cn.syvivik.hua.util.NetWorkErrorUtils;

import common.tool.SystemTools;
import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.SearchInfo;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

import retrofit.Call;

public class CitedArticleActivity extends TitledActivity {
    private static final String TAG = CitedArticleActivity.class.getName();
    /**
     * Every search call is filed under this one key, so onDestroy can cancel all pending searches
     * at once.
     */
    private static final String callNameKey = TAG + ".CALL_NAME";
    /**
     * Extra holding the number that applyExtraNumber passes to adapter.setMaxCount; launch writes
     * it.
     */
    private static final String extraNumberKey = TAG + ".EXTRA_NUMBER";

    @BindView(R.id.cite_article_searchContent_et)
    EditText mSearchContentEt;

    @BindView(R.id.cite_article_search_ll)
    LinearLayout mSearchHintLl;


    @BindView(R.id.cite_article_hfRecyclerView)
    HFRecyclerView mHfRecyclerView;

    @BindView(R.id.cite_article_loadStateView)
    LoadStateView mLoadStateView;

    /**
     * Cursor from the last response's payload, sent back with the next page request; page 0 resets
     * it to 0.
     */
    private long maxId;
    /**
     * Page index reported by the server in the last response, not the one requested, so load-more
     * always follows what was actually received.
     */
    private int currentPage;
    /**
     * The adapter holds this same list, so it is changed in place (clear/addAll) and never
     * reassigned.
     */
    private List<SearchInfo> searchResults = new ArrayList<>();
    private CitedArticleAdapter adapter;
    private NetWorkCallManager callManager;

    /**
     * The count defaults to 0 when the extra is missing, and the null check skips it if called
     * before onCreate has built the adapter.
     */
    private void applyExtraNumber() {
        Intent intent = getIntent();
        int number = intent.getIntExtra(extraNumberKey, 0);
        if (adapter != null) {
            adapter.setMaxCount(number);
        }
    }

    /**
     * Started for a result, so the caller gets the RESULT_OK that onRightClick sets.
     */
    public static void launch(Activity activity, int number, int requestCode) {
        Intent intent = new Intent(activity, CitedArticleActivity.class);
        intent.putExtra(extraNumberKey, number);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // setResult carries no data Intent, so the selection reaches the caller only through
        // CitedArticleCache.
        CitedArticleCache.setArticles(adapter.getSelectedArticles());
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The query is the trimmed search text; when it is empty no request is sent. Pages hold 20
     * items and carry maxId from the previous response.
     */
    protected void searchPage(final int page) {
        if (page == 0) {
            maxId = 0;
            // The loading view covers the list only when nothing is shown yet, so old results stay
            // visible while a new search runs.
            if (searchResults.isEmpty()) {
                mLoadStateView.setLoadState(LoadStateView.TYPE.LOADING);
            }
        }
        String expertName = mSearchContentEt.getText().toString().trim();
        if (!TextUtils.isEmpty(expertName)) {

            Call<Response<Page<SearchInfo>>> call = Services.searchService.search("article",
                    expertName, "knowledge", page, 20, maxId);

            Listener<Response<Page<SearchInfo>>> listener = new Listener<Response<Page<SearchInfo>>>() {
                @Override
                public void onResponse(Response<Page<SearchInfo>> response) {
                    Page<SearchInfo> payload = response.getPayload();
                    maxId = payload.getMaxId();
                    currentPage = payload.getCurrentPage();
                    // Example: a new search returns currentPage 0, so old results are cleared
                    // before the new ones are appended; page 1 or later only appends.
                    if (currentPage == 0) {
                        searchResults.clear();
                    }
                    searchResults.addAll(payload.getList());
                    // The data is stored before this check; only the view updates are skipped once
                    // the screen is gone.
                    if (isActivityDestroyed()) {
                        return;
                    }
                    // The second argument is whether more pages exist. Example: totalPages 3 gives
                    // true after pages 0 and 1 (2 > 0, 2 > 1) and false after page 2.
                    mHfRecyclerView.refreshComplete(true, payload.getTotalPages() - 1 > payload.getCurrentPage());
                    mLoadStateView.setLoadState(searchResults.isEmpty() ? LoadStateView.TYPE.EMPTY : LoadStateView.TYPE.NONE);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    if (isActivityDestroyed()) {
                        return;
                    }
                    mHfRecyclerView.refreshComplete(currentPage == 0, false);
                    // With nothing to show, the full error view and message replace the list;
                    // otherwise a toast reports the error and the loaded results stay.
                    if (searchResults.isEmpty()) {
                        mLoadStateView.setLoadState(LoadStateView.TYPE.ERROR);
                        mLoadStateView.setErrorTip(NetWorkErrorUtils.getErrorMessage(error));
                    } else {
                        NetWorkErrorUtils.showErrorToast(error);
                    }
                }
            };
            call.enqueue(new ListenerCallback<>(listener));
            // Registered so onDestroy can cancel it if the screen closes before the response.
            callManager.addCall(callNameKey, call);
        }
    }

    /**
     * Starts a fresh search from page 0 and hides the keyboard; onEditorAction calls it for the
     * IME search action.
     */
    void performSearch() {
        searchPage(0);
        SystemTools.hideKeyboard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cite_article);
        ButterKnife.bind(this);

        // The title bar's right text becomes the confirm button that onRightClick handles.
        getRightTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_medium_large));
        getRightTv().setText(getResources().getString(R.string.confirm));

        adapter = new CitedArticleAdapter(searchResults);
        // Earlier picks in the cache are preselected, so reopening the screen keeps the previous
        // selection.
        adapter.setSelectedArticles(CitedArticleCache.getArticles());
        mHfRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mHfRecyclerView.setAdapter(adapter);
        // Pull-to-refresh is off; a new query starts only from the keyboard's search action, and
        // paging only through load-more.
        mHfRecyclerView.setPullDownRefreshEnable(false);
        mHfRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchPage(currentPage + 1);
            }
        });
        // Any scroll state change hides the keyboard so it does not cover the results.
        mHfRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                SystemTools.hideKeyboard(CitedArticleActivity.this);
            }
        });
        this.callManager = new cn.syvivik.hua.manager.NetWorkCallManager();
        // Must come after the adapter is created, or the null check in applyExtraNumber would skip
        // the limit.
        applyExtraNumber();
    }


    @Override
    protected void onDestroy() {
        // Pending searches are cancelled before teardown so their listeners do not run for a
        // destroyed screen.
        callManager.cancelCalls(callNameKey);
        super.onDestroy();
    }

    @OnEditorAction(R.id.cite_article_searchContent_et)
    boolean onEditorAction(int editorInfo) {

        // Only the search action is consumed (true); other editor actions return false and keep
        // their default handling.
        if (editorInfo == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyExtraNumber();
    }

    @OnTextChanged(R.id.cite_article_searchContent_et)
    void onTextChanged(CharSequence s) {

        // Whitespace-only text counts as empty, so the hint stays visible until real characters
        // are typed.
        if (TextUtils.isEmpty(s.toString().trim())) {
            mSearchHintLl.setVisibility(View.VISIBLE);
        } else {
            mSearchHintLl.setVisibility(View.GONE);
        }
    }
}
