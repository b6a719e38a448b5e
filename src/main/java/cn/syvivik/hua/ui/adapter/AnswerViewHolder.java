/*
 * Binds one answer in a question's answer list to a reusable row: the constructor looks up the
 * child views once, and bind stores the answer and question in fields and then fills avatar,
 * nickname, labels, date, region, pictures, adopted mark, adopt button, vote count and body text.
 * The setXListener methods are wired separately and read the answer and question fields when a
 * click happens, so they act on whichever answer was bound last. Voting, adopting and deleting go
 * through remote services. A successful vote rebinds the row, while adopt and delete report back
 * through an OnDataSetChangeCallback. recycle releases the row's images.
 */
package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.ShowPhotosAnimActivity;
import cn.syvivik.hua.ui.activity.ToAnswerActivity;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.ui.spannable.LinkTouchMovementMethod;
import cn.syvivik.hua.ui.spannable.TouchableSpan;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.ui.widget.ExpandableTextView;
import cn.syvivik.hua.ui.widget.PhotosWidget;
import cn.syvivik.hua.ui.widget.RoundRectBgTextView;
import cn.syvivik.hua.ui.widget.deform.ImageViewInfo;
import cn.syvivik.hua.ui.widget.deform.PhotoUtil;
import cn.syvivik.hua.ui.widget.deform.PictureBean;
import cn.syvivik.hua.ui.widget.deform.PictureBeanUtil;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.NumFormatUtils;
import cn.syvivik.hua.util.SpannableContentUtils;
import cn.syvivik.hua.util.TimeFormatUtils;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.UserUtils;

import com.bumptech.glide.Glide;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.ErrorType;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Answer;
import zenvavik.bean.Question;
import zenvavik.bean.nest.Link;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.network.RequestConstants;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

/**
 * 回答列表的单项
 *
 */
public class AnswerViewHolder extends HFRecyclerView.HFViewHolder {
    private LinearLayout itemLayout; // 整项
    private CircleImageView avatarView; // 用户头像
    private TextView nameView; // 用户昵称
    private TextView dateView; // 回答时间
    private TextView locationView; // 地区
    private ImageView adoptIcon; // 采纳图标
    private LinearLayout locationContainer;
    private ImageView locationIcon;
    private ImageView adoptedIcon;
    private TextView voteCountView;
    private RoundRectBgTextView userTypeView;
    private RoundRectBgTextView honorView;
    private ExpandableTextView contentView;
    private PhotosWidget photosWidget;
    private LinearLayout voteLayout;
    private View divider;
    private Answer answer;
    private Question question;

    /**
     * 构造单个回答项
     *
     * @param view 单项的界面
     * @param code 需要显示的缩略图数量代号，见{@link PhotosWidget#fromCode(int)}
     */
    public AnswerViewHolder(View view, int code) {
        // The views are looked up once per holder and reused for every answer bound later, so each
        // bind step must reset any view state a previous answer may have left.
        super(view);
        locationContainer = view.findViewById(R.id.question_detail_answer_location_container);
        avatarView = view.findViewById(R.id.question_detail_answer_photo_civ);
        nameView = view.findViewById(R.id.question_detail_answer_name_tv);
        dateView = view.findViewById(R.id.question_detail_answer_date_tv);
        locationView = view.findViewById(R.id.question_detail_answer_location_tv);
        voteCountView = view.findViewById(R.id.question_detail_answer_belaud_number_tv);
        userTypeView = view.findViewById(R.id.question_detail_answer_user_type_tv);
        honorView = view.findViewById(R.id.question_detail_answer_user_honor_tv);
        contentView = view.findViewById(R.id.question_detail_answer_content_etv);
        photosWidget = view.findViewById(R.id.question_detail_answer_photosWidget);
        // The code is turned into a thumbnail capacity once here, so every answer shown in this
        // holder uses the same picture capacity.
        photosWidget.setImagesCapacity(PhotosWidget.fromCode(code));
        adoptIcon = view.findViewById(R.id.question_detail_answer_adopt_iv);
        locationIcon = view.findViewById(R.id.question_detail_answer_location_iv);
        adoptedIcon = view.findViewById(R.id.question_detail_answer_adopted);
        divider = view.findViewById(R.id.question_detail_answer_line);
        itemLayout = view.findViewById(R.id.question_detail_answer_ll);
        voteLayout = view.findViewById(R.id.question_detail_answer_belaud_ll);
    }

