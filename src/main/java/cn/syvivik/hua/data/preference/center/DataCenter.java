/*
 * Stores app-wide settings and saved ids in the private preferences file "nobangzhu" through one
 * lazily created singleton. Each value has a key constant, a getter that returns a fixed default
 * when the key is missing, and a setter that puts the value and commits it synchronously through
 * one shared editor. Most setters return the result of commit; some discard it. Two methods map a
 * notification type to the matching viewed-id getter or setter.
 */
package cn.syvivik.hua.data.preference.center;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.syvivik.hua.MainApplication;

import zenvavik.network.RequestConstants;

/**
 * 应用数据存储
 *
 */
public class DataCenter {

    /**
     * Preference key names. Changing any of these strings makes values already stored under the
     * old name unreadable through these accessors.
     */
    private static final String GARDEN_CAMERA_SHOW_MASK_KEY = "gardenCameraShowMask";       //花园拍照是否显示遮罩
    private static final String CAMERA_PREVIEW_SIZE_KEY = "cameraPreviewSize";
    private static final String HOST_URL_KEY = "hostUrl";
    private static final String CURRENT_LOCATION_CODE_KEY = "currentLocationCode";  //当前程序显示的位置编号
    private static final String CURRENT_ACTIVITIES_ID_KEY = "currentActivitiesId";  //当前最新活动Id
    private static final String NOTIFICATION_SYSTEM_VIEWED_ID_KEY = "notificationSystemViewedId";            //已查看的系统通知最大编号
    private static final String NOTIFICATION_LAUD_VIEWED_ID_KEY = "notificationLaudViewedId";                //已查看的赞通知最大编号
    private static final String NOTIFICATION_COMMENT_VIEWED_ID_KEY = "notificationCommentViewedId";          //已查看的评论通知最大编号
    private static final String NOTIFICATION_CHAT_VIEWED_ID_KEY = "notificationChatViewedId";                //已查看的聊天通知最大编号

    private static final String PERSONAL_INFO_REMINDED_KEY = "personalInfoReminded";    //是否已提醒完善个人信息
    private static final String LAST_SAVED_DIARY_ID_KEY = "lastSavedDiaryId";
    private static final String LAST_SAVED_TRADE_MARKET_ID_KEY = "lastSavedTradeMarketId";
    private static final String LAST_SAVED_PHOTO_FLOWER_ID_KEY = "lastSavedPhotoFlowerId";
    private static final String LAST_SAVED_QUESTION_ID_KEY = "lastSavedQuestionId";
    private static final String LIST_TRADE_MARKET_ID_KEY = "listTradeMarketId";
    private static final String LIST_PHOTO_FLOWER_ID_KEY = "listPhotoFlowerId";
    private static final String LIST_QUESTION_ID_KEY = "listQuestionId";
    private static final String LIST_DIARY_ID_KEY = "listDiaryId";

    private static final String REACT_NATIVE_GAME_RUN_FILE_KEY = "reactNativeGameRunFile";
    private static final String SHOW_EXPERT_LIST_KEY = "showExpertList";
    private static final String SHOW_SHOP_KEY = "showShop";
    private static final String LAST_LOGIN_MOBILE_KEY = "lastLoginMobile";
    private static final String ABOUT_CONTENT_KEY = "aboutContent";
    private static final String HELP_CONTENT_KEY = "helpContent";
    private static final String APK_DOWNLOAD_ID_KEY = "apkDownloadId";
    private static final String APK_ONLINE_VERSION_CODE_KEY = "apkOnlineVersionCode";

    private static final String KEYBOARD_HEIGHT_KEY = "keyboardHeight";

    private static final String WELCOME_LOOKED_KEY = "welcomeLooked";
    private static final String VERSON_CODE_KEY = "versonCode";
    private static final String LAST_VERSION_CODE_KEY = "lastVersionCode";
    private static final String RND_KEY = "rnd";

    /**
     * The same value that the id getters below return when their key is missing.
     */
    public static final int NONE = -1;

    private static DataCenter instance;
    private SharedPreferences preferences;
    /**
     * One editor serves every setter, so each commit also writes anything another setter has put
     * but not yet committed.
     */
    private SharedPreferences.Editor editor;

