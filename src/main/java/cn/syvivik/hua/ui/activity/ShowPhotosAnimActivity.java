/*
 * Shows pictures full screen in a pager that the user can swipe through. The static starters hand
 * the pictures to the activity through PhotoCache, not through the Intent. onCreate reads the
 * cached bean, fills the picture list and the start index, and builds a FragmentStatePagerAdapter.
 * Each page of that adapter is an OnlineImageFragment that reports back to this activity. Those
 * fragment callbacks show or hide the page indicator and fade in the back icon through a
 * ValueAnimator. Back presses and photo clicks ask the current fragment to play its exit
 * animation, then finish with no window transition. onDestroy clears Glide's memory cache.
 */
package cn.syvivik.hua.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.syvivik.hua.R;
import cn.syvivik.hua.bean.intent.MultipleTypePhotoBean;
import cn.syvivik.hua.data.cache.PhotoCache;
import cn.syvivik.hua.ui.fragment.OnlineImageFragment;
import cn.syvivik.hua.ui.inter.ShowPhotoCallBack;
import cn.syvivik.hua.ui.widget.deform.PictureBean;
import cn.syvivik.hua.util.SystemBarUtils;

import com.bumptech.glide.Glide;

import common.ui.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏展示图片，可左右滑动切换
 */
public class ShowPhotosAnimActivity extends BaseFragmentActivity implements ShowPhotoCallBack {
    private static final String TAG = "cn.syvivik.hua.ui.activity.ShowPhotosAnimActivity";
    private ViewPager viewPager;
    private CircleIndicator indicator;
    /**
     * Index of the first page shown. It comes from the cached bean and stays 0 when no bean is
     * cached.
     */
    private int startPosition;
    private PagerAdapter pagerAdapter;
    private List<PictureBean> pictures;
    /**
     * Runs from 0 to 100 over 150 ms. Each update sets the back icon's alpha to value/100, so a
     * value of 50 gives an alpha of 0.5.
     */
    ValueAnimator alphaAnimator;
    private ImageView backIv;
    /**
     * Set by the first getItem call for the start page, so only that fragment gets the entry
     * animation. Any later call for the same position builds a page without it.
     */
    private boolean transitionStarted;

    private void setupViewPager() {
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                OnlineImageFragment.Options options = new OnlineImageFragment.Options();
                options.picture = pictures.get(position);
                options.fromThumbnail = true;
                options.longClickable = true;
                options.callback = ShowPhotosAnimActivity.this;

                // The entry animation is chosen here, while the page is being built, so no
                // separate call is needed for the start page.
                if (!transitionStarted && position == startPosition) {
                    transitionStarted = true;
                    options.animateEntry = true;
                } else {
                    options.animateEntry = false;
                }

                return OnlineImageFragment.newInstance(options);
            }

            @Override
            public int getCount() {
                // Reports zero pages when the list is null.
                return pictures == null ? 0 : pictures.size();
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // The page-change listener is added after this call, so this initial selection never
        // reaches onPageSelected. The start page relies on animateEntry instead.
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the fragment the adapter already holds for this
                // position, or builds one, so every newly selected page gets onSelected.
                final OnlineImageFragment fragment = (OnlineImageFragment)
                        pagerAdapter.instantiateItem(viewPager, position);
                fragment.onSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Wraps the single photo in a one-element list and opens it at index 0.
     */
    public static void startWithPhoto(Context context, PictureBean photo) {
        ArrayList<PictureBean> photos = new ArrayList<>();
        photos.add(photo);
        startAtPosition(context, photos, 0);
    }

    public static void startWithPhotos(Context context, ArrayList<PictureBean> photos) {
        startAtPosition(context, photos, 0);
    }

    /**
     * The Intent carries no extras. The photos and the start index reach the new activity only
     * through PhotoCache, which onCreate reads back.
     */
    public static void startAtPosition(Context context, ArrayList<PictureBean> photos, int position) {
        MultipleTypePhotoBean bean = new MultipleTypePhotoBean();
        bean.setPhotos(photos);
        bean.setPosition(position);
        PhotoCache.setPhotoBean(bean);
        Intent intent = new Intent(context, ShowPhotosAnimActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onPhotoStateChanged(boolean immersive, boolean animate) {
        if (indicator != null) {
            indicator.setVisibility(immersive ? View.VISIBLE : View.GONE);
        }
        if (backIv != null) {
            if (immersive) {
                if (animate && alphaAnimator != null) {
                    try {
                        alphaAnimator.start();
                    } catch (Exception e) {
                        ViewCompat.setAlpha(backIv, 1.0f);
                    }
                } else {
                    ViewCompat.setAlpha(backIv, 1.0f);
                }
            } else {
                ViewCompat.setAlpha(backIv, 0.0f);
            }
        }
    }

    @Override
    public void onPhotoClick(View v) {
        // A tap on the photo is handled as a back press, so it also plays the exit animation.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With no pictures there is no fragment to animate, so the activity finishes directly.
        if (pagerAdapter.getCount() == 0) {
            finish();
            return;
        }
        final OnlineImageFragment fragment = (OnlineImageFragment)
                pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());

        // While the current fragment reports that it is exiting, further back presses are ignored,
        // so the exit animation is not started twice.
        if (fragment.isExiting()) {
            return;
        }

        fragment.exitWithAnimation(new Runnable() {
            @Override
            public void run() {
                // Clearing the pending transition after finish keeps a default window animation
                // from playing over the fragment's own exit animation.
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that the opening transition is suppressed as well.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setPageName("图片浏览页", false);
        setContentView(R.layout.activity_show_photos_full_screen);
        backIv = (ImageView) findViewById(R.id.back_iv);
        viewPager = (ViewPager) findViewById(R.id.show_photos_ivp);
        indicator = (CircleIndicator) findViewById(R.id.show_photos_cpi);
        indicator.setVisibility(View.GONE);

        alphaAnimator = ValueAnimator.ofFloat(0.0f, 100.0f);
        alphaAnimator.setDuration(150);
        // The back icon starts invisible and only appears through onPhotoStateChanged.
        ViewCompat.setAlpha(backIv, 0.0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float at = (float) animation.getAnimatedValue();
                ViewCompat.setAlpha(backIv, (at / 100.0f));
            }
        });
        alphaAnimator.setTarget(backIv);
        pictures = new ArrayList<>();
        // Without a cached bean the list stays empty and startPosition stays 0. The pager then has
        // no pages, and a back press finishes the activity at once.
        if (PhotoCache.getPhotoBean() != null) {
            ArrayList<PictureBean> photos = PhotoCache.getPhotoBean().getPhotos();
            if (photos != null) {
                pictures.addAll(photos);
            }
            startPosition = PhotoCache.getPhotoBean().getPosition();
        }
        setupViewPager();
        // Bound after setupViewPager, so the indicator sees the adapter and starts at the same
        // page.
        indicator.bindViewPager(viewPager, startPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
    }

    @Override
    public void setTheme(int id) {
        // Only the translucent full-screen style is handled. If SystemBarUtils.isKitKatOrLater()
        // is true it is applied, otherwise the plain translucent style is applied. Any other theme
        // id is not passed to super.
        if (id == R.style.AppTheme_Translucent_Fullscreen) {
            if (SystemBarUtils.isKitKatOrLater()) {
                super.setTheme(id);
            } else {
                // 不满足条件时退回普通的透明主题
                super.setTheme(R.style.AppTheme_Translucent);
            }
        }
    }
}
