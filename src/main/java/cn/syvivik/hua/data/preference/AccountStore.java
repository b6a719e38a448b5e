/*
 * Keeps the signed-in account's identity and detail records in memory and mirrors them to the
 * private preferences file "user_store". The constructor loads whatever was saved. The setters
 * replace the in-memory objects and call save, which only stages puts on the shared editor, so
 * nothing reaches storage until apply2 or clear applies it. Detail fields are written and read
 * only behind two gates: a positive identity id and a have_detail flag of 1. The getters return
 * the held objects themselves, so callers that change them change what the next save writes.
 */
package cn.syvivik.hua.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.UserIdentityInfo;

/**
 * 用户信息 Store
 */
public class AccountStore implements Store {

    /**
     * Defaults passed to the preference getters in load; they only take effect for keys that are
     * absent, never for values that save wrote.
     */
    private static final String EMPTY_STRING = "";
    private static final int DEFAULT_INT = 0;
    private static final long DEFAULT_LONG = 0;
    private static final boolean DEFAULT_FLAG = false;

    /**
     * Stored as int 1 or 0. Load reads the detail keys only when it is 1, so a detail record whose
     * id is 0 or less is never restored.
     */
    private static final String HAVE_DETAIL_KEY = "have_detail";

    /**
     * One editor is created per store and reused, so puts from several save calls accumulate until
     * apply2 or clear applies them.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Start as freshly constructed objects that load fills. Both stay null when the constructor
     * got a null context, and a setter called with null also leaves one null.
     */
    private UserIdentityInfo identityInfo;
    private UserDetailInfo detailInfo;


    /**
     * With a null context every field stays null: save, load, clear and apply2 then return at
     * once, and both getters return null.
     */
    public AccountStore(Context context) {
        if(context == null){
            return;
        }

        identityInfo = new UserIdentityInfo();
        detailInfo = new UserDetailInfo();

        String preferencesName = "user_store";
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        editor = preferences.edit();

        // Must run after both objects are created, because load writes into them instead of
        // creating new ones.
        load();
    }


    @Override
    public void save() {
        if(editor == null){
            return;
        }

        if(identityInfo == null || identityInfo.getId() <= 0){
            editor.putLong("id", DEFAULT_LONG);
        }else{
            editor.putLong("id", identityInfo.getId());
            editor.putString("refreshToken", identityInfo.getRefreshToken());
            editor.putString("accessToken", identityInfo.getToken());

            // A null detail or a detail id of 0 stages have_detail 0, which hides any detail keys
            // still stored from load; detail id 9 stages have_detail 1 and all the fields below.
            if(detailInfo == null || detailInfo.getId() <= 0){
                editor.putInt(HAVE_DETAIL_KEY, 0);
            }else {
                editor.putInt(HAVE_DETAIL_KEY, 1);

                editor.putLong("cn.syvivik.hua.id", detailInfo.getId());
                editor.putString("cn.syvivik.hua.mobile", detailInfo.getMobile());
                editor.putString("cn.syvivik.hua.nickname", detailInfo.getNickname());
                editor.putString("cn.syvivik.hua.avatar", detailInfo.getAvatar());
                editor.putString("cn.syvivik.hua.lookAvatar", detailInfo.getLookAvatar());
                // Boxed getters are unwrapped with a fallback because putInt needs a primitive: a
                // null gender or expertStatus is stored as -1, and a null count is stored as 0.
                editor.putInt("cn.syvivik.hua.gender", detailInfo.getGender() != null ? detailInfo.getGender() : -1);
                editor.putString("cn.syvivik.hua.regionCode", detailInfo.getRegionCode());
                editor.putInt("cn.syvivik.hua.questionCount", detailInfo.getQuestionCount() != null ? detailInfo.getQuestionCount() : 0);
                editor.putInt("cn.syvivik.hua.answerCount", detailInfo.getAnswerCount() != null ? detailInfo.getAnswerCount() : 0);
                editor.putInt("cn.syvivik.hua.adoptedCount", detailInfo.getAdoptedCount() != null ? detailInfo.getAdoptedCount() : 0);
                editor.putInt("cn.syvivik.hua.diaryCount", detailInfo.getDiaryCount() != null ? detailInfo.getDiaryCount() : 0);
                editor.putInt("cn.syvivik.hua.gardenCount", detailInfo.getGardenCount() != null ? detailInfo.getGardenCount() : 0);
                editor.putInt("cn.syvivik.hua.type", detailInfo.getType());
                editor.putInt("cn.syvivik.hua.honor", detailInfo.getHonor());
                editor.putBoolean("cn.syvivik.hua.locked", detailInfo.getLocked());
                editor.putString("cn.syvivik.hua.refreshToken", detailInfo.getRefreshToken());
                editor.putLong("cn.syvivik.hua.creationTime", detailInfo.getCreationTime());
                editor.putLong("cn.syvivik.hua.lastModifiedTime", detailInfo.getLastModifiedTime());
                editor.putLong("cn.syvivik.hua.lastLoginTime", detailInfo.getLastLoginTime());
                editor.putInt("cn.syvivik.hua.expertStatus", detailInfo.getExpertStatus() != null ? detailInfo.getExpertStatus() : -1);
                editor.putString("cn.syvivik.hua.regionFullName", detailInfo.getRegionFullName());
                editor.putString("cn.syvivik.hua.signature", detailInfo.getSignature());
                editor.putInt("cn.syvivik.hua.followCount", detailInfo.getFollowCount() != null ? detailInfo.getFollowCount() : DEFAULT_INT);
                editor.putString("cn.syvivik.hua.expertDescription", detailInfo.getExpertDescription());
                editor.putBoolean("cn.syvivik.hua.avatarOrNickNameChanged", detailInfo.isAvatarOrNickNameChanged());
                editor.putLong("cn.syvivik.hua.relationFollowCount",detailInfo.getRelationFollowCount());
                editor.putLong("cn.syvivik.hua.relationFollowerCount",detailInfo.getRelationFollowerCount());
            }
        }
    }


