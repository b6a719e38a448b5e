/*
 * Loads the shop list page by page for BasePageableFragment, 20 shops per request. Page 0 resets
 * the maxId cursor to 0, and each response hands its page to onPageLoaded and then stores the
 * server's cursor. Failures go to onLoadError.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.ui.adapter.ShopAdapter;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Shop;
import zenvavik.service.Services;

import retrofit.Call;

public class ShopListFragment extends BasePageableFragment<Shop> {

    /**
     * Paging cursor sent with each request; it is 0 for a fresh first page.
     */
    private long maxId;

    public static ShopListFragment newInstance() {
        return new ShopListFragment();
    }

    @Override
    protected void requestPage(int pageIndex) {
        if (pageIndex == 0) {
            maxId = 0;
        }
        Call<Response<Page<Shop>>> call = Services.shopService.getShopList(pageIndex, 20, maxId);
        // The call is registered with the base class before it is queued.
        addCall("getShopList(int,int,long)", call);
        call.enqueue(new ListenerCallback<Response<Page<Shop>>>(new Listener<Response<Page<Shop>>>() {
            @Override
            public void onResponse(Response<Page<Shop>> response) {
                Page<Shop> page = response.getPayload();
                onPageLoaded(page.getCurrentPage(), page.getTotalPages(), page.getList());
                // Unlike the other lists, the cursor is stored after onPageLoaded has run.
                maxId = page.getMaxId();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        }));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Shop> items) {
        return new ShopAdapter(items);
    }
}
