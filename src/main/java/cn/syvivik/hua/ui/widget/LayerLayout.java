/*
 * A frame layout with four layers from layout_layer: loading, no-internet, error and content. Each
 * show method leaves exactly one layer visible. Children added from outside are moved into the
 * content layer. Request errors are turned into the error layer with an image and a message. The
 * reload link on the error layer switches to loading and calls the refresh listener.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syvivik.hua.R;

import compat.http.ErrorType;
import compat.http.InvocationError;

/**
 * 功能概述: 这里主要做了几个加载界面,包括loading页面,无网络页面,请求错误的界面
 **/

public class LayerLayout extends FrameLayout implements View.OnClickListener{

    private View loadingContainer;
    private ImageView loadingImage;
    private View noInternetContainer;
    private View errorContainer;
    private ImageView errorImage;
    private ViewGroup contentContainer;
    private Animation loadingAnimation;
    private OnRefreshListener refreshListener;

    public LayerLayout(Context context) {
        this(context, null);
    }

    public LayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating here adds the four layer containers through addView, and their ids keep them
        // as direct children of this layout.
        inflate(context, R.layout.layout_layer, this);

        loadingContainer = findViewById(R.id.layer_loadingContainer);
        loadingImage = (ImageView) findViewById(R.id.layer_loadingImage);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        // The spinner rotates from construction onward; showLoading restarts it.
        loadingImage.startAnimation(loadingAnimation);

        errorContainer = findViewById(R.id.layer_errorContainer);
        errorImage = (ImageView) findViewById(R.id.layer_errorImage);
        View errorReloadText = findViewById(R.id.layer_errorReloadText);
        errorReloadText.setOnClickListener(this);

        noInternetContainer = findViewById(R.id.layer_noInoContainer);
        contentContainer = (ViewGroup) findViewById(R.id.layer_contentContainer);
    }

    private void showNetworkError() {
        hideAllStates();
        errorContainer.setVisibility(VISIBLE);
        // Network failures use the wifi image; the message text is not changed here.
        errorImage.setImageResource(R.drawable.network_fail_wifi);
    }

    private void showNoInternet() {
        hideAllStates();
        noInternetContainer.setVisibility(VISIBLE);
    }

    /**
     * Each show method calls this first, so only the layer it shows next is visible.
     */
    private void hideAllStates() {
        loadingContainer.setVisibility(GONE);
        errorContainer.setVisibility(GONE);
        noInternetContainer.setVisibility(GONE);
        contentContainer.setVisibility(GONE);
    }
    /**
     * These four ids decide which children attach directly to this layout.
     */
    private boolean isStateContainer(View view) {
        return view.getId() == R.id.layer_noInoContainer
                || view.getId() == R.id.layer_loadingContainer
                || view.getId() == R.id.layer_contentContainer
                || view.getId() == R.id.layer_errorContainer;
    }
    private void showContent() {
        hideAllStates();
        contentContainer.setVisibility(VISIBLE);
    }

    private void showDefaultError() {
        // Shows the generic error image with an empty message.
        showError("");
    }

    private void showError(String message) {
        hideAllStates();
        errorContainer.setVisibility(VISIBLE);
        errorImage.setImageResource(R.drawable.ic_error);
        TextView errorText = (TextView) errorContainer.findViewById(R.id.layer_errorText);
        errorText.setText(message);
    }

    private void showLoading() {
        hideAllStates();
        loadingContainer.setVisibility(VISIBLE);
        // Clearing before starting makes the rotation begin again from the start.
        loadingImage.clearAnimation();
        loadingImage.startAnimation(loadingAnimation);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Layer containers attach to this layout; any other child added through this overload,
        // such as content declared inside this view in XML, goes into the content container and
        // shows and hides with the content layer.
        if (isStateContainer(child)) {
            super.addView(child, params);
        } else {
            contentContainer.addView(child, params);
        }
    }

    public void handleError(InvocationError error) {
        // Unknown and business errors show the error's own message; cancelled and timed-out
        // requests show fixed texts ("you cancelled the request", "network request timed out"); a
        // missing connection shows the wifi image; any other type shows an empty error.
        if (error.getErrorType() == ErrorType.UNKNOWN_ERROR || error.getErrorType() == ErrorType.BUSINESS_ERROR) {
            showError(error.getLocalizedMessage());
        } else if (error.getErrorType() == ErrorType.NO_CONNECTION_ERROR) {
            showNetworkError();
        } else if (error.getErrorType() == ErrorType.USER_CANCELED) {
            showError("你已取消请求");
        } else if (error.getErrorType() == ErrorType.TIMEOUT_ERROR) {
            showError("网络请求超时");
        } else {
            showDefaultError();
        }
    }

    public void setContentAvailable(boolean contentAvailable) {
        // false shows the no-internet layer, not an error.
        if (contentAvailable) {
            showContent();
        } else {
            showNoInternet();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layer_errorReloadText) {
            // Without a listener the reload link does nothing and the error layer stays.
            if (refreshListener != null) {
                showLoading();
                refreshListener.onRefresh();
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
