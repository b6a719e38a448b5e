/*
 * Shows a chat conversation, inflating a right-hand row for the current user's messages and a
 * left-hand row for everyone else's. onDataSetChanged sorts the caller's message list in place,
 * newest first, flags which messages show a timestamp, and then refreshes every row. Each
 * ChatViewHolder draws the time, avatar, text and send state from its message, and clicking the
 * failure icon resends the message and calls back into onDataSetChanged.
 */
package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.ChatActivity;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.TimeFormatUtils;
import cn.syvivik.hua.util.UserUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zenvavik.bean.ChatMessage;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> implements OnDataSetChangeCallback {
    private static final int VIEW_TYPE_SELF = 0x90;
    private static final int VIEW_TYPE_OTHER = 0x91;

    /**
     * Ten minutes, which is 600,000 ms. This is the widest gap from the newest message of a run
     * that still keeps a message inside that run.
     */
    private static final int TIME_SHOW_INTERVAL = 1000 * 60 * 10;

    List<ChatMessage> messages;

    /**
     * Static, so it is shared by every ChatAdapter. It is reset at each re-sort, and bind uses it
     * as the moment that timestamps are formatted against.
     */
    private static long referenceTime = System.currentTimeMillis();

    /**
     * Sorts descending by creation time, so index 0 is the newest message. Equal times compare as
     * 0, and the stable Collections.sort keeps such messages in their prior order.
     */
    private Comparator<ChatMessage> messageComparator = new Comparator<ChatMessage>() {
        @Override
        public int compare(ChatMessage o1, ChatMessage o2) {
            if (o1.getCreationTime() < o2.getCreationTime()) {
                return 1;
            } else if (o1.getCreationTime() > o2.getCreationTime()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    public ChatAdapter(List<ChatMessage> messages) {
        super();
        this.messages = messages;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        holder.bind(messages.get(position), ChatAdapter.this);
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any other type, including the default from super, gets the left-hand layout.
        if (viewType == VIEW_TYPE_SELF) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left, parent, false);
        }
        return new ChatViewHolder(view);
    }

    @Override
    public void onItemRemoved(int position) {
        // no use
    }

    @Override
    public void onItemChanged(int position) {
        // no use
    }

    /**
     * 对消息进行排序,考虑到有新消息,所以每次直接从头部重新计算
     */
    @Override
    public void onDataSetChanged() {
        // A null or empty list is left untouched and no refresh is requested.
        if (messages != null && messages.size() > 0) {
            referenceTime = System.currentTimeMillis();
            Collections.sort(messages, messageComparator);
            int n = messages.size();
            // The oldest message always shows its time, because the loop below never writes index
            // n-1.
            messages.get(n - 1).setIsTimeShow(true);
            int step = 1;
            // Each pass starts at the newest message i of a run and clears flags until it meets
            // the first message more than ten minutes older than i; it then flags the message just
            // before that one and moves i there by step. In minutes, [100, 95, 80, 78, 60] runs as
            // follows: pass 0 clears 100, flags 95 and steps 2; pass 2 clears 80 and flags 78; 60
            // was flagged above. When no gap is found, step keeps its last value and later passes
            // only clear flags again.
            for (int i = 0; i < n; i += step) {
                ChatMessage message1 = messages.get(i);
                for (int j = i + 1; j < n; j++) {
                    ChatMessage message2 = messages.get(j);
                    // The comparison is strict, so a message exactly ten minutes older stays in
                    // the run.
                    if (message1.getCreationTime() - message2.getCreationTime() > TIME_SHOW_INTERVAL) {
                        messages.get(j - 1).setIsTimeShow(true);
                        step = j - i;
                        break;
                    }
                    messages.get(j - 1).setIsTimeShow(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value from super survives only when the list is null or position lies beyond its
        // end.
        int returnType = super.getItemViewType(position);
        if (messages != null && messages.size() > position) {
            ChatMessage message = messages.get(position);
            if (UserUtils.isCurrentUser(message.getUserId())) {
                returnType = VIEW_TYPE_SELF;
            } else {
                returnType = VIEW_TYPE_OTHER;
            }
        }
        return returnType;
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time_tv)
        TextView mTimeTv;
        @BindView(R.id.chat_avatar_iv)
        ImageView mAvatarIv;
        @BindView(R.id.chat_content_tv)
        TextView mContentTv;

        @BindView(R.id.chat_state_fail_iv)
        ImageView mStateFailTv;

        @BindView(R.id.chat_state_sending_pb)
        ProgressBar mSendingPb;

        /**
         * Set again on every bind, so a recycled holder calls back to the adapter that bound it
         * last.
         */
        OnDataSetChangeCallback callback;

        /**
         * A new listener is installed on each bind, so a click resends the message now shown in
         * this row. After RemoteModule reports an update, the adapter re-sorts and refreshes, and
         * then the hosting ChatActivity, if the row's context is one, refreshes its fragment.
         */
        private void setupRetryListener(final ChatMessage message) {
            mStateFailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteModule.sendMessage(message, null, new RemoteModule.UpdateCallBack() {
                        @Override
                        public void onUpdate() {
                            callback.onDataSetChanged();
                            // TODO 优化为只刷新变动的条目
                            if (itemView != null) {
                                Context c = itemView.getContext();
                                if (c instanceof ChatActivity) {
                                    ((ChatActivity) c).refreshFragment();
                                }
                            }
                        }
                    });
                }
            });
        }

        public ChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ChatMessage message, OnDataSetChangeCallback callback) {
            // Flags come from the last onDataSetChanged, and the text is formatted relative to
            // referenceTime, not to the time of binding.
            if (message.isTimeShow()) {
                mTimeTv.setVisibility(View.VISIBLE);
                long time = message.getCreationTime();
                mTimeTv.setText(TimeFormatUtils.formatShortTime(time, referenceTime));
            } else {
                mTimeTv.setVisibility(View.GONE);
            }

            NbzGlide.withContext(itemView.getContext()).loadAvatar(message.getSendUserInfo().getAvatar()).into(mAvatarIv);
            mContentTv.setText(message.getMessage());

            // state 3: sent, 2: failed, 1: sending
            if (message.getState() == 3) {
                mSendingPb.setVisibility(View.GONE);
                mStateFailTv.setVisibility(View.GONE);
            } else if (message.getState() == 2) {
                mSendingPb.setVisibility(View.GONE);
                mStateFailTv.setVisibility(View.VISIBLE);
            } else if (message.getState() == 1) {
                mSendingPb.setVisibility(View.VISIBLE);
                mStateFailTv.setVisibility(View.GONE);
            }

            this.callback = callback;
            setupRetryListener(message);
        }
    }
}
