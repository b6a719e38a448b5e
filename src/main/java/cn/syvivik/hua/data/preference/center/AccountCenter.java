/*
 * Gives the app one shared entry point to the account store. init builds the single instance, and
 * the token, id and login checks as well as every save method go through its AccountStore. The
 * save methods replace the held record and apply it at once; for detail records they also post
 * UserInfoEvent messages on the default EventBus so that subscribers can refresh. Without a prior
 * init, getInstance builds an instance with no context and no store, and every method then returns
 * null, -1 or false, or does nothing.
 */
package cn.syvivik.hua.data.preference.center;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.syvivik.hua.data.preference.AccountStore;
import cn.syvivik.hua.events.UserInfoEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.UserIdentityInfo;

/**
 * 用户信息中心，统一的Context和存储Store
 */
public class AccountCenter {

    /**
     * Action fired by startLoginActivity. Because the intent is limited to this app's package, an
     * activity here must declare it, or startActivity throws.
     */
    public static final String ACTION_LOGIN = "cn.syvivik.hua.ACTION_LOGIN";

    private static AccountCenter instance;
    private Context context;
    private AccountStore store;

    /**
     * Keeps the application context rather than the caller's; AccountStore uses the passed context
     * only to open its preferences.
     */
    private AccountCenter(Context context){
        if(context != null){
            this.context = context.getApplicationContext();
            store = new AccountStore(context);
        }
    }

    /**
     * Not synchronized, and it creates a context-less instance when called before init. After
     * that, init finds a non-null instance and does nothing, so init has to run first.
     */
    public static AccountCenter getInstance(){
        if(instance == null){
            instance = new AccountCenter(null);
        }
        return instance;
    }

    public static synchronized void init(Context context){
        if(instance == null){
            instance = new AccountCenter(context);
        }
    }

    public void clearAccount(){
        if(store != null){
            store.clear();
        }
    }

    public String getToken2(){

        if(store != null && store.getIdentityInfo() != null){
            return store.getIdentityInfo().getToken();
        }

        return null;
    }

    public String getRefreshToken2(){

        if(store != null && store.getIdentityInfo() != null){
            return store.getIdentityInfo().getRefreshToken();
        }

        return null;
    }

    public UserDetailInfo getDetailInfo(){
        if(store != null){
            return store.getDetailInfo();
        }

        return null;
    }

    public long getUserId(){

        // -1 comes back only when there is no store or identity; an identity that was never loaded
        // returns whatever id it holds.
        if(store != null && store.getIdentityInfo() != null){
            return store.getIdentityInfo().getId();
        }

        return -1;
    }

    public boolean isLoggedIn() {

        // Login status depends only on a non-empty access token; the id and the refresh token are
        // not checked.
        if(store != null
                && store.getIdentityInfo() != null
                && !TextUtils.isEmpty(store.getIdentityInfo().getToken())){
            return true;
        }

        return false;
    }

    public void startLoginActivity() {
        if(context != null){
            Intent intent = new Intent(ACTION_LOGIN);
            intent.setPackage(context.getPackageName());
            // CLEAR_TASK only works together with NEW_TASK; it clears the task the login activity
            // starts in, removing the activities already in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 保存用户详细信息，并触发一个空消息的事件
     */
    public void saveUserDetail(UserDetailInfo detailInfo){
        saveUserDetailWithEvent(detailInfo, "");
    }

    /**
     * 保存用户详细信息，并触发一个订阅了该事件的消息
     */
    public void saveUserDetailWithEvent(UserDetailInfo detailInfo, String message){
        // The event is posted after apply2, so subscribers that read getDetailInfo see the new
        // record. A null detailInfo still applies any staged edits and still posts the event.
        if(store != null){
            store.setDetailInfo(detailInfo);
            store.apply2();
            EventBus.getDefault().post(new UserInfoEvent(message));
        }
    }

    public void saveUserDetailWithEvents(UserDetailInfo detailInfo, List<String> messages){
        if(store != null){
            store.setDetailInfo(detailInfo);
            store.apply2();

            // Posts one event per message, in list order. A null or empty list saves the record
            // without posting anything.
            if(messages != null) {
                for (String message : messages) {
                    EventBus.getDefault().post(new UserInfoEvent(message));
                }
            }
        }
    }

    /**
     * Saves and applies the identity without posting any event.
     */
    public void saveUserIdentity(UserIdentityInfo identityInfo){
        if(store != null){
            store.setIdentityInfo(identityInfo);
            store.apply2();
        }
    }

}
