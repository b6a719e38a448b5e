/*
 * Base activity for third-party sign-in through UMShareAPI. startThirdSign begins OAuth
 * verification with the shared authListener. That listener maps success to onThirdSignComplete and
 * maps both error and cancel to onThirdSignFailed, always tagged OAUTH_VERIFY. Subclasses override
 * those two empty hooks. Without the forwarding in onActivityResult, results delivered that way
 * never reach the listener.
 */
package rubo.umsharemodule.login;

import android.app.Activity;
import android.content.Intent;

import cn.syvivik.hua.ui.activity.BaseFragmentActivity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方登录页的基类：startThirdSign 发起授权，结果回到 onThirdSignComplete / onThirdSignFailed。
 */
public class ThirdSignActivity extends BaseFragmentActivity {

    public enum SIGN_TYPE {
        OAUTH_VERIFY
    }

    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            onThirdSignComplete(platform, SIGN_TYPE.OAUTH_VERIFY, data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel share one hook, and the Throwable and action code are dropped, so
            // an override cannot tell the two apart.
            onThirdSignFailed(platform, SIGN_TYPE.OAUTH_VERIFY);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            onThirdSignFailed(platform, SIGN_TYPE.OAUTH_VERIFY);
        }
    };

    /**
     * The listener belongs to this instance even if another activity is passed in, so results call
     * this instance's hooks.
     */
    public void startThirdSign(Activity activity, SHARE_MEDIA platform) {
        UMShareAPI.get(activity).doOauthVerify(activity, platform, authListener);
    }

    public void onThirdSignComplete(SHARE_MEDIA platform, SIGN_TYPE signType, Map<String, String> data) {
    }

    public void onThirdSignFailed(SHARE_MEDIA platform, SIGN_TYPE signType) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base activity's own result handling is kept.
        super.onActivityResult(requestCode, resultCode, data);
        // 授权方（如 QQ）的结果要交回 UMShareAPI
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
