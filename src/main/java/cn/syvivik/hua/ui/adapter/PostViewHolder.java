/*
 * Shows one comment row. bindComment tags the row with the comment id and fills the content,
 * location, vote count and state, time and, when there is a user, the avatar, name, type and honor
 * labels. The adapter then attaches a vote listener and a long-click menu. A vote posts an up-vote
 * through the comment service and updates the comment's vote object in place before telling the
 * adapter. The menu reports, copies or, for the author, deletes; a delete removes the row through
 * OnDataSetChangeCallback and posts an ArticleActivityEvent on the EventBus.
 */
package cn.syvivik.hua.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.events.ArticleActivityEvent;
import cn.syvivik.hua.events.HANDLER;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.TimeFormatUtils;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.UserUtils;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import zenvavik.bean.Comment;
import zenvavik.bean.nest.User;
import zenvavik.service.Services;
import dorrenex.util.LogUtil;

import ptr.ptrview.HFRecyclerView;

public class PostViewHolder extends HFRecyclerView.HFViewHolder {

    private static final String TAG = "PostViewHolder";

    @BindView(R.id.comment_contentTextView)
    TextView contentTextView;//评论的内容

    @BindView(R.id.comment_userHonorContainer)
    View honorContainer;//获取称号的显示
    @BindView(R.id.comment_honorTextView)
    TextView honorTextView;//获取的相关内容

    @BindView(R.id.comment_locationTextView)
    TextView locationTextView;//发布者的地址
    @BindView(R.id.comment_locationContainer)
    View locationContainer;//发布者的地址布局

    @BindView(R.id.comment_avatarImageView)
    CircleImageView avatarImageView;//发布者的头像

    @BindView(R.id.comment_belaudCountTextView)
    TextView belaudCountTextView;//点赞数量
    @BindView(R.id.comment_belaudImageView)
    ImageView belaudImageView;


    @BindView(R.id.comment_belaudContainer)
    View mBelaudContainer;//点赞的布局

    @BindView(R.id.comment_timeTextView)
    TextView timeTextView;//评论的时间

    @BindView(R.id.comment_userTypeContainer)
    View typeContainer;//发布者的类型
    @BindView(R.id.comment_typeTextView)
    TextView typeTextView;//发布者的类型内容

    @BindView(R.id.comment_userNameTextView)
    TextView userNameTextView;//发布者的姓名

