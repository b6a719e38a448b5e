/*
 * Feeds a RecyclerView with an optional question header row followed by one row per answer,
 * choosing the answer view type from how many thumbnails the answer has. When a question is set,
 * row positions are answer indices plus one, and every lookup converts between the two.
 * Expanded-text state is kept by row position and shifted on removal so it stays with the right
 * answer. Removing an answer also lowers the question's answer count and refreshes the header.
 * setQuestion does not notify, so changing it while the list is shown needs onDataSetChanged.
 */
package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.ToAnswerActivity;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.ui.inter.HandlerPageCallBack;
import cn.syvivik.hua.ui.widget.ExpandableTextView;
import cn.syvivik.hua.ui.widget.PhotosWidget;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Answer;
import zenvavik.bean.Question;

import ptr.ptrview.HFRecyclerView;

public class AnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnDataSetChangeCallback {
    /**
     * The header's view type; onCreateViewHolder and onBindViewHolder treat any other type as an
     * answer row.
     */
    private static final int VIEW_TYPE_QUESTION = 50;
    private List<Answer> answers;
    private Question question;
    /**
     * Holds adapter positions as strings. They refer to rows, not answers, and are shifted
     * when rows are removed.
     */
    private List<String> expandedPositions;//文本展开的索引
    /**
     * Optional; given the row position whenever an answer's text is collapsed.
     */
    private HandlerPageCallBack pageCallBack;

    public AnswerAdapter(List<Answer> answers) {
        this.answers = answers;
        expandedPositions = new ArrayList<>();
    }

    private int getHeaderCount() {
        return question == null ? 0 : 1;
    }

    /**
     * Drops the removed row's entry and moves every later position down by one; with entries 2, 4
     * and 5 and row 4 removed, 2 stays, 4 is dropped and 5 becomes 4, giving 2 and 4.
     */
    private void shiftExpandedPositions(int removed) {
        List<String> shifted = new ArrayList<>();
        for (String p : expandedPositions) {
            int value = Integer.parseInt(p);
            if (value < removed) {
                shifted.add(p);
            } else if (value > removed) {
                shifted.add(String.valueOf(value - 1));
            }
        }
        expandedPositions = shifted;
    }

    public void setPageCallBack(HandlerPageCallBack pageCallBack) {
        this.pageCallBack = pageCallBack;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the header when a question is set.
        return answers.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (question != null && position == 0) {
            return VIEW_TYPE_QUESTION;
        } else {
            // Skips the header row, so with a question, row 3 shows answers[2].
            int index = question != null ? position - 1 : position;
            return PhotosWidget.toCode(answers.get(index).getThumbnails().size());
        }
    }

    @Override
    public void onItemRemoved(int position) {
        if (position >= 0 && answers != null && position < answers.size() + getHeaderCount()) {
            // Converts the row position to an answer index by subtracting the header row; with a
            // question, row 3 removes answers[2].
            answers.remove(position - getHeaderCount());
            // Expanded positions are row positions, so they shift around the same removed row.
            shiftExpandedPositions(position);
            notifyItemRemoved(position);
            // The header shows the answer count, so the count is lowered and row 0 is rebound.
            if (question != null) {
                question.setAnswerCount(question.getAnswerCount() - 1);
                notifyItemChanged(0);
            }
        }
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_TYPE_QUESTION) {
            if (question != null) {
                QuestionDetailViewHolder viewHolder = (QuestionDetailViewHolder) holder;
                viewHolder.bind(question);
                viewHolder.setupPhotoListener();
                viewHolder.setupCopyListener();
                viewHolder.setupVoteListener();
                viewHolder.setupOwnTopListener();
                viewHolder.setupShopLinkListener();
            }
        } else {
            int index = question != null ? position - 1 : position;
            final Answer answer = answers.get(index);
            final AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
            viewHolder.bind(answer, question);
            // Restores expansion from the saved row positions, since a recycled holder may still
            // show another row's state.
            viewHolder.setExpanded(expandedPositions.contains(String.valueOf(position)));
            viewHolder.setExpandStateListener(new ExpandableTextView.OnExpandStateChangeListener() {
                // The current position is read when the state changes, since rows may shift
                // after binding.
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    int current = viewHolder.getDataPosition();
                    // A negative position is ignored so that no invalid entry is stored.
                    if (current < 0) {
                        return;
                    }
                    if (isExpanded) {
                        expandedPositions.add(String.valueOf(current));
                    } else {
                        // Collapsing first reports the row to pageCallBack, then removes one
                        // matching entry; adding on expand does not check for duplicates.
                        if (pageCallBack != null) {
                            pageCallBack.onPageChanged(current);
                        }
                        expandedPositions.remove(String.valueOf(current));
                    }
                }
            });
            viewHolder.setAdoptClickListener(this);
            viewHolder.setVoteClickListener();
            viewHolder.setPhotoClickListener();
            viewHolder.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    // Opens the reply screen for this answer, with a prompt naming the author's
                    // nickname, or the anonymous label when the answer has no user.
                    ToAnswerActivity.startForAnswer(context, answer.getId(), context.getString(R.string.format_reply, answer.getUser() != null
                            ? answer.getUser().getNickname() : context.getString(R.string.anonymity)));
                }
            });
            viewHolder.setItemLongClickListener(this);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both holder types are assignable to HFRecyclerView.HFViewHolder; the answer holder also
        // receives the view type, which is the thumbnail-count code.
        HFRecyclerView.HFViewHolder viewHolder;
        if (viewType == VIEW_TYPE_QUESTION) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_detail_question, parent, false);
            viewHolder = new QuestionDetailViewHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_detail_answer, parent, false);
            viewHolder = new AnswerViewHolder(rootView, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only holders whose layout params report no pending update are passed to their own
        // recycle method.
        if (!params.viewNeedsUpdate()) {
            if (holder instanceof AnswerViewHolder) {
                ((AnswerViewHolder) holder).recycle();
            } else if (holder instanceof QuestionDetailViewHolder) {
                ((QuestionDetailViewHolder) holder).recycle();
            }
        }
    }
}
