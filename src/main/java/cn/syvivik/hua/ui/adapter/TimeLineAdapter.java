/*
 * Shows a timeline as one flat list in which title rows and content rows are interleaved, and each
 * TimeLine item says through isTitle which kind it is. getItemViewType picks the row type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Content rows get
 * click handlers chosen by their type. The current user's own entries also get a long click that
 * reports back through the OnDataSetChangeCallback methods. Those callbacks change the shared list
 * and notify the view, and a removal also drops a title that is left with no entries.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.util.UserUtils;

import java.util.List;

import zenvavik.bean.TimeLine;

import ptr.ptrview.HFRecyclerView;

public class TimeLineAdapter extends RecyclerView.Adapter<HFRecyclerView.HFViewHolder> implements
        OnDataSetChangeCallback{

    private static final String TAG = "TimeLineAdapter";
    /**
     * Shared with the caller and changed in place by removals, so the positions the holders report
     * must match this list.
     */
    List<TimeLine> timeLines;

    static final int TYPE_TITLE = 1;
    static final int TYPE_CONTENT = 2;

    /**
     * Twelve names, read with the month number parsed in bindTitle (1 to 12) less one as the index.
     */
    static final String[] MONTH_NAMES = new String[] {
        "一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"
    };

    public TimeLineAdapter(List<TimeLine> timeLines) {
        this.timeLines = timeLines;
    }

    // Removes the entry and also its title when no other entry follows under that title.
    private void removeEntry(int position) {
        boolean isTitle = false;

        // The title goes with the entry only when the row above is a title and the row below is a
        // title or missing. For example, in [title, entry, title, entry], removing 1 finds titles
        // at 0 and 2. It removes index 1, then index 0, leaving [title, entry].
        int prevPositionType = getItemViewType(position-1);
        if(prevPositionType == TYPE_TITLE) {
            if(position + 1 >= timeLines.size() || getItemViewType(position+1) == TYPE_TITLE) {
                isTitle = true;
            }
        }

        // Removing the entry first leaves the title's index unchanged. The reverse order would
        // shift the entry down to position-1.
        timeLines.remove(position);
        notifyItemRemoved(position);

        if(isTitle) {
            timeLines.remove(position-1);
            notifyItemRemoved(position-1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HFRecyclerView.HFViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_TITLE) {
            ((TimeLineTitleVH) holder).bindTitle(timeLines.get(position).getFormattedTime());
        } else {
            TimeLine timeLine = timeLines.get(position);
            TimeLineContentVH contentVH = (TimeLineContentVH) holder;
            contentVH.bind(timeLine);
            contentVH.bindThumbnailClick(timeLine.getPictureInfos());

            // Type 0 gets the diary click and type 1 the question item click, both with the item's
            // id. Type 2 uses targetId instead, and other types get no click handler here.
            long id = timeLine.getId();
            if(timeLine.getType() == 0) {
                contentVH.bindDiaryClick(id);
            } else if (timeLine.getType() == 1) {
                contentVH.bindQuestionItemClick(id);
            } else if(timeLine.getType() == 2) {
                contentVH.bindQuestionClick(timeLine.getTargetId());
            }

            // Only entries owned by the current user get the long click, which receives this
            // adapter so it can report removals and changes.
            if(UserUtils.isCurrentUser(timeLine.getUserId())) {
                contentVH.bindLongClick(timeLine, this);
            }

        }
    }

    @NonNull
    @Override
    public HFRecyclerView.HFViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_TITLE gets the content layout and holder.
        if(viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_line_title, parent, false);
            return new TimeLineTitleVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_line_content, parent, false);
            return new TimeLineContentVH(view);
        }
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return timeLines.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the item itself, so a TimeLine's isTitle flag decides both the
        // layout and the holder class.
        if(timeLines.get(position).isTitle()) {
            return TYPE_TITLE;
        }
        return TYPE_CONTENT;
    }

    @Override
    public void onItemRemoved(int position) {
        // A recycled row has no position and removes nothing.
        if (position >= 0) {
            removeEntry(position);
        }
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }


    static class TimeLineTitleVH extends HFRecyclerView.HFViewHolder {

        @BindView(R.id.time_line_title_day)
        TextView dayTextView;

        @BindView(R.id.time_line_title_month)
        TextView monthTextView;


        public TimeLineTitleVH(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        void bindTitle(String time) {
            // Expects month/day text. For example, "3/7" splits into month 3 and day 7, which
            // shows day "07" and the third month name.
            String[] ms = time.split("/");

            // Any other number of parts, such as a bare "7", shows "#" in both views.
            if(ms.length != 2) {
                monthTextView.setText("#");
                dayTextView.setText("#");
                return;
            }

            if(ms[1].length() == 1) {
                dayTextView.setText("0"+ms[1]);
            } else {
                dayTextView.setText(ms[1]);
            }

            // A non-numeric month fails when parsed. A month outside 1 to 12 indexes past the
            // array and throws.
            int month = Integer.valueOf(ms[0]);
            monthTextView.setText(MONTH_NAMES[month - 1]);
        }

    }
}