    public PostViewHolder(View itemView) {

        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * After the server confirms, the tag is compared with commentId because the holder may now
     * show another comment. Only on a match is the item at the current data position removed and a
     * DELETE event posted with the comment's target id. With a null callback the server delete
     * still runs, but neither step follows.
     */
    final void deleteComment(final Comment comment, final OnDataSetChangeCallback callback) {
        final long commentId = comment.getId();
        Services.commentService.deleteComments(comment.getId())
                .enqueue(new ListenerCallback<>(new Listener<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> result) {
                        if (callback != null) {
                            if ((Long) itemView.getTag() == commentId) {
                                callback.onItemRemoved(getDataPosition());
                                EventBus.getDefault().post(new ArticleActivityEvent
                                        (HANDLER.DELETE, comment.getTargetId()));
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        LogUtil.loggerForTag(TAG).error(error.getMessage());
                        NetWorkErrorUtils.showErrorToast(error);
                    }
                }));
    }

    private void setContent(String content) {//评论的内容
        contentTextView.setText(content);
    }

    /**
     * UserUtils.showHonorLabel fills the text and reports whether a label applies; the container's
     * visibility follows that result.
     */
    private void bindHonor(Integer honor) {//结合称号
        if (UserUtils.showHonorLabel(honorTextView, honor)) {
            honorContainer.setVisibility(View.VISIBLE);
        } else {
            honorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty location hides the whole container, not just the text.
     */
    private void bindLocation(String location) {//发布者的地址
        if (TextUtils.isEmpty(location)) {
            locationContainer.setVisibility(View.GONE);
        } else {
            locationContainer.setVisibility(View.VISIBLE);
            locationTextView.setText(location);
        }
    }

    private void bindUserType(int userType) {//发布者的类型
        if (UserUtils.showUserTypeLabel(typeTextView, userType)) {
            typeContainer.setVisibility(View.VISIBLE);
        } else {
            typeContainer.setVisibility(View.GONE);
        }
    }

    private void bindTime(long time) {
        timeTextView.setText(TimeFormatUtils.formatFriendlyTime(time, System.currentTimeMillis()));
    }

    private void bindAvatar(String avatarUrl, long userId) {
        UserUtils.bindAvatar(avatarImageView, avatarUrl, userId);
    }

    private void bindUserName(String userName, long userId) {
        UserUtils.bindUserNameView(userNameTextView, userName, userId);
    }

    private void bindBelaudCount(int count) {
        belaudCountTextView.setText(String.valueOf(count));
    }

    private void showNotBelauded() {
        belaudImageView.setImageResource(R.drawable.ic_belaud_normal);
    }

    private void showBelauded() {
        belaudImageView.setImageResource(R.drawable.ic_belaud_pressed);
    }

    /**
     * The new count is the local total plus one, not a value from the response. Because the
     * comment's vote object is changed in place, later rebinds show the same count and voted
     * state.
     */
    private void voteUp(final Comment comment, final OnBelaudCallBack callback) {//点赞的方法
        Services.commentService.publishCommentVoteUp(comment.getId())
                .enqueue(new ListenerCallback<>(new Listener<Response<Long>>() {
                    @Override
                    public void onResponse(Response<Long> response) {
                        // Both branches re-enable the container that setBelaudListener disabled,
                        // so it works again whatever the outcome.
                        mBelaudContainer.setEnabled(true);
                        comment.getVote().setTotalPoints(comment.getVote().getTotalPoints() + 1);
                        comment.getVote().setVoted(true);
                        bindBelaudCount(comment.getVote().getTotalPoints());
                        showBelauded();
                        //点赞成功后通知刷新
                        callback.onBelauded();
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        //点赞失败处理
                        mBelaudContainer.setEnabled(true);
                        NetWorkErrorUtils.showErrorToast(error);
                    }
                }));
    }

    /**
     * The container stays disabled until the request answers, so repeated taps cannot send a
     * second vote while one is pending. A comment already voted only gets a toast.
     */
    public void setBelaudListener(final Comment comment, final OnBelaudCallBack callback) {//点赞的监听
        mBelaudContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment.getVote().isVoted()) {
                    ToastUtils.showShortToast(R.string.already_voted);
                } else {
                    mBelaudContainer.setEnabled(false);
                    voteUp(comment, callback);
                }
            }
        });
    }

    public void setLongClickListener(final Comment comment,
                                     final OnDataSetChangeCallback callback) {

        // Menu indexes are 0 report and 1 copy; index 2, delete, exists only when the current user
        // wrote the comment.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {//长按的事件监听
            @Override
            public boolean onLongClick(final View v) {
                final ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add(v.getContext().getString(R.string.report));
                arrayList.add(v.getContext().getString(R.string.copy));
                if (UserUtils.isCurrentUser(comment.getUserId())) {
                    arrayList.add(v.getContext().getString(R.string.delete));
                }
                DialogUtils.createMenuListDialog(v.getContext(), arrayList).
                        setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
                    @Override
                    public void onClickMenuItem(int index) {
                        if (index == 0) {
                            RemoteModule.openReport(v.getContext(), 4, comment.getId());
                        } else if (index == 1) {
                            // The clipboard call uses the application context rather than the
                            // row's context.
                            SystemTools.copyToClipboard(MainApplication.getContext(), comment.getContents());
                        } else if (index == 2) {
                            deleteComment(comment, callback);
                        }
                    }
                }).show();
                // Returning false reports this long click as not consumed.
                return false;
            }
        });

    }

    /**
     * The comment's vote object must be non-null, since its total and voted state are read here.
     * The tag set first is the one deleteComment checks.
     */
    public void bindComment(Comment comment) {
        itemView.setTag(comment.getId());
        setContent(comment.getContents());
        bindLocation(comment.getRegionFullName());
        bindBelaudCount(comment.getVote().getTotalPoints());
        bindTime(comment.getCreationTime());
        //显示点赞的效果
        if (comment.getVote().isVoted()) {
            showBelauded();
        } else {
            showNotBelauded();
        }
        User user = comment.getUser();
        // Without a user, the avatar, name, type and honor views are cleared.
        if (user == null) {
            avatarImageView.setImageDrawable(null);
            userNameTextView.setText("");
            typeContainer.setVisibility(View.GONE);
            honorContainer.setVisibility(View.GONE);
            return;
        }
        // The user id comes from the comment rather than from the user object.
        bindAvatar(user.getAvatar(), comment.getUserId());
        bindUserName(user.getNickname(), comment.getUserId());
        bindUserType(user.getType());
        bindHonor(user.getHonor());

    }

    /**
     * Implemented by the adapter and called once a vote succeeds, after the count and icon are
     * updated.
     */
    interface OnBelaudCallBack {
        void onBelauded();
    }
}