    private DataCenter(){
        // Opens the preferences here, so MainApplication.getContext() has to return a context by
        // the time getInstance is first called.
        preferences = MainApplication.getContext().getSharedPreferences("nobangzhu", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static DataCenter getInstance(){
        if(instance == null){
            instance = new DataCenter();
        }

        return instance;
    }

    public String getReactNativeGameRunFile() {
        return preferences.getString(REACT_NATIVE_GAME_RUN_FILE_KEY, "");
    }

    public long getRnd(){
        return preferences.getLong(RND_KEY, 0);
    }

    public int getVersonCode(){
        return preferences.getInt(VERSON_CODE_KEY, 0);
    }

    public boolean isPersonalInfoReminded() {
        return preferences.getBoolean(PERSONAL_INFO_REMINDED_KEY, false);
    }

    public boolean isShowExpertList() {
        return preferences.getBoolean(SHOW_EXPERT_LIST_KEY, false);
    }

    public boolean isShowShop(){
        return preferences.getBoolean(SHOW_SHOP_KEY, false);
    }

    public boolean isWelcomeLooked(){
        return preferences.getBoolean(WELCOME_LOOKED_KEY, false);
    }

    public boolean setAboutContent(String content) {
        // commit writes synchronously on the calling thread and returns false if the write did not
        // succeed.
        return editor.putString(ABOUT_CONTENT_KEY, content).commit();
    }

    public void setApkDownloadId(long id) {
        // Commits like the boolean setters but gives the caller no result.
        editor.putLong(APK_DOWNLOAD_ID_KEY, id);
        editor.commit();
    }

    public void setApkOnlineVersionCode(long versionCode) {
        editor.putLong(APK_ONLINE_VERSION_CODE_KEY, versionCode);
        editor.commit();
    }

    public boolean setCameraPreviewSize(int width, int height) {
        // Stores only the aspect ratio, not the two sizes: 1920 by 1080 stores about 1.778.
        // Because this is float division, a height of 0 gives Infinity, or NaN when the width is
        // also 0, instead of throwing.
        float size = (float) width / (float) height;
        editor.putFloat(CAMERA_PREVIEW_SIZE_KEY, size);
        return editor.commit();
    }

    public boolean setCurrentActivitiesId(final long id) {
        editor.putLong(CURRENT_ACTIVITIES_ID_KEY, id);
        return editor.commit();
    }

    public boolean setCurrentLocationCode(final String code){
        editor.putString(CURRENT_LOCATION_CODE_KEY, code);
        return editor.commit();
    }

    public boolean setGardenCameraShowMask(final boolean show) {
        editor.putBoolean(GARDEN_CAMERA_SHOW_MASK_KEY, show);
        return editor.commit();
    }

    public boolean setHelpContent(String content) {
        return editor.putString(HELP_CONTENT_KEY, content).commit();
    }

    public boolean setHostUrl(String url) {
        editor.putString(HOST_URL_KEY,url);
        return editor.commit();
    }

    public boolean setKeyboardHeight(int height) {
        editor.putInt(KEYBOARD_HEIGHT_KEY, height);
        return editor.commit();
    }

    public boolean setLastLoginMobile(final String mobile) {
        editor.putString(LAST_LOGIN_MOBILE_KEY, mobile);
        return editor.commit();
    }

    public boolean setLastSavedDiaryId(final long id) {
        editor.putLong(LAST_SAVED_DIARY_ID_KEY, id);
        return editor.commit();
    }

    public boolean setLastSavedPhotoFlowerId(final long id) {
        editor.putLong(LAST_SAVED_PHOTO_FLOWER_ID_KEY, id);
        return editor.commit();
    }

    public boolean setLastSavedQuestionId(final long id) {
        editor.putLong(LAST_SAVED_QUESTION_ID_KEY, id);
        return editor.commit();
    }

    public boolean setLastSavedTradeMarketId(final long id) {
        editor.putLong(LAST_SAVED_TRADE_MARKET_ID_KEY, id);
        return editor.commit();
    }

    public void setLastVersionCode(int versionCode) {
        editor.putInt(LAST_VERSION_CODE_KEY, versionCode);
        editor.commit();
    }

    public boolean setListDiaryId(final long id) {
        editor.putLong(LIST_DIARY_ID_KEY, id);
        return editor.commit();
    }

    public boolean setListPhotoFlowerId(final long id) {
        editor.putLong(LIST_PHOTO_FLOWER_ID_KEY, id);
        return editor.commit();
    }

    public boolean setListQuestionId(final long id) {
        editor.putLong(LIST_QUESTION_ID_KEY, id);
        return editor.commit();
    }

    public String getAboutContent() {
        return preferences.getString(ABOUT_CONTENT_KEY, "");
    }

    public boolean setListTradeMarketId(final long id) {
        editor.putLong(LIST_TRADE_MARKET_ID_KEY, id);
        return editor.commit();
    }

    /**
     * -1 when no download id has been stored, the same value as NONE.
     */
    public long getApkDownloadId(){
        return preferences.getLong(APK_DOWNLOAD_ID_KEY, -1);
    }

    public boolean setNotificationChatViewedId(final long id) {
        editor.putLong(NOTIFICATION_CHAT_VIEWED_ID_KEY, id);
        return editor.commit();
    }

    public long getApkOnlineVersionCode(){
        return preferences.getLong(APK_ONLINE_VERSION_CODE_KEY, 0);
    }

    public boolean setNotificationCommentViewedId(final long id) {
        editor.putLong(NOTIFICATION_COMMENT_VIEWED_ID_KEY, id);
        return editor.commit();
    }

    public float getCameraPreviewSize() {
        // Falls back to 16:9, about 1.778, when no ratio was saved.
        return preferences.getFloat(CAMERA_PREVIEW_SIZE_KEY, 16f / 9f);
    }

    public boolean setNotificationLaudViewedId(final long id) {
        editor.putLong(NOTIFICATION_LAUD_VIEWED_ID_KEY, id);
        return editor.commit();
    }

    public long getCurrentActivitiesId() {
        return preferences.getLong(CURRENT_ACTIVITIES_ID_KEY, -1);
    }

    public boolean setNotificationSystemViewedId(final long id) {
        editor.putLong(NOTIFICATION_SYSTEM_VIEWED_ID_KEY, id);
        return editor.commit();
    }

    public String getCurrentLocationCode() {
        return preferences.getString(CURRENT_LOCATION_CODE_KEY, "");
    }

    /**
     * 保存查看的类型的最大Id(仅供查看用)
     */

    public void setNotificationViewedId(RequestConstants.TYPE_NOTIFICATION typeNotification, long viewedId) {
        // A null type is ignored. A type other than COMMENT, LAUD or SYSTEM also writes nothing;
        // the chat id is set only through setNotificationChatViewedId.
        if(typeNotification == null){
            return;
        }

        if(typeNotification.equals(RequestConstants.TYPE_NOTIFICATION.COMMENT)){
            // getInstance returns this same singleton once it exists, so these calls write through
            // this object's editor.
            DataCenter.getInstance().setNotificationCommentViewedId(viewedId);
        }else  if(typeNotification.equals(RequestConstants.TYPE_NOTIFICATION.LAUD)){
            DataCenter.getInstance().setNotificationLaudViewedId(viewedId);
        }else  if(typeNotification.equals(RequestConstants.TYPE_NOTIFICATION.SYSTEM)){
            DataCenter.getInstance().setNotificationSystemViewedId(viewedId);
        }
    }

    public boolean isGardenCameraShowMask() {
        // Defaults to true, unlike the other flags here, so the mask is shown until it is switched
        // off.
        return preferences.getBoolean(GARDEN_CAMERA_SHOW_MASK_KEY, true);
    }
    public String getHelpContent() {
        return preferences.getString(HELP_CONTENT_KEY, "");
    }

    public boolean setPersonalInfoReminded(final boolean reminded) {
        editor.putBoolean(PERSONAL_INFO_REMINDED_KEY, reminded);
        return editor.commit();
    }

    public boolean setReactNativeGameRunFile(String runFile) {
        editor.putString(REACT_NATIVE_GAME_RUN_FILE_KEY, runFile);
        return editor.commit();
    }

    public String getHostUrl() {
        // An empty string means no host URL has been saved.
        return preferences.getString(HOST_URL_KEY,"");
    }

    public void setRnd(long rnd) {
        editor.putLong(RND_KEY, rnd);
        editor.commit();
    }

    public boolean setShowExpertList(boolean show) {
        editor.putBoolean(SHOW_EXPERT_LIST_KEY, show);
        return editor.commit();
    }


    /**
     * 0 until a keyboard height has been recorded.
     */
    public int getKeyboardHeight() {
        return preferences.getInt(KEYBOARD_HEIGHT_KEY, 0);
    }

    public boolean setShowShop(boolean show){
        editor.putBoolean(SHOW_SHOP_KEY, show);
        return editor.commit();
    }


    public String getLastLoginMobile() {
        // Reads the key that setLastLoginMobile writes. If that key is missing or empty, it falls
        // back to the differently spelled key "lastLoginMoblie", which no method here writes.
        // Example: main key empty and fallback holding a number returns that number, or an empty
        // string if neither key is set.
        String mobile = preferences.getString(LAST_LOGIN_MOBILE_KEY, "");

        if(TextUtils.isEmpty(mobile)) {
            mobile = preferences.getString("lastLoginMoblie", "");
        }

        return mobile;
    }

    public void setVersonCode(int versionCode) {
        editor.putInt(VERSON_CODE_KEY, versionCode);
        editor.commit();
    }

    public long getLastSavedDiaryId(){
        // This getter and the saved-id and list-id getters below all return -1 when the key is
        // missing.
        return preferences.getLong(LAST_SAVED_DIARY_ID_KEY, -1);
    }

    public void setWelcomeLooked(boolean looked){
        editor.putBoolean(WELCOME_LOOKED_KEY, looked);
        editor.commit();
    }

    public long getLastSavedPhotoFlowerId(){

        return preferences.getLong(LAST_SAVED_PHOTO_FLOWER_ID_KEY, -1);
    }

    public long getLastSavedQuestionId(){
        return preferences.getLong(LAST_SAVED_QUESTION_ID_KEY, -1);
    }

    public long getLastSavedTradeMarketId(){
        return preferences.getLong(LAST_SAVED_TRADE_MARKET_ID_KEY, -1);
    }

    public int getLastVersionCode() {
        return preferences.getInt(LAST_VERSION_CODE_KEY, 0);
    }

    public long getListDiaryId() {
        return preferences.getLong(LIST_DIARY_ID_KEY, -1);
    }

    public long getListPhotoFlowerId() {
        return preferences.getLong(LIST_PHOTO_FLOWER_ID_KEY, -1);
    }

    public long getListQuestionId() {
        return preferences.getLong(LIST_QUESTION_ID_KEY, -1);
    }

    public long getListTradeMarketId() {
        return preferences.getLong(LIST_TRADE_MARKET_ID_KEY, -1);
    }

    /**
     * Chat has no branch in getNotificationViewedId, so the chat id can only be read through this
     * getter.
     */
    public long getNotificationChatViewedId() {
        return preferences.getLong(NOTIFICATION_CHAT_VIEWED_ID_KEY, -1);
    }

    public long getNotificationCommentViewedId() {
        return preferences.getLong(NOTIFICATION_COMMENT_VIEWED_ID_KEY, -1);
    }

    public long getNotificationLaudViewedId() {
        return preferences.getLong(NOTIFICATION_LAUD_VIEWED_ID_KEY, -1);
    }

    public long getNotificationSystemViewedId() {
        return preferences.getLong(NOTIFICATION_SYSTEM_VIEWED_ID_KEY, -1);
    }

    /**
     * 获取类型的最大Id
     */

    public long getNotificationViewedId(RequestConstants.TYPE_NOTIFICATION typeNotification) {
        // Returns -1 for null and for any type that is not matched below, the same value as a
        // missing key.
        if (typeNotification == null){
            return -1;
        }

        long viewedId = -1;

        if (typeNotification.equals(RequestConstants.TYPE_NOTIFICATION.COMMENT)){
            viewedId = DataCenter.getInstance().getNotificationCommentViewedId();
        }else  if ((typeNotification.equals(RequestConstants.TYPE_NOTIFICATION.LAUD))){
            viewedId = DataCenter.getInstance().getNotificationLaudViewedId();
        }else  if ((typeNotification.equals(RequestConstants.TYPE_NOTIFICATION.SYSTEM))){
            viewedId = DataCenter.getInstance().getNotificationSystemViewedId();
        }

        return viewedId;
    }
}
