/*
 * Shows the signed-in user's cached profile at the top of a scrollable page and sends taps on its
 * entries to other screens. onSetupContent wires the click and touch listeners, records the
 * header's height and fills in the profile once. Later fills come from UserInfoEvent, which the
 * fragment can receive from onCreateView until onDestroyView. A fetch of fresh details is
 * requested only when the page is resumed, visible to the user, logged in and past its refresh
 * time. A pull on the scroll view while it sits at the top stretches the blurred header, and an
 * animator shrinks it back on release.
 */
package cn.syvivik.hua.ui.fragment;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.events.UserInfoEvent;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.AddressActivity;
import cn.syvivik.hua.ui.activity.AppVersionInfoActivity;
import cn.syvivik.hua.ui.activity.CertificationActivity;
import cn.syvivik.hua.ui.activity.CollectionActivity;
import cn.syvivik.hua.ui.activity.FeedbackActivity;
import cn.syvivik.hua.ui.activity.GardenListActivity;
import cn.syvivik.hua.ui.activity.HelpActivity;
import cn.syvivik.hua.ui.activity.HtmlActivity;
import cn.syvivik.hua.ui.activity.PersonalInfoActivity;
import cn.syvivik.hua.ui.activity.TimeLineActivity;
import cn.syvivik.hua.ui.activity.UserListActivity;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.GaussianBlurUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.UserUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import zenvavik.bean.TimeLine;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.BaseUserInfo;

/**
 * 首页－我的：个人信息、我的提问/回答/花记/收藏/花园、专家认证、所在地、设置和意见反馈。
 * 下拉时头部背景拉伸，松手后回弹。
 */
public class PersonalFragment extends BaseStatusBarFragment implements View.OnClickListener {

    /**
     * mBlurImageView is both the blurred copy of the avatar and the header that the pull gesture
     * stretches, by changing its layout height.
     */
    ImageView mBlurImageView;
    ImageView mGenderImageView;
    TextView mHonorName;
    TextView mAttentionNumber;
    TextView mFanNumber;
    View mQuestionContainer;
    View mAnswerContainer;
    View mFlowerRecorderContainer;
    View mCollectionContainer;
    View mGardenContainer;
    View mCertificationContainer;
    View mLocationContainer;
    View mSettingContainer;
    View mFeedbackContainer;
    View mBaseInfoContainer;
    TextView mUserNameTv;
    CircleImageView mUserPhotoCiv;
    TextView mUserSignatureTextView;
    TextView mCertificationNameTextView;
    ScrollView mScrollRoot;
    TextView mBuyTv;
    TextView mShopTv;
    TextView mWalletTv;

    /**
     * Set by initContentView and read by onSetupContent, so initContentView must have run before
     * onSetupContent.
     */
    private View contentView;
    /**
     * 头部背景的原始高度，下拉拉伸后回弹到此高度
     */
    private int headerHeight;
    /**
     * A negative value means no pull start is recorded; it is cleared when the content scrolls
     * away from the top and on release or cancel.
     */
    private float touchStartY = -1;

    /**
     * 头部背景高度，由 PersonalFragmentUpdateListener 每帧调用
     */
    void onAnimatedValueChanged(int height) {
        // Changes the layout height in place, so the image is laid out again; the pull gesture and
        // the release animation both go through here.
        ViewGroup.LayoutParams params = mBlurImageView.getLayoutParams();
        params.height = height;
        mBlurImageView.setLayoutParams(params);
    }

