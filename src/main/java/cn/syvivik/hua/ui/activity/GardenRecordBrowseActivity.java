/*
 * Shows garden photos full screen in a ViewPager, keeps a ThumbGallery strip in step with it, and
 * lets the user delete the current photo. The record list arrives as a sticky GardenRecordEvent,
 * delivered once the activity registers with EventBus at the end of onCreate. The handler fills
 * records, rebuilds the pager and the gallery, and jumps to the given index. Page changes update
 * the title, the note and the gallery position. Gallery selections and PositionEvent move the
 * pager back. Deleting needs a confirmation and a successful remote call before the record is
 * removed locally, and back fades the screen out before finishing.
 */
package cn.syvivik.hua.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.events.GardenRecordEvent;
import cn.syvivik.hua.events.IntegerValueEvent;
import cn.syvivik.hua.events.PositionEvent;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.fragment.LocalImageFragment;
import cn.syvivik.hua.ui.inter.ShowPhotoCallBack;
import cn.syvivik.hua.ui.widget.thumbgallery.ThumbGallery;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.TimeFormatUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.GardenRecord;

/**
 * 花园照片全屏浏览：左右滑动切换，下方缩略图条跟随，可删除当前照片。
 * 记录列表和起始位置由 GardenRecordListAdapter 以粘性事件 GardenRecordEvent 传入。
 */
public class GardenRecordBrowseActivity extends BaseFragmentActivity implements ShowPhotoCallBack {

    @BindView(R.id.agrb_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.agrb_actionBar)
    View mActionBar;
    @BindView(R.id.agrb_backgroundView)
    View mBackgroundView;
    @BindView(R.id.argb_bottomContainer)
    View mBottomContainer;
    @BindView(R.id.agrb_bottomTextView)
    TextView mBottomTextView;
    @BindView(R.id.agrb_thumbGallery)
    ThumbGallery mThumbGallery;
    @BindView(R.id.argb_titleTextView)
    TextView mTitleView;

    /**
     * Starts empty, so getCount is 0 until the event arrives. onRecordsEvent then assigns the
     * event's own list object, so later removals change that same list.
     */
    private List<GardenRecord> records = new ArrayList<>();
    private PagerAdapter pagerAdapter;

    /**
     * The intent carries no data. The screen shows nothing unless a sticky GardenRecordEvent is on
     * the bus when it registers.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GardenRecordBrowseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("花园照片浏览页", false);
        setContentView(R.layout.activity_garden_record_browse);
        ButterKnife.bind(this);
        // Each page is a LocalImageFragment built from the record's first large picture URL. The
        // URL is null when the record has no pictures.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return LocalImageFragment.newInstance(getPictureUrl(records.get(position)));
            }

            @Override
            public int getCount() {
                return records.size();
            }

            // Because every fragment reports POSITION_NONE, notifyDataSetChanged destroys and
            // recreates all pages. For example, after deleting index 2 of 5, the old record at
            // index 3 is rebuilt at index 2 instead of a stale fragment staying there.
            @Override
            public int getItemPosition(Object object) {
                // 删除后全部重建
                return POSITION_NONE;
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // Fires on swipes and whenever setCurrentItem changes the page, so the title, note and
        // thumbnail strip follow both.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showRecordInfo(position);
                mThumbGallery.scrollToPosition(position, false);
            }
        });
        mThumbGallery.setSelectListener(new ThumbGallery.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Drops any position outside 0..size-1 before it reaches the pager.
                if (position >= 0 && position < records.size()) {
                    mViewPager.setCurrentItem(position, false);
                }
            }
        });
        // Registered last so that a sticky event delivered immediately finds pagerAdapter and the
        // gallery already set up.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void onRecordsEvent(GardenRecordEvent event) {
        // Removing the sticky event means this list is handled once and is not replayed to a later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        records = event.records;
        pagerAdapter.notifyDataSetChanged();
        mThumbGallery.setData(records);
        // The page is set after notifyDataSetChanged so the pager already knows the new count.
        // showRecordInfo is called directly rather than relying on onPageSelected firing.
        mViewPager.setCurrentItem(event.index, false);
        showRecordInfo(event.index);
        final int index = event.index;
        // Posted so the scroll runs after the gallery has processed the data just passed to
        // setData.
        mThumbGallery.post(new Runnable() {
            @Override
            public void run() {
                mThumbGallery.scrollToPosition(index, false);
            }
        });
    }

    /**
     * 点击缩略图切换到对应照片
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onThumbClick(PositionEvent event) {
        if (event.position >= 0 && event.position < records.size()) {
            mViewPager.setCurrentItem(event.position, false);
        }
    }

    /**
     * 缩略图变宽时同步滚动半个增量，使其保持居中
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onThumbWidthChanged(IntegerValueEvent event) {
        // For example, a width increase of 41 px scrolls right by 20 px, because integer division
        // truncates.
        mThumbGallery.scrollBy(event.value / 2, 0);
    }

    /**
     * Receives every String posted on the bus; only "animationEnd" has an effect.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onThumbAnimationEnd(String action) {
        if (TextUtils.equals("animationEnd", action)) {
            mThumbGallery.centerSnapView();
        }
    }

    /**
     * Gives null for a null or empty picture list; otherwise only the first picture's large URL is
     * used.
     */
    private static String getPictureUrl(GardenRecord record) {
        if (record.getPictureInfos() == null || record.getPictureInfos().isEmpty()) {
            return null;
        }
        return record.getPictureInfos().get(0).getLargeUrl();
    }

