/*
 * Shows gardens two per row in a grid, loaded 20 per page from the garden service, either all
 * gardens or those for the id passed in the arguments, where -1 means none. The fragment is its
 * own response listener. A static timestamp in ServiceTimerManager records the last load: it is
 * set when a request starts and when a response arrives, and zeroed when an error hits an empty
 * list. onSelected reloads only once that time has expired, and onResume restarts from page 0
 * whenever it is zero.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.adapter.GardenListAdapter;
import cn.syvivik.hua.util.UserUtils;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Garden;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

/**
 * 园圃列表
 */
public class GardenListFragment extends BasePageableFragment<Garden>
        implements Listener<Response<Page<Garden>>> {

    private static final String TAG = "GardenListFragment";
    private static final String ARGS_ID_KEY = "argsId";
    private long maxId;
    /**
     * Overwritten in onCreate from the arguments; -1 selects the unfiltered getGardenList
     * overload.
     */
    private long gardenId = -1L;
    /**
     * Computed once when the class loads, as 3% of screen width truncated; a 1080-pixel-wide
     * screen gives 32.
     */
    private static final int itemSpacing =
            (int) (SystemTools.getScreenRect(MainApplication.getInstance()).width() * 0.03F);

    public static GardenListFragment newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong(ARGS_ID_KEY, id);
        GardenListFragment fragment = new GardenListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 gets no offsets. Other rows get top spacing; even positions get half
                // spacing on the left and full on the right, odd positions the reverse. With 32,
                // position 2 gets left 16 and right 32, and position 1 gets left 32 and right 16.
                int pos = parent.getChildLayoutPosition(view);
                if (pos == 0) {
                    return;
                }
                outRect.top = itemSpacing;
                outRect.bottom = 0;
                if (pos % 2 == 0) {
                    outRect.left = itemSpacing / 2;
                    outRect.right = itemSpacing;
                } else {
                    outRect.left = itemSpacing;
                    outRect.right = itemSpacing / 2;
                }
            }
        };
    }

    @Override
    public void requestPage(int pageNo) {
        Call listRequest;
        // A request for page 0 clears maxId so a fresh list does not send the maxId from an
        // earlier load.
        if (pageNo == 0) {
            maxId = 0L;
        }
        if (gardenId == -1L) {
            listRequest = Services.gardenService.getGardenList(pageNo, 20,
                    maxId);
        } else {
            listRequest = Services.gardenService.getGardenList(gardenId, pageNo,
                    20, maxId);
        }
        if (listRequest != null) {
            // Stamped when the request starts, so onSelected inside the expiry window does not
            // start a second load while this one is in flight.
            ServiceTimerManager.gardenListLoadTime = System.currentTimeMillis();
            addCall("getGardenList", listRequest);
            listRequest.enqueue(new ListenerCallback<>(this));
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context, List<Garden> items) {
        // The adapter is told whether gardenId is the current user's; -1 is passed through
        // unchanged.
        return new GardenListAdapter(items, UserUtils.isCurrentUser(gardenId));
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public void onSelected() {
        //距上次加载未超时，刷新就不会再去加载
        if (ServiceTimerManager.isExpired(ServiceTimerManager.gardenListLoadTime)) {
            super.onSelected();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEmptyTipEnabled(false);
        Bundle args = getArguments();
        // Instances built with newInstance always carry this key; when it is absent, -1 means no
        // filter.
        gardenId = args.getLong(ARGS_ID_KEY, -1L);
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        //出现错误，加载时间清零
        if (isListEmpty()) {
            ServiceTimerManager.gardenListLoadTime = 0L;
        }
        onLoadError(error);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zero means the last first-page load failed, so the items are reset and page 0 is
        // requested again.
        if (ServiceTimerManager.gardenListLoadTime == 0L) {
            resetItems();
            requestPage(0);
        }
    }

    @Override
    public void onResponse(Response<Page<Garden>> response) {
        // Success refreshes the timestamp, which starts a new expiry window for onSelected.
        ServiceTimerManager.gardenListLoadTime = System.currentTimeMillis();
        Page<Garden> page = response.getPayload();
        maxId = page.getMaxId();
        int pageNo = page.getCurrentPage();
        int totalPage = page.getTotalPages();
        onPageLoaded(pageNo, totalPage, page.getList());
    }
}
