/*
 * Header for a question topic that shows the topic's data and moves between an expanded header and
 * a collapsed title bar. bindTopic fills the views: the thumbnail, a blurred copy of it as the
 * backdrop, the name, the question count and the follow state. A pull-to-refresh host calls
 * setOffset, which fades the detail views and the refresh icon and slides the large topic title
 * toward the title bar. The slide distances come from getDiff, which reruns every time the refresh
 * icon is laid out. Collapse state is read back from the content frame's top margin, which callers
 * move through setTopMargin.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.syvivik.hua.R;
import cn.syvivik.hua.util.GaussianBlurUtils;
import cn.syvivik.hua.util.NbzGlide;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import zenvavik.bean.QuestionTopic;

import slide.COLLAPSE_STATE;
import slide.ptr.PTR_VIEW_TYPE;
import slide.ptr.PtrViewInterface;

/**
 * 顶部话题view
 */
public class QuestionTopicView extends LinearLayout implements PtrViewInterface {

    private View rootView;

    private LinearLayout topicLayout, detailLayout, titleRightLayout;

    private RelativeLayout titleLayout;

    private TextView titleText, topicTitleText, numberText, attentionText;

    private ImageView titleBackIcon, refreshIcon, photoImage, backgroundImage;

    private FrameLayout contentFrame;

    private int[] refreshLocation = new int[2];

    private int[] titleLocation = new int[2];

    private int[] frameLocation = new int[2];

    /**
     * Pixel distances from the topic title's laid-out position to its collapsed position; getDiff
     * writes them and setOffset scales them.
     */
    private int translateX, translateY;

    /**
     * Starts as EXPANDED and is only rewritten when getCollapseType is called.
     */
    private COLLAPSE_STATE collapseState;

    private float expandedHeight, titleBarHeight;

    public QuestionTopicView(Context context) {
        this(context, null);
    }

    /**
     * translateX lines the title's right edge up with the refresh icon's left edge, e.g. icon at
     * x=900 and a title at x=100 that is 300 wide gives 500. translateY moves the title so it ends
     * above the content frame's bottom by half of the title bar's spare height. For example, a
     * frame bottom of 150, a bar 150 high with 50-high text (half spare 50), a 60-high title and a
     * title top of 300 give 150-50-60-300 = -260.
     */
    private void getDiff() {
        refreshIcon.getLocationOnScreen(refreshLocation);
        topicTitleText.getLocationOnScreen(titleLocation);
        contentFrame.getLocationOnScreen(frameLocation);
        translateX = refreshLocation[0] - titleLocation[0] - topicTitleText.getWidth();
        translateY = frameLocation[1] + contentFrame.getHeight() - (titleLayout.getHeight()
                - titleText.getHeight()) / 2 - topicTitleText.getHeight() - titleLocation[1];
    }

