/*
 * Shows a list of comments in a RecyclerView, one CommentWidget per row. onBindViewHolder sets up
 * each holder with the comment's text and its click, long-click and name listeners. It passes the
 * adapter itself as the OnDataSetChangeCallback, so a holder can report a finished delete back to
 * it. A tap either opens the comment menu or passes a reply target to the hosting screen's
 * SendDiaryComment. A successful delete request ends in onItemRemoved, which tells the
 * OnDeleteListener, removes the comment from the list and notifies the RecyclerView.
 */
package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.PersonalActivity;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.ui.inter.DiaryCommentSendable;
import cn.syvivik.hua.ui.widget.CommentWidget;
import cn.syvivik.hua.ui.widget.SendDiaryComment;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.UserUtils;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.service.Services;
import dorrenex.util.LogUtil;

/**
 * 评论列表的适配器
 * 负责处理列表中每一条评论项的显示
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder> implements OnDataSetChangeCallback {

    private static final String TAG = "CommentListAdapter";
    /**
     * The list is kept by reference. Changes made to it elsewhere appear only after a notify call
     * such as onDataSetChanged.
     */
    public List<Comment> comments;
    /**
     * onItemRemoved calls this without a null check, so it must be set through setOnDeleteListener
     * before any delete can succeed.
     */
    private OnDeleteListener deleteListener;

    public CommentListAdapter(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Holders are reused for different comments, so every listener is bound again here with the
     * comment at this position.
     */
    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.bindComment(comment);
        holder.bindNameListener();
        holder.bindClickListener(comment, this);
        holder.bindLongClickListener(comment, this);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment_list, parent, false);
        return new CommentViewHolder(view);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.deleteListener = onDeleteListener;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * The comment is read before it is removed so that its id can still be passed to the delete
     * listener. NO_POSITION comes from getAdapterPosition when the holder is no longer bound, and
     * that case is ignored.
     */
    @Override
    public void onItemRemoved(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Comment comment = comments.get(position);
        deleteListener.onCommentDeleted(comment.getId());
        // Removes the comment by object, not by index.
        comments.remove(comment);
        notifyItemRemoved(position);
        // After the removal, a different comment occupies this index. For example, removing
        // position 2 of 5 moves the old index 3 into slot 2, and that row is refreshed.
        notifyItemChanged(position);
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    /**
     * Called with the id of the removed comment while it is still in the list.
     */
    public interface OnDeleteListener {
        void onCommentDeleted(long commentId);
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared by all holders and rewritten by each constructor with the display height in
         * pixels. It is used to work out the reply scroll offset.
         */
        private static int screenHeight;
        CommentWidget commentWidget;

        public CommentViewHolder(View itemView) {
            super(itemView);

            screenHeight = itemView.getContext().getResources().getDisplayMetrics().heightPixels;
            commentWidget = itemView.findViewById(R.id.comment_commentWidget);
        }

        /**
         * 删除评论
         *
         * @param comment  评论
         * @param callback 回调
         */
        private void deleteComment(final Comment comment, final OnDataSetChangeCallback callback) {
            // Holds the id for the response check, which runs after the holder may have been
            // rebound.
            final long commentId = comment.getId();

            Services.commentService.deleteComments(comment.getId())
                    .enqueue(new ListenerCallback<>(
                            new Listener<Response<Object>>() {
                                @Override
                                public void onResponse(Response<Object> response) {
                                    // The tag is the Long id set in bindComment. If the row now
                                    // shows another comment, no removal is reported.
                                    // getAdapterPosition gives the row's position at response
                                    // time, not at request time.
                                    if (callback != null && (Long) itemView.getTag() == commentId) {
                                        callback.onItemRemoved(getAdapterPosition());
                                    }
                                }

                                @Override
                                public void onErrorResponse(InvocationError error) {
                                    // When the request fails, the error is logged and shown as a
                                    // toast, and the list stays unchanged.
                                    LogUtil.loggerForTag(TAG).error(error.getMessage());
                                    NetWorkErrorUtils.showErrorToast(error);
                                }
                            })
                    );
        }

        /**
         * 显示评论
         *
         * @param simpleComment 日记评论
         */
        private void showComment(CommentWidget.SimpleComment simpleComment) {
            commentWidget.setComment(simpleComment);
        }

        /**
         * 显示评论菜单
         *
         * @param context  上下文
         * @param comment  评论
         * @param callback 回调
         */
        private void showMenu(final Context context, final Comment comment, final OnDataSetChangeCallback callback) {
            // Menu indices are fixed: 0 is report and 1 is copy. Index 2 exists only when the
            // delete entry is added, so which == 2 can only come from the comment's own author.
            ArrayList<String> menu = new ArrayList<>();

            // 举报
            menu.add(context.getString(R.string.report));
            // 复制
            menu.add(context.getString(R.string.copy));

            // 删除
            if (UserUtils.isCurrentUser(comment.getUserId())) {
                menu.add(context.getString(R.string.delete));
            }

            DialogUtils.createMenuListDialog(context, menu).setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
                @Override
                public void onClickMenuItem(int which) {
                    if (which == 0) {
                        // Opens the report screen with the fixed code 4 and this comment's id.
                        RemoteModule.openReport(context, 4, comment.getId());
                    } else if (which == 1) {
                        SystemTools.copyToClipboard(MainApplication.getInstance(), comment.getContents());
                    } else if (which == 2) {
                        deleteComment(comment, callback);
                    }
                }
            }).show();
        }

        /**
         * The values captured here come from the comment at bind time. The callback is used only
         * by the menu's delete entry.
         */
        public void bindClickListener(final Comment comment, final OnDataSetChangeCallback callback) {
            commentWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long targetId;
                    long targetCommentId;
                    String targetName;

                    // 是当前用户
                    if (UserUtils.isCurrentUser(comment.getUserId())) {
                        // 不含目标评论则 弹出菜单
                        Comment targetComment = comment.getTargetComment();
                        // Tapping one's own top-level comment has no one to reply to, so the menu
                        // opens instead.
                        if (targetComment == null) {
                            showMenu(v.getContext(), comment, callback);
                            return;
                        }

                        //转而给目标评论用户回复
                        targetId = targetComment.getTargetId();
                        // Tapping one's own reply redirects the reply to the comment it answered,
                        // using that comment's target id, id and author.
                        targetCommentId = targetComment.getId();
                        targetName = targetComment.getUser().getNickname();
                    } else {
                        //回复用户
                        targetId = comment.getTargetId();
                        targetCommentId = comment.getId();
                        targetName = comment.getUser().getNickname();
                    }

                    //匿名用户处理
                    if (targetName == null) {
                        // A null nickname is shown as the anonymity string, just as bindComment
                        // does.
                        targetName = v.getContext().getString(R.string.anonymity);
                    }

                    // 获取点击项在屏幕的位置
                    Rect rect = new Rect();
                    int[] location = new int[2];
                    itemView.getLocalVisibleRect(rect);
                    itemView.getLocationInWindow(location);
                    // The window position gives the row's top. Adding the visible rect's bottom
                    // gives the y of the row's visible bottom edge; for example, a top of 800 and
                    // a visible bottom of 120 give 920.
                    location[1] += rect.bottom;


                    // 回复
                    Context context = itemView.getContext();
                    // Only host contexts that implement DiaryCommentSendable can take a reply. In
                    // any other host the tap does nothing after this point.
                    if (context instanceof DiaryCommentSendable) {
                        SendDiaryComment sendDiaryComment = ((DiaryCommentSendable) context).getSendDiaryComment();
                        if (sendDiaryComment != null) {
                            sendDiaryComment.replyTo(targetId, targetCommentId, targetName);
                            // The argument is the row bottom plus the input height minus the
                            // screen height. For example, 920 + 300 − 1920 gives −700, which is
                            // negative whenever the row and the input box fit on screen.
                            sendDiaryComment.scrollToHeight(location[1] + sendDiaryComment.getInputHeight() - screenHeight);
                        }
                    }
                }
            });
        }

        /**
         * 点击名字则进入个人中心
         */
        public void bindNameListener() {
            commentWidget.setOnClickNameListener(new CommentWidget.OnClickNameListener() {
                @Override
                public void onClickName(long userId) {
                    // The user id comes from the widget, which gets it from the ids passed in the
                    // SimpleComment.
                    PersonalActivity.start(itemView.getContext(), userId);
                }
            });
        }

        public void bindLongClickListener(final Comment comment, final OnDataSetChangeCallback callback) {
            commentWidget.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMenu(v.getContext(), comment, callback);
                    // Returning true consumes the long press, so the click listener does not also
                    // run when the finger lifts.
                    return true;
                }
            });
        }

        /**
         * 绑定评论
         *
         * @param comment 日记评论
         */
        public void bindComment(Comment comment) {
            // The tag lets deleteComment check that this holder still shows the comment it was
            // asked to delete.
            itemView.setTag(comment.getId());

            String defaultName = itemView.getContext().getString(R.string.anonymity);
            // A top-level comment is shown as "author: contents". A reply carries both names and
            // both user ids, with the colon placed after the target's name.
            if (comment.getTargetComment() == null) {
                String name1 = comment.getUser().getNickname() != null ? comment.getUser().getNickname() : defaultName;
                showComment(new CommentWidget.SimpleComment(name1 + ": ", comment.getUserId(), comment.getContents()));
            } else {
                String name1 = comment.getUser().getNickname();
                String name2 = comment.getTargetComment().getUser().getNickname();

                if (name1 == null) {
                    name1 = defaultName;
                }

                if (name2 == null) {
                    name2 = defaultName;
                }

                showComment(new CommentWidget.SimpleComment(name1, comment.getUserId(),
                        name2 + ": ", comment.getTargetComment().getUser().getId(), comment.getContents()));
            }
        }

    }
}
