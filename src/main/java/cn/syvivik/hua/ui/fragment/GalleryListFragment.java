/*
 * Loads gallery pages of 20 from the gallery service into the pageable list base class and keeps
 * rows on screen in step with GalleryEvent posts. Each response stores a maxId that the next page
 * request sends back. While the view exists the fragment is registered on the default EventBus; an
 * event for a visible gallery replaces its vote when one is given, sets its download count and
 * refreshes that row.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.events.GalleryEvent;
import cn.syvivik.hua.ui.adapter.GalleryAdapter;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import zenvavik.bean.Gallery;
import zenvavik.bean.Page;
import zenvavik.bean.nest.Vote;
import zenvavik.service.Services;

import retrofit.Call;

public class GalleryListFragment extends BasePageableFragment<Gallery> {

    private static final String TAG = GalleryListFragment.class.getName();
    private static final String CALL_NAME_KEY = TAG + ".CALL_NAME";
    /**
     * Starts at 0 and after each response holds the maxId from the last page loaded; it is sent
     * with every request.
     */
    private long maxId;

    public static GalleryListFragment newInstance() {
        return new GalleryListFragment();
    }

    @Override
    protected void requestPage(int pageNo) {
        // Requests 20 items per page; the call is then enqueued and recorded under CALL_NAME_KEY
        // through addCall.
        Call call = Services.galleryService.getGalleryList(1, 2, pageNo, 20, maxId);
        call.enqueue(new ListenerCallback<>(new Listener<Response<Page<Gallery>>>() {
            @Override
            public void onResponse(Response<Page<Gallery>> response) {
                Page<Gallery> page = response.getPayload();
                // Page number and total come from the response, not from the pageNo that was
                // requested.
                int pageNo = page.getCurrentPage();
                int totalPage = page.getTotalPages();
                maxId = page.getMaxId();
                onPageLoaded(pageNo, totalPage, page.getList());
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        }));
        addCall(CALL_NAME_KEY, call);
    }

    /**
     * Kept so event handling can refresh a single row instead of the whole list.
     */
    private GalleryAdapter adapter2;

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Gallery> items) {
        return adapter2 = new GalleryAdapter(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGalleryEvent(GalleryEvent event) {
        // Only on-screen positions are checked, and the loop stops at the first id match. For
        // example, with rows 3 to 6 visible it checks indices 3 through 6; galleries off screen
        // are not updated here, and negative positions are skipped.
        List<Gallery> gs = getItems();
        int firstP = findFirstVisiblePosition();
        for (int i = firstP; i <= findLastVisiblePosition(); i++) {
            if (i >= 0) {
                Gallery gallery = gs.get(i);
                if (gallery.getId() == event.galleryId) {
                    Vote newVote = event.vote;
                    if (newVote != null) {
                        gallery.setVote(newVote);
                    }
                    gallery.setDownloadCount(event.downloadCount);
                    adapter2.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

}
