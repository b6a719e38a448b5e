/*
 * Runs keyword searches as a paged list on top of BasePageableFragment. startSearch stores the
 * type, keyword and filter, clears the list and requests page 0; later pages come from the base
 * class through requestPage with the same fields. Each request asks for 20 results and sends the
 * maxId cursor that the previous response returned. Pull-down refresh is turned off, and the state
 * view starts blank until a search begins.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.ui.adapter.SearchAdapter;

import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.SearchInfo;
import zenvavik.service.Services;

import retrofit.Call;

public class SearchFragment extends BasePageableFragment<SearchInfo> {
    private static final String TAG = "SearchFragment";
    private static final String KEY_TYPE = TAG + ".KEY_TYPE";

    private String searchType;
    private String keyword;
    /**
     * Passed to the search service unchanged, together with the type and keyword.
     */
    private String filter;

    /**
     * Paging cursor from the last response, sent with the next page.
     */
    private long maxId;

    public static SearchFragment newInstance() {
        SearchFragment searchFragment = new SearchFragment();
        return searchFragment;
    }

    @Override
    protected void requestPage(int pageIndex) {
        if (pageIndex == 0) {
            // The cursor is reset before the keyword check, so even a skipped request leaves page
            // 0 starting from 0.
            maxId = 0;
        }
        // With no keyword nothing is sent and no callback runs, which is why startSearch then
        // shows no loading state.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Call<Response<Page<SearchInfo>>> call = Services.searchService.search(searchType, keyword, filter, pageIndex, 20, maxId);
        call.enqueue(new ListenerCallback<Response<Page<SearchInfo>>>(new Listener<Response<Page<SearchInfo>>>() {
            @Override
            public void onResponse(Response<Page<SearchInfo>> response) {
                Page<SearchInfo> page = response.getPayload();
                List<SearchInfo> list = page.getList();
                // Stores the cursor before onPageLoaded, so a load-more it starts already uses it.
                maxId = page.getMaxId();
                onPageLoaded(page.getCurrentPage(), page.getTotalPages(), list);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        }));
        addCall("getArticleCommentList(String,long,int,int,long)", call);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<SearchInfo> items) {
        return new SearchAdapter(items);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Results can only come from startSearch or load-more, not from a pull gesture.
        setPullDownRefreshEnabled(false);
        showState(LoadStateView.TYPE.NONE, "");
    }

    public void startSearch(String type, String keyword, String filter) {
        this.searchType = type;
        this.keyword = keyword;
        this.filter = filter;
        // Old results are cleared before page 0 is requested, so results of different searches
        // never mix. The loading state is shown after the request is queued, and only when one is;
        // with no keyword the state view is cleared.
        clearItems();
        requestPage(0);
        showState(TextUtils.isEmpty(this.keyword) ? LoadStateView.TYPE.NONE : LoadStateView.TYPE.LOADING, null);
    }
}