    /**
     * 绑定回答当前的回答用户
     */
    private void bindUser() {
        // With no user, the avatar, nickname and labels are cleared.
        User user = answer.getUser();
        if (user != null) {
            // The user id is handed over together with the avatar URL and nickname so that
            // UserUtils can tie the view to that user.
            bindAvatar(user.getAvatar(), user.getId());
            bindNickname(user.getNickname(), user.getId());
            bindUserType(user.getType());
            bindHonor(user.getHonor());
        } else {
            // Because row views are reused, the old image and click listeners must be removed
            // here, or an anonymous answer would show the previous user's avatar and open that
            // user on click.
            avatarView.setImageDrawable(null);
            avatarView.setOnClickListener(null);
            nameView.setText(null);
            nameView.setOnClickListener(null);
            userTypeView.setVisibility(View.GONE);
            honorView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定回答的时间
     */
    private void bindDate() {
        // The friendly time is computed against the clock at bind time, so the text only changes
        // when the row is bound again.
        dateView.setText(TimeFormatUtils.formatFriendlyTime(answer.getCreationTime(),
                System.currentTimeMillis()));
    }

    /**
     * 绑定回答时用户当前位置
     */
    private void bindLocation() {
        final String region = answer.getRegionFullName();
        // TextUtils.isEmpty treats both null and "" as no region, and either one hides the whole
        // container.
        if (TextUtils.isEmpty(region)) {
            locationContainer.setVisibility(View.GONE);
        } else {
            locationContainer.setVisibility(View.VISIBLE);
        }
        // The text is set even when the container is hidden, so a region left over from the
        // previous answer is overwritten.
        locationView.setText(region);
    }

    /**
     * 绑定回答的图片
     */
    private void bindPictures() {
        List<PictureInfo> pictureInfos = answer.getPictureInfos();
        // A null or empty list only hides the widget; the images it already holds are left in
        // place until recycle clears them.
        if (pictureInfos != null && pictureInfos.size() > 0) {
            photosWidget.setVisibility(View.VISIBLE);
            photosWidget.setImageInfo(pictureInfos);
        } else {
            photosWidget.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定用户类型标签
     */
    private void bindUserType(int type) {
        // Only type 2 gets a label, and any other value hides it, which also clears a label left
        // over from a previous user.
        if (type == 2) {
            userTypeView.setVisibility(View.VISIBLE);
            UserUtils.showUserTypeLabel(userTypeView, type);
        } else {
            userTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定用户的会员等级
     *
     * @param honor 会员等级
     */
    private void bindHonor(Integer honor) {
        // Visibility follows the boolean that showHonorLabel returns for this honor value, which
        // may be null.
        if (UserUtils.showHonorLabel(honorView, honor)) {
            honorView.setVisibility(View.VISIBLE);
        } else {
            honorView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击赞按钮时触发
     */
    private void voteUp() {
        // A click before the first bind has no answer to vote on and is ignored.
        if (answer == null) {
            return;
        }
        RemoteModule.vote(answer.getUserId(), answer.getVote(),
                new RemoteModule.UpdateCallBack() {
                    @Override
                    public void onUpdate() {
                        // After RemoteModule.vote reports an update, the row is rebound so
                        // bindVote reads the vote state again. The vote-up request is then sent,
                        // and its response and any error are both ignored.
                        bind(answer, question);
                        Services.questionService.answerVoteUp(answer.getId())
                                .enqueue(new ListenerCallback<>(
                                        new Listener<Response<String>>() {
                                            @Override
                                            public void onResponse(Response<String> response) {

                                            }

                                            @Override
                                            public void onErrorResponse(
                                                    InvocationError error) {

                                            }
                                        }
                                ));
                    }
                });
    }

    /**
     * 加载用户头像
     *
     * @param url    用户头像链接
     * @param userId 用户编号
     */
    private void bindAvatar(String url, long userId) {
        UserUtils.bindAvatar(avatarView, url, userId);
    }

    /**
     * 绑定用户昵称
     *
     * @param nickname 用户昵称
     * @param userId   用户编号
     */
    private void bindNickname(String nickname, long userId) {
        UserUtils.bindUserNameView(nameView, nickname, userId);
    }

    /**
     * 绑定回答内容
     */
    private void bindContent() {
        // Answers that are not visible skip link parsing and go to the single-style plain path.
        if (!answer.isVisible()) {
            bindPlainContent();
        } else if (answer.getTargetAnswerId() == null) { // 回答问题
            String html = answer.getDescription();
            SpannableString spannable = SpannableContentUtils.createSpannable(
                    itemView.getContext(), html,
                    answer.getLinks());
            // If no spannable can be built, the raw description is shown as-is, and whatever
            // movement method an earlier bind set on the view stays in place.
            if (spannable == null) {
                contentView.setText(html);
            } else {
                contentView.setText(spannable);
                contentView.setMovementMethod(
                        new LinkTouchMovementMethod());
            }
        } else { // 回复回答
            // A reply shows the reply label followed by the formatted target nickname and then the
            // description. This branch therefore needs getTargetUser to be non-null.
            String reply = itemView.getContext()
                    .getString(R.string.reply) + itemView.getContext()
                    .getString(R.string.format_reply_answer,
                            answer.getTargetUser().getNickname());
            String prefix = reply + answer.getDescription();
            Link mention = new Link();
            mention.setText(itemView.getContext()
                    .getString(R.string.format_reply_answer,
                            answer.getTargetUser().getNickname()));
            // The mention offset is fixed at 2 rather than taken from the length of the reply
            // label, so the mention span starts at the right character only when that label is two
            // characters long.
            mention.setStartPosition(2);
            List<Link> links = new ArrayList<>();
            links.add(mention);
            if (answer.getLinks() != null) {
                // Each link of the answer is cloned so that the answer's stored links keep their
                // original offsets across rebinds. Only the copy is shifted by the length of the
                // reply text that now comes before the description. For example, with a reply text
                // of 8 characters, a link at offset 3 moves to 11.
                for (Link l : answer.getLinks()) {
                    try {
                        Link clone = (Link) l.clone();
                        clone.setStartPosition(
                                l.getStartPosition() + reply.length());
                        links.add(clone);
                    } catch (CloneNotSupportedException e) {
                        // If a link cannot be cloned, it is left out of the highlighted text and
                        // the rest still render.
                        e.printStackTrace();
                    }
                }
            }
            SpannableString spannable = SpannableContentUtils.createHighlightedSpannable(
                    itemView.getContext(), prefix, links, 0,
                    answer.getTargetUser().getId());
            // As in the plain-answer branch, a null result shows the unstyled combined text
            // instead.
            if (spannable == null) {
                contentView.setText(prefix);
            } else {
                contentView.setText(spannable);
                contentView.setMovementMethod(new LinkTouchMovementMethod());
            }
        }
    }

    /**
     * 回答不可见时，以单一样式显示回答原文
     */
    private void bindPlainContent() {
        String originText = answer.getDescription();
        // The whole text gets one TouchableSpan whose two colour arguments are the same and whose
        // click does nothing. The hidden answer is therefore drawn uniformly in the border colour
        // and does not react to taps.
        SpannableString spannable = new SpannableString(originText);
        int color = itemView.getResources()
                .getColor(R.color.block_border_bottom_color);
        TouchableSpan span = new TouchableSpan(color, color) {
            @Override
            public void onClick(View widget) {

            }
        };
        spannable.setSpan(span, 0, originText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannable);
        // The touch movement method is needed for the TouchableSpan to receive touch events at
        // all.
        contentView.setMovementMethod(new LinkTouchMovementMethod());
    }

    /**
     * 绑定被采纳的回答
     */
    private void bindAdopted() {
        adoptedIcon.setVisibility(answer.isAdopted() ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定赞
     */
    private void bindVote() {
        // The selected state drives how the vote layout looks. getVote must not be null here, or
        // binding fails.
        voteLayout.setSelected(answer.getVote().isVoted());
        voteCountView.setText(NumFormatUtils.formatCount(answer.getVote().getTotalPoints()));
    }

    /**
     * 如果当前用户是提问用户且回答均未被采纳，则回答旁边会有一个采纳按钮
     */
    private void updateAdoptVisibility() {
        // The button shows only when the question exists, has no adopted answer, is neither type 2
        // nor a transaction, and was asked by the current user.
        boolean adoptVisible = question != null && question.getAdoptedAnswerId() == null &&
                question.getType() != 2 &&
                UserUtils.isCurrentUser(question.getUserId())
                && question.getType() != RequestConstants.QUESTION_TYPE.TRANSACTION.getIndex();
        adoptIcon.setVisibility(adoptVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 弹出采纳确认框，确认后采纳该回答
     */
    private void showAdoptDialog(final OnDataSetChangeCallback callback) {
        if (answer == null) {
            return;
        }
        // A user cannot adopt their own answer: they get a toast and no dialog is shown.
        if (UserUtils.isCurrentUser(answer.getUserId())) {
            ToastUtils.showShortToast(R.string.answer_adopt_of_own);
        } else {
            DialogUtils.showConfirmDialog(itemView.getContext(),
                    itemView.getResources().getString(R.string.adopt),
                    itemView.getResources().getString(R.string.dialog_adopt_content),
                    new View.OnClickListener() {
                        // The cancel button does nothing more than the dialog's own dismissal.
                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The question and answer are copied into locals when the user
                            // confirms. The response handler therefore updates the objects that
                            // were adopted, even if the holder has been rebound before the server
                            // replies.
                            final Question question = AnswerViewHolder.this.question;
                            final Answer answer = AnswerViewHolder.this.answer;
                            Services.questionService.adoptAnswer(answer.getId())
                                    .enqueue(new ListenerCallback<>(new Listener<Response<String>>() {
                                        @Override
                                        public void onResponse(Response<String> response) {
                                            if (question != null) {
                                                // Setting the adopted id on the question makes
                                                // updateAdoptVisibility hide the adopt button on
                                                // every row of that question the next time those
                                                // rows are bound.
                                                question.setAdoptedAnswerId(answer.getId());
                                            }
                                            answer.setAdopted(true);
                                            // The callback runs only if the item view's tag equals
                                            // the id of the answer the holder holds right now.
                                            // Showing the change is left to the callback, because
                                            // this handler does not rebind the row.
                                            if (callback != null &&
                                                    (long) itemView.getTag() == AnswerViewHolder.this.answer.getId()) {
                                                callback.onDataSetChanged();
                                            }
                                            ToastUtils.showShortToast(R.string.adopt_success);
                                        }

                                        @Override
                                        public void onErrorResponse(InvocationError error) {
                                            // Business errors show the server's message; any other
                                            // failure shows the generic adopt-failed text.
                                            if (error.getErrorType() == ErrorType.BUSINESS_ERROR) {
                                                ToastUtils.showShortToast(error.getMessage());
                                            } else {
                                                ToastUtils.showShortToast(R.string.adopt_fail);
                                            }
                                        }
                                    }));
                        }
                    });
        }
    }

    /**
     * 回收回答资源
     */
    public void recycle() {
        photosWidget.clearImages();
        NbzGlide.clear(avatarView);
        // clearMemory empties Glide's entire memory cache, not only the images of this row, and it
        // must be called on the main thread.
        Glide.get(itemView.getContext()).clearMemory();
    }

    /**
     * 设置回答项点击响应
     */
    public void setItemClickListener(final View.OnClickListener l) {
        itemLayout.setOnClickListener(l);
    }

    /**
     * 设置采纳点击响应
     */
    public void setAdoptClickListener(final OnDataSetChangeCallback callback) {
        adoptIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showAdoptDialog(callback);
            }
        });
    }

    /**
     * 设置item的长按功能
     */
    public void setItemLongClickListener(final OnDataSetChangeCallback callback) {
        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                MenuListDialog menuDialog;
                final Context context = v.getContext();
                // Only the author of the answer gets the fourth Delete entry. Menu positions 0 to
                // 3 map to report, reply, copy and delete, so position 3 can only occur in the
                // author's menu.
                if (UserUtils.isCurrentUser(answer.getUserId())) {
                    menuDialog = DialogUtils.createMenuListDialogFromArray(context,
                            context.getString(R.string.report), context.getString(R.string.reply),
                            context.getString(R.string.copy), context.getString(R.string.delete));
                } else {
                    menuDialog = DialogUtils.createMenuListDialogFromArray(context,
                            context.getString(R.string.report), context.getString(R.string.reply),
                            context.getString(R.string.copy));
                }
                menuDialog.setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
                    @Override
                    public void onClickMenuItem(int position) {
                        if (position == 0) { //举报
                            RemoteModule.openReport(context, 2,
                                    answer.getId());
                        } else if (position == 1) { //回复
                            // The reply screen title uses the answerer's nickname, or the
                            // anonymity string when the answer has no user.
                            ToAnswerActivity.startForAnswer(context, answer.getId(),
                                    context.getString(R.string.format_reply, answer.getUser() != null
                                            ? answer.getUser().getNickname() : context.getString(R.string.anonymity)));
                        } else if (position == 2) { //复制
                            // The raw description is copied as it is, without the reply prefix or
                            // link styling shown on screen.
                            SystemTools.copyToClipboard(MainApplication.getInstance(),
                                    answer.getDescription());
                        } else if (position == 3) { //删除
                            RemoteModule.deleteAnswer(answer.getId(),
                                    new RemoteModule.OnRequestResultListener() {
                                        @Override
                                        public void onResult(boolean success) {
                                            if (success) {
                                                // After a successful delete, the removal is reported
                                                // at this holder's data position, and only while the
                                                // tag still matches the answer the holder holds.
                                                if (callback != null &&
                                                        (long) itemView.getTag() ==
                                                                answer.getId()) {
                                                    callback.onItemRemoved(getDataPosition());
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                });
                menuDialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * 设置图片点击监听，点击后跳到查看详情界面
     */
    public void setPhotoClickListener() {
        photosWidget.setPhotoClickListener(new PhotosWidget.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(ViewGroup container, View view, int position) {
                List<ImageViewInfo> info = new ArrayList<>();
                // Every child of the container is cast to ImageView, and its on-screen info is
                // collected in child order. Those entries are paired with the answer's picture
                // infos so the viewer can start from where each thumbnail sits, opening at the
                // tapped position.
                for (int i = 0; i < container.getChildCount(); ++i) {
                    info.add(PhotoUtil.getImageViewInfo((ImageView) container.getChildAt(i)));
                }
                ArrayList<PictureBean> beans = PictureBeanUtil.toPictureBeans(
                        answer.getPictureInfos(), info);
                ShowPhotosAnimActivity.startAtPosition(
                        container.getContext(), beans, position);
            }
        });
    }

    /**
     * 绑定回答界面数据
     *
     * @param answer   用户回答
     * @param question 所回答的问题
     */
    public void bind(final Answer answer, final Question question) {
        // A null answer leaves the row showing whatever was bound before.
        if (answer == null) {
            return;
        }
        // The tag is set to the answer id before anything else. The adopt and delete callbacks
        // compare against it later to decide whether to notify.
        itemView.setTag(answer.getId());
        this.answer = answer;
        this.question = question;
        // The fields are set before these calls because every bind helper reads this.answer or
        // this.question rather than taking parameters.
        bindUser();
        bindDate();
        bindLocation();
        bindPictures();
        bindAdopted();
        updateAdoptVisibility();
        bindVote();
        bindContent();
    }

    /**
     * 设置用户的回答内容展开状态
     *
     * @param expanded 展开状态
     */
    public void setExpanded(boolean expanded) {
        // The expanded state is not set by bind, so the caller has to restore it for each position
        // when a row is reused.
        contentView.setExpand(expanded);
    }

    /**
     * 设置展开内容的回调接口
     *
     * @param listener 回调，处理用户点击
     */
    public void setExpandStateListener(ExpandableTextView.OnExpandStateChangeListener listener) {
        contentView.setOnExpandStateChangeListener(listener);
    }

    /**
     * 设置赞的点击监听
     */
    public void setVoteClickListener() {
        voteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voteUp();
            }
        });
    }
}
