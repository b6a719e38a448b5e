/*
 * Shows another user's profile, loaded once in onCreate through
 * Services.userService.getOtherUserInfo for the user id carried by the intent. showUserInfo stores
 * the reply in userInfo and fills the views. Until userInfo is set, every click except back is
 * ignored. Following or unfollowing goes through RemoteModule; on success the counts are adjusted
 * locally and a sticky AttentionFanEvent is posted. A touch listener on the scroll view stretches
 * the blurred header when pulled down at the top, and a ValueAnimator feeds
 * PersonalAnimatorUpdateListener, which calls applyAnimatedValue to spring it back to the height
 * read in onCreate.
 */
package cn.syvivik.hua.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.events.AttentionFanEvent;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.ui.widget.deform.PhotoUtil;
import cn.syvivik.hua.ui.widget.deform.PictureBean;
import cn.syvivik.hua.util.GaussianBlurUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.UserUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import zenvavik.bean.TimeLine;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.BaseUserInfo;
import zenvavik.service.Services;

/**
 * 他人的个人主页（TA）：头像、昵称、性别、认证、荣誉、签名、关注和粉丝数、关注按钮、店铺、介绍，
 * 以及 TA 的提问、回答、花记和花园。下拉时头部背景拉伸，松手后回弹。
 */