    @Override
    public void load() {
        if(preferences == null){
            return;
        }

        long id = preferences.getLong("id", DEFAULT_LONG);

        // A missing or non-positive id means no account was saved; both objects keep their
        // constructor-time state.
        if(id <= 0){
            return;
        }

        identityInfo.setId(id);
        identityInfo.setRefreshToken(preferences.getString("refreshToken", EMPTY_STRING));
        identityInfo.setToken(preferences.getString("accessToken", EMPTY_STRING));

        if(preferences.getInt(HAVE_DETAIL_KEY, 0) == 1) {
            detailInfo.setId(preferences.getLong("cn.syvivik.hua.id", DEFAULT_LONG));
            detailInfo.setMobile(preferences.getString("cn.syvivik.hua.mobile", EMPTY_STRING));
            detailInfo.setNickname(preferences.getString("cn.syvivik.hua.nickname", EMPTY_STRING));
            detailInfo.setAvatar(preferences.getString("cn.syvivik.hua.avatar", EMPTY_STRING));
            detailInfo.setLookAvatar(preferences.getString("cn.syvivik.hua.lookAvatar", EMPTY_STRING));
            detailInfo.setGender(preferences.getInt("cn.syvivik.hua.gender", DEFAULT_INT));
            detailInfo.setRegionCode(preferences.getString("cn.syvivik.hua.regionCode", EMPTY_STRING));
            detailInfo.setQuestionCount(preferences.getInt("cn.syvivik.hua.questionCount", DEFAULT_INT));
            detailInfo.setAnswerCount(preferences.getInt("cn.syvivik.hua.answerCount", DEFAULT_INT));
            detailInfo.setAdoptedCount(preferences.getInt("cn.syvivik.hua.adoptedCount", DEFAULT_INT));
            detailInfo.setDiaryCount(preferences.getInt("cn.syvivik.hua.diaryCount", DEFAULT_INT));
            detailInfo.setGardenCount(preferences.getInt("cn.syvivik.hua.gardenCount", DEFAULT_INT));
            detailInfo.setType(preferences.getInt("cn.syvivik.hua.type", DEFAULT_INT));
            detailInfo.setHonor(preferences.getInt("cn.syvivik.hua.honor", DEFAULT_INT));
            detailInfo.setLocked(preferences.getBoolean("cn.syvivik.hua.locked", DEFAULT_FLAG));
            detailInfo.setRefreshToken(preferences.getString("cn.syvivik.hua.refreshToken", EMPTY_STRING));
            detailInfo.setCreationTime(preferences.getLong("cn.syvivik.hua.creationTime", DEFAULT_LONG));
            detailInfo.setLastModifiedTime(preferences.getLong("cn.syvivik.hua.lastModifiedTime", DEFAULT_LONG));
            detailInfo.setLastLoginTime(preferences.getLong("cn.syvivik.hua.lastLoginTime", DEFAULT_LONG));
            detailInfo.setExpertStatus(preferences.getInt("cn.syvivik.hua.expertStatus", DEFAULT_INT));
            detailInfo.setRegionFullName(preferences.getString("cn.syvivik.hua.regionFullName", EMPTY_STRING));
            detailInfo.setSignature(preferences.getString("cn.syvivik.hua.signature", EMPTY_STRING));
            detailInfo.setFollowCount(preferences.getInt("cn.syvivik.hua.followCount", DEFAULT_INT));
            detailInfo.setExpertDescription(preferences.getString("cn.syvivik.hua.expertDescription", EMPTY_STRING));
            detailInfo.setAvatarOrNickNameChanged(preferences.getBoolean("cn.syvivik.hua.avatarOrNickNameChanged", DEFAULT_FLAG));
            detailInfo.setRelationFollowCount(preferences.getLong("cn.syvivik.hua.relationFollowCount", DEFAULT_LONG));
            detailInfo.setRelationFollowerCount(preferences.getLong("cn.syvivik.hua.relationFollowerCount", DEFAULT_LONG));
        }
    }


    @Override
    public void clear() {
        // A null editor means the constructor got no context, so there is nothing to clear.
        if(editor == null){
            return;
        }

        // Removes every key in "user_store" and applies asynchronously, and forgets the account
        // held in memory.
        editor.clear().apply();
        identityInfo = new UserIdentityInfo();
        detailInfo = new UserDetailInfo();
    }


    @Override
    public void apply2() {
        if(editor != null){
            editor.apply();
        }
    }


    /**
     * Returns the held object, not a copy, so changes made through it are written by the next
     * save.
     */
    public UserDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public UserIdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    /**
     * A null argument clears the in-memory detail and stages nothing. A non-null one is staged
     * through save, which writes details only when the held identity id is positive.
     */
    public void setDetailInfo(final UserDetailInfo detailInfo) {
        this.detailInfo = detailInfo;

        if(detailInfo != null){
            save();
        }
    }

    /**
     * Running save also stages any detail already held, alongside the new identity.
     */
    public void setIdentityInfo(final UserIdentityInfo identityInfo) {
        this.identityInfo = identityInfo;

        if(identityInfo != null){
            save();
        }
    }
}
