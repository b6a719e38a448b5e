/*
 * Drives the login screen, where a user signs in with a mobile number and SMS verification code,
 * or with QQ or WeChat authorization; each path ends in a backend call that returns a
 * UserIdentityInfo. onCreate wipes the stored account and the image memory, binds the views, and
 * wires up input watchers. It also sets up a handler that fills in codes read from incoming SMS,
 * and creates the NetWorkCallManager with which each request registers its Call under a tag, so
 * that onDestroy can cancel them. Requesting a code starts a 60-second countdown on the code
 * button that reschedules itself and that an error response stops. A successful login stores the
 * identity and binds its id to the application; if the screen is still alive, it then opens
 * MainActivity and finishes.
 */
package cn.syvivik.hua.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.manager.NetWorkCallManager;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.manager.SmsReceiverManager;
import cn.syvivik.hua.ui.widget.StateFilterImageView;
import cn.syvivik.hua.util.DeviceUtils;
import cn.syvivik.hua.util.MathUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.SystemBarUtils;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.controller.InputMethodController;
import cn.syvivik.hua.wxapi.WXHandler;

import com.bumptech.glide.Glide;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import common.tool.PermissionsTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.Map;
import java.util.regex.Pattern;

import zenvavik.bean.UserIdentityInfo;
import zenvavik.bean.post.LoginQQ;
import zenvavik.bean.post.LoginSms;
import zenvavik.bean.post.LoginWX;
import zenvavik.bean.post.SendSms;
import zenvavik.service.Services;
import dorrenex.util.LogUtil;

import retrofit.Call;

import rubo.umsharemodule.login.ThirdSignActivity;

/**
 * 负责用户登录：短信验证码登录，以及QQ、微信登录
 */
public class MobileLoginActivity extends ThirdSignActivity {

    private static final String TAG = "MobileLoginActivity";

    /**
     * Assigned by MobileLoginActivity_ViewBinding when ButterKnife.bind runs in onCreate, and set
     * back to null by its unbind. These fields are package-private so that class can write them.
     */
    @BindView(R.id.login_moblie_et)
    EditText mMobileEt;
    @BindView(R.id.login_vcode_et)
    EditText mVcodeEt;
    @BindView(R.id.login_moblie_get_vcode_tv)
    TextView mGetVcodeTv;
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    @BindView(R.id.login_weixin_sfiv)
    StateFilterImageView mLoginWeiXinTv;
    @BindView(R.id.login_qq_sfiv)
    StateFilterImageView mLoginQQTv;
    /**
     * Shown while a login request is in flight; its touch listener consumes every event, so
     * nothing underneath can be tapped.
     */
    @BindView(R.id.login_intercepter_view)
    View mIntercepterView;
    @BindView(R.id.login_moblie_clear_iv)
    View mMobileClearView;

    /**
     * Tags under which each request's Call is registered with netWorkCallManager, one for each
     * kind of request.
     */
    private static final String SMS_LOGIN_TAG = "loginBySms";
    private static final String WX_LOGIN_TAG = "loginByWX";
    private static final String QQ_LOGIN_TAG = "loginByQQ";
    private static final String VCODE_TAG = "verifyCode";
    /**
     * Created in onCreate and used here only to record a positive keyboard height in DataCenter.
     */
    protected InputMethodController inputController;

    /**
     * Built with the handler below in onCreate, started when a code is requested, and released in
     * onDestroy.
     */
    private SmsReceiverManager smsReceiverManager;
    private NetWorkCallManager netWorkCallManager;

    /**
     * The only Message.what value the handler acts on; for it, the message obj must be the code as
     * a String. Messages with any other what value are ignored.
     */
    public static final int MSG_FILL_VCODE = -50;
    private static final int VCODE_MAX_LENGTH = 20;

