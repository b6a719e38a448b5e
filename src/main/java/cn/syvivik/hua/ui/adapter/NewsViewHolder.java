/*
 * Fills one news row from a News bean and wires its tap and long press. NewsAdapter binds it in a
 * fixed order: divider visibility first, then bindNews for the thumbnail, summary and relative
 * time, and then bindArticleClick and bindLongClick. All of these use view fields that
 * ButterKnife.bind fills in the constructor. A tap logs analytics events chosen by the hosting
 * activity before opening the article. A long press shows a one-entry menu that sends a collect
 * request.
 */
package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.ArticleActivity;
import cn.syvivik.hua.ui.activity.MainActivity;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.TimeFormatUtils;
import cn.syvivik.hua.util.UMOnEvent;

import java.util.AbstractMap;

import zenvavik.bean.News;

import ptr.ptrview.HFRecyclerView;

public class NewsViewHolder extends HFRecyclerView.HFViewHolder {

        @BindView(R.id.item_news_tickers_iv)
        ImageView imageView;

        @BindView(R.id.item_news_tickers_content_tv)
        TextView summaryTextView;

        @BindView(R.id.item_news_tickers_time_tv)
        TextView timeTextView;

        /**
         * Uses the same divider id as the knowledge row, so both row layouts must define it.
         */
        @BindView(R.id.today_flower_recorder_line)
        View lineView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Setting a listener replaces any earlier one, so only the article id from the latest bind
         * is used.
         */
        public void bindArticleClick(final long articleId) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In MainActivity a position-bearing event and an entry event are sent; other
                    // hosts send a single entry event with a different escaped label.
                    if (view.getContext() instanceof MainActivity) {
                        // The position is read when tapped, not when bound, and is -1 if the row
                        // is being removed.
                        UMOnEvent.onEventWithEntries("main_page_click_event",
                                new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6",
                                        "\u65b0\u95fb"),
                                new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6\u8be6\u7ec6",
                                        "\u65b0\u95fb " +
                                                String.valueOf(getAdapterPosition())));
                        UMOnEvent.onEventWithEntries("article_entry_event",
                                new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6",
                                        "\u9996\u9875\u65b0\u95fb"));
                    } else {
                        UMOnEvent.onEventWithEntries("article_entry_event",
                                new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6",
                                        "\u65b0\u95fb\u5217\u8868"));
                    }

                    // Opens the article after logging, passing true where the knowledge rows pass
                    // false.
                    ArticleActivity.start(view.getContext(), articleId, true);
                }
            });
        }

        public void bindLongClick(final News news) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    // The context is taken from the pressed view, so the dialog belongs to
                    // whichever activity hosts the list.
                    Context context = v.getContext();
                    String collect = context.getString(R.string.collect);

                    MenuListDialog menuListDialog = DialogUtils.createMenuListDialogFromArray(context, collect);
                    menuListDialog.setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
                        @Override
                        public void onClickMenuItem(int position) {
                            if (position == 0) {
                                // Sends the literal code 4 and the news id captured at bind time;
                                // index 0 is the collect entry, the dialog's only one.
                                RemoteModule.collect(v.getContext(), 4, news.getId());
                            }
                        }
                    });

                    menuListDialog.show();

                    // Consuming the long press keeps the click listener from also opening the
                    // article.
                    return true;
                }
            });
        }

        public void setLineVisible(boolean visible) {
            // INVISIBLE rather than GONE keeps the row height the same whether or not the line
            // shows.
            lineView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * fitCenter keeps the whole image visible inside the view and may leave empty bands,
         * unlike the centerCrop used by the knowledge rows.
         */
        public void loadThumbnail(String thumbnail) {
            NbzGlide.withContext(itemView.getContext())
                    .load(thumbnail)
                    .fitCenter()
                    .into(imageView);
        }

        public void setSummary(String summary) {
            summaryTextView.setText(summary);
        }

        public void setTime(long time) {
            // The text is relative to the clock at the moment of binding and grows stale until the
            // row is bound again.
            timeTextView.setText(TimeFormatUtils.formatFriendlyTime(time, System.currentTimeMillis()));
        }

        /**
         * The three setters are public, so a caller can also refresh one part without rebinding
         * the whole row.
         */
        public void bindNews(News news) {
            loadThumbnail(news.getThumbnail());
            setSummary(news.getSummary());
            setTime(news.getLastModifiedTime());
        }
}
