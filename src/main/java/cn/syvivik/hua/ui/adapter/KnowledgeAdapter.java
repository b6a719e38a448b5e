/*
 * Binds a list of Knowledge entries to RecyclerView rows that all use one layout. Each row's
 * content, article tap and long press are handed to KnowledgeViewHolder. Every row shows its
 * divider line except the last one.
 */
package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;

import java.util.List;

import zenvavik.bean.Knowledge;

/**
 * @description 知识列表adapter
 */

public class KnowledgeAdapter extends RecyclerView.Adapter<KnowledgeViewHolder> {

    /**
     * Context used to inflate every row, in place of the parent view's context.
     */
    private Context context;
    private List<Knowledge> knowledges;

    public KnowledgeAdapter(Context context, List<Knowledge> knowledges) {
        this.context = context;
        this.knowledges = knowledges;
    }

    /**
     * Example: with 4 entries, positions 0 to 2 show the line and position 3 hides it.
     */
    @Override
    public void onBindViewHolder(KnowledgeViewHolder holder, int position) {
        //是否显示实线
        holder.setLineVisible(position != getItemCount()-1);//最后一项不显示
        //设置数据
        final Knowledge knowledge = knowledges.get(position);
        holder.bindKnowledge(knowledge);
        // The tap handler gets only the entry's id, while the long-press handler gets the whole
        // entry.
        holder.bindArticleClick(knowledge.getId());
        holder.bindLongClick(knowledge);
    }

    @Override
    public KnowledgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_knowledge,parent,false);
        return new KnowledgeViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return knowledges.size();
    }

}