public class PersonalActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The extra key is prefixed with the class name so it cannot collide with extras from other
     * screens.
     */
    private static final String EXTRA_USER_ID = PersonalActivity.class.getName() + ".USER_ID";

    ImageView mBackView;
    ImageView mGenderImageView;
    ImageView mBlurImageView;
    CircleImageView mAvatarCircleImageView;
    TextView mUserNameTextView;
    TextView mCertificationNameTextView;
    TextView mHonorTextView;
    TextView mSignatureTextView;
    TextView mAttentionNumber;
    TextView mFanNumber;
    LinearLayout mAddAttentionLl;
    TextView mAttentionTv;
    LinearLayout mEnterShopLl;
    View mIntroduceLineView;
    LinearLayout mIntroduceContainer;
    LinearLayout mIntroduceTitleContainer;
    TextView mIntroduceTitle;
    WebView mIntroduceContentWebView;
    TextView mIntroduceContentText;
    View mTaQuestionContainer;
    View mTaAnswerContainer;
    View mTaFlowerRecorderContainer;
    View mGardenRecorderContainer;
    ScrollView mScrollRoot;
    View mBaseInfoContainer;

    /**
     * Becomes -1 when the intent has no user id extra, from the getLongExtra default.
     */
    private long userId;
    /**
     * Null until the profile request succeeds; onClick and showUserPhoto check it before use.
     */
    private UserDetailInfo userInfo;
    /**
     * 头部背景的原始高度，下拉拉伸后回弹到此高度
     */
    private int headerHeight;
    /**
     * -1 means no drag start is recorded. It is set on the first move while the scroll view is at
     * the top, and cleared on release, on cancel, or once the view has scrolled.
     */
    private float touchStartY = -1;

    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    /**
     * 头部背景高度，由 PersonalAnimatorUpdateListener 每帧调用
     */
    void applyAnimatedValue(int h) {
        // Writes the height into the existing params and sets them back, which makes the view lay
        // out again at the new height.
        ViewGroup.LayoutParams params = mBlurImageView.getLayoutParams();
        params.height = h;
        mBlurImageView.setLayoutParams(params);
    }

    void showUserPhoto() {
        // Does nothing before the profile has loaded. The avatar view's info from PhotoUtil is
        // passed along with the avatar URLs.
        if (userInfo != null) {
            ShowPhotosAnimActivity.startWithPhoto(this, new PictureBean(userInfo.getLookAvatar(), userInfo.getAvatar(),
                    userInfo.getLookAvatar(), PhotoUtil.getImageViewInfo(mAvatarCircleImageView)));
        }
    }

    private void loadUserInfo() {
        // On error only a toast appears. userInfo stays null, so every control except back stays
        // inactive.
        Services.userService.getOtherUserInfo(userId).enqueue(new ListenerCallback<>(new Listener<Response<UserDetailInfo>>() {
            @Override
            public void onResponse(Response<UserDetailInfo> response) {
                showUserInfo(response.getPayload());
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showErrorToast(error);
            }
        }));
    }

    private void showUserInfo(UserDetailInfo info) {
        userInfo = info;
        // 头像同时模糊后作为头部背景
        NbzGlide.withFragmentActivity(this).loadAvatar(info.getAvatar()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mAvatarCircleImageView.setImageBitmap(resource);
                // The same downloaded bitmap fills both the round avatar and, after scaleAndBlur,
                // the header background.
                mBlurImageView.setImageBitmap(GaussianBlurUtils.getInstance().scaleAndBlur(resource, 25.0F));
            }
        });
        mUserNameTextView.setText(info.getNickname());
        mSignatureTextView.setText(info.getSignature());
        // The female constant picks the female icon and any other value the male icon, but a
        // gender of 0 hides the icon entirely.
        mGenderImageView.setImageResource(info.getGender() == BaseUserInfo.GENDER_FEMALE ? R.drawable.gender_female : R.drawable.gender_male);
        mGenderImageView.setVisibility(info.getGender() == 0 ? View.GONE : View.VISIBLE);
        UserUtils.showUserTypeLabel(mCertificationNameTextView, info.getType());
        UserUtils.showHonorLabel(mHonorTextView, info.getHonor());
        mAttentionNumber.setText(getString(R.string.personal_attention_number, info.getRelationFollowCount()));
        mFanNumber.setText(getString(R.string.personal_fan_number, info.getRelationFollowerCount()));
        // The shop entry is shown only when the reply has a shop object.
        mEnterShopLl.setVisibility(info.getShop() == null ? View.GONE : View.VISIBLE);
        // 专家介绍
        boolean hasIntroduce = !TextUtils.isEmpty(info.getExpertDescription());
        mIntroduceLineView.setVisibility(hasIntroduce ? View.VISIBLE : View.GONE);
        mIntroduceContainer.setVisibility(hasIntroduce ? View.VISIBLE : View.GONE);
        // The text is set even when empty; in that case the container holding it is already
        // hidden.
        mIntroduceContentText.setText(info.getExpertDescription());
        updateAttentionState();
    }

    private void updateAttentionState() {
        boolean follow = userInfo.getRelationFollow();
        // Not following shows "attention". Following shows "mutual_attention" if the user also
        // follows back, otherwise "attentioned". The selected state marks the following case.
        mAttentionTv.setText(follow ? (userInfo.getRelationFollower() ? R.string.mutual_attention : R.string.attentioned) : R.string.attention);
        mAttentionTv.setSelected(follow);
        // The button is hidden when the profile belongs to the signed-in user.
        mAddAttentionLl.setVisibility(UserUtils.isCurrentUser(userId) ? View.GONE : View.VISIBLE);
    }

    private void switchAttention() {
        // Requests the opposite of the current state, and nothing changes locally until the server
        // reports success.
        final boolean toFollow = !userInfo.getRelationFollow();
        RemoteModule.setUserAttention(toFollow, userId, new RemoteModule.OnRequestResultListener() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    userInfo.setRelationFollow(toFollow);
                    // For example, 10 followers becomes 11 after following and 9 after
                    // unfollowing.
                    userInfo.setRelationFollowerCount(userInfo.getRelationFollowerCount() + (toFollow ? 1 : -1));
                    mFanNumber.setText(getString(R.string.personal_fan_number, userInfo.getRelationFollowerCount()));
                    updateAttentionState();
                    // Also moves the signed-in user's own following count by the same amount. The
                    // sticky event carries the target id, the signed-in id and the new state for
                    // other screens.
                    UserUtils.changeRelationFollowCount(toFollow ? 1 : -1);
                    EventBus.getDefault().postSticky(new AttentionFanEvent(userId, AccountCenter.getInstance().getUserId(), toFollow));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back is checked before the null check so it works even while the profile is still
        // loading.
        if (v == mBackView) {
            finish();
        } else if (userInfo == null) {
            return;
        } else if (v == mAddAttentionLl) {
            switchAttention();
        } else if (v == mAttentionNumber) {
            UserListActivity.start(this, UserListActivity.USER_TYPE.ATTENTION, userId);
        } else if (v == mFanNumber) {
            UserListActivity.start(this, UserListActivity.USER_TYPE.FAN, userId);
        } else if (v == mTaQuestionContainer) {
            TimeLineActivity.start(this, userId, TimeLine.TYPE_QUESTION);
        } else if (v == mTaAnswerContainer) {
            TimeLineActivity.start(this, userId, TimeLine.TYPE_ANSWER);
        } else if (v == mTaFlowerRecorderContainer) {
            TimeLineActivity.start(this, userId, TimeLine.TYPE_DIARY);
        } else if (v == mGardenRecorderContainer) {
            GardenListActivity.start(this, userId);
        }
    }

    /**
     * 列表在顶部时下拉拉伸头部背景，松手后用动画回弹到原高度
     */
    private boolean onScrollTouch(MotionEvent event) {
        // Only move, up and cancel are handled; a down event falls through and returns false. The
        // start point is taken from the first move instead.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once the content is scrolled away from the top, the stored start is forgotten and
            // the ScrollView scrolls normally.
            if (mScrollRoot.getScrollY() > 0) {
                touchStartY = -1;
                return false;
            }
            if (touchStartY < 0) {
                touchStartY = event.getY();
            }
            // The header grows by half the finger distance. For example, pulling 120 px makes it
            // headerHeight + 60. The event is consumed only when dy is positive, so upward moves
            // still scroll.
            int dy = (int) ((event.getY() - touchStartY) / 2);
            if (dy > 0) {
                applyAnimatedValue(headerHeight + dy);
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // On release, a stretched header animates from its current height back to
            // headerHeight. Returning false lets the ScrollView still see the up event.
            touchStartY = -1;
            int height = mBlurImageView.getLayoutParams().height;
            if (height > headerHeight) {
                ValueAnimator animator = ValueAnimator.ofInt(height, headerHeight);
                animator.addUpdateListener(new PersonalAnimatorUpdateListener(this));
                animator.start();
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, -1);
        // Read once before any stretch, so this is the height from the layout and the value the
        // spring-back returns to.
        headerHeight = mBlurImageView.getLayoutParams().height;
        // Every tappable view shares onClick, which tells them apart by identity.
        for (View view : new View[]{mBackView, mAddAttentionLl, mAttentionNumber, mFanNumber, mTaQuestionContainer,
                mTaAnswerContainer, mTaFlowerRecorderContainer, mGardenRecorderContainer}) {
            view.setOnClickListener(this);
        }
        mScrollRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onScrollTouch(event);
            }
        });
        // Started after the listeners are in place; the views fill when the reply arrives.
        loadUserInfo();
    }
}
