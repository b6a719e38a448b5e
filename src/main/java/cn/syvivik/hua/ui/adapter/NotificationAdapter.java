package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.util.ActivityUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.TimeFormatUtils;
import cn.syvivik.hua.util.UMOnEvent;
import cn.syvivik.hua.util.UserUtils;

import java.util.AbstractMap;
import java.util.List;

import zenvavik.bean.NotificationMessage;
import zenvavik.bean.nest.User;
import zenvavik.network.RequestConstants.TYPE_NOTIFICATION;

/**
 * Lists notification messages of one type. The type picks the analytics label and the stored
 * last-viewed id that decides read or unread styling.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotifyViewHolder>{
    private List<NotificationMessage> items;

    private TYPE_NOTIFICATION type;

    public NotificationAdapter(List<NotificationMessage> items, TYPE_NOTIFICATION type) {
        this.items = items;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(final NotifyViewHolder holder, int position) {
        final NotificationMessage item = items.get(position);

        // Every row is restyled on bind, so a reused holder does not keep the previous message's
        // colors, alpha or label visibility.
        holder.bind(item, type);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded even when the message has no action and nothing
                // opens.
                trackNotificationClick(type, v.getContext());
                // A null or empty action makes the click do nothing further.
                if (!TextUtils.isEmpty(item.getAction())) {
                    ActivityUtils.handleUri(v.getContext(), Uri.parse(item.getAction()));
                }
            }
        });

        // Once the avatar has its own listener, taps on it no longer reach the row listener. It
        // opens the same action but records no analytics event.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getAction())) {
                    ActivityUtils.handleUri(v.getContext(), Uri.parse(item.getAction()));
                }
            }
        });
    }

    private void trackNotificationClick(TYPE_NOTIFICATION type, Context context) {
        String clickValue;
        // Calling equals on the constant lets a null type fall through to the generic notification
        // label.
        if (TYPE_NOTIFICATION.COMMENT.equals(type)) {
            clickValue = context.getString(R.string.comment);
        } else if (TYPE_NOTIFICATION.LAUD.equals(type)) {
            clickValue = context.getString(R.string.laud);
        } else {
            clickValue = context.getString(R.string.notification);
        }

        UMOnEvent.onEventWithEntries("message_center_event",
                new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6", clickValue));
    }

    @Override
    public NotifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotifyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class NotifyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notify_avatar)
        ImageView avatar;

        @BindView(R.id.notify_nameText)
        TextView name;
        @BindView(R.id.notify_replyContent)
        TextView replyContent;
        @BindView(R.id.notify_timeText)
        TextView time;
        @BindView(R.id.notify_contentText)
        TextView content;
        @BindView(R.id.notify_item_userTypeText)
        TextView userType;
        @BindView(R.id.notify_item_userHonorText)
        TextView userHonor;

        public NotifyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The helper decides from the honor value whether a label applies; without one the view is
         * removed from layout.
         */
        private void showHonor(Integer honor) {
            if (UserUtils.showHonorLabel(userHonor, honor)) {
                userHonor.setVisibility(View.VISIBLE);
            } else {
                userHonor.setVisibility(View.GONE);
            }
        }

        /**
         * Full-contrast styling for new messages. The avatar alpha is reset to 1 because a reused
         * holder may carry the dimmed 0.9 from a read row.
         */
        private void markAsUnread(User sendUser, boolean isDelete) {
            Resources resources = itemView.getResources();
            name.setTextColor(resources.getColor(R.color.name_green));
            time.setTextColor(resources.getColor(R.color.font_color_gray));

            content.setTextColor(resources.getColor(R.color.font_color_gray));
            this.showType(sendUser.getType());
            this.showHonor(sendUser.getHonor());
            avatar.setAlpha(1.f);

            // Deleted messages get a block background behind the reply text.
            if (isDelete) {
                replyContent.setBackgroundColor(itemView.getResources().getColor(R.color.block_border_bottom_color));
                replyContent.setTextColor(itemView.getResources().getColor(R.color.font_color_gray));
            } else {
                replyContent.setBackgroundColor(itemView.getResources().getColor(R.color.transparent));
                replyContent.setTextColor(itemView.getResources().getColor(R.color.font_color_black));
            }
        }

        private void showType(Integer type) {
            if (UserUtils.showUserTypeLabel(userType, type)) {
                userType.setVisibility(View.VISIBLE);
            } else {
                userType.setVisibility(View.GONE);
            }
        }


        void bind(NotificationMessage item, TYPE_NOTIFICATION type) {
            NbzGlide.withContext(itemView.getContext())
                    .load(item.getSendUser().getAvatar())
                    .into(avatar);

            name.setText(item.getSendUser().getNickname());
            replyContent.setText(item.getText());
            time.setText(TimeFormatUtils.formatFriendlyTime(item.getCreationTime(), System.currentTimeMillis()));

            // A null or empty target text hides the quoted content line entirely.
            if (TextUtils.isEmpty(item.getTargetText())) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(item.getTargetText());
            }


            User sendUser = item.getSendUser();
            if (sendUser == null) return;

            this.showType(sendUser.getType());
            this.showHonor(sendUser.getHonor());

            // 已删除
            boolean isDelete = item.getDeleted() == 1;

            // Messages at or below the last-viewed id for this type always look read; newer ones
            // follow their own viewed flag. Example: with viewedId 100, id 105 with viewed 0 shows
            // unread, while id 90 shows read whatever its flag.
            long viewedId = DataCenter.getInstance().getNotificationViewedId(type);

            if (item.getId() > viewedId) {
                if (item.getViewed() == 1) {
                    markAsRead(isDelete);
                } else {
                    markAsUnread(sendUser, isDelete);
                }
            } else {
                markAsRead(isDelete);
            }
        }

        /**
         * Grays every text, including the type and honor labels, and dims the avatar to 0.9 alpha.
         * Deleted messages keep the block background behind the reply.
         */
        void markAsRead(boolean isDelete) {
            int gray = itemView.getResources().getColor(R.color.font_color_gray);
            name.setTextColor(gray);
            replyContent.setTextColor(gray);
            time.setTextColor(gray);
            content.setTextColor(gray);
            userType.setTextColor(gray);
            userHonor.setTextColor(gray);


            avatar.setAlpha(0.9f);

            if (isDelete) {
                replyContent.setBackgroundColor(itemView.getResources().getColor(R.color.block_border_bottom_color));
            } else {
                replyContent.setBackgroundColor(itemView.getResources().getColor(R.color.transparent));
            }
        }
    }
}
