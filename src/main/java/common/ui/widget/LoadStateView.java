/*
 * Overlays a page with one of four panels or hides itself: a loading spinner, an error message
 * with a reload action, a tip, or the built-in empty message. setLoadState is the single switch.
 * It records the type, shows or hides the view and each panel, and starts or stops the spinner's
 * rotation. Clicks on the reload text go to an optional OnReloadListener. A touch listener can
 * consume touches so that content below cannot be used while a state is shown.
 */
package common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import common.R;
import common.ui.inter.OnReloadListener;

/**
 * 页面加载状态展示：加载中、加载失败、提示、空数据
 */
public class LoadStateView extends FrameLayout {

    /**
     * View.inflate with this view as parent returns the parent, so this field refers to this
     * FrameLayout itself, which is where the touch listener is set.
     */
    private View rootView;
    private LinearLayout backLayout;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private LinearLayout tipLayout;
    private TextView errorTipText;
    private TextView reloadText;
    private TextView tipText;
    private ImageView tipImage;
    private TextView loadingText;
    private ImageView loadingImage;
    private RotateAnimation loadingAnimation;

    /**
     * Starts as NONE, and initView also applies NONE, so the view begins hidden.
     */
    private TYPE type = TYPE.NONE;
    /**
     * When true, the touch listener consumes every touch on the overlay.
     */
    private boolean touchIntercept = false;

    private OnReloadListener reloadListener;

    public enum TYPE {
        NONE, LOADING, ERROR, TIP, EMPTY
    }

    public LoadStateView(Context context) {
        this(context, null);
    }

    public LoadStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStateView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout.
        rootView = View.inflate(getContext(), R.layout.view_load_state, this);
        backLayout = (LinearLayout) rootView.findViewById(R.id.back_back_ll);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.back_error_ll);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.back_loading_ll);
        tipLayout = (LinearLayout) rootView.findViewById(R.id.back_tip_ll);

        errorTipText = (TextView) errorLayout.findViewById(R.id.back_error_tip_tv);
        reloadText = (TextView) errorLayout.findViewById(R.id.back_reload_tv);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.back_loading_iv);
        loadingText = (TextView) loadingLayout.findViewById(R.id.back_loading_tv);
        tipImage = (ImageView) tipLayout.findViewById(R.id.back_tip_iv);
        tipText = (TextView) tipLayout.findViewById(R.id.back_tip_tv);

        // Clicks do nothing until a listener is set.
        reloadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });

        // The listener returns touchIntercept: true consumes the event, and false lets it
        // continue.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchIntercept;
            }
        });

        // The spinner makes one full turn around the image center every 1800 ms, repeating forever
        // at constant speed; it is started only for LOADING.
        loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1800);

        // Applying NONE here sets the starting visibility of every panel.
        setLoadState(TYPE.NONE);
    }

    public TYPE getType() {
        return type;
    }

    /**
     * Takes a color int, not a resource id, and colors only backLayout.
     */
    public void setBackgroudColor(@ColorInt int resid) {
        backLayout.setBackgroundColor(resid);
    }

    public void setErrorTip(String tip) {
        errorTipText.setText(tip);
    }

    public void setOnReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public void setTouchIntercept(boolean touchIntercept) {
        this.touchIntercept = touchIntercept;
    }

    public void setTip(int tipDrawbleId, String tip) {
        // Any id above 0 shows that image; 0 or below hides the image, leaving only the text.
        if (tipDrawbleId > 0) {
            tipImage.setVisibility(View.VISIBLE);
            tipImage.setImageResource(tipDrawbleId);
        } else {
            tipImage.setVisibility(View.GONE);
        }
        tipText.setText(tip);
    }

    public void setLoadState(TYPE type) {
        this.type = type;
        // Clearing first stops the spinner whenever the state leaves LOADING, and the restart
        // below begins it afresh.
        loadingImage.clearAnimation();

        this.setVisibility(this.type == TYPE.NONE ? View.GONE : View.VISIBLE);
        loadingLayout.setVisibility(this.type == TYPE.LOADING ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(this.type == TYPE.ERROR ? View.VISIBLE : View.GONE);
        // TIP and EMPTY share the tip panel; TIP shows whatever setTip last set.
        tipLayout.setVisibility(this.type == TYPE.TIP || this.type == TYPE.EMPTY ? View.VISIBLE : View.GONE);

        if (this.type == TYPE.LOADING) {
            loadingImage.startAnimation(loadingAnimation);
        }
        // EMPTY always replaces any tip set earlier with the no-data image and string.
        if (type == TYPE.EMPTY) {
            setTip(R.drawable.no_data, getResources().getString(R.string.no_data));
        }
    }
}
