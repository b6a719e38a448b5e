/*
 * Fills one diary row of a feed list from a Diary and wires the row's taps, long press, photo,
 * voter and vote actions. bindDiary stores the diary id as the item view's tag, then sets user,
 * text, time, photos, location, vote and comment counts, and ends with updateVisibilities. Callers
 * use bindWithPhotos, which sizes the photo grid to the diary's picture count, or
 * bindWithDeleteListener, which also fills the inline comment list through the holder's own
 * CommentListAdapter. Each click setter captures the Diary it is given, so it must be called again
 * after rebinding to another diary. When a delete result comes back, requestDiaryState reads the
 * item tag to confirm that the row still shows the diary it asked about.
 */
package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.DiaryDetailActivity;
import cn.syvivik.hua.ui.activity.ShowPhotosAnimActivity;
import cn.syvivik.hua.ui.activity.ThumbsListActivity;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.ui.inter.DiaryCommentSendable;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.ui.widget.DrawableTextView;
import cn.syvivik.hua.ui.widget.PhotosWidget;
import cn.syvivik.hua.ui.widget.SendDiaryComment;
import cn.syvivik.hua.ui.widget.deform.ImageViewInfo;
import cn.syvivik.hua.ui.widget.deform.PhotoUtil;
import cn.syvivik.hua.ui.widget.deform.PictureBean;
import cn.syvivik.hua.ui.widget.deform.PictureBeanUtil;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.NoDoubleClickUtils;
import cn.syvivik.hua.util.NumFormatUtils;
import cn.syvivik.hua.util.TimeFormatUtils;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.UserUtils;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.Diary;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

/**
 * 园圈 ViewHolder
 */
public class DiaryViewHolder extends HFRecyclerView.HFViewHolder {
    private static final String TAG = "FlowerViewHolder";

    /**
     * Static, so every holder shares one value. The two-argument constructor refreshes it from the
     * display metrics, and setCommentClickListener uses it to work out how far to scroll for the
     * comment input.
     */
    private static int screenHeight;

    @BindView(R.id.diary_headPortraitImageView)
    CircleImageView userPortraitImageView;

    @BindView(R.id.diary_usernameTextView)
    TextView usernameTextView;

    @BindView(R.id.diary_userTypeContainer)
    View userTypeContainer;

    @BindView(R.id.diary_userTypeTextView)
    TextView userTypeTextView;

    @BindView(R.id.diary_userHonorContainer)
    View userHonorContainer;

    @BindView(R.id.diary_userHonorTextView)
    TextView userHonorTextView;

    @BindView(R.id.diary_contentTextView)
    TextView contentTextView;

    @BindView(R.id.diary_timeTextView)
    TextView timeTextView;

    @BindView(R.id.diary_locationTextView)
    TextView locationTextView;

    @BindView(R.id.diary_votePointContainer)
    View votePointerContainer;

    @BindView(R.id.diary_voteImage)
    ImageView voteImage;

    @BindView(R.id.diary_voteCountTextView)
    TextView voteCountTextView;

    @BindView(R.id.diary_commentContainer)
    View commentContainer;

    @BindView(R.id.diary_votersTextView)
    DrawableTextView votesTextView;

    @BindView(R.id.diary_commentCountContainer)
    View commentViewContainer;

    @BindView(R.id.diary_commentCountTextView)
    TextView commentCountTextView;

    @BindView(R.id.diaryPhotos)
    PhotosWidget flowerPhotos;

    @BindView(R.id.diary_commentList)
    RecyclerView commentList;

    @BindView(R.id.diary_commentLine)
    View commentLine;

    /**
     * Found with findViewById rather than ButterKnife, so it is set only by the two-argument
     * constructor.
     */
    View showMoreView;

    /**
     * The holder owns this list and hands the same instance to commentAdapter. setComments edits
     * it in place, so the adapter sees new items without being replaced.
     */
    List<Comment> comments;
    CommentListAdapter commentAdapter;

    /**
     * Called only after the server accepts a vote. The holder changes no view itself on success,
     * so the caller decides how to show the new state.
     */
    public static interface OnVotedSuccess {
        void onVoted();
    }

    /**
     * maxPhotos is the view-type code; PhotosWidget.fromCode turns it into the photo capacity. This
     * constructor also sets up the show-more view and the comment adapter that updateComments and
     * bindWithDeleteListener use.
     */
    public DiaryViewHolder(View itemView, int maxPhotos) {
        super(itemView);
        screenHeight = itemView.getContext().getResources().getDisplayMetrics().heightPixels;

        // Fills every @BindView field, so it must run before any of those views is touched below.
        ButterKnife.bind(this, itemView);

        showMoreView = itemView.findViewById(R.id.diary_showMore);
        flowerPhotos.setImagesCapacity(PhotosWidget.fromCode(maxPhotos));
        // comments
        comments = new ArrayList<>();
        commentAdapter = new CommentListAdapter(comments);

        commentList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        // Stops the inner comment list from scrolling on its own inside the outer scrolling list.
        commentList.setNestedScrollingEnabled(false);
        commentList.setAdapter(commentAdapter);
    }