    private void initView() {
        rootView = inflate(getContext(), R.layout.view_question_topic, this);

        titleLayout = rootView.findViewById(R.id.question_topic_title_rl);
        topicLayout = rootView.findViewById(R.id.question_topic_ll);
        titleBackIcon = rootView.findViewById(R.id.topic_title_left_iv);
        titleText = rootView.findViewById(R.id.topic_title_tv);
        titleRightLayout = rootView.findViewById(R.id.topic_title_right_Ll);
        attentionText = rootView.findViewById(R.id.add_attention_tv);
        refreshIcon = rootView.findViewById(R.id.topic_title_refresh_iv);
        backgroundImage = rootView.findViewById(R.id.question_topic_back_iv);
        photoImage = rootView.findViewById(R.id.question_topic_photo_iv);
        topicTitleText = rootView.findViewById(R.id.question_topic_title_tv);
        numberText = rootView.findViewById(R.id.question_topic_number_tv);
        detailLayout = rootView.findViewById(R.id.question_topic_detail_ll);
        contentFrame = rootView.findViewById(R.id.question_topic_fl);

        // Screen positions are only valid after layout, so the distances are recomputed on each
        // layout pass; until then both stay 0 and setOffset leaves the title in place.
        refreshIcon.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                getDiff();
            }
        });

        collapseState = COLLAPSE_STATE.EXPANDED;
        // Hidden and disabled to match the expanded state, where setOffset(1) also gives the icon
        // alpha 0.
        ViewCompat.setAlpha(refreshIcon, 0f);
        refreshIcon.setEnabled(false);

        expandedHeight = getResources().getDimension(R.dimen.question_topic_height);
        titleBarHeight = getResources().getDimension(R.dimen.title_bar_height);
    }

    /**
     * No-op: the header's look is driven only by setOffset.
     */
    @Override
    public void reset() {

    }

    @Override
    public void setViewType(PTR_VIEW_TYPE type) {

    }

    /**
     * 用于判断话题的折叠状态
     */
    public COLLAPSE_STATE getCollapseType() {
        // Example: an expanded height of 600px and a bar of 150px make folded mean a margin of
        // exactly -450, 0 mean expanded, and anything else (e.g. -200) NONE; the int cast drops
        // any fraction of the difference before comparing.
        if (getTopicMarginTop() == 0) {
            collapseState = COLLAPSE_STATE.EXPANDED;
        } else if (getTopicMarginTop() == -(int) getHeightHideQuestionTopicView()) {
            collapseState = COLLAPSE_STATE.FOLDED;
        } else {
            collapseState = COLLAPSE_STATE.NONE;
        }
        return collapseState;
    }

    /**
     * view需要隐藏的高度
     */
    public float getHeightHideQuestionTopicView() {
        // Both dimensions are read in pixels, so this is the pixel distance the content must move
        // up to leave only the title bar.
        return expandedHeight - titleBarHeight;
    }

    /**
     * 返回titleIcon
     */
    public View getTitleBack() {
        return titleBackIcon;
    }

    /**
     * 返回刷新按钮
     */
    public View getTitleRefresh() {
        return refreshIcon;
    }

    /**
     * 返回右上角view
     */
    public View getTitleRightLl() {
        return titleRightLayout;
    }

    /**
     * 重新设置话题内容区的topMargin
     */
    public void setTopMargin(int topMargin) {
        if (contentFrame != null) {
            // The cast requires contentFrame to sit in a FrameLayout; setLayoutParams is what
            // makes the new margin take effect in layout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
            params.topMargin = topMargin;
            contentFrame.setLayoutParams(params);
        }
    }

    /**
     * 返回topicView
     */
    public View getTopicLl() {
        return topicLayout;
    }

    /**
     * 获取话题内容区的topMargin
     */
    public int getTopicMarginTop() {
        // Gives 0 when the frame is missing, which getCollapseType reads as EXPANDED.
        return contentFrame != null ? ((FrameLayout.LayoutParams) contentFrame.getLayoutParams()).topMargin : 0;
    }

    /**
     * 根据ptr偏移量来设置透明度以及标题的位移
     */
    @Override
    public void setOffset(float offset) {
        // Detail views stay invisible until the offset passes 0.4, then fade in linearly: 0.4
        // gives 0, 0.7 gives 0.5, 1 gives 1.
        float innerOffset = offset > 0.4f ? (offset - 0.4f) / (1 - 0.4f) : 0f;
        ViewCompat.setAlpha(photoImage, innerOffset);
        ViewCompat.setAlpha(numberText, innerOffset);
        ViewCompat.setAlpha(detailLayout, innerOffset);

        ViewCompat.setAlpha(refreshIcon, (float) (1.0 - offset));
        // The icon is clickable whenever it is at all visible, i.e. for any offset other than
        // exactly 1.
        refreshIcon.setEnabled(!((float) (1.0 - offset) == 0f));

        // Offset 0 places the title at its full collapsed translation, offset 1 at its laid-out
        // position.
        ViewCompat.setTranslationX(topicTitleText, translateX * (float) (1.0 - offset));
        ViewCompat.setTranslationY(topicTitleText, translateY * (float) (1.0 - offset));
    }

    /**
     * 绑定topic数据
     */
    public void bindTopic(QuestionTopic topic) {
        if (rootView == null || topic == null) {
            return;
        }

        // The load is asynchronous; when it arrives, the photo gets the cropped bitmap and the
        // background a copy blurred with radius 25, or the sharp bitmap if blurring returns null.
        NbzGlide.withContext(getContext()).load(topic.getThumbnail()).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                photoImage.setImageBitmap(resource);
                Bitmap blurBitmap = GaussianBlurUtils.getInstance().scaleAndBlur(resource, 25.0F);
                backgroundImage.setImageBitmap(blurBitmap == null ? resource : blurBitmap);
            }
        });

        // An empty name shows no text rather than a lone "#"; both titles get the same string.
        topicTitleText.setText(TextUtils.isEmpty(topic.getName()) ? "" : "#" + topic.getName());
        titleText.setText(TextUtils.isEmpty(topic.getName()) ? "" : "#" + topic.getName());

        numberText.setText(topic.getQuestionCount() + "个问题");
        // Follow state is applied last, through the same path external callers use.
        detailLayout.setVisibility(topic.isShowIntroduce() ? VISIBLE : GONE);
        setAttention(topic.isFocus());
    }

    /**
     * 设置是否已关注
     */
    public void setAttention(boolean isAttention) {
        // Guarded so it is harmless before the views exist; it toggles the right-hand layout's
        // selected state and swaps its label string.
        if (titleRightLayout != null && attentionText != null) {
            titleRightLayout.setSelected(isAttention);
            attentionText.setText(isAttention ? R.string.attentioned : R.string.attention);
        }
    }

    /**
     * Both constructors end here, so the layout is always inflated and the fields are filled
     * before any public method runs.
     */
    public QuestionTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

}
