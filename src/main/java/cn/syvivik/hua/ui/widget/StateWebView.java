/*
 * Wraps a ProgressWebView and a failure layout, showing one or the other according to LOAD_STATE;
 * taps on the failure layout go to an OnReloadListener. State changes only through setState, not
 * from page loads. The XINGE client is the default and passes every navigation to
 * XingeUtils.handleUri. The HTTP client lets the WebView load only URLs starting with "http".
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.syvivik.hua.R;
import cn.syvivik.hua.util.XingeUtils;

import common.ui.inter.OnReloadListener;

public class StateWebView extends LinearLayout implements View.OnClickListener {
    private static final String HTTP_SCHEME = "http";
    private ProgressWebView loadView;
    private LinearLayout failLayout;
    private OnReloadListener reloadListener;
    /**
     * updateVisibility is not called during construction, so the initial visibility comes from the
     * layout until setState runs.
     */
    private LOAD_STATE loadState = LOAD_STATE.NO_FAIL;

    public enum LOAD_STATE {
        NO_FAIL, FAIL
    }

    public enum CLIENT_TYPE {
        HTTP, XINGE
    }

    public StateWebView(Context context) {
        this(context, null);
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_web_load, this);

        failLayout = view.findViewById(R.id.load_fail_Ll);
        loadView = view.findViewById(R.id.load_webview);

        loadView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, suppressing the WebView's default
                // long-press handling.
                return true;
            }
        });

        failLayout.setOnClickListener(this);
        setWebViewClient(CLIENT_TYPE.XINGE);
    }

    private void updateVisibility() {
        if (loadState == LOAD_STATE.NO_FAIL) {
            // Disabled while hidden so it takes no clicks.
            failLayout.setEnabled(false);
            failLayout.setVisibility(GONE);
            loadView.setVisibility(VISIBLE);
        } else {
            failLayout.setEnabled(true);
            failLayout.setVisibility(VISIBLE);
            loadView.setVisibility(GONE);
        }
    }

    public WebView getWebView() {
        return loadView.getWebView();
    }

    public void loadUrl(String url) {
        loadView.getWebView().loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_fail_Ll:
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
                break;

            default:break;
        }
    }

    public void setContent(String data) {
        // Loads an HTML string with a null base URL, so relative links in it have no site to
        // resolve against.
        loadView.getWebView().loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    public void setState(LOAD_STATE state) {
        loadState = state;
        updateVisibility();
    }

    public void setWebViewClient(CLIENT_TYPE type) {
        switch (type) {
            case HTTP:
                loadView.getWebView().setWebViewClient(new HttpWebViewClient());
                break;

            case XINGE:
                loadView.getWebView().setWebViewClient(new XingeWebViewClient());
                break;

                default:break;
        }
    }

    /**
     * Both delegate to the inner WebView's own history.
     */
    public boolean canGoBack2() {
        return loadView.getWebView().canGoBack();
    }

    public void goBack2() {
        loadView.getWebView().goBack();
    }

    public StateWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    class XingeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebSettings webSettings = view.getSettings();
            // Lets network images load once the page has finished.
            webSettings.setBlockNetworkImage(false);
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation, http included, goes to XingeUtils, and the WebView never loads it
            // itself.
            XingeUtils.handleUri(view.getContext(), Uri.parse(url));
            return true;
        }
    }

    class HttpWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebSettings webSettings = view.getSettings();
            webSettings.setBlockNetworkImage(false);
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // "https" also starts with "http", so both load in the WebView; any other scheme, e.g.
            // "mailto:", is consumed and nothing else happens.
            return !url.startsWith(HTTP_SCHEME);
        }
    }
}
