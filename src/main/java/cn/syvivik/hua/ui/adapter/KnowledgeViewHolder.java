/*
 * Fills one knowledge row from a Knowledge bean and wires its tap and long press. bindKnowledge
 * sets the thumbnail, summary and relative time; bindArticleClick and bindLongClick attach
 * listeners; setLineVisible toggles the divider. All of them write to the view fields that
 * ButterKnife.bind fills in the constructor. A tap logs analytics events chosen by the hosting
 * activity and then opens the article screen. A long press shows a one-entry menu that sends a
 * collect request.
 */
package cn.syvivik.hua.ui.adapter;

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

import zenvavik.bean.Knowledge;

import ptr.ptrview.HFRecyclerView;

public class KnowledgeViewHolder extends HFRecyclerView.HFViewHolder {

        @BindView(R.id.item_gardening_knowledge_photo_iv)
        ImageView imageView;

        @BindView(R.id.item_gardening_knowledge_content_tv)
        TextView summaryTextView;

        @BindView(R.id.today_flower_recorder_line)
        View lineView;

        @BindView(R.id.item_gardening_knowledge_time_tv)
        TextView timeTextView;

        public KnowledgeViewHolder(View itemView) {
            super(itemView);
            // Assigns the four annotated fields from itemView; every other method dereferences
            // them, so a layout lacking any of these ids fails here and not later.
            ButterKnife.bind(this, itemView);
        }

        private void loadThumbnail(String thumbnail) {
            // centerCrop fills the ImageView and crops the edges; the news rows use fitCenter
            // instead.
            NbzGlide.withContext(itemView.getContext())
                    .load(thumbnail)
                    .centerCrop()
                    .into(imageView);
        }

        private void setSummary(String summary) {
            summaryTextView.setText(summary);
        }

        /**
         * Setting a listener replaces the previous one, so a recycled holder keeps only the
         * article id captured by the latest call.
         */
        public void bindArticleClick(final long articleId) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inside MainActivity two events are sent, one carrying the row position
                    // appended to an escaped label, plus an entry event; any other host sends only
                    // one entry event with a different escaped label.
                    if (view.getContext() instanceof MainActivity) {
                        // getAdapterPosition is read at tap time, so the logged number is the
                        // row's current slot; it is -1 while the row is being removed.
                        UMOnEvent.onEventWithEntries("main_page_click_event",
                                new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6",
                                        "\u77e5\u8bc6"),
                        new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6\u8be6\u7ec6",
                                "\u77e5\u8bc6 " +
                                        String.valueOf(getAdapterPosition())));
                        UMOnEvent.onEventWithEntries("article_entry_event",
                                new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6",
                                        "\u9996\u9875\u77e5\u8bc6"));
                    } else {
                        UMOnEvent.onEventWithEntries("article_entry_event",
                                new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6",
                                        "\u77e5\u8bc6\u5217\u8868"));
                    }


                    // Navigation follows the logging whatever the host; this row passes false
                    // where the news rows pass true.
                    ArticleActivity.start(view.getContext(), articleId, false);
                }
            });
        }

        /**
         * A new dialog is built on every long press, with the collect string as its only entry, so
         * index 0 is that entry.
         */
        public void bindLongClick(final Knowledge knowledge) {

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    MenuListDialog menuListDialog =
                            DialogUtils.createMenuListDialogFromArray(v.getContext(),
                                    v.getContext().getString(R.string.collect));

                    menuListDialog.setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
                        @Override
                        public void onClickMenuItem(int position) {
                            if (position == 0) {
                                // Sends the literal code 3 together with the knowledge id captured
                                // when the listener was attached; the news rows pass 4.
                                RemoteModule.collect(v.getContext(), 3, knowledge.getId());
                            }
                        }
                    });

                    menuListDialog.show();

                    // Returning true consumes the gesture, so the click listener does not also
                    // fire and open the article.
                    return true;
                }
            });


        }

        public void setLineVisible(boolean visible) {
            // INVISIBLE keeps the divider's space, so rows with and without a line keep the same
            // height.
            lineView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        public void bindKnowledge(Knowledge knowledge) {
            loadThumbnail(knowledge.getThumbnail());
            setSummary(knowledge.getSummary());

            // The relative text is computed against the system clock at bind time and is not
            // refreshed until the row is bound again.
            timeTextView.setText(TimeFormatUtils.formatFriendlyTime(knowledge.getLastModifiedTime(), System.currentTimeMillis()));
        }
    }
