/*
 * Shows a publish menu as an overlay. A central icon rotates open while three item layouts fly out
 * from its center and grow, and a back action reverses this before closing. The enter animations
 * are built and started in init, but their durations come from a global-layout listener. That
 * listener measures each item's on-screen center and scales its duration by the item's distance
 * from the icon. The measured Point objects are shared with the enter animations, which read them
 * on every frame. Both custom Animation subclasses set view properties directly instead of filling
 * the Transformation, so their effects stay on the views after they end.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cn.syvivik.hua.R;
import cn.syvivik.hua.util.SystemBarUtils;

public class MenuActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnTouchListener {
    private View virtualView, backView;
    private ImageView moreIcon;
    private View interceptView;
    private LinearLayout submitQuestionLayout, publishFlowerLayout, photoFlowerLayout;
    private ImageView submitQuestionIcon, publishFlowerIcon, photoFlowerIcon;
    private TextView submitQuestionText, publishFlowerText, photoFlowerText;
    /**
     * Screen coordinates of each view's center, overwritten in place by updateAnimationDurations.
     * The enter animations hold these same objects, so they must be mutated, never reassigned.
     */
    private Point moreCenter = new Point();
    private Point submitCenter = new Point(), publishCenter = new Point(), photoCenter = new Point();

    private EnterAnimation submitQuestionEnter, publishFlowerEnter, photoFlowerEnter;
    private RotateAnimation moreRotateAnimation;
    private ExitAnimation exitAnimation;
    private OvershootInterpolator firstInterpolator, secondInterpolator, thirdInterpolator, rotateInterpolator;
    /**
     * exitFinished tells finish() that the fade-out already ran. While animating is true,
     * positions are not re-measured.
     */
    private boolean exitFinished = false, animating = false;
    private Animation.AnimationListener exitListener;
    /**
     * Milliseconds. Submit starts 100 ms late and publish 50 ms late, so the photo item starts
     * first and submit starts last.
     */
    private final static long baseDuration = 260, firstStartOffset = 100, secondStartOffset = 50,
            exitDuration = 400;
    /**
     * Static, so every instance shares them, and each layout pass that is not skipped rewrites
     * them.
     */
    private static long firstEnterDuration, secondEnterDuration, thirdEnterDuration,
            rotateDuration;
    /**
     * Degrees the icon turns on enter; ExitAnimation turns it back to 0.
     */
    private final static int rotationAngle = 225;
    /**
     * On exit the items grow to 1 + 0.8 = 1.8 times their size.
     */
    private final static float exitScaleFactor = 0.8f;
    private final static int AXIS_X = 1, AXIS_Y = 2;

    public static void launch(Context c) {
        Intent i = new Intent(c, MenuActivity.class);
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no window transition, the view animations started in init are the only entry
        // effect.
        overridePendingTransition(0, 0);
        SystemBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);
        setPageName("发表(菜单)页", false);
        init();
    }

    private void init() {
        virtualView = findViewById(R.id.menu_virtual_view);
        backView = findViewById(R.id.menu_back);

        moreIcon = (ImageView) findViewById(R.id.menu_more_iv);
        submitQuestionLayout = (LinearLayout) findViewById(R.id.menu_submit_question_ll);
        publishFlowerLayout = (LinearLayout) findViewById(R.id.menu_publish_flower_ll);
        photoFlowerLayout = (LinearLayout) findViewById(R.id.menu_photo_flower_ll);

        submitQuestionIcon = (ImageView) findViewById(R.id.menu_submit_question_iv);
        publishFlowerIcon = (ImageView) findViewById(R.id.menu_publish_flower_iv);
        photoFlowerIcon = (ImageView) findViewById(R.id.menu_photo_flower_iv);

        submitQuestionText = (TextView) findViewById(R.id.menu_submit_question_tv);
        publishFlowerText = (TextView) findViewById(R.id.menu_publish_flower_tv);
        photoFlowerText = (TextView) findViewById(R.id.menu_photo_flower_tv);

        interceptView = findViewById(R.id.intercepter_view);

        SystemBarUtils.applyStatusBarHeight(getResources(), virtualView);

        backView.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        submitQuestionIcon.setOnClickListener(this);
        publishFlowerIcon.setOnClickListener(this);
        photoFlowerIcon.setOnClickListener(this);

        // The touch listeners only tint the pressed icon; clicks still reach onClick.
        moreIcon.setOnTouchListener(this);
        submitQuestionIcon.setOnTouchListener(this);
        publishFlowerIcon.setOnTouchListener(this);
        photoFlowerIcon.setOnTouchListener(this);


        // Durations need measured positions, so they are set from this listener after layout
        // rather than in init. The listener is never removed, so it runs on every layout pass.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // While visible, this view consumes every touch, blocking taps during the submit item's
        // entry and during the exit.
        interceptView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        initAnimations();

        // These start before the layout listener has set any duration.
        moreIcon.startAnimation(moreRotateAnimation);
        submitQuestionLayout.startAnimation(submitQuestionEnter);
        publishFlowerLayout.startAnimation(publishFlowerEnter);
        photoFlowerLayout.startAnimation(photoFlowerEnter);
    }

    private void initAnimations() {
        submitQuestionEnter = new EnterAnimation(submitQuestionLayout, submitCenter);
        publishFlowerEnter = new EnterAnimation(publishFlowerLayout, publishCenter);
        photoFlowerEnter = new EnterAnimation(photoFlowerLayout, photoCenter);
        // Both pivots sit at half the icon's own width and height, so it spins about its center.
        moreRotateAnimation = new RotateAnimation(0, rotationAngle,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);


        submitQuestionEnter.setStartOffset(firstStartOffset);
        publishFlowerEnter.setStartOffset(secondStartOffset);
        // Holds the icon at 225 degrees after the rotation ends, until the exit listener clears
        // it.
        moreRotateAnimation.setFillAfter(true);

        firstInterpolator = new OvershootInterpolator(1.5f);
        secondInterpolator = new OvershootInterpolator(1.3f);
        thirdInterpolator = new OvershootInterpolator(1.0f);
        // Default tension, so the icon overshoots more than any item.
        rotateInterpolator = new OvershootInterpolator();

        moreRotateAnimation.setInterpolator(rotateInterpolator);
        submitQuestionEnter.setInterpolator(firstInterpolator);
        publishFlowerEnter.setInterpolator(secondInterpolator);
        photoFlowerEnter.setInterpolator(thirdInterpolator);

        // Only the submit item sets animating, and it starts last. The flag therefore covers from
        // that item's start, once its offset has passed, until both it and the photo item end.
        submitQuestionEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                interceptView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = !photoFlowerEnter.hasEnded();
                interceptView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        photoFlowerEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (submitQuestionEnter.hasEnded())
                    animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        exitListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Without this, the held 225-degree rotation would stack on the rotation property
                // that ExitAnimation sets. The icon would then turn from 450 to 225 degrees
                // instead of 225 to 0.
                moreIcon.clearAnimation();
                interceptView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set before finish() so that it skips the window transition, because the views
                // are already faded out.
                exitFinished = true;
                MenuActivity.this.finish();
                interceptView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        exitAnimation = new ExitAnimation();
        exitAnimation.setDuration(exitDuration);
        exitAnimation.setAnimationListener(exitListener);
    }

    @Override
    public void finish() {
        super.finish();
        // Only the exit animation sets exitFinished; the item clicks finish with it false and get
        // the slide resources.
        if (exitFinished) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(R.anim.activity_down_enter, R.anim.activity_up_exit);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key runs the same exit as the back view and the icon instead of closing at
        // once.
        backView.clearAnimation();
        // backView only drives the timing; applyTransformation changes the icon, the items and
        // backView's own alpha.
        backView.startAnimation(exitAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                backView.clearAnimation();
                backView.startAnimation(exitAnimation);
                break;
            case R.id.menu_more_iv:
                backView.clearAnimation();
                backView.startAnimation(exitAnimation);
                break;
            case R.id.menu_submit_question_iv:
                // Finishing here leaves exitFinished false, so the window slide transition is
                // used.
                PublishActivity.startQuestion(this);
                finish();
                break;
            case R.id.menu_publish_flower_iv:
                PublishActivity.startDiary(this);
                finish();
                break;
            case R.id.menu_photo_flower_iv:
                PublishActivity.startPhotoFlower(this);
                finish();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressedFilter(v, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressedFilter(v, false);
                break;
        }
        // Returning false lets the click listener still receive the gesture.
        return false;
    }


    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            updateAnimationDurations();
        }
    };

    /**
     * Reverses the entry over 400 ms. At t=0 the icon sits at 225 degrees, everything is opaque
     * and items are at scale 1. At t=1 the icon is at 0 degrees, everything is transparent and
     * items are at scale 1.8.
     */
    class ExitAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float mInterpolatedTime = 1.0f - interpolatedTime;
            ViewCompat.setRotation(moreIcon, rotationAngle * mInterpolatedTime);

            ViewCompat.setAlpha(moreIcon, mInterpolatedTime);
            ViewCompat.setAlpha(submitQuestionLayout, mInterpolatedTime);
            ViewCompat.setAlpha(publishFlowerLayout, mInterpolatedTime);
            ViewCompat.setAlpha(photoFlowerLayout, mInterpolatedTime);

            ViewCompat.setAlpha(backView, mInterpolatedTime);

            float mScale = 1.0f + interpolatedTime * exitScaleFactor;
            ViewCompat.setScaleX(submitQuestionLayout, mScale);
            ViewCompat.setScaleY(submitQuestionLayout, mScale);

            ViewCompat.setScaleX(publishFlowerLayout, mScale);
            ViewCompat.setScaleY(publishFlowerLayout, mScale);

            ViewCompat.setScaleX(photoFlowerLayout, mScale);
            ViewCompat.setScaleY(photoFlowerLayout, mScale);
        }
    }

    /**
     * Moves its view from the icon's center to its laid-out position while scaling it from 0 to 1.
     */
    class EnterAnimation extends Animation {
        Point center;
        View view;

        public EnterAnimation(View view, Point center) {
            this.view = view;
            this.center = center;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Example: an item whose center is 300 px left of and 400 px above the icon has
            // offsets -300 and -400. At t=0 its translation is +300, +400, placing its center on
            // the icon's center; at t=1 the translation is 0. Overshoot pushes t briefly above 1,
            // so the item passes its spot and scales past 1.
            ViewCompat.setTranslationX(view, -axisOffset(center, AXIS_X) * (1 - interpolatedTime));
            ViewCompat.setTranslationY(view, -axisOffset(center, AXIS_Y) * (1 - interpolatedTime));
            ViewCompat.setScaleX(view, interpolatedTime);
            ViewCompat.setScaleY(view, interpolatedTime);
        }
    }

    // Enter durations scale with each item's distance from the "more" icon.
    private void updateAnimationDurations() {
        // Skipped while items move, because getLocationOnScreen would then include the translation
        // the enter animation is applying, and the centers would drift.
        if (animating)
            return;
        int xy[] = new int[2];
        moreIcon.getLocationOnScreen(xy);
        // Center is the left edge plus half the width, using integer division.
        moreCenter.x = xy[0] + moreIcon.getWidth() / 2;
        moreCenter.y = xy[1] + moreIcon.getHeight() / 2;

        submitQuestionLayout.getLocationOnScreen(xy);
        submitCenter.x = xy[0] + submitQuestionLayout.getWidth() / 2;
        submitCenter.y = xy[1] + submitQuestionLayout.getHeight() / 2;

        publishFlowerLayout.getLocationOnScreen(xy);
        publishCenter.x = xy[0] + publishFlowerLayout.getWidth() / 2;
        publishCenter.y = xy[1] + publishFlowerLayout.getHeight() / 2;

        photoFlowerLayout.getLocationOnScreen(xy);
        photoCenter.x = xy[0] + photoFlowerLayout.getWidth() / 2;
        photoCenter.y = xy[1] + photoFlowerLayout.getHeight() / 2;

        // The photo item's distance is the divisor, so it gets the full 260 ms and the others get
        // a proportional share. For example, submit at 150 px and photo at 300 px gives 0.5 × 260
        // = 130 ms. A nearer photo item makes the ratio exceed 1, giving more than 260 ms.
        double maxDistance = distanceFromMoreCenter(photoCenter);
        firstEnterDuration = (long) ((distanceFromMoreCenter(submitCenter) / maxDistance) * baseDuration);
        secondEnterDuration = (long) ((distanceFromMoreCenter(publishCenter) / maxDistance) * baseDuration);
        thirdEnterDuration = baseDuration;

        // The rotation has no start offset, so adding submit's 100 ms offset makes it end when the
        // submit item lands.
        rotateDuration = firstEnterDuration + firstStartOffset;

        submitQuestionEnter.setDuration(firstEnterDuration);
        publishFlowerEnter.setDuration(secondEnterDuration);
        photoFlowerEnter.setDuration(thirdEnterDuration);
        moreRotateAnimation.setDuration(rotateDuration);

    }

    private double distanceFromMoreCenter(Point p) {
        int x = p.x - moreCenter.x;
        int y = p.y - moreCenter.y;

        // Straight-line distance between the two centers in pixels.
        return Math.pow(x * x + y * y, 0.5d);
    }

    /**
     * Signed offset of a point from the icon's center along one axis; any other axis value gives
     * 0.
     */
    private int axisOffset(Point who, int axis) {
        switch (axis) {
            case AXIS_X:
                return who.x - moreCenter.x;
            case AXIS_Y:
                return who.y- moreCenter.y;
            default:
                return 0;
        }
    }

    /**
     * MULTIPLY darkens the icon by the pressed color; clearing the filter restores it. Views with
     * other ids are left unchanged.
     */
    private void setPressedFilter(View icon, boolean pressed) {
        switch (icon.getId()) {
            case R.id.menu_more_iv:
                if (pressed)
                    moreIcon.setColorFilter(getResources().getColor(R.color.image_pressed_color), PorterDuff.Mode.MULTIPLY);
                else
                    moreIcon.setColorFilter(null);
                break;
            case R.id.menu_submit_question_iv:
                if (pressed)
                    submitQuestionIcon.setColorFilter(getResources().getColor(R.color.image_pressed_color), PorterDuff.Mode.MULTIPLY);
                else
                    submitQuestionIcon.setColorFilter(null);
                break;
            case R.id.menu_publish_flower_iv:
                if (pressed)
                    publishFlowerIcon.setColorFilter(getResources().getColor(R.color.image_pressed_color), PorterDuff.Mode.MULTIPLY);
                else
                    publishFlowerIcon.setColorFilter(null);
                break;
            case R.id.menu_photo_flower_iv:
                if (pressed)
                    photoFlowerIcon.setColorFilter(getResources().getColor(R.color.image_pressed_color), PorterDuff.Mode.MULTIPLY);
                else
                    photoFlowerIcon.setColorFilter(null);
                break;
        }

    }
}
