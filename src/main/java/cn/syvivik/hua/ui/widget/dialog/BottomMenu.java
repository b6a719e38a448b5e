/*
 * A bottom dialog built in code, as one vertical column. The share row comes first and stays empty
 * until setShareInfo fills it. Next come one entry per item, in list order, and a cancel entry.
 * Every entry closes the menu before acting. Item entries then report their item to the listener,
 * and share entries start the share for their platform.
 */
package cn.syvivik.hua.ui.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.SharePanel;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import rubo.umsharemodule.ShareInfo;
import rubo.umsharemodule.SocialShare;

/**
 * 底部菜单: a row of share platforms (once share info is set), the given entries, and cancel.
 * Choosing anything closes the menu.
 */
public class BottomMenu extends PopupDialog {
    private final Activity activity;
    /**
     * Added to the layout at once, so the share row keeps its place at the top even when
     * setShareInfo is called after construction.
     */
    private final LinearLayout shareRow;
    private OnSettingItemClickListener itemClickListener;

    public enum BOTTOM_MENU_ITEM {
        COLLECTION("收藏"), CANCEL_COLLECTION("取消收藏"), REPORT("举报"), DELETE("删除");

        final String label;

        BOTTOM_MENU_ITEM(String label) {
            this.label = label;
        }
    }

    public interface OnSettingItemClickListener {
        void onItemClick(BOTTOM_MENU_ITEM item);
    }

    public BottomMenu(Activity activity, List<BOTTOM_MENU_ITEM> items) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        shareRow = new LinearLayout(activity);
        root.addView(shareRow);
        // Entries appear in list order; an item listed twice shows twice.
        for (final BOTTOM_MENU_ITEM item : items) {
            root.addView(createEntry(item.label, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes before calling back, so the listener can open another dialog without
                    // this one still showing.
                    dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            }));
        }
        root.addView(createEntry(activity.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(root);
        setCanceledOnTouchOutside(true);
        setGravity(Gravity.BOTTOM);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView createEntry(CharSequence text, View.OnClickListener listener) {
        // Converts 12 dp to pixels; at density 3 that is 36 px on every side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        TextView entry = new TextView(activity);
        entry.setText(text);
        entry.setGravity(Gravity.CENTER);
        entry.setPadding(padding, padding, padding, padding);
        entry.setOnClickListener(listener);
        return entry;
    }

    /**
     * Offers ShareInfo.SHARE_MEDIA_LIST, with the share panel's labels.
     */
    public void setShareInfo(final ShareInfo shareInfo) {
        // Clearing first means a repeated call replaces the share entries instead of adding a
        // second set.
        shareRow.removeAllViews();
        for (int i = 0; i < ShareInfo.SHARE_MEDIA_LIST.length; i++) {
            final SHARE_MEDIA platform = ShareInfo.SHARE_MEDIA_LIST[i];
            // The label is looked up by the same index i, so PLATFORM_NAMES must be at least as
            // long as SHARE_MEDIA_LIST.
            shareRow.addView(createEntry(activity.getString(SharePanel.PLATFORM_NAMES[i]), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Each tap creates its own SocialShare from the activity and shares the info
                    // passed to setShareInfo.
                    SocialShare.create(activity).share2(shareInfo, platform);
                }
            }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnSettingItemClickListener(OnSettingItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
