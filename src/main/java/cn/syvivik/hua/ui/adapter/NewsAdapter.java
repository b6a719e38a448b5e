/*
 * Shows a list of News beans in a RecyclerView, one news_tickers row each, and leaves content and
 * listeners to NewsViewHolder.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;

import java.util.List;

import zenvavik.bean.News;

public class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    private List<News> items;

    public NewsAdapter(List<News> items) {
        this.items = items;
    }

    /**
     * Every bind resets the divider, content and both listeners, so nothing carries over on
     * recycling; with three items, positions 0 and 1 show the line and position 2 hides it.
     */
    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        // 最后一个 item 不显示 line
        holder.setLineVisible(position != getItemCount() -1);

        News news = items.get(position);
        holder.bindNews(news);
        holder.bindArticleClick(news.getId());
        holder.bindLongClick(news);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_tickers, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
