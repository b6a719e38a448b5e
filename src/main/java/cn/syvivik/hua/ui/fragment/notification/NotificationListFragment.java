/*
 * Pages through notifications of one type (comment, laud or system), which is set by a factory and
 * kept across state saves, and tracks how far the user has viewed them. requestPage picks the
 * service call for the type and sends 0 as the cursor for page 0, or the previous page's maxId
 * after that. onResponse hands each page to onPageLoaded. On a first-page load it reports the
 * previous newest id to the server and stores it, and onDestroyView does the same. requestPage and
 * markViewedAll do nothing until onCreate has set the type.
 */
package cn.syvivik.hua.ui.fragment.notification;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.events.NotificationEvent;
import cn.syvivik.hua.ui.adapter.NotificationAdapter;
import cn.syvivik.hua.ui.fragment.BasePageableFragment;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

import zenvavik.bean.NotificationMessage;
import zenvavik.bean.Page;
import zenvavik.network.RequestConstants.TYPE_NOTIFICATION;
import zenvavik.service.Services;

import retrofit.Call;

public class NotificationListFragment extends BasePageableFragment<NotificationMessage> implements Listener<Response<Page<NotificationMessage>>> {

    private static final String CLASS_NAME = NotificationListFragment.class.getName();

    private static final String TYPE_KEY = CLASS_NAME + ".TYPE";
    private static final String CALL_NAME_KEY = CLASS_NAME + ".CALL_NAME";
    private static final String SAVE_STATE_KEY = CLASS_NAME + ".SAVE_STATE";

    /**
     * Newest notification id this fragment knows of; starts as the stored viewed id and is
     * replaced by the head of each first-page load.
     */
    private long latestId;
    /**
     * Cursor from the most recent page, sent with later page requests so paging stays anchored
     * while new items arrive; page 0 sends 0 instead.
     */
    private long maxId;

    private TYPE_NOTIFICATION type;

    /**
     * Set on the first selection so that later selections do not trigger another load.
     */
    private boolean loaded;

    public static NotificationListFragment newCommentInstance() {
        Bundle args = new Bundle();
        args.putSerializable(TYPE_KEY, TYPE_NOTIFICATION.COMMENT);
        return newInstance(args);
    }

    public static NotificationListFragment newInstance(Bundle args) {
        NotificationListFragment fragment = new NotificationListFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    public static NotificationListFragment newLaudInstance() {
        Bundle args = new Bundle();
        args.putSerializable(TYPE_KEY, TYPE_NOTIFICATION.LAUD);
        return newInstance(args);
    }

    public static NotificationListFragment newSystemInstance() {
        Bundle args = new Bundle();
        args.putSerializable(TYPE_KEY, TYPE_NOTIFICATION.SYSTEM);
        return newInstance(args);
    }

    /**
     * Tells the server that notifications of this type up to maxId were viewed. The response and
     * any error are ignored, so callers update the local viewed id either way.
     */
    private void markViewedAll(long maxId) {
        if (type == null) return;
        Call<Response<Object>> call = Services.messageService.notifyServerViewedAll(type.getContent(), maxId);
        call.enqueue(new ListenerCallback<>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
            }

            @Override
            public void onErrorResponse(InvocationError error) {
            }
        }));
    }

    @Override
    public void onResponse(Response<Page<NotificationMessage>> response) {
        Page<NotificationMessage> page = response.getPayload();
        int currentPage = page.getCurrentPage();
        maxId = page.getMaxId();
        if (currentPage == 0) {
            List<NotificationMessage> items = page.getList();
            if (items != null && items.size() > 0) {
                // Takes the first item as the newest, so the list is expected newest-first.
                long max = items.get(0).getId();
                // The id from before this refresh is marked viewed only if it passed the stored
                // value. For example, with stored 40 and latestId 55, the server gets 55 and 55 is
                // stored, and then the new head becomes latestId. The new head is marked only on a
                // later refresh or in onDestroyView.
                if (latestId > DataCenter.getInstance().getNotificationViewedId(type)) {
                    markViewedAll(latestId);
                    DataCenter.getInstance().setNotificationViewedId(type, latestId);
                }
                latestId = max;
            }

            // Only the page on screen posts the event, with a count of 0 for this type.
            if (getUserVisibleHint()) {
                EventBus.getDefault().post(new NotificationEvent(type, 0L));
            }
        }
        onPageLoaded(currentPage, page.getTotalPages(), page.getList());
    }

    @Override
    protected void requestPage(int page) {
        if (type == null) {
            return;
        }
        Call<Response<Page<NotificationMessage>>> responseCall = null;
        if (type.equals(TYPE_NOTIFICATION.COMMENT)) {
            // Each of the three branches asks for 20 items per page.
            responseCall = Services.messageService.getNotificationComment(page, 20, page == 0 ? 0 : maxId);
        } else if (type.equals(TYPE_NOTIFICATION.LAUD)) {
            responseCall = Services.messageService.getNotificationLaud(page, 20, page == 0 ? 0 : maxId);
        } else if (type.equals(TYPE_NOTIFICATION.SYSTEM)) {
            responseCall = (Services.messageService.getNotificationSystem(page, 20, page == 0 ? 0 : maxId));
        }
        if (responseCall != null) {
            responseCall.enqueue(new ListenerCallback<>(this));
            addCall(CALL_NAME_KEY, responseCall);
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<NotificationMessage> items) {
        return new NotificationAdapter(items, type);
    }

    @Override
    protected void onSelected() {
        if (!loaded) {
            super.onSelected();
            loaded = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved-state flag tells a restore apart from a fresh creation. On restore the type
        // comes from the saved bundle, otherwise from the factory arguments.
        boolean savedState = savedInstanceState != null && savedInstanceState.getBoolean(SAVE_STATE_KEY, false);
        if (savedState) {
            type = (TYPE_NOTIFICATION) savedInstanceState.getSerializable(TYPE_KEY);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                type = (TYPE_NOTIFICATION) args.getSerializable(TYPE_KEY);
            }
        }

        // Seeds latestId with the stored value so the first refresh has something to compare
        // against.
        latestId = DataCenter.getInstance().getNotificationViewedId(type);
    }

    @Override
    public void onDestroyView() {
        // Unlike onResponse, this pushes any positive latestId without comparing it to the stored
        // value.
        if (latestId > 0) {
            markViewedAll(latestId);
            DataCenter.getInstance().setNotificationViewedId(type, latestId);
        }
        super.onDestroyView();
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        onLoadError(error);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_STATE_KEY, true);
        outState.putSerializable(TYPE_KEY, type);
    }

    public TYPE_NOTIFICATION getNotificationType() {
        return type;
    }
}
