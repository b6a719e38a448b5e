/*
 * Feeds a RecyclerView with a list of questions, optionally preceded by one filter header view.
 * Adapter positions count the header when it is present, so every access into the question list
 * subtracts getHeaderCount(); with a header, position 3 reads questions.get(2). Question rows are
 * inflated and bound through QuestionViewHolder, which receives the current filter settings and
 * this adapter as its long-click callback. Data-change callbacks from outside are turned into
 * RecyclerView notifications. The list is stored as given, so callers that change it must report
 * the change through these callbacks.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.QuestionDetailActivity;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;

import java.util.List;

import zenvavik.bean.Question;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements OnDataSetChangeCallback {

    private static final String TAG = "cn.syvivik.hua.ui.adapter.QuestionAdapter";

    private View filterView; // Filter view on the Top
    private List<Question> questions;

    /**
     * Differs from the default type 0 returned by the base getItemViewType, so header and question
     * rows never share a holder.
     */
    private static final int VIEW_TYPE_FILTER = 18;

    private String[] filters; // Choose which one
    private boolean singleChoice = true; // Depends on if this adapter support single choice or not

    public QuestionAdapter(List<Question> questions) {
        this.questions = questions;
    }

    /**
     * Returns 1 when a filter header is set and 0 otherwise; it is the offset between adapter
     * positions and list indices.
     */
    private int getHeaderCount() {
        return filterView != null ? 1 : 0;
    }

    /**
     * A null argument is ignored, so once a header is set this method cannot remove it. The tag is
     * set on the header view before the full refresh.
     */
    public void setFilterView(View filterView) {
        if (filterView != null) {
            this.filterView = filterView;
            filterView.setTag("RecyclerViewConstants.TAG_INVALID_DECORATION");
            notifyDataSetChanged();
        }
    }

    /**
     * Use them to filter
     */
    public void setFilters(boolean singleChoice, String... filters) {
        // Only stores the values; rows pick them up the next time they are bound, because nothing
        // is notified here.
        this.singleChoice = singleChoice;
        this.filters = filters;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // 有头就增加一个
        return questions.size() + (filterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 with a header becomes the filter type; every other position uses the
        // default type.
        if (filterView != null) {
            if (position == 0) {
                return VIEW_TYPE_FILTER;
            }
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onItemRemoved(int position) {
        // The position is checked against the adapter count, which includes the header, before it
        // is turned into a list index.
        if (position < 0 || questions == null || position >= questions.size() + getHeaderCount()) {
            return;
        }

        questions.remove(position - getHeaderCount());
        notifyItemRemoved(position);

        // Follows the removal at the same position, so the row that moved up into it is rebound.
        notifyItemChanged(position);
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionViewHolder) {
            // Subtracts the header offset; the filter holder fails the instanceof check and never
            // reaches this line.
            final Question question = questions.get(position - getHeaderCount());

            QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
            questionHolder.bind(question);

            // One bind one time
            questionHolder.bindContent(singleChoice, filters);
            questionHolder.setPhotoClickListener();
            // The listener captures this row's question, so it is set again on every bind and a
            // recycled holder opens the right detail page.
            questionHolder.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionDetailActivity.open(holder.itemView.getContext(),
                            question.getId());
                }
            });
            questionHolder.setOnItemLongClickListener(this);
        }
        // FilterView no handle
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FILTER) {
            // The header holder wraps the one stored filter view instead of inflating a new one.
            return new FilterViewHolder(filterView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_question_topic, parent, false
        );
        return new QuestionViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Images are released only when the layout params report no pending content update.
        if (!lp.viewNeedsUpdate()) {
            if (holder instanceof QuestionViewHolder) {
                QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
                // 释放额外资源
                questionHolder.releaseImages();
            }
        }

    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        public FilterViewHolder(View itemView) {
            super(itemView);
        }

    }
}
