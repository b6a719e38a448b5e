/*
 * Plays a timed welcome sequence and then leads on to login. On the first onResume, a chain of
 * Handler posts adds ten word images to a grid one by one, and each word fades in. After the last
 * word, the logo animator dims the first background and the grid while the second poem image fades
 * in. When that ends, the second background fades in and the enter button then pulses. Tapping the
 * button records the version code and the welcome-seen flag, then opens MobileLoginActivity.
 * onDestroy cancels any pending posts and the logo animator so that nothing fires after teardown.
 */
package cn.syvivik.hua.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;

import common.tool.AppTools;

public class WelcomeActivity extends FragmentActivity {

    /**
     * All values are in milliseconds; the second background's fade waits 1500 and then runs for
     * 3000, 4500 in all.
     */
    private final static long FADE_START_OFFSET = 1500, FADE_DURATION = 3000, LOGO_START_DELAY = 2000, LOGO_ANIMATION_DURATION = 3000, TEXT_FADE_DURATION = 1500, SCALE_DURATION = 400;
    /**
     * The delays range from 250 to 750 ms, and their sum is 17 × 250 = 4250 ms, which is when the
     * last word appears after the sequence starts.
     */
    private static int POETRY_BASE_DELAY = 250;

    /**
     * The dimmed views go from alpha 1 down to 1 − 0.9 = 0.1, so they never fully disappear.
     */
    private final static float LOGO_FADE_RATIO = 0.9f;

    ImageView backOneView, poetryTwoView, backTwoView;
    GridLayout poetryGrid;
    ImageView enterView;
    private AlphaAnimation fadeInAnimation;

    private int[] poetryImages = new int[]{
            R.drawable.poetry_1,
            R.drawable.poetry_2,
            R.drawable.poetry_3,
            R.drawable.poetry_4,
            R.drawable.poetry_5,
            R.drawable.poetry_6,
            R.drawable.poetry_7,
            R.drawable.poetry_8,
            R.drawable.poetry_9,
            R.drawable.poetry_10
    };
    /**
     * Each entry is the wait before word i is added, counted from when the previous word was
     * added, and it pairs by index with poetryImages, so both arrays need the same length.
     */
    private int[] poetryDelays = new int[]{
            POETRY_BASE_DELAY * 3,
            POETRY_BASE_DELAY * 1,
            POETRY_BASE_DELAY * 2,
            POETRY_BASE_DELAY * 1,
            POETRY_BASE_DELAY * 1,
            POETRY_BASE_DELAY * 3,
            POETRY_BASE_DELAY * 1,
            POETRY_BASE_DELAY * 2,
            POETRY_BASE_DELAY * 1,
            POETRY_BASE_DELAY * 2
    };

    private ScaleAnimation scaleAnimation;
    private boolean started;
    private final Handler handler = new Handler();
    private ValueAnimator logoAnimator;

    private ImageView createWordView(int index) {
        ImageView wordView = new ImageView(this);
        // The image is picked before index is remapped to a row, so it still uses the original 0–9
        // index.
        wordView.setImageResource(poetryImages[index]);
        // the first five words fill column 1, the rest column 0 starting one row lower
        int columnIndex = 1;
        // Example: indices 0–4 go to rows 0–4 of column 1; index 7 becomes 7 − 5 + 1 = row 3 of
        // column 0.
        if (index >= 5) {
            index -= 5;
            index += 1;
            columnIndex = 0;
        }
        layoutWordView(wordView, index, columnIndex);
        return wordView;
    }

