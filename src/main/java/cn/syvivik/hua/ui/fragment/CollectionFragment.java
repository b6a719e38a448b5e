/*
 * Supplies the request and adapter for a pageable collection list built on BasePageableFragment.
 * requestPage fetches 20 items per page using the max-id cursor from the previous response,
 * registers the call with addCall, stamps ServiceTimerManager.collectionRequestTime and forwards
 * the result to onPageLoaded or the failure to onLoadError. onResume reloads from page 0 whenever
 * that time stamp reads 0, and onDestroy calls ServiceTimerManager.clear.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.adapter.CollectionAdapter;
import cn.syvivik.hua.util.DecorationUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Collection;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class CollectionFragment extends BasePageableFragment<Collection> {

    /**
     * Cursor from the last response, sent with the next page and zeroed whenever page 0 is
     * requested.
     */
    private long lastMaxId;

    @Override
    protected void requestPage(int page) {
        if (page == 0) {
            this.lastMaxId = 0;
        }
        Call call = Services.collectService.getCollections(page, 20, this.lastMaxId);
        addCall("getCollections(int,int,long)",call);
        // The stamp is set when the request starts, not when it succeeds, so a failed request
        // still stops onResume from reloading.
        ServiceTimerManager.collectionRequestTime = System.currentTimeMillis();
        call.enqueue(new ListenerCallback<>(new Listener<Response<Page<Collection>>>() {
            @Override
            public void onResponse(Response<Page<Collection>> response) {
                Page<Collection> page = response.getPayload();
                CollectionFragment.this.lastMaxId = page.getMaxId();
                onPageLoaded(page.getCurrentPage(), page.getTotalPages(), page.getList());
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                onLoadError(invocationError);
            }
        }));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Collection> items) {
        return new CollectionAdapter(items);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both are checked because the base class may not have created the list or the fragment
        // may be detached.
        if (null != recyclerView && null != getContext()) {
            recyclerView.addItemDecoration(DecorationUtils.createDefaultZoneLineDecoration(getContext()));
        }
    }

    @Override
    public void onDestroy() {
        ServiceTimerManager.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload when no collection request has been recorded
        if (ServiceTimerManager.collectionRequestTime == 0) {
            // resetItems runs first, and requestPage(0) then zeroes lastMaxId, so the reload
            // starts from the first page with no cursor.
            resetItems();
            requestPage(0);
        }
    }
}
