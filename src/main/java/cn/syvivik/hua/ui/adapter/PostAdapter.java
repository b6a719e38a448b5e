/*
 * Lists comments in a RecyclerView, inflating item_post_comment for each row and passing the bound
 * comment to PostViewHolder. The adapter serves as each row's OnDataSetChangeCallback, so deletes
 * and changes started in a row return here as list edits and change notices. The list passed in is
 * stored as given, so removals here also change the caller's list.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;

import java.util.List;

import zenvavik.bean.Comment;

public class PostAdapter extends RecyclerView.Adapter<PostViewHolder> implements
    OnDataSetChangeCallback {

  private List<Comment> comments;

  public PostAdapter(List<Comment> comments) {
    this.comments = comments;
  }

  @Override
  public void onBindViewHolder(PostViewHolder holder, int position) {
    // A new vote callback is made on each bind; a successful vote redraws every row.
    final Comment comment = comments.get(position);
    holder.bindComment(comment);
    holder.setBelaudListener(comment, new PostViewHolder.OnBelaudCallBack() {
      @Override
      public void onBelauded() {
        notifyDataSetChanged();
      }
    });

    // Passing the adapter as the callback lets a row's delete remove the comment from this list.
    holder.setLongClickListener(comment, this);
  }

  @Override
  public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment,
        parent, false);
    return new PostViewHolder(view);
  }

  @Override
  public void onDataSetChanged() {
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // The list must be non-null, since its size is read directly.
    return comments.size();
  }

  @Override
  public void onItemRemoved(int position) {
    // Removes the comment at the position. The change notice then rebinds the row that moves into
    // that slot. A recycled row has no position and removes nothing.
    if (position < 0) {
      return;
    }
    comments.remove(position);
    notifyItemRemoved(position);
    notifyItemChanged(position);
  }

  @Override
  public void onItemChanged(int position) {
    notifyItemChanged(position);
  }
}