    // 收到短信验证码后自动填入输入框
    private Handler handler = new Handler() {
        // The no-argument Handler uses the Looper of the thread that constructs the activity,
        // which is the main thread, so it may set text directly. Empty codes, and messages that
        // arrive after destruction, are dropped.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FILL_VCODE) {
                String vcode = (String) msg.obj;
                if (!TextUtils.isEmpty(vcode) && !isActivityDestroyed()) {
                    mVcodeEt.setText(vcode);
                }
            }
        }
    };


    /**
     * Starts this screen with a plain explicit intent that carries no extras; the screen restores
     * its starting input from DataCenter instead.
     */
    public static void launch(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, MobileLoginActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Checks the mobile number first, so at most one toast appears. An invalid number toasts and
     * returns false without looking at the code; a valid number with an empty code shows the
     * empty-code toast.
     */
    private boolean validateLoginInput(String mobile, String vcode) {
        if (checkMobileNumber(mobile, true)) {
            if (!TextUtils.isEmpty(vcode)) {
                return true;
            }
            ToastUtils.showShortToast(R.string.activity_mobile_login_nonull_vcode);
        }
        return false;
    }

    /**
     * isShowToast is false when called from the text watchers, so typing stays silent, and true
     * from click handlers. Empty or null input is rejected before the pattern runs.
     */
    private boolean checkMobileNumber(String mobile, boolean isShowToast) {
        if (TextUtils.isEmpty(mobile)) {
            if (isShowToast) {
                ToastUtils.showShortToast(R.string.activity_mobile_login_check_mobile);
            }
            return false;
        }
        // Requires exactly 11 digits that start with 1. For example, 13800000000 passes, while
        // 23800000000 and the 10-digit 1380000000 both fail.
        boolean isValid = Pattern.compile("^1[0-9]{10}$").matcher(mobile).matches();
        if (!isValid && isShowToast) {
            ToastUtils.showShortToast(R.string.activity_mobile_login_check_mobile);
        }
        return isValid;
    }

    /**
     * Runs in onCreate, so opening this screen always starts from a logged-out state: Glide's
     * memory cache, the saved account and the service timers are cleared before any login.
     */
    private void clearLocalState() {
        //清除图片缓存
        Glide.get(this).clearMemory();
        //清除帐号信息
        AccountCenter.getInstance().clearAccount();
        //清除服务
        ServiceTimerManager.clear();
    }


    /**
     * Signs the mobile number followed by the millisecond timestamp; for example, 13800000000 and
     * 12345 sign the string 1380000000012345. The response payload becomes the rnd that
     * loginWithSms later includes in its own signature.
     */
    private void requestVerifyCode(String mobile) {
        long timestamp = System.currentTimeMillis();
        SendSms sendSms = new SendSms();
        sendSms.setMobile(mobile);
        sendSms.setTimestamp(timestamp);
        String oriStr = mobile + timestamp;
        String sign = MathUtils.sign(oriStr);
        sendSms.setSign(sign);
        LogUtil.LogV(TAG, "getVerifyCodeRequest:" + sendSms.toString());
        Call<Response<String>> getVcodeCall = Services.userService.getVerifyCode(sendSms);
        getVcodeCall.enqueue(new ListenerCallback<>(verifyCodeListener));
        netWorkCallManager.addCall(VCODE_TAG, getVcodeCall);
    }

    /**
     * countdownGeneration is incremented each time the countdown reaches or is forced to zero. A
     * step posted before that carries an older generation and so ends its chain.
     */
    private final int countdownSeconds = 60;
    private boolean countdownFinished = false;
    private int countdownGeneration = 0;

    /**
     * 启动倒计时
     */
    private void startCountdown(final int seconds) {
        if (isActivityDestroyed()) return;
        // Zero is both the natural end and the stop signal from verifyCodeListener's error path;
        // either way it restores the button text, the pressed state and clickability.
        if (seconds == 0) {
            countdownFinished = true;
            countdownGeneration++;
            mGetVcodeTv.setPressed(false);
            mGetVcodeTv.setText(R.string.get_vcode);
            mGetVcodeTv.setClickable(true);
            return;
        }
        // Each call shows the remaining seconds and posts the next step one second later.
        // startCountdown(60) therefore shows 60, 59 and so on down to 1, then restores the button
        // on the zero call about 60 seconds in.
        if (mGetVcodeTv != null) {
            countdownFinished = false;
            mGetVcodeTv.setPressed(true);
            mGetVcodeTv.setText(seconds + " 秒");
            // Captured for each step; the next step reads countdownGeneration again, which stays
            // the same unless a stop happened in between.
            final int generation = countdownGeneration;
            mGetVcodeTv.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The flag and generation let startCountdown(0) stop a chain that is still
                    // pending. The posted step sees the change and does not reschedule.
                    if (!countdownFinished && generation == countdownGeneration) {
                        startCountdown(seconds - 1);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Takes the window token from the focused view, so it relies on getCurrentFocus() returning a
     * view when it is called.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Both watchers update the login button only while the mobile is a valid number; otherwise the
     * button keeps whatever enabled state it had before.
     */
    private void initInputListeners() {
        mMobileEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = (s != null ? s.length() : 0);
                // The code button is enabled by length alone, and the pattern is checked on click.
                // For example, 23800000000 enables the button, but onGetVCode then toasts and does
                // nothing.
                mGetVcodeTv.setEnabled(length == 11);
                mMobileClearView.setVisibility(length <= 0 ? View.GONE : View.VISIBLE);
                if (s != null && checkMobileNumber(s.toString(), false)) {
                    mLoginBtn.setEnabled(mVcodeEt.getText().length() > 0);
                }
            }
        });

        mVcodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int vcodeLength = (s != null ? s.length() : 0);
                String mobile = mMobileEt.getText().toString();
                if (checkMobileNumber(mobile, false)) {
                    mLoginBtn.setEnabled(vcodeLength > 0);
                }
            }
        });

    }


    /**
     * Sends the QQ access token and openid together with the device description; the result is
     * handled by thirdPartyLoginListener, the same listener WeChat uses.
     */
    private void loginWithQQ(String accessToken, String openId) {
        LoginQQ qq = new LoginQQ();
        qq.setAccessToken(accessToken);
        qq.setOpenId(openId);
        qq.setDevice(DeviceUtils.createDevice(this));
        Call<Response<UserIdentityInfo>> loginByQQCall = Services.userService.loginByQQ(qq);
        loginByQQCall.enqueue(new ListenerCallback<>(thirdPartyLoginListener));
        netWorkCallManager.addCall(QQ_LOGIN_TAG, loginByQQCall);
    }

    /**
     * 用短信登录
     */
    private void loginWithSms(String mobile, String vcode) {
        // The signed string joins the mobile, the code, the rnd saved from the code response, and
        // the timestamp, in that order. For example, 13800000000, 1234, rnd 42 and timestamp 99
        // give 1380000000012344299. If no code was requested in this session, rnd is whatever
        // DataCenter already holds.
        long timestamp = System.currentTimeMillis();
        LoginSms loginSms = new LoginSms();
        loginSms.setDevice(DeviceUtils.createDevice(this));
        loginSms.setMobile(mobile);
        loginSms.setTimestamp(timestamp);
        loginSms.setCode(vcode);
        loginSms.setRnd(DataCenter.getInstance().getRnd());
        String oriStr = mobile + vcode + DataCenter.getInstance().getRnd() + timestamp;
        String sign = MathUtils.sign(oriStr);
        loginSms.setSign(sign);
        LogUtil.LogV(TAG, "loginBySms = " + loginSms.toString());
        Call<Response<UserIdentityInfo>> loginBySmsCall = Services.userService.loginBySms(loginSms);
        loginBySmsCall.enqueue(new ListenerCallback<>(smsLoginListener));
        netWorkCallManager.addCall(SMS_LOGIN_TAG, loginBySmsCall);
    }

    /**
     * On success, the trimmed mobile is saved so that onCreate fills it in next time. Navigation
     * happens only while the activity is alive, but the identity is stored and bound in both
     * cases, and the loading state is left on because the screen finishes.
     */
    private Listener<Response<UserIdentityInfo>> smsLoginListener = new Listener<Response<UserIdentityInfo>>() {
        @Override
        public void onResponse(Response<UserIdentityInfo> response) {
            if (!isActivityDestroyed()) {
                String mobile = mMobileEt.getText().toString().trim();
                DataCenter.getInstance().setLastLoginMobile(mobile);
                MainActivity.start(MobileLoginActivity.this);
                finish();
            }
            //根据UserIdentity进行绑定
            UserIdentityInfo identityInfo = response.getPayload();
            AccountCenter.getInstance().saveUserIdentity(identityInfo);
            MainApplication.getInstance().bindUserId(identityInfo.getId());

        }

        // Clears the loading state so the user can try again, then shows the toast for this error.
        @Override
        public void onErrorResponse(InvocationError error) {
            setLoginLoading(false);
            NetWorkErrorUtils.showErrorToast(error);
        }
    };

    /**
     * Sends only the WeChat authorization code and the device description; the server side turns
     * the code into the login.
     */
    private void loginWithWeChat(String authCode) {
        LoginWX loginWX = new LoginWX();
        loginWX.setCode(authCode);
        loginWX.setDevice(DeviceUtils.createDevice(this));
        Call<Response<UserIdentityInfo>> loginWXCall = Services.userService.loginByWX(loginWX);
        loginWXCall.enqueue(new ListenerCallback<>(thirdPartyLoginListener));
        netWorkCallManager.addCall(WX_LOGIN_TAG, loginWXCall);
    }

    /**
     * Behaves like smsLoginListener, except that no mobile number is saved, because third-party
     * login has none.
     */
    private Listener<Response<UserIdentityInfo>> thirdPartyLoginListener = new Listener<Response<UserIdentityInfo>>() {
        @Override
        public void onResponse(Response<UserIdentityInfo> response) {
            if (!isActivityDestroyed()) {
                MainActivity.start(MobileLoginActivity.this);
                finish();
            }
            //根据UserIdentity进行绑定
            UserIdentityInfo identityInfo = response.getPayload();
            AccountCenter.getInstance().saveUserIdentity(identityInfo);
            MainApplication.getInstance().bindUserId(identityInfo.getId());
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            setLoginLoading(false);
            NetWorkErrorUtils.showErrorToast(error);
        }
    };

    /**
     * On success, the payload is parsed as a long and stored as the rnd that loginWithSms signs;
     * Long.valueOf throws NumberFormatException for a payload that is not a number. The countdown
     * keeps running.
     */
    private Listener<Response<String>> verifyCodeListener = new Listener<Response<String>>() {

        @Override
        public void onResponse(Response<String> response) {
            ToastUtils.showLongToast(R.string.vcode_sended);
            DataCenter.getInstance().setRnd(Long.valueOf(response.getPayload()));
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            // Ends the countdown at once, so a new code can be requested without waiting.
            NetWorkErrorUtils.showErrorToast(error);
            startCountdown(0);
        }
    };

    /**
     * 设置登录加载情形
     */
    private void setLoginLoading(boolean isLoading) {
        // Switches the button label, the touch-blocking overlay, the pressed look and clickability
        // together; after destruction it does nothing, so it never touches views of a destroyed
        // screen.
        if (!isActivityDestroyed()) {
            mLoginBtn.setText(isLoading ? R.string.logining : R.string.login);
            mIntercepterView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            mLoginBtn.setPressed(isLoading);
            mLoginBtn.setClickable(!isLoading);
        }
    }

    @OnClick(R.id.login_moblie_clear_iv)
    void onClear() {
        // Setting empty text fires the mobile watcher, which disables the code button and hides
        // this clear view.
        mMobileEt.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemBarUtils.createTintManager(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind and before any request is made, so every login starts from a
        // cleared account.
        clearLocalState();
        //注册短信接收事件
        smsReceiverManager = new SmsReceiverManager(this, handler);
        //注册输入框事件
        initInputListeners();
        //请求权限
        if (PermissionsTools.lacksPermissions(this,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS)) {
            // READ_SMS lets SmsReceiverManager see incoming codes. Setup continues without waiting
            // for the user's answer.
            PermissionsActivity.askPermissions(this,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_SMS);
        }
        //网络请求管理器
        netWorkCallManager = new NetWorkCallManager();

        //初始化输入框
        String mobile = DataCenter.getInstance().getLastLoginMobile();
        // setText fires the mobile watcher, so a saved number of 11 digits enables the code button
        // right away; focus moves to the code field only when a number was restored.
        mMobileEt.setText(mobile);
        if (!TextUtils.isEmpty(mobile)) {
            mVcodeEt.requestFocus();
        }
        //登录过程中拦截触屏事件
        mIntercepterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, which blocks input to the views below while
                // the overlay is visible.
                return true;
            }
        });
        inputController = new InputMethodController();
        inputController.attach(this);
        inputController.setOnKeyBoardChangeListener(new InputMethodController.OnKeyBoardChangeListener() {
            @Override
            public void onKeyBoardChange(InputMethodController.KEY_BOARD_STATE keyBoardState, int keyBoardHeight, boolean forHistory) {
                // Only positive heights are stored, so a keyboard-hidden event reporting height 0
                // never overwrites the last known height.
                if (keyBoardHeight > 0) {
                    DataCenter.getInstance().setKeyboardHeight(keyBoardHeight);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the SMS receiver and cancels every registered call; the listeners still check
        // isActivityDestroyed before they touch any views.
        super.onDestroy();
        smsReceiverManager.release();
        netWorkCallManager.cancelAll();
    }

    @OnClick(R.id.login_moblie_get_vcode_tv)
    void onGetVCode() {
        // The order matters. The receiver starts listening before the request is sent, and the
        // button becomes unclickable before the countdown starts; only the countdown's zero step
        // makes it clickable again.
        String mobile = mMobileEt.getText().toString();
        if (checkMobileNumber(mobile, true)) {
            hideKeyboard();
            smsReceiverManager.startReceive();
            requestVerifyCode(mobile);
            mGetVcodeTv.setClickable(false);
            startCountdown(countdownSeconds);
            mVcodeEt.requestFocus();
        }
    }

    @OnClick(R.id.login_btn)
    void onLogin() {
        // Both values are trimmed before validation. On success the screen enters the loading
        // state, which a listener clears on error; on success the screen finishes instead.
        String mobile = mMobileEt.getText().toString().trim();
        String vcode = mVcodeEt.getText().toString().trim();
        if (validateLoginInput(mobile, vcode)) {
            hideKeyboard();
            setLoginLoading(true);
            loginWithSms(mobile, vcode);
        }
    }

    @OnClick(R.id.login_protocol)
    void onUserProtocol() {
        UserProtocolActivity.start(this);
    }

    @OnClick(R.id.login_qq_sfiv)
    void loginQQ() {
        // QQ authorization goes through ThirdSignActivity, and its result arrives in
        // onThirdSignComplete or onThirdSignFailed.
        ToastUtils.showShortToast(R.string.start_qq_login);
        startThirdSign(MobileLoginActivity.this, SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.login_weixin_sfiv)
    void loginWinxin() {
        // WeChat uses WXHandler instead of startThirdSign, and a new listener is set on every
        // click. On completion, the map's code value is sent to the server; an error or a cancel
        // only shows a toast.
        ToastUtils.showShortToast(R.string.start_wx_login);
        WXHandler.getInstance().setAuthListener(new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                setLoginLoading(true);
                loginWithWeChat(map.get("code"));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.showShortToast(R.string.do_auth_fail);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.showShortToast(R.string.do_auth_fail);
            }
        });
        WXHandler.getInstance().sendAuthRequest(this);
    }

    @Override
    public void onThirdSignFailed(SHARE_MEDIA share_media, SIGN_TYPE sign_type) {
        super.onThirdSignFailed(share_media, sign_type);
        ToastUtils.showShortToast(R.string.do_auth_fail);
    }

    @Override
    public void onThirdSignComplete(SHARE_MEDIA share_media, SIGN_TYPE sign_type, Map<String, String> map) {
        super.onThirdSignComplete(share_media, sign_type, map);
        // Only QQ results lead to a server login here; other platforms stop after the parent's
        // handling.
        if (share_media == SHARE_MEDIA.QQ) {
            setLoginLoading(true);
            loginWithQQ(map.get("access_token"), map.get("openid"));
        }
    }

    @OnClick(R.id.free_login_btn)
    void onFreeLogin() {
        MainActivity.start(this);
        finish();
    }
}
