/*
 * Frame holding a WebView with a 3dp progress bar above it. The web chrome client passes each
 * progress value to showProgress, which animates the bar toward that value and fades it out when
 * loading reaches 100.
 */
package cn.syvivik.hua.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 功能概述: 带加载进度条的WebView，进度条在顶部，加载完成后淡出
 **/
public class ProgressWebView extends FrameLayout {
    HorizontalProgressView progressBar;
    private WebView webView;
    private ValueAnimator progressAnimator;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new HorizontalProgressView(context, null);
        // Added after the WebView, so the bar is drawn over the top edge of the page.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density)));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Slides the bar to the new progress; at 100 it fills and fades out. A new load starts the
     * bar again from 0.
     */
    private void showProgress(int newProgress) {
        // Only one animation runs at a time; a new value stops the previous one at its current
        // point.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (newProgress >= 100) {
            progressBar.fadeOutAndHide();
            return;
        }
        // A hidden bar means a new load, so it is reset to 0 and full opacity before being shown.
        if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setProgress(0);
            progressBar.setAlpha(1f);
            progressBar.setVisibility(VISIBLE);
        }
        // Example: the bar is at 30 and the page reports 60, so the animator goes from 30 to 60.
        // Its update listener receives this view.
        progressAnimator = ValueAnimator.ofFloat(progressBar.getProgress(), newProgress);
        progressAnimator.addUpdateListener(new ProgressWebViewAnimatorListener(this));
        progressAnimator.start();
    }
}
