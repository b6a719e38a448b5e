/*
 * Shows a translucent screen with one share entry per platform, animating the panel in and out.
 * show() stores the ShareInfo in a static field and starts this activity with no transition.
 * onCreate reads that field and builds the entries into mMainView. After layout, it fades the
 * background toward black at 0.6 alpha while sliding the panel up. A platform tap, a background
 * tap and Back all go through close(), which plays the same animation in reverse and finishes when
 * it ends.
 */
package cn.syvivik.hua.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.util.ColorUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import rubo.umsharemodule.ShareInfo;
import rubo.umsharemodule.SocialShare;

/**
 * 分享面板: a translucent screen whose panel slides up from the bottom with one entry per
 * platform. Choosing a platform shares and closes; tapping outside closes.
 */
public class SharePanel extends Activity {
    private static final int ANIMATION_DURATION = 300;

    /**
     * Labels for ShareInfo.SHARE_MEDIA_LIST, in the same order.
     */
    public static final int[] PLATFORM_NAMES = {
            R.string.umeng_socialize_text_weixin_key,
            R.string.umeng_socialize_text_weixin_circle_key,
            R.string.umeng_socialize_text_qq_key,
            R.string.umeng_socialize_text_sina_key,
            R.string.umeng_socialize_text_qq_zone_key,
            R.string.umeng_socialize_sms};

    /**
     * Static handoff from show() to onCreate, as DialogActivity does; each show() overwrites it.
     */
    private static ShareInfo shareInfo;

    /**
     * Set by ButterKnife.bind in onCreate; mMainView must be a LinearLayout, since onCreate casts
     * it to add the entries.
     */
    View mBackgroundView;
    View mMainView;
    /**
     * Set once by close() and never reset, so later exits are ignored while the panel slides out.
     */
    private boolean closing;

    public static void show(Activity activity, ShareInfo info) {
        shareInfo = info;
        activity.startActivity(new Intent(activity, SharePanel.class));
        // With no system transition, the panel's own slide is the only animation seen.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after the process was killed, the static handoff is gone: nothing to share.
        if (shareInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_share_panel);
        ButterKnife.bind(this);
        final SocialShare socialShare = SocialShare.create(this);
        // PLATFORM_NAMES is read with the same index, so it needs at least as many entries as
        // SHARE_MEDIA_LIST or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ShareInfo.SHARE_MEDIA_LIST.length; i++) {
            final SHARE_MEDIA platform = ShareInfo.SHARE_MEDIA_LIST[i];
            TextView item = new TextView(this);
            item.setText(PLATFORM_NAMES[i]);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share starts at once; it does not wait for the close animation below.
                    socialShare.share2(shareInfo, platform);
                    close();
                }
            });
            ((LinearLayout) mMainView).addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Starts once the panel has its height, from fully below the screen.
        mMainView.post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
                animator.setDuration(ANIMATION_DURATION);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float floatValue = (Float) valueAnimator.getAnimatedValue();
                        // At 0.5 applyAlpha gets 0.3, and a 400 px panel sits 200 px below its
                        // resting place; at 1 it rests at 0 under alpha 0.6.
                        mBackgroundView.setBackgroundColor(ColorUtils.applyAlpha(Color.BLACK, floatValue * 0.6F));
                        mMainView.setTranslationY((1.0F - floatValue) * mMainView.getHeight());
                    }
                });
                animator.start();
            }
        });
    }

    void performBackgroundClick() {
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Slides the panel out, then finishes; a second call while closing does nothing.
     */
    private void close() {
        if (closing) {
            return;
        }
        closing = true;
        // Runs from 1 to 0 with the same formulas as the opening, so the panel slides down by its
        // full height while the background clears.
        ValueAnimator animator = ValueAnimator.ofFloat(1F, 0F);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                mBackgroundView.setBackgroundColor(ColorUtils.applyAlpha(Color.BLACK, floatValue * 0.6F));
                mMainView.setTranslationY((1.0F - floatValue) * mMainView.getHeight());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Reached only after the last frame, with the panel at a translation equal to its
                // full height.
                finish();
            }
        });
        animator.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Also applies to the early finish() in onCreate, so a screen with nothing to share closes
        // without a visible transition.
        overridePendingTransition(0, 0);
    }
}