    /**
     * 显示缓存的用户信息，未登录时没有缓存，什么也不做
     */
    private void showUserInfo() {
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        if (info == null) {
            return;
        }
        // The avatar loads asynchronously; when it arrives, the same bitmap fills the round photo
        // and, scaled and blurred with radius 25, the header.
        NbzGlide.withSupportFragment(this).loadAvatar(info.getAvatar()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mUserPhotoCiv.setImageBitmap(resource);
                mBlurImageView.setImageBitmap(GaussianBlurUtils.getInstance().scaleAndBlur(resource, 25.0F));
            }
        });
        mUserNameTv.setText(info.getNickname());
        mUserSignatureTextView.setText(info.getSignature());
        // Any gender other than GENDER_FEMALE gets the male icon, but a gender of 0 hides the icon
        // in the next line.
        mGenderImageView.setImageResource(info.getGender() == BaseUserInfo.GENDER_FEMALE ? R.drawable.gender_female : R.drawable.gender_male);
        mGenderImageView.setVisibility(info.getGender() == 0 ? View.GONE : View.VISIBLE);
        UserUtils.showUserTypeLabel(mCertificationNameTextView, info.getType());
        UserUtils.showHonorLabel(mHonorName, info.getHonor());
        mAttentionNumber.setText(getString(R.string.personal_attention_number, info.getRelationFollowCount()));
        mFanNumber.setText(getString(R.string.personal_fan_number, info.getRelationFollowerCount()));
    }

    /**
     * 用户信息过期(或被清零)时重新获取，成功后由 UserInfoEvent 刷新页面
     */
    private void refreshUserInfo() {
        // Nothing is returned here; the page redraws when UserInfoEvent arrives.
        if (AccountCenter.getInstance().isLoggedIn() && ServiceTimerManager.isExpired(ServiceTimerManager.userDetailRefreshTime)) {
            RemoteModule.cacheUserDetail(null);
        }
    }

    private void showSettingMenu() {
        // The order of the three labels fixes the positions 0, 1 and 2 tested below.
        DialogUtils.createMenuListDialogFromArray(getContext(), getString(R.string.help), getString(R.string.about),
                getString(R.string.title_app_version_info))
                .setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
                    @Override
                    public void onClickMenuItem(int position) {
                        if (position == 0) {
                            HelpActivity.start(getContext());
                        } else if (position == 1) {
                            HtmlActivity.start(getContext(), HtmlActivity.TYPE.ABOUT);
                        } else if (position == 2) {
                            AppVersionInfoActivity.start(getContext());
                        }
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Settings is the only entry that opens without a login.
        if (v == mSettingContainer) {
            showSettingMenu();
            return;
        }
        // 其余入口都需要登录
        if (!AccountCenter.getInstance().isLoggedIn()) {
            AccountCenter.getInstance().startLoginActivity();
            return;
        }
        // Read only after the login check, so it belongs to the signed-in account.
        long userId = AccountCenter.getInstance().getUserId();
        if (v == mBaseInfoContainer) {
            PersonalInfoActivity.start(getContext());
        } else if (v == mAttentionNumber) {
            UserListActivity.start(getContext(), UserListActivity.USER_TYPE.ATTENTION, userId);
        } else if (v == mFanNumber) {
            UserListActivity.start(getContext(), UserListActivity.USER_TYPE.FAN, userId);
        } else if (v == mQuestionContainer) {
            TimeLineActivity.start(getContext(), userId, TimeLine.TYPE_QUESTION);
        } else if (v == mAnswerContainer) {
            TimeLineActivity.start(getContext(), userId, TimeLine.TYPE_ANSWER);
        } else if (v == mFlowerRecorderContainer) {
            TimeLineActivity.start(getContext(), userId, TimeLine.TYPE_DIARY);
        } else if (v == mCollectionContainer) {
            CollectionActivity.start(getContext());
        } else if (v == mGardenContainer) {
            GardenListActivity.start(getContext(), userId);
        } else if (v == mCertificationContainer) {
            CertificationActivity.start2(getContext());
        } else if (v == mLocationContainer) {
            AddressActivity.start(getContext());
        } else if (v == mFeedbackContainer) {
            FeedbackActivity.start(getContext());
        }
    }

    /**
     * 页面在顶部时下拉拉伸头部背景，松手后用动画回弹到原高度
     */
    private boolean onScrollTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once the content has scrolled, the recorded start is dropped, so a later pull at the
            // top measures from where the finger is then.
            if (mScrollRoot.getScrollY() > 0) {
                touchStartY = -1;
                return false;
            }
            // The start is taken on the first move at the top, not on ACTION_DOWN, so a drag that
            // scrolls up to the top starts stretching from that point.
            if (touchStartY < 0) {
                touchStartY = event.getY();
            }
            // The stretch is half the finger travel: moving 120px down gives dy 60 and a header of
            // headerHeight + 60. Returning true keeps the scroll view from handling the move,
            // while dy <= 0 falls through to false so the view can scroll normally.
            int dy = (int) ((event.getY() - touchStartY) / 2);
            if (dy > 0) {
                onAnimatedValueChanged(headerHeight + dy);
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchStartY = -1;
            int height = mBlurImageView.getLayoutParams().height;
            // The animator runs only when the header is stretched, from its current height down to
            // headerHeight. Its listener is given this fragment.
            if (height > headerHeight) {
                ValueAnimator animator = ValueAnimator.ofInt(height, headerHeight);
                animator.addUpdateListener(new PersonalFragmentUpdateListener(this));
                animator.start();
            }
        }
        return false;
    }

    @Override
    public void initContentView() {
        contentView = inflateNext(R.layout.fragment_personal);
    }

    @Override
    public void onSetupContent(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, contentView);
        hideTitleBar();
        // Captured before any pull, so it is the height that the layout declares and the height
        // the release animation returns to.
        headerHeight = mBlurImageView.getLayoutParams().height;
        // All of these entries share onClick, which tells them apart by identity.
        for (View view : new View[]{mBaseInfoContainer, mAttentionNumber, mFanNumber, mQuestionContainer, mAnswerContainer,
                mFlowerRecorderContainer, mCollectionContainer, mGardenContainer, mCertificationContainer,
                mLocationContainer, mSettingContainer, mFeedbackContainer}) {
            view.setOnClickListener(this);
        }
        mScrollRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onScrollTouch(event);
            }
        });
        showUserInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setPageName("首页－我的");
        // Registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint, this refreshes when the page becomes visible, whether
        // through a resume or a tab switch. Each path requires the other state as well.
        if (getUserVisibleHint()) {
            refreshUserInfo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            refreshUserInfo();
        }
    }

    /**
     * Delivered on the main thread because showUserInfo touches views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserInfoEvent(UserInfoEvent event) {
        showUserInfo();
    }
}
