/*
 * Shows the user's point history as a paged list of "history" entries, 20 per page, using a maxId
 * cursor. The list is loaded through the base class only when it is selected while empty.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.ui.adapter.UserPointAdapter;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.UserPoint;
import zenvavik.service.Services;

import retrofit.Call;

/**
 * <p/>
 * 积分历史
 */
public class MonthPointFragment extends BasePageableFragment<UserPoint> {
    /**
     * Paging cursor: reset to 0 for page 0 and replaced after each successful response.
     */
    long maxId;

    public static MonthPointFragment newInstance() {
        return new MonthPointFragment();
    }

    @Override
    protected void requestPage(int page) {
        if (page == 0) {
            maxId = 0;
        }
        Call<Response<Page<UserPoint>>> call = Services.userPointService.getUsers("history", page, 20, maxId);
        addCall("getUsers(String,int,int,long)", call);
        call.enqueue(new ListenerCallback<Response<Page<UserPoint>>>(
                        new Listener<Response<Page<UserPoint>>>() {
                            @Override
                            public void onResponse(Response<Page<UserPoint>> response) {
                                Page<UserPoint> page = response.getPayload();
                                onPageLoaded(page.getCurrentPage(), page.getTotalPages(), page.getList());
                                // Updated after onPageLoaded. The stored value is what the next
                                // requestPage sends for pages after 0.
                                maxId = page.getMaxId();
                            }

                            @Override
                            public void onErrorResponse(InvocationError ex) {
                                onLoadError(ex);
                            }
                        }));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<UserPoint> items) {
        return new UserPointAdapter(items);
    }

    @Override
    protected void onSelected() {
        // Once any items are loaded, selecting this page again does not refetch.
        if (getItems().isEmpty()) {
            super.onSelected();
        }
    }
}
