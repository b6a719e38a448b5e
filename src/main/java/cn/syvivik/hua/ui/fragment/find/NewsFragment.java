/*
 * Shows a paged list of news items loaded 20 per page with a maxId cursor. The fragment is the
 * listener for every request. Each success records newsRefreshTime, stores the cursor and passes
 * the page to onPageLoaded, and onSelected reloads only when that time is judged expired.
 */
package cn.syvivik.hua.ui.fragment.find;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.adapter.NewsAdapter;
import cn.syvivik.hua.ui.fragment.BasePageableFragment;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.News;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class NewsFragment extends BasePageableFragment<News> implements Listener<Response<Page<News>>> {
    private static final String TAG = "NewsFragment";
    /**
     * Reset to 0 for page 0 and overwritten with the server's maxId after each successful page,
     * then sent with later requests.
     */
    private long maxId;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public void requestPage(int page) {

        if (page == 0) {
            this.maxId = 0;
        }
        Call<Response<Page<News>>> call = Services.newsService.getNews
                (page, 20, maxId);
        addCall("getNews(int,int,long)", call);
        // addCall receives the call even when it is null; only a non-null call is enqueued.
        if (call != null) {
            call.enqueue(new ListenerCallback<>(this));
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context, List<News> items) {
        return new NewsAdapter(items);
    }

    @Override
    public void onSelected() {
        if (ServiceTimerManager.isExpired(ServiceTimerManager.newsRefreshTime)) super.onSelected();
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        // Only an empty list clears the refresh time; a failure while items are shown keeps the
        // previous success time.
        if (isListEmpty()) {
            ServiceTimerManager.newsRefreshTime = 0;
        }
        onLoadError(error);
    }

    @Override
    public void onResponse(Response<Page<News>> response) {
        // Time of the last successful page, checked by onSelected before it reloads.
        ServiceTimerManager.newsRefreshTime = System.currentTimeMillis();
        Page<News> pagedInfo = response.getPayload();
        this.maxId = pagedInfo.getMaxId();
        onPageLoaded(pagedInfo.getCurrentPage(), pagedInfo.getTotalPages(), response
                .getPayload().getList());
    }

}
