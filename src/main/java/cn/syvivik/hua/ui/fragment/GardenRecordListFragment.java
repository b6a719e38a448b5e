/*
 * Shows a paged list of one garden's records, fetched 20 at a time with a maxId cursor that is
 * reset on page 0 and replaced from each response. A static timestamp in ServiceTimerManager is
 * stamped on each request and each success, and zeroed on an error while the list is empty;
 * onSelected skips reloading until that stamp expires, and onResume reloads from page 0 when it is
 * zero. For the user's own garden, the first picture of the first record is run through a Sobel
 * edge filter and saved under name parts derived from gardenId. An "update" string event rebuilds
 * that image, or deletes the saved file when the list is empty.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.adapter.GardenRecordListAdapter;
import cn.syvivik.hua.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;

import zenvavik.bean.GardenRecord;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

/**
 * <p/>
 * 花园记录列表
 */
public class GardenRecordListFragment extends BasePageableFragment<GardenRecord>
        implements Listener<Response<Page<GardenRecord>>> {

    private static final String gardenIdKey = "gardenId";
    private static final String myGardenKey = "isMyGarden";
    private static final String logTag = "GardenListFragment";
    /**
     * Stays -1 when the fragment has no arguments; it is sent as-is in requests and used to name
     * the edge image.
     */
    private long gardenId = -1;
    /**
     * Paging cursor sent with every request: 0 for page 0, otherwise the value from the last
     * successful response.
     */
    private long maxId;
    private boolean myGarden;

    /**
     * Created once in onCreate and reused for every edge filter run, so each call replaces the
     * previous image and filter.
     */
    GPUImage gpuImage;

    public static GardenRecordListFragment newInstance(long gardenId, boolean isMyGarden) {
        GardenRecordListFragment fragment = new GardenRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(gardenIdKey, gardenId);
        bundle.putBoolean(myGardenKey, isMyGarden);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Glide downloads the URL as a Bitmap. When it arrives, the bitmap is filtered on the shared
     * GPUImage and saved with no completion listener, so nothing learns when the save finishes.
     */
    private void loadEdgeImage(@NonNull String url) {
        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        gpuImage.setImage(bitmap);
                        gpuImage.setFilter(new GPUImageSobelEdgeDetectionFilter());
                        String[] nameParts = FileUtils.getTempNameParts(gardenId);
                        gpuImage.saveToPictures(nameParts[0], nameParts[1], null);
                    }
                });
    }

    @Override
    public void requestPage(int page) {
        // A fresh load drops the old cursor so page 0 is not limited by an earlier maxId.
        if (page == 0) {
            maxId = 0;
        }
        // Stamped before the call is sent, so onSelected treats the data as fresh while the
        // request is still in flight.
        ServiceTimerManager.lastGardenRecordTime = System.currentTimeMillis();
        Call<Response<Page<GardenRecord>>> call = Services.gardenService.getGardenRecord(gardenId, page, 20, maxId);
        // Only a non-null call is tracked and enqueued; this fragment receives the result through
        // onResponse and onErrorResponse.
        if (call != null) {
            addCall("getGardenRecord(long,int,int,long)", call);
            call.enqueue(new ListenerCallback<Response<Page<GardenRecord>>>(this));
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context, List<GardenRecord> items) {
        return new GardenRecordListAdapter(items, myGarden, gardenId);
    }

    @Override
    public void onSelected() {
        // Reloads through the base class only once the stamp from the last request or response has
        // expired.
        if (!ServiceTimerManager.isExpired(ServiceTimerManager.lastGardenRecordTime)) {
            return;
        }
        super.onSelected();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 加载完成之前先设置一下背景色
        setListBackgroundColor(Color.WHITE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEmptyTipEnabled(false);

        Bundle args = getArguments();
        if (args != null) {
            gardenId = args.getLong(gardenIdKey, -1);
            myGarden = args.getBoolean(myGardenKey, false);
        }
        gpuImage = new GPUImage(getContext());
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        // Failing with nothing shown zeroes the stamp so the next onResume retries from page 0; if
        // items are already shown the stamp is kept.
        if (isListEmpty()) {
            ServiceTimerManager.lastGardenRecordTime = 0;
        }
        onLoadError(error);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so updateOutline runs only while the fragment is
        // resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // A zero stamp, as set by onErrorResponse on an empty list, clears the items and reloads
        // from the first page.
        if (ServiceTimerManager.lastGardenRecordTime == 0) {
            resetItems();
            requestPage(0);
        }
    }

    /**
     * Reacts only for the user's own garden and only to the exact string "update". A record
     * without pictures throws in the index lookups; that exception is logged and swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateOutline(String which) {
        if (!myGarden || !TextUtils.equals("update", which)) {
            return;
        }

        try {
            List<GardenRecord> list = getItems();
            if (list != null && !list.isEmpty()) {
                loadEdgeImage(list.get(0).getPictureInfos().get(0).getLargeUrl());
            } else {
                String[] temps = FileUtils.getTempNameParts(gardenId);
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // Builds the delete path from the same name parts that loadEdgeImage passes to
                // saveToPictures, inside the public Pictures directory.
                File f = new File(file, temps[0] + "/" + temps[1]);
                if (f.exists()) {
                    boolean deleted = f.delete();
                    if (deleted) {
                        Log.d(logTag, "updateOutline: deleted");
                    }
                }
            }
        } catch (Exception e) {
            Log.d(logTag, "updateOutline: " + e);
        }
    }

    @Override
    public void onResponse(Response<Page<GardenRecord>> response) {
        ServiceTimerManager.lastGardenRecordTime = System.currentTimeMillis();
        Page<GardenRecord> page = response.getPayload();
        // Stored before onPageLoaded so a request for the next page uses this response's cursor.
        maxId = page.getMaxId();
        onPageLoaded(page.getCurrentPage(), page.getTotalPages(), page.getList());
        List<GardenRecord> list = getItems();
        // Regenerates the edge image only on the first page of the user's own garden. A missing
        // picture or an empty list throws, and that exception is ignored.
        if (myGarden && page.getCurrentPage() == 0) {
            try {
                loadEdgeImage(list.get(0).getPictureInfos().get(0).getLargeUrl());
            } catch (Exception ignore) { }
        }
    }
}
