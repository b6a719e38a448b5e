/*
 * Connects MobileLoginActivity's annotated fields and click methods to the views of its layout.
 * The constructor looks up each view by id, fails at once if a required one is missing, assigns
 * the activity's fields, and attaches debouncing click listeners that forward to the activity's
 * handlers. It keeps its own references to the clickable views so that unbind can detach those
 * listeners and set both those references and the activity's fields to null. A second unbind
 * throws.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.StateFilterImageView;

public class MobileLoginActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind; unbind uses null here to detect a second
     * call.
     */
    private MobileLoginActivity activity;
    /**
     * These references are kept only so that unbind can remove the listeners set on these views.
     */
    private View clearView;
    private View getVcodeView;
    private View loginView;
    private View weChatLoginView;
    private View qqLoginView;
    private View protocolView;
    private View freeLoginView;

    @UiThread
    public MobileLoginActivity_ViewBinding(MobileLoginActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be set;
        // MobileLoginActivity calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MobileLoginActivity_ViewBinding(final MobileLoginActivity target, View source) {
        this.activity = target;
        // A required lookup fails at bind time with a message that names the field when the id is
        // missing or has the wrong type, rather than failing later with a NullPointerException.
        target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.login_moblie_et, "field 'mMobileEt'", EditText.class);

        View view = Utils.findRequiredView(source, R.id.login_moblie_clear_iv, "field 'mMobileClearView' and method 'onClear'");
        target.mMobileClearView = view;
        this.clearView = view;
        // The debouncing listener ignores a click that arrives while an earlier click is still
        // being handled, so a fast double tap fires the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClear();
            }
        });

        target.mVcodeEt = Utils.findRequiredViewAsType(source, R.id.login_vcode_et, "field 'mVcodeEt'", EditText.class);

        view = Utils.findRequiredView(source, R.id.login_moblie_get_vcode_tv, "field 'mGetVcodeTv' and method 'onGetVCode'");
        // The view is found as a plain View first, because the same object is also stored for
        // unbind; castView then checks that it is a TextView.
        target.mGetVcodeTv = Utils.castView(view, R.id.login_moblie_get_vcode_tv, "field 'mGetVcodeTv'", TextView.class);
        this.getVcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGetVCode();
            }
        });

        View loginButton = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onLogin'");
        target.mLoginBtn = Utils.castView(loginButton, R.id.login_btn, "field 'mLoginBtn'", Button.class);
        this.loginView = loginButton;
        loginButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogin();
            }
        });

        View clickView = Utils.findRequiredView(source, R.id.login_weixin_sfiv, "field 'mLoginWeiXinTv' and method 'loginWinxin'");
        target.mLoginWeiXinTv = Utils.castView(clickView, R.id.login_weixin_sfiv, "field 'mLoginWeiXinTv'", StateFilterImageView.class);
        this.weChatLoginView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginWinxin();
            }
        });

        View qqButton = Utils.findRequiredView(source, R.id.login_qq_sfiv, "field 'mLoginQQTv' and method 'loginQQ'");
        target.mLoginQQTv = Utils.castView(qqButton, R.id.login_qq_sfiv, "field 'mLoginQQTv'", StateFilterImageView.class);
        this.qqLoginView = qqButton;
        qqButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginQQ();
            }
        });

        // The overlay has no click handler, so no reference to it is kept for unbind.
        target.mIntercepterView = Utils.findRequiredView(source, R.id.login_intercepter_view, "field 'mIntercepterView'");

        // The protocol view has no field in the activity; only its click listener is bound.
        View protocol = Utils.findRequiredView(source, R.id.login_protocol, "method 'onUserProtocol'");
        this.protocolView = protocol;
        protocol.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserProtocol();
            }
        });

        clickView = Utils.findRequiredView(source, R.id.free_login_btn, "method 'onFreeLogin'");
        this.freeLoginView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFreeLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Sets the activity's fields to null first, then removes each click listener so the views
        // no longer reach the activity through those listeners.
        MobileLoginActivity target = this.activity;
        if (target == null) {
            // A second call throws instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.mMobileEt = null;
            target.mMobileClearView = null;
            target.mVcodeEt = null;
            target.mGetVcodeTv = null;
            target.mLoginBtn = null;
            target.mLoginWeiXinTv = null;
            target.mLoginQQTv = null;
            target.mIntercepterView = null;
            this.clearView.setOnClickListener(null);
            this.clearView = null;
            this.getVcodeView.setOnClickListener(null);
            this.getVcodeView = null;
            this.loginView.setOnClickListener(null);
            this.loginView = null;
            this.weChatLoginView.setOnClickListener(null);
            this.weChatLoginView = null;
            this.qqLoginView.setOnClickListener(null);
            this.qqLoginView = null;
            this.protocolView.setOnClickListener(null);
            this.protocolView = null;
            this.freeLoginView.setOnClickListener(null);
            this.freeLoginView = null;
        }
    }
}