    /**
     * position must be a valid index into records. The title shows the creation time as a Chinese
     * date and the bottom text shows the note.
     */
    private void showRecordInfo(int position) {
        GardenRecord record = records.get(position);
        mTitleView.setText(TimeFormatUtils.formatChineseDate(record.getCreationTime()));
        mBottomTextView.setText(record.getNote());
    }

    /**
     * The record is captured before the dialog opens, so the callback removes that object even if
     * the page changes while the request runs.
     */
    void onDeletePerform() {
        final GardenRecord record = records.get(mViewPager.getCurrentItem());
        DialogUtils.showConfirmDialog(this, "警告",
                "是否删除该植物照片，删除后不可恢复", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RemoteModule.deleteGardenRecord(record.getId(), new RemoteModule.OnRequestResultListener() {
                            @Override
                            public void onResult(boolean success) {
                                // A failed delete leaves the list and the screen unchanged.
                                if (!success) {
                                    return;
                                }
                                records.remove(record);
                                // Deleting the last photo closes the screen without rebuilding the
                                // pager.
                                if (records.isEmpty()) {
                                    finish();
                                    return;
                                }
                                pagerAdapter.notifyDataSetChanged();
                                mThumbGallery.refreshData(records);
                                // After the rebuild, ViewPager clamps its current item to the new
                                // count. For example, deleting index 2 of 3 leaves index 1
                                // current, and its info is shown here.
                                showRecordInfo(mViewPager.getCurrentItem());
                            }
                        });
                    }
                });
    }

    void onBackViewClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // 淡出动画结束后才关闭页面
        mActionBar.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
        // Both fades last 200 ms, but only the background fade has the listener that calls
        // finish(); super.onBackPressed is not called here.
        mViewPager.animate().alpha(0f).setDuration(200).start();
        mBackgroundView.animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            /**
             * Closes the browse screen only once the exit animation has finished, so the animation plays to
             * the end.
             */
            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
            }
        }).start();
    }

    /**
     * Left empty; only onPhotoClick is needed from ShowPhotoCallBack.
     */
    @Override
    public void onPhotoStateChanged(boolean showing, boolean animating) {
    }

    /**
     * 点击照片显示或隐藏标题栏和底部栏
     */
    @Override
    public void onPhotoClick(View v) {
        // Both bars take the action bar's toggled state, so they stay in sync even if only one had
        // been changed elsewhere.
        int visibility = mActionBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mActionBar.setVisibility(visibility);
        mBottomContainer.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
