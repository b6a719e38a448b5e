/*
 * Shows diaries in a RecyclerView. onBindViewHolder binds each DiaryViewHolder with listeners that
 * capture the Diary at that position. The comment-delete and vote listeners update that Diary and
 * the holder's views directly, without notifying the adapter. The picture count picks the view
 * type and so the row layout. When a row is recycled, its holder and image requests are released.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.ui.widget.PhotosWidget;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.UserUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Diary;
import zenvavik.bean.nest.User;

/**
 * Recycler的数据适配器
 * 负责日记的显示
 */
public class DiaryAdapter extends RecyclerView.Adapter<DiaryViewHolder> implements OnDataSetChangeCallback {

    private static final String TAG = "DiaryAdapter";

    /**
     * Kept by reference; removal through onItemRemoved changes the caller's list.
     */
    private List<Diary> diaries;

    public DiaryAdapter(List<Diary> diaries) {
        this.diaries = diaries;
    }

    @Override
    public void onBindViewHolder(final DiaryViewHolder holder, int position) {
        final Diary diary = diaries.get(position);

        holder.bindWithDeleteListener(diary, new CommentListAdapter.OnDeleteListener() {
            @Override
            public void onCommentDeleted(long commentId) {
                // Removes the comment from this diary's model, then refreshes the count and
                // visibilities from the diary so the row matches without a rebind.
                diary.removeCommentsById(commentId);
                holder.setCommentCount(diary.getVote().getTotalCommentsNum());
                holder.updateVisibilities(diary);
            }
        });
        holder.setItemClickListener(diary);
        holder.setVotersClickListener(diary);
        holder.setItemLongClickListener(diary, this);
        holder.setPhotoClickListener(diary);
        holder.setShowMoreClickListener(diary);

        // 点赞数改变
        holder.setVoteClickListener(diary, new DiaryViewHolder.OnVotedSuccess() {
            @Override
            public void onVoted() {
                // Applied locally after a successful vote. For example, 3 points become 4, and the
                // current account's id and nickname are added at index 0 of the voter list.
                diary.getVote().setVoted(true);
                diary.getVote().setTotalPoints(diary.getVote().getTotalPoints() + 1);

                User user = new User();
                user.setId(AccountCenter.getInstance().getUserId());
                user.setNickname(UserUtils.getNickname());

                // The voter list may be null for a diary with no votes, so one is created before
                // adding.
                if (diary.getVoteUsers() == null) {
                    diary.setVoteUsers(new ArrayList<User>());
                }

                diary.getVoteUsers().add(0, user);

                holder.setVoters(diary.getVoteUsers(), diary.getVote().getTotalPoints());
                holder.setVoted(true);
                holder.setVoteCount(diary.getVote().getTotalPoints());
                holder.updateVisibilities(diary);
            }
        });

        holder.setCommentClickListener(diary);
    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diary, parent, false);
        // The view type from getItemViewType is passed on, so the holder can lay out for the
        // diary's picture count.
        return new DiaryViewHolder(view, viewType);
    }

    @Override
    public void onViewRecycled(DiaryViewHolder holder) {
        // Resources are released only when the layout params report that the view needs no update.
        if (!((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).viewNeedsUpdate()) {
            holder.recycle();

            // 释放内存
            NbzGlide.clear(holder.userPortraitImageView);
            // clearMemory empties Glide's whole memory cache, not just this row's images.
            Glide.get(holder.itemView.getContext()).clearMemory();
        }
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * 获取日记列表的大小
     *
     * @return 日记列表的大小
     */
    @Override
    public int getItemCount() {
        return diaries.size();
    }

    /**
     * 获取选项类型
     *
     * @param position 位置
     * @return viewType
     */
    @Override
    public int getItemViewType(int position) {
        // getPictureInfos must not be null here. PhotosWidget.toCode maps the picture count to the
        // view type handed to onCreateViewHolder.
        return PhotosWidget.toCode(diaries.get(position).getPictureInfos().size());
    }

    @Override
    public void onItemRemoved(int position) {
        // Out-of-range positions, including NO_POSITION, are ignored. As in CommentListAdapter,
        // the row that moves into this slot is then refreshed.
        if (position >= 0 && diaries != null && position < diaries.size()) {
            diaries.remove(position);
            notifyItemRemoved(position);
            notifyItemChanged(position);
        }
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

}
