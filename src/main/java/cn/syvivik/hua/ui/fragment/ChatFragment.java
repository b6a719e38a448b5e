/*
 * Shows a paged chat message list and lets the current user post messages that appear at once at
 * the top. onCreateView inflates rootView, which onActivityCreated needs to wire the list view, an
 * adapter over the shared messages list and a load-more listener that asks loadMessages for
 * currentPage + 1. Each loaded page is appended to messages. The first page also records its
 * newest id as viewed, posts a zero unviewed count and scrolls to the top. sendMessage inserts a
 * local message at index 0 and hands it to RemoteModule, whose callback only redraws the adapter.
 */
package cn.syvivik.hua.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.events.ChatUnViewedEvent;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.adapter.ChatAdapter;
import cn.syvivik.hua.util.UserUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.ChatMessage;
import zenvavik.bean.Page;
import zenvavik.bean.nest.User;
import zenvavik.service.Services;

import ptr.ptrview.ChatListView;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

public class ChatFragment extends Fragment {

    View rootView;

    ChatListView chatListView;

    ChatAdapter chatAdapter;

    List<ChatMessage> messages = new ArrayList<>();

    /**
     * -1 means no page has loaded yet, so the first load-more asks for page 0; cursorId keeps the
     * max id from the last response.
     */
    private int currentPage = -1;
    private long cursorId = 0;

    private void loadMessages(final int page) {
        // Page 0 always sends cursor 0, and later pages send the cursor from the previous
        // response, with 20 items per page.
        Services.chatService.getChatMessages(page == 0 ? 0 : cursorId, page, 20)
                .enqueue(new ListenerCallback<>(new Listener<Response<Page<ChatMessage>>>() {
            @Override
            public void onResponse(Response<Page<ChatMessage>> response) {
                Page<ChatMessage> page = response.getPayload();
                currentPage = page.getCurrentPage();
                cursorId = page.getMaxId();
                List<ChatMessage> messageList = page.getList();

                if (null != messageList) {
                    // New pages go to the end of the list, below what is already shown.
                    for (ChatMessage message : messageList) {
                        messages.add(message);
                    }
                }

                if (null != chatAdapter) {
                    chatAdapter.onDataSetChanged();
                }

                if (null != chatListView) {
                    // Pages are zero-based, so more pages remain while currentPage < totalPages - 1.
                    // For example, after page index 1 of 3 another load-more is allowed. The last
                    // flag marks the first page.
                    chatListView.loadComplete(true, currentPage < page.getTotalPages() - 1, currentPage == 0);
                }

                // Only the first page marks chat as viewed, using the id of its first item; an
                // empty first page skips the id but still posts the zero count and scrolls.
                if (currentPage == 0) {
                    if (null != messageList && messageList.size() > 0) {
                        DataCenter.getInstance().setNotificationChatViewedId(messageList.get(0).getId());
                    }
                    EventBus.getDefault().post(new ChatUnViewedEvent(0L));
                    refreshList();
                }
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                if (null != chatListView) {
                    // The last flag is true only while no page has ever loaded, so a failed
                    // initial load is told apart from a failed load-more.
                    chatListView.loadComplete(false, false, currentPage == -1);
                }
            }
        }));
    }

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    public void refreshList(){
       if(null != chatListView){
           chatListView.scrollToTop();
       }
    }

    /**
     * Returns silently when there is no logged-in user or no message. The local copy takes state 1
     * and the current time, and is shown before the remote call, which gets both the local copy
     * and the outgoing bean.
     */
    public void sendMessage(zenvavik.bean.post.ChatMessage chatMessage) {
        User currentUser = UserUtils.getCurrentUser();
        if (currentUser == null || null == chatMessage) {
            return;
        }

        ChatMessage message = new ChatMessage();
        message.setCreationTime(System.currentTimeMillis());
        message.setMessage(chatMessage.getMessage());
        message.setUserId(currentUser.getId());
        message.setSendUserInfo(currentUser);
        message.setState(1);
        messages.add(0, message);

        if (null != chatAdapter) {
            chatAdapter.onDataSetChanged();
        }

        refreshList();

        RemoteModule.sendMessage(message, chatMessage, new RemoteModule.UpdateCallBack() {
            @Override
            public void onUpdate() {
                // The adapter holds the same messages list, so a redraw is enough to show any
                // change RemoteModule makes to the local message.
                if (null != chatAdapter) {
                    chatAdapter.onDataSetChanged();
                }
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat,container,false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        chatListView = (ChatListView) rootView.findViewById(R.id.chat_ChatListView);
        // The adapter receives the messages instance itself, so additions from loadMessages and
        // sendMessage appear after onDataSetChanged.
        chatAdapter = new ChatAdapter(messages);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMessages(currentPage + 1);
            }
        });
        chatListView.showLoading();
    }
}
