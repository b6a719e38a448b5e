/*
 * Shows the "total" points ranking as a paged list of UserPoint rows. The base class asks for
 * pages through requestPage; each response goes to onPageLoaded together with the cursor the
 * server returned for the next request. Selecting the tab loads again only while the list is still
 * empty.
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

public class TotalPointFragment extends BasePageableFragment<UserPoint> {

    /**
     * Server cursor from the last response, sent with the next page request; reset to 0 when page
     * 0 is requested.
     */
    long maxId;

    public static TotalPointFragment newInstance() {
        return new TotalPointFragment();
    }

    @Override
    protected void requestPage(int page) {
        if (page == 0) {
            maxId = 0;
        }

        // Requests the "total" ranking, 20 rows per page, sending the cursor from the previous
        // response.
        Call<Response<Page<UserPoint>>> call = Services.userPointService.getUsers("total", page, 20, maxId);
        addCall("getUsers(String,int,int,long)", call);
        call.enqueue(new ListenerCallback<>(new Listener<Response<Page<UserPoint>>>() {
            @Override
            public void onResponse(Response<Page<UserPoint>> response) {
                Page<UserPoint> pager = response.getPayload();
                onPageLoaded(pager.getCurrentPage(), pager.getTotalPages(), pager.getList());
                maxId = pager.getMaxId();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        }));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<UserPoint> items) {
        return new UserPointAdapter(items);
    }

    @Override
    protected void onSelected() {
        if (getItems().isEmpty()) {
            super.onSelected();
        }
    }
}
