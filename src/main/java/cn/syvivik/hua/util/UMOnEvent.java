/*
 * Reports analytics events through MobclickAgent and adds common attributes to each one: app
 * channel, network type and how long ago the account was created. Callers pass an event name from
 * the constants here plus optional attributes, either as a map or as entries. The counted-value
 * path drops durations outside a fixed range before reporting.
 */
package cn.syvivik.hua.util;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.data.preference.center.AccountCenter;

import com.umeng.analytics.MobclickAgent;

import common.tool.AppTools;
import common.tool.SystemTools;

import java.util.HashMap;
import java.util.Map;

public class UMOnEvent {
    public static final String ONLINE_IMAGE_MENU_EVENT = "online_image_menu_event";
    public static final String ONLINE_IMAGE_MENU_CATEGORY = "点击事件";
    public static final String ARTICLE_ENTRY_EVENT = "article_entry_event";
    public static final String ARTICLE_ENTRY_CATEGORY = "点击事件";
    private static final String CHANNEL_KEY = "渠道";
    private static final String NETWORK_KEY = "网络属性";
    private static final String CREATION_TIME_KEY = "用户创建时间";
    private static final String DEFAULT_CATEGORY = "点击事件";
    public static final String MAIN_BOTTOM_TAB_EVENT = "main_bottom_tab_click_event";
    public static final String MAIN_BOTTOM_TAB_CATEGORY = "点击事件";
    public static final String MAIN_PAGE_EVENT = "main_page_click_event";
    public static final String MAIN_PAGE_CATEGORY = "点击事件";
    public static final String CLICK_EVENT_DETAIL_CATEGORY = "点击事件详细";
    public static final String FIND_PAGE_EVENT = "find_page_click_event";
    public static final String FIND_PAGE_CATEGORY = "点击事件";
    public static final String PERSONAL_PAGE_EVENT = "personal_page_click_event";
    public static final String PERSONAL_PAGE_CATEGORY = "点击事件";
    public static final String ENTRY_FLOWER_INTRODUCE_EVENT = "entry_flower_introduce";
    public static final String ENTRY_FLOWER_PATH_KEY = "路径";
    public static final String OTHER_CLICK_EVENT = "other_click_event";
    public static final String OTHER_CLICK_CATEGORY = "点击事件";
    public static final String PAGE_DURATION_EVENT = "page_duration";
    public static final String PAGE_ALIAS_KEY = "页面别名";
    public static final String ARTICLE_RELATED_LINKS_EVENT = "article_related_links";
    public static final String COMMUNICATION_LABEL_EVENT = "communication_label_event";
    public static final String COMMUNICATION_LABEL_CATEGORY = "点击事件";
    public static final String IDENTIFY_LABEL_EVENT = "identify_label_event";
    public static final String IDENTIFY_LABEL_CATEGORY = "点击事件";
    public static final String MESSAGE_CENTER_EVENT = "message_center_event";
    public static final String MESSAGE_CENTER_CATEGORY = "点击事件";

    /**
     * Channel and network come from the common.tool helpers. The creation-time entry is left out
     * when the account lookup throws NullPointerException, for example when no detail info is
     * cached. Other exceptions still propagate.
     */
    private static Map<String, String> buildCommonParams() {
        HashMap valueHashMap = new HashMap();
        String game_name = AppTools.getChannel(MainApplication.getContext());
        valueHashMap.put("渠道", game_name);
        String networkState = SystemTools.getNetworkType(MainApplication.getContext());
        valueHashMap.put("网络属性", networkState);

        try {
            String time = TimeFormatUtils.formatTimeAgo(AccountCenter.getInstance().getDetailInfo().getCreationTime());
            valueHashMap.put("用户创建时间", time);
        } catch (NullPointerException e) {
            ;
        }

        return valueHashMap;
    }

    public static void onEvent(String eventName) {
        // A fresh map is passed because onEventWithParams writes into the map it receives.
        onEventWithParams(eventName, new HashMap());
    }

    public static void onEventWithParams(String eventName, Map<String, String> params) {
        // The caller's map is mutated, and common keys overwrite caller entries with the same
        // names.
        params.putAll(buildCommonParams());
        MobclickAgent.onEvent(MainApplication.getContext(), eventName, params);
    }

    @SafeVarargs
    public static void onEventWithEntries(String eventName, Map.Entry<String, String>... entries) {
        HashMap params = new HashMap();

        // Only the first six entries are kept and the rest are ignored; a later entry with a
        // duplicate key overwrites an earlier one.
        for(int i = 0; i < 6 && i < entries.length; ++i) {
            params.put(((Map.Entry)entries[i]).getKey(), ((Map.Entry)entries[i]).getValue());
        }

        onEventWithParams(eventName, params);
    }

    @SafeVarargs
    public static void onEventWithValue(String eventName, long du, Map.Entry<String, String>... entries) {
        HashMap params = new HashMap();
        Map.Entry[] entryArray = entries;
        int length = entries.length;

        for(int index = 0; index < length; ++index) {
            Map.Entry entry = entryArray[index];
            params.put(entry.getKey(), entry.getValue());
        }

        reportEventValueIfValid(eventName, params, du);
    }

    private static void reportEventValue(String eventName, Map<String, String> params, int value) {
        params.putAll(buildCommonParams());
        MobclickAgent.onEventValue(MainApplication.getContext(), eventName, params, value);
    }

    private static void reportEventValueIfValid(String eventName, Map<String, String> params, long du) {
        // The open range keeps du below 86400000, so the int cast cannot overflow. Example: du of
        // 500 is dropped, and 3000 is reported as 3000.
        if(du > 1000L && du < 86400000L) {
            int diff = (int)du;
            reportEventValue(eventName, params, diff);
        }

    }
}
