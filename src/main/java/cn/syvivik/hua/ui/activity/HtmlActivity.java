/*
 * Shows one of two server-provided pages in a StateWebView, chosen by an int type in the intent.
 * ABOUT loads the about content and caches it in DataCenter, falling back to the cache on failure.
 * TRADING_RULE loads the transaction introduction with no cache, and a failure only shows a toast.
 * Any other value, including the -1 default, sets no title and loads nothing.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.ui.widget.StateWebView;
import cn.syvivik.hua.util.NetWorkErrorUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import zenvavik.service.Services;

public class HtmlActivity extends TitledActivity {

    private static final String CLASS_NAME = "cn.syvivik.hua.ui.activity.HtmlActivity";
    /**
     * The key is prefixed with the class name, so it cannot clash with extras from other screens.
     */
    private static final String EXTRA_TYPE = HtmlActivity.class.getName() + ".INTENT_TYPE";

    @BindView(R.id.web_contentView)
    StateWebView mStateWebView;

    /**
     * Same cache-then-fallback flow as the help page: the payload is stored before display, and on
     * error a non-empty cached copy is shown instead of the toast.
     */
    private void loadAbout() {
        Services.aboutService.getAbouts()
                .enqueue(new ListenerCallback<>(new Listener<Response<String>>() {
                    @Override
                    public void onResponse(Response<String> response) {
                        DataCenter.getInstance().setAboutContent(response.getPayload());
                        mStateWebView.setContent(response.getPayload());
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        String aboutText = DataCenter
                                .getInstance()
                                .getAboutContent();
                        if (TextUtils.isEmpty(aboutText)) {
                            NetWorkErrorUtils.showErrorToast(error);
                        } else {
                            mStateWebView.setContent(aboutText);
                        }
                    }
                }));
    }

    /**
     * Nothing is cached here, so a failed request leaves the page empty apart from the error
     * toast.
     */
    private void loadTradingRules() {
        Services.questionService.getTransactionIntroduce()
                .enqueue(new ListenerCallback<>(new Listener<Response<String>>() {
                    @Override
                    public void onResponse(Response<String> response) {
                        mStateWebView.setContent(response.getPayload());
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        NetWorkErrorUtils.showErrorToast(error);
                    }
                }));
    }

    /**
     * Page types travel through the intent as their int values, 1 and 2, and onCreate compares
     * them using getValue.
     */
    public enum TYPE {
        ABOUT(1),
        TRADING_RULE(2),
        ;
        private int value;

        TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Only the enum's int value is put into the intent.
     */
    public static void start(Context context, TYPE type) {
        Intent i = new Intent(context, HtmlActivity.class);
        i.putExtra(EXTRA_TYPE, type.getValue());
        context.startActivity(i);
    }

    /**
     * Back simply finishes the activity, with no further handling.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // -1 matches neither type, so a missing extra leaves the page blank and untitled.
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        if (type == HtmlActivity.TYPE.ABOUT.getValue()) {
            setTitle(R.string.about);
            loadAbout();
        } else if (type == HtmlActivity.TYPE.TRADING_RULE.getValue()) {
            setTitle(R.string.trading_rules);
            loadTradingRules();
        }
    }
}
