/*
 * Shows a URL in a StateWebView below a title bar. The two static starters put the URL, and for
 * HTTP pages a flag, into the Intent; onCreate reads them, picks the web client and loads the
 * page. Back first walks the web history and only then finishes, and the inner WebView is paused
 * and resumed along with the activity.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.StateWebView;

public class WebActivity extends TitledActivity {

    /**
     * The extra keys are prefixed with the class name so they cannot clash with other extras.
     */
    private static final String URL_EXTRA = WebActivity.class.getName() + ".url";
    private static final String HTTP_CLIENT_EXTRA = WebActivity.class.getName() + ".webViewClient_http";

    @BindView(R.id.web_contentView)
    StateWebView mStateWebView;

    private void handleIntent(Intent intent) {
        // A missing flag reads as false, so startUrl launches keep the default client and get no
        // right icon.
        boolean isHttp = intent.getBooleanExtra(HTTP_CLIENT_EXTRA, false);
        if (isHttp) {
            mStateWebView.setWebViewClient(StateWebView.CLIENT_TYPE.HTTP);
            showRightIcon(R.drawable.ic_cancel, R.color.light_black_selector);
        } else {
            // When a later non-HTTP intent arrives through onNewIntent, this hides an icon that an
            // earlier HTTP intent showed.
            hideRightIv();
        }
    }

    public static void startUrl(Context from, String url) {
        Intent intent = new Intent(from, WebActivity.class);
        // A null URL is stored as an empty string, so the extra is always present.
        intent.putExtra(URL_EXTRA, url == null ? "" : url);
        from.startActivity(intent);
    }

    public static void startHttpUrl(Context from, String url) {
        Intent intent = new Intent(from, WebActivity.class);
        intent.putExtra(HTTP_CLIENT_EXTRA, true);
        intent.putExtra(URL_EXTRA, url == null ? "" : url);
        from.startActivity(intent);
    }


    @Override
    public void onBackClick() {
        // Back goes through the page history first and leaves the activity only when there is
        // nothing left to go back to.
        if (mStateWebView.canGoBack2()) {
            mStateWebView.goBack2();
        } else {
            finish();
        }
    }

    @Override
    public void onRightClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(WebActivity.class.getSimpleName(), true);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // handleIntent runs before loadUrl, so the HTTP client is already set when the first page
        // loads.
        String url = getIntent().getStringExtra(URL_EXTRA);
        handleIntent(getIntent());
        mStateWebView.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the client and the icon are updated here; the new intent's URL is not loaded.
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause pauses the page's activity, such as its animations, while the activity
        // is in the background.
        if (mStateWebView != null)
            mStateWebView.getWebView().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mStateWebView != null)
            mStateWebView.getWebView().onResume();
    }
}
