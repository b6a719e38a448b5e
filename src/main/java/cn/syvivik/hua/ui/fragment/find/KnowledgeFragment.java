/*
 * Shows a paged list of knowledge items loaded 20 per page with a maxId cursor. The fragment
 * itself is the listener for every request. A success stores the refresh time and cursor and hands
 * the page to onPageLoaded, and onSelected reloads only when that stored time is judged expired.
 */
package cn.syvivik.hua.ui.fragment.find;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.adapter.KnowledgeAdapter;
import cn.syvivik.hua.ui.fragment.BasePageableFragment;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Knowledge;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class KnowledgeFragment extends BasePageableFragment<Knowledge> implements Listener<Response<Page<Knowledge>>> {

    private static final String TAG = "KnowledgeFragment";

    /**
     * Reset to 0 for page 0 and replaced by the server's maxId after each success, then sent with
     * the next page request.
     */
    private long maxId;

    public static KnowledgeFragment newInstance() {
        return new KnowledgeFragment();
    }

    @Override
    public void requestPage(int page) {

        if (page == 0) {
            this.maxId = 0;
        }
        Call<Response<Page<Knowledge>>> call = Services.knowledgeService.getKnowledge
                (page, 20, maxId);
        addCall("getKnowledge(int,int,long)", call);
        // The call is handed to addCall either way but enqueued only when it is non-null.
        if (call != null)
        call.enqueue(new ListenerCallback<>(this));
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context, List<Knowledge> items) {
        return new KnowledgeAdapter(context, items);
    }


    @Override
    public void onSelected() {
        if (ServiceTimerManager.isExpired(ServiceTimerManager.knowledgeRefreshTime)) super.onSelected();
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        // The refresh time is cleared only when nothing is displayed, so a failed load over
        // existing items keeps the last success time.
        if (isListEmpty()) {
            ServiceTimerManager.knowledgeRefreshTime = 0;
        }
        onLoadError(error);
    }

    @Override
    public void onResponse(Response<Page<Knowledge>> response) {
        ServiceTimerManager.knowledgeRefreshTime = System.currentTimeMillis();
        Page<Knowledge> pagedInfo = response.getPayload();
        // The cursor is stored before onPageLoaded, so a page requested from there already uses
        // it.
        this.maxId = pagedInfo.getMaxId();
        onPageLoaded(pagedInfo.getCurrentPage(), pagedInfo.getTotalPages(), pagedInfo.getList());
    }

}