    private void layoutWordView(ImageView wordView, int rowIndex, int columnIndex) {
        // Each spec covers a single cell, so every word occupies exactly one row and one column.
        GridLayout.Spec rowSpec = GridLayout.spec(rowIndex);
        GridLayout.Spec columnSpec = GridLayout.spec(columnIndex);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
        wordView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.welcome_poetry_word_size);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.welcome_poetry_word_size);

        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.welcome_poetry_word_left_margin);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.welcome_poetry_word_right_margin);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.welcome_poetry_word_top_margin);
        poetryGrid.addView(wordView, layoutParams);

        fadeInView(wordView);
    }

    private void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(FADE_DURATION);
        fadeInAnimation.setStartOffset(FADE_START_OFFSET);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The second background becomes visible only once this fade begins; until then its
                // visibility comes from the layout.
                backTwoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The enter button appears only after the background fade has finished, and it
                // starts pulsing right away.
                enterView.setVisibility(View.VISIBLE);
                enterView.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The button scales about its centre from 1 to 1.1; three repeats in REVERSE mode give
        // four passes of 400 ms (grow, shrink, grow, shrink), so it ends at normal size after 1600
        // ms.
        scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(SCALE_DURATION);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(3);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    private void scheduleWord(final int index) {
        // Each post schedules the next one only after its word is added, so the delays add up:
        // word 0 appears at 750 ms, word 1 at 1000 ms, and so on up to word 9 at 4250 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                createWordView(index);
                if (index < poetryImages.length - 1) {
                    scheduleWord(index + 1);
                } else {
                    startLogoAnimation();
                }
            }
        }, poetryDelays[index]);
    }

    private void fadeInView(final View view) {
        // The animator runs from 0 to 100, which is divided by 100 to give an alpha from 0 to 1
        // over 1500 ms.
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0, 100);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = (float) animation.getAnimatedValue() / 100.0f;
                ViewCompat.setAlpha(view, animatedFraction);
            }
        });
        fadeAnimator.setDuration(TEXT_FADE_DURATION);
        fadeAnimator.start();
    }

    private void startLogoAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
        // Kept in a field so onDestroy can cancel it; the per-word fade animators are not kept.
        logoAnimator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = (float) animation.getAnimatedValue() / 100.0f;
                ViewCompat.setAlpha(backOneView, 1 - LOGO_FADE_RATIO * animatedFraction);
                ViewCompat.setAlpha(poetryGrid, 1 - LOGO_FADE_RATIO * animatedFraction);
                // findViewById returns null when the layout has no such view, so the second poem
                // image is optional.
                if (poetryTwoView != null) {
                    poetryTwoView.setVisibility(View.VISIBLE);
                    ViewCompat.setAlpha(poetryTwoView, animatedFraction);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the 2000 ms delay and the 3000 ms run, this starts the background fade;
                // with the last word at 4250 ms, the enter button appears at about 4250 + 5000 +
                // 4500 = 13750 ms.
                backTwoView.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setStartDelay(LOGO_START_DELAY);
        animator.setDuration(LOGO_ANIMATION_DURATION);
        animator.start();
    }

    private void initView() {
        backOneView = findViewById(R.id.welcome_back_one);
        poetryGrid = findViewById(R.id.welcome_poetry_one_selection_gl);
        poetryTwoView = findViewById(R.id.welcome_poetry_two_selection_iv);
        backTwoView = findViewById(R.id.welcome_back_two);
        enterView = findViewById(R.id.welcome_enter);
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApp();
            }
        });
        initAnimations();
    }

    void enterApp() {
        // The version code and welcome flag are stored before login is launched, and finish then
        // takes the welcome screen off the back stack.
        DataCenter.getInstance().setVersonCode(AppTools.getVersionCode(this));
        DataCenter.getInstance().setWelcomeLooked(true);
        MobileLoginActivity.launch(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs every time the activity returns to the foreground; the flag makes the
        // sequence start only once per instance.
        if (!started) {
            scheduleWord(0);
            started = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes all pending word posts, so no views are added after destroy.
        handler.removeCallbacksAndMessages(null);
        if (logoAnimator != null) {
            // The listeners are removed before cancel because cancel also calls onAnimationEnd,
            // which would otherwise start the background fade.
            logoAnimator.removeAllListeners();
            logoAnimator.removeAllUpdateListeners();
            logoAnimator.cancel();
        }
        super.onDestroy();
    }
}
