/*
 * Shows plant identification posts in a two-column staggered grid, loaded page by page through
 * BasePageableFragment. The fragment is its own response listener. onResponse stores the maxId
 * cursor, hands the page to the base class, and on page 0 saves the id to DataCenter and posts a
 * badge event. It also stamps plantIdentificationLoadTime, which onSelected checks before
 * reloading; an error resets that time to 0. While its view exists, it receives identification
 * results and updates the matching visible item in place.
 */
package cn.syvivik.hua.ui.fragment.communicate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.events.PlantIdentificationEvent;
import cn.syvivik.hua.events.QuestionBadgeEvent;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.adapter.PlantIdentificationAdapter;
import cn.syvivik.hua.ui.fragment.BasePageableFragment;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.PlantIdentification;
import zenvavik.network.RequestConstants;
import zenvavik.service.Services;

import ptr.ptrview.recyclerview.decoration.SpacesItemDecoration;

import retrofit.Call;

public class PlantIdentificationFragment extends BasePageableFragment<PlantIdentification>
        implements Listener<Response<Page<PlantIdentification>>> {

    private static final String CALL_NAME_KEY = PlantIdentificationFragment.class.getName() + ".CALL_NAME";
    private static final String CLASS_NAME3 = "cn.syvivik.hua.ui.fragment.communicate" +
            ".PlantIdentificationFragment";

    /**
     * 花卉识别瀑布流的列数
     */
    private static final int SPAN_COUNT = 2;

    /**
     * Kept so that onPlantIdentificationEvent can refresh a single item.
     */
    private PlantIdentificationAdapter adapter3;
    /**
     * Cursor from the last response. Page 0 sends 0 instead.
     */
    private long maxId;
    /**
     * Pixel spacing read from resources in onActivityCreated. It is used for the item width and
     * for the item decoration.
     */
    private int gap;

    public static PlantIdentificationFragment newInstance() {
        return new PlantIdentificationFragment();
    }

    /**
     * 保存花卉识别列表的最新id，并通知更新角标
     */
    private void updateBadgeState(long userFlowerMaxId) {
        // The id is always stored, including -1 after an empty-list error. A badge event is posted
        // only for a real id.
        DataCenter.getInstance().setListPhotoFlowerId(userFlowerMaxId);
        if (userFlowerMaxId > -1) {
            QuestionBadgeEvent event = new QuestionBadgeEvent(RequestConstants.QUESTION_TYPE.PLANT_IDENTIFICATION, null);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void requestPage(int page) {
        // Page size 20. Page 0 ignores the stored cursor so that a refresh starts from the newest
        // posts.
        Call<Response<Page<PlantIdentification>>> call = Services.questionService.getPlantIdentificationList(page == 0 ? 0 : maxId, page,
                20);
        if (call != null) {
            call.enqueue(new ListenerCallback<>(this));
            addCall(CALL_NAME_KEY, call);
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context, List<PlantIdentification> items) {
        // Example: with a 1080-pixel screen and a gap of 12, spaceCount is 48, so each of the 2
        // columns gets (1080 - 48) / 2 = 516 pixels.
        int spaceCount = 4 * gap;
        int itemWidth = (SystemTools.getScreenRect(MainApplication.getContext()).width() - spaceCount) / SPAN_COUNT;
        adapter3 = new PlantIdentificationAdapter(items, itemWidth);
        return adapter3;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        // Lets the staggered layout move items between columns to fill gaps left by items of
        // different heights.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        return manager;
    }

    @Override
    public void onSelected() {
        // Reloads only when the stored load time has expired. A successful response sets this time
        // and an error resets it to 0.
        if (ServiceTimerManager.isExpired(ServiceTimerManager.plantIdentificationLoadTime)) {
            super.onSelected();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Set before calling super.onActivityCreated, so the value is ready if the base class
        // builds the adapter during that call.
        gap = (int) getResources().getDimension(R.dimen.plant_identification_gap);
        super.onActivityCreated(savedInstanceState);
        // The decoration is added after super returns, once recyclerView may have been created.
        if (recyclerView != null && getContext() != null) {
            SpacesItemDecoration decoration = new SpacesItemDecoration(gap);
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(getString(R.string.discern_plant));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration follows the view's lifetime. onDestroyView unregisters, checking
        // isRegistered first, so events are handled only while the list view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        // A failure with nothing loaded stores -1, which clears the saved id without posting a
        // badge event.
        if (super.isListEmpty()) {
            updateBadgeState(-1);
        }
        onLoadError(error);
        ServiceTimerManager.plantIdentificationLoadTime = 0;
    }

    /**
     * 花卉识别结果，更新列表
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPlantIdentificationEvent(PlantIdentificationEvent event) {
        List<PlantIdentification> identifications = getItems();
        // Only visible rows are searched. The header and footer positions are skipped, and the loop stops at
        // the first matching id.
        int startIndex = findFirstVisiblePosition();
        int endIndex = findLastVisiblePosition();
        for (int i = startIndex; i <= endIndex; ++i) {
            if (i < 0 || i >= identifications.size())
                continue;
            PlantIdentification identification = identifications.get(i);
            long targetId = identification.getId();
            if (targetId == event.identificationId) {
                identification.setPlantIdentificationOptions(event.options);
                // The same index is used for the item list and for the adapter position.
                adapter3.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the expiry check each time the fragment resumes while it is the visible page.
        if (getUserVisibleHint()) {
            onSelected();
        }
    }

    /**
     * Does nothing until recyclerView exists.
     */
    public void addDecoration(RecyclerView.ItemDecoration decoration) {
        if (decoration != null && recyclerView != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public void onResponse(Response<Page<PlantIdentification>> response) {
        Page<PlantIdentification> pageList = response.getPayload();
        int currentPage = pageList.getCurrentPage();
        int totalPages = pageList.getTotalPages();
        // Stored before onPageLoaded, so the cursor is already updated if loading more triggers
        // another request.
        maxId = pageList.getMaxId();
        onPageLoaded(currentPage, totalPages, pageList.getList());
        // Only the first page carries the newest id, so later pages leave the badge state alone.
        if (currentPage == 0)
            updateBadgeState(maxId);
        ServiceTimerManager.plantIdentificationLoadTime = System.currentTimeMillis();
    }
}
