/*
 * Adapts a list of feedback records, which may be null, to rows inflated from item_feedback_record
 * and filled by FeedBackRecordViewHolder.bind. A null list counts as zero items, and
 * onBindViewHolder checks for null as well before reading from it.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;

import java.util.List;

import zenvavik.bean.FeedBackRecord;

public class FeedBackRecordAdapter extends RecyclerView.Adapter<FeedBackRecordViewHolder> {

    private List<FeedBackRecord> records;

    public FeedBackRecordAdapter(List<FeedBackRecord> records) {
        this.records = records;
    }

    @Override
    public void onBindViewHolder(FeedBackRecordViewHolder holder, int position) {
        if (records != null) {
            FeedBackRecord record = records.get(position);
            holder.bind(record);
        }
    }

    @Override
    public FeedBackRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_record, parent, false);
        return new FeedBackRecordViewHolder(item);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is not called for a missing list.
        return records == null ? 0 : records.size();
    }

}
