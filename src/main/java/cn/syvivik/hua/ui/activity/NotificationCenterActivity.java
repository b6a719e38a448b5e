/*
 * Shows the notification center fragment under a title bar whose right icon opens the chat screen
 * and carries a red-dot badge for unviewed chats. Creation builds the icon and its hidden badge,
 * adds the fragment, cancels each system notification whose id the message cache holds, posts a
 * NotificationCenterEvent with 0L, asks RemoteQueryModule to refresh the unviewed chat count and
 * then registers on the default EventBus. Each ChatUnViewedEvent received while registered shows
 * or hides the badge, and onDestroy unregisters.
 */
package cn.syvivik.hua.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.cache.MessageCache;
import cn.syvivik.hua.events.ChatUnViewedEvent;
import cn.syvivik.hua.events.NotificationCenterEvent;
import cn.syvivik.hua.network.module.RemoteQueryModule;
import cn.syvivik.hua.ui.fragment.NotificationCenterFragment;
import cn.syvivik.hua.ui.widget.BadgeView;
import cn.syvivik.hua.util.ViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class NotificationCenterActivity extends TitledActivity {
    ImageView iconView;
    BadgeView badgeView;
    NotificationCenterFragment notificationFragment;

    public static void launchInNewTask(Context context) {
        Intent intent = new Intent(context, NotificationCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, NotificationCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onRightClick() {
        ChatActivity.start(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconView = showRightIcon(R.drawable.chat_icon, R.color.light_black_selector);
        badgeView = ViewUtils.createRedDotBadge(iconView);
        badgeView.setBadgeMargin((int)getResources().getDimension(R.dimen.blank_space));
        badgeView.hide();
        notificationFragment = NotificationCenterFragment.newInstance();
        addFragment(notificationFragment);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Loops over a copy of the cached ids, so changes to that collection during the loop leave
        // the iteration unaffected.
        for (int id : new ArrayList<>(MessageCache.getInstance().getNotificationIds())) {
            manager.cancel(id);
        }
        EventBus.getDefault().post(new NotificationCenterEvent(0L));
        RemoteQueryModule.getInstance().refreshChatUnviewedCount();
        // Registered last, so a ChatUnViewedEvent posted before this line never reaches onEvent
        // and the badge stays hidden until a later one arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ChatUnViewedEvent event) {
        // A count of 1 or more shows the dot; 0 or below hides it.
        if (event.unviewedCount > 0)
            badgeView.show();
        else
            badgeView.hide();
    }
}