    /**
     * Binds views only. comments, commentAdapter and showMoreView stay null and screenHeight is
     * left as it was, so holders built this way must not call setComments, updateComments,
     * bindWithDeleteListener or setShowMoreClickListener.
     */
    public DiaryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        commentList.setNestedScrollingEnabled(false);
    }

    /**
     * The container shows only when UserUtils.showUserTypeLabel reports that it bound a type.
     * updateHonorVisibility follows the same rule.
     */
    private void updateUserTypeVisibility(int userTypeId) {
        if (UserUtils.showUserTypeLabel(userTypeTextView, userTypeId)) {
            userTypeContainer.setVisibility(View.VISIBLE);
        } else {
            userTypeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to delete the diary. The callback is told to remove this holder's data
     * position only on success, only when a callback was given, and only if the item tag still
     * holds the same diary id. A recycled row now showing another diary is left alone.
     */
    final void requestDiaryState(final Diary diary, final OnDataSetChangeCallback callback) {
        RemoteModule.deleteDiary(diary.getId(), new RemoteModule.OnRequestResultListener() {
            @Override
            public void onResult(boolean enable) {
                if(enable) {
                    if (callback != null) {
                        // The tag is the boxed long stored by bindDiary; the cast unboxes it for a
                        // numeric comparison.
                        if((Long) itemView.getTag() == diary.getId()) {
                            callback.onItemRemoved(getDataPosition());
                        }
                    }
                }
            }
        });
    }

    /**
     * Only a null nickname becomes the anonymity string; an empty nickname is returned as it is.
     */
    private String getDisplayName(User user) {
        Context context = itemView.getContext();
        return user.getNickname() == null ? context.getString(R.string.anonymity) : user.getNickname();
    }

    /**
     * Needs at least one voter, because it reads index 0 first. Example with maxAvatarNum 3:
     * voters [A, B] give "A,B" with no count. Voters [A, B, C, D, E] with votePntNum 12 give
     * "A,B,C" followed by think_good formatted with 12. The suffix uses the total points, not the
     * list size.
     */
    private String buildVotersText(int maxAvatarNum, List<User> voters, int votePntNum) {
        Context context = itemView.getContext();

        String votersText = getDisplayName(voters.get(0));
        // 如果点赞的用户不超过 maxAvatarNum 个
        if (voters.size() <= maxAvatarNum) {
            for (int i = 1; i < voters.size(); ++i) {
                votersText += context.getString(R.string.comma) + getDisplayName(voters.get(i));
            }
        } else { // 超过
            for (int i = 1; i < maxAvatarNum; ++i) {
                votersText += context.getString(R.string.comma) + getDisplayName(voters.get(i));
            }

            votersText += String.format(context.getString(R.string.think_good), votePntNum);
        }
        return votersText;
    }

    /**
     * Based on the total comment count, not on the number of loaded comments. A count of 10 hides
     * the link; 11 shows it.
     */
    private void updateShowMoreVisibility(int commentNum) {
        if (commentNum <= 10) {
            showMoreView.setVisibility(View.GONE);
        } else {
            showMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every setter reads from the diary's user and vote objects, so both must be non-null.
     * updateVisibilities runs last and can hide views the earlier steps filled.
     */
    private void bindDiary(Diary diary) {
        // 必须
        itemView.setTag(diary.getId());

        setAvatar(diary.getUser().getAvatar(), diary.getUser().getId());
        setUsername(diary.getUser().getNickname(), diary.getUser().getId());
        updateUserTypeVisibility(diary.getUser().getType());
        updateHonorVisibility(diary.getUser().getHonor());
        setContent(diary.getContents());
        setTime(diary.getCreationTime());
        setPhotos(diary.getPictureInfos());
        setLocation(diary.getRegionFullName());
        setVoteCount(diary.getVote().getTotalPoints());
        setVoters(diary.getVoteUsers(), diary.getVote().getTotalPoints());
        setVoted(diary.getVote().isVoted());
        setCommentCount(diary.getVote().getTotalCommentsNum());
        updateVisibilities(diary);
    }

    private void updateHonorVisibility(Integer honor) {
        if (UserUtils.showHonorLabel(userHonorTextView, honor)) {
            userHonorContainer.setVisibility(View.VISIBLE);
        } else {
            userHonorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the capacity the constructor took from the view type with the diary's real picture
     * count; a null list gives 0.
     */
    public void bindWithPhotos(Diary diary) {
        int capacity = diary.getPictureInfos() == null ? 0 : diary.getPictureInfos().size();
        flowerPhotos.setImagesCapacity(capacity);
        bindDiary(diary);
    }

    /**
     * Points the shared comment adapter at this listener, binds the diary, then refreshes the
     * comment count, the show-more link and the inline comments.
     */
    public void bindWithDeleteListener(Diary diary, CommentListAdapter.OnDeleteListener listener) {
        commentAdapter.setOnDeleteListener(listener);
        bindDiary(diary);
        updateComments(diary);
    }

    /**
     * Hides the widget for a null or empty list, but still passes that list to setImageInfo, so
     * the widget receives null as well.
     */
    public void setPhotos(List<PictureInfo> pictureInfos) {
        if (pictureInfos == null || pictureInfos.size() == 0) {
            flowerPhotos.setVisibility(View.GONE);
        } else {
            flowerPhotos.setVisibility(View.VISIBLE);
        }
        flowerPhotos.setImageInfo(pictureInfos);
    }

    public void setTime(long time) {
        // Formatted against the clock at bind time; the text is not refreshed while the row stays
        // on screen.
        String timeStr = TimeFormatUtils.formatFriendlyTime(time, System.currentTimeMillis());
        timeTextView.setText(timeStr);
    }

    public void setUsername(String username, long userId) {
        UserUtils.bindUserNameView(usernameTextView, username, userId);
    }

    public void setAvatar(String url, long userId) {
        UserUtils.bindAvatar(userPortraitImageView, url, userId);
    }

    public void setVoteCount(int voteCount) {
        voteCountTextView.setText(NumFormatUtils.formatCount(voteCount));
    }

    public void setVoted(boolean voted) {
        if (voted) {
            voteImage.setImageResource(R.drawable.ic_has_voted);
        } else {
            voteImage.setImageResource(R.drawable.ic_vote);
        }
    }

    /**
     * For a null or empty list the text and drawable stay as they were; updateVisibilities hides
     * this view when total points is 0.
     */
    public void setVoters(List<User> voters, int totalPoints) {
        if (voters == null || voters.size() <= 0) {

        } else {
            // At most three names are listed before the count suffix.
            votesTextView.setText(buildVotersText(3, voters, totalPoints));
            votesTextView.setDrawableLeft(R.drawable.ic_has_voted);
        }
    }

    public void recycle() {
        flowerPhotos.clearImages();
    }

    public void setCommentClickListener(final Diary diary) {
        commentViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = v.getContext();

                // 处理弹窗
                final int[] dataLocation = new int[2];
                // Window coordinates, so dataLocation[1] + height is the item's bottom edge on
                // screen. Example: top 1500 and height 400 give 1900. With an input height of 300
                // and screenHeight 1920, the scroll amount is 280.
                itemView.getLocationInWindow(dataLocation);
                int scrollHeight = dataLocation[1] + itemView.getHeight();

                // Only a host context that implements DiaryCommentSendable can open the reply
                // input; in any other context the tap does nothing.
                if (ctx instanceof DiaryCommentSendable) {
                    SendDiaryComment sendFlowerComment = ((DiaryCommentSendable) ctx).getSendDiaryComment();
                    if (sendFlowerComment != null) {
                        // 回复日记本身
                        sendFlowerComment.replyTo(diary.getId(), 0L, diary.getUser().getNickname());
                        sendFlowerComment.scrollToHeight(scrollHeight
                                + sendFlowerComment.getInputHeight() - screenHeight);
                    }
                }
            }
        });
    }

    public void setItemClickListener(final Diary diary) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap in quick succession, so only one detail screen opens.
                if(!NoDoubleClickUtils.isDoubleClick(v)) {
                    DiaryDetailActivity.start(v.getContext(), diary.getId());
                }
            }
        });
    }

    public void setItemLongClickListener(final Diary diary, final OnDataSetChangeCallback dsCallback) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Menu positions follow the order items are added here. Delete is added only for
                // the diary's author, so position 3 can be chosen only in that case.
                ArrayList<String> menuItems = new ArrayList<>();
                menuItems.add(v.getContext().getString(R.string.collect));
                menuItems.add(v.getContext().getString(R.string.report));
                menuItems.add(v.getContext().getString(R.string.copy));
                if(UserUtils.isCurrentUser(diary.getUserId())) {
                    menuItems.add(v.getContext().getString(R.string.delete));
                }
                DialogUtils.createMenuListDialog(v.getContext(), menuItems).setOnClickMenuItemListener(
                        new MenuListDialog.OnClickMenuItemListener() {
                            @Override
                            public void onClickMenuItem(int position) {
                                if(position == 0) {
                                    RemoteModule.collect(v.getContext(), 2, diary.getId());
                                } else if(position == 1) {
                                    RemoteModule.openReport(v.getContext(), 3, diary.getId());
                                } else if(position == 2) {
                                    // Copies the raw diary text with the application context
                                    // rather than the view's context.
                                    SystemTools.copyToClipboard(MainApplication.getContext(), diary.getContents());
                                } else if(position == 3) {
                                    requestDiaryState(diary, dsCallback);
                                }
                            }
                        }).show();
                // Returning true consumes the long press, so the item's click listener does not
                // also fire.
                return true;
            }
        });
    }

    public void setPhotoClickListener(final Diary diary) {
        flowerPhotos.setPhotoClickListener(new PhotosWidget.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(ViewGroup container, View view, int position) {
                // Collects on-screen info for every child of the photo container, in child order,
                // and casts each child to ImageView. PictureBeanUtil then pairs these with the
                // diary's picture infos before the viewer opens at the tapped position.
                final List<ImageViewInfo> imageViewInfos = new ArrayList<>();
                for (int i = 0; i < container.getChildCount(); ++i) {
                    ImageView imageView = (ImageView) container.getChildAt(i);
                    ImageViewInfo info = PhotoUtil.getImageViewInfo(imageView);
                    imageViewInfos.add(info);
                }
                ArrayList<PictureBean> pictureBeans = PictureBeanUtil.toPictureBeans(diary.getPictureInfos(), imageViewInfos);
                ShowPhotosAnimActivity.startAtPosition(container.getContext(), pictureBeans, position);
            }
        });
    }

    public void setShowMoreClickListener(final Diary diary) {
        showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the item click, this path has no double-click guard.
                DiaryDetailActivity.start(v.getContext(), diary.getId());
            }
        });
    }

    public void setVotersClickListener(final Diary diary) {
        votesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NoDoubleClickUtils.isDoubleClick(v)) {
                    return;
                }
                ThumbsListActivity.startThumbsList(v.getContext(), diary.getId());
            }
        });
    }

    public void setVoteClickListener(final Diary diary, final OnVotedSuccess listener) {
        votePointerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the voted flag from the diary captured when the listener was set. Once
                // that flag is true, no request is sent.
                if (diary.getVote().isVoted()) {
                    ToastUtils.showShortToast(R.string.already_voted);
                    return;
                }

                Services.diariesService.publishVoteToDiary(diary.getId())
                        .enqueue(new ListenerCallback<>(new Listener<Response<String>>() {
                            @Override
                            public void onResponse(Response<String> response) {
                                // The listener is called without a null check, so callers must
                                // pass one.
                                listener.onVoted();
                            }

                            @Override
                            public void onErrorResponse(InvocationError error) {
                                NetWorkErrorUtils.showErrorToast(error);
                            }
                        }));
            }
        });
    }

    public RecyclerView getCommentList() {
        return commentList;
    }

    /**
     * Updates the count and the show-more link from the total, then replaces the shown comments
     * with the diary's loaded list.
     */
    public void updateComments(Diary diary) {
        int commentNum = diary.getVote().getTotalCommentsNum();
        setCommentCount(commentNum);
        updateShowMoreVisibility(commentNum);
        setComments(diary.getComments());
    }

    /**
     * Example: 5 points and 0 comments show the voters line, hide the comment list and the
     * divider, and keep the container visible. The container hides only when both counts are 0.
     * The divider shows only when both are non-zero.
     */
    public void updateVisibilities(Diary diary) {
        int votingNum = diary.getVote().getTotalPoints();
        int commentNum = diary.getVote().getTotalCommentsNum();
        if (votingNum == 0) {
            votesTextView.setVisibility(View.GONE);
        } else {
            votesTextView.setVisibility(View.VISIBLE);
        }
        if (commentNum == 0) {
            commentList.setVisibility(View.GONE);
        } else {
            commentList.setVisibility(View.VISIBLE);
        }
        if (votingNum == 0 || commentNum == 0) {
            commentLine.setVisibility(View.GONE);
        } else {
            commentLine.setVisibility(View.VISIBLE);
        }
        if (votingNum == 0 && commentNum == 0) {
            commentContainer.setVisibility(View.GONE);
        } else {
            commentContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setCommentCount(int commentCount) {
        commentCountTextView.setText(NumFormatUtils.formatCount(commentCount));
    }

    /**
     * Copies the given items into the held list. null or empty clears it, and the full refresh
     * then redraws the adapter either way.
     */
    public void setComments(List<Comment> comments) {
        this.comments.clear();
        if (comments != null && comments.size() != 0) {
            this.comments.addAll(comments);
        }
        commentAdapter.notifyDataSetChanged();
    }

    public void setContent(String content) {
        contentTextView.setText(content);
    }

    /**
     * null or empty hides the view without clearing its old text, which is replaced the next time
     * a location is shown.
     */
    public void setLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            locationTextView.setVisibility(View.GONE);
        } else {
            locationTextView.setVisibility(View.VISIBLE);
            locationTextView.setText(location);
        }
    }
}
