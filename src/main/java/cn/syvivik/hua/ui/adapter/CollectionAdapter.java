/*
 * Each bind fills a row from one Collection and installs fresh click and long-press listeners tied
 * to that item. A click opens the matching detail screen by target type. The long-press menu's
 * only entry deletes the collection on the server, and on success the holder asks the adapter,
 * through OnDataSetChangeCallback, to drop the row at its current position. The list is held, not
 * copied, so removals change the caller's list too.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.ArticleActivity;
import cn.syvivik.hua.ui.activity.DiaryDetailActivity;
import cn.syvivik.hua.ui.activity.QuestionDetailActivity;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.TimeFormatUtils;
import cn.syvivik.hua.util.UMOnEvent;
import cn.syvivik.hua.util.UserUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.AbstractMap;
import java.util.List;

import zenvavik.bean.BaseContent;
import zenvavik.bean.Collection;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

/**
 * Lists the user's collections. A long press offers deletion, and a successful delete drops the
 * row through onItemRemoved.
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionVH> implements OnDataSetChangeCallback {
    private List<Collection> collections;

    public CollectionAdapter(List<Collection> collections) {
        this.collections = collections;
    }

    @Override
    public void onBindViewHolder(CollectionVH holder, int position) {
        Collection collection = collections.get(position);
        // Listeners are installed on every bind because holders are recycled. Each listener
        // captures the Collection bound now, not the one bound when the holder was created.
        holder.bind(collection);
        holder.setupItemClick(collection);
        holder.setupLongClick(collection, this);
    }

    @Override
    public CollectionVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        return new CollectionVH(view);
    }

    @Override
    public void onDataSetChanged() {
        // A full refresh, in which every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // collections must not be null here, though onItemRemoved tolerates null.
        return collections.size();
    }

    @Override
    public void onItemRemoved(int position) {
        // Positions outside the list, such as -1, are ignored rather than thrown.
        if (position >= 0 && collections != null
                && position < collections.size()) {
            collections.remove(position);
            notifyItemRemoved(position);
            // After the removal this index holds the row that moved up, so that row is rebound as
            // well. For example, removing index 2 of 5 rebinds the former row 3 at index 2.
            notifyItemChanged(position);
        }
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    /**
     * Static, so it reaches the adapter only through the callback passed to setupLongClick.
     */
    static class CollectionVH extends HFRecyclerView.HFViewHolder {
        @BindView(R.id.collection_titleImageView)
        CircleImageView titleImageView;

        @BindView(R.id.collection_titleTextView)
        TextView titleTextView;

        @BindView(R.id.collection_timeTextView)
        TextView timeTextView;

        @BindView(R.id.collection_contentImageView)
        ImageView contentImageView;

        @BindView(R.id.collection_contentTextView)
        TextView contentTextView;

        public CollectionVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setContent(String content) {
            contentTextView.setText(content);
        }

        void loadContentImage(String imagePath) {
            NbzGlide.withContext(itemView.getContext()).load(imagePath).centerCrop().into(contentImageView);
        }

        void bind(Collection collection) {
            // The tag holds this collection's id, so a delete response that arrives later can tell
            // whether the holder still shows the same item.
            itemView.setTag(collection.getId());
            setTime(collection.getFollowTime());
            BaseContent baseContent = collection.getBaseContent();
            // Content with a user is titled by the user's nickname, otherwise by its own title.
            // For types 3 and 4, loadDefaultTitleImage overwrites this title, so it must run after
            // this line.
            setTitle(baseContent.getUser() == null ? baseContent.getTitle() : baseContent.getUser().getNickname());
            setContent(baseContent.getContent());
            if (baseContent.getUser() != null) {
                NbzGlide.withContext(itemView.getContext()).loadAvatar(baseContent.getUser().getAvatar()).centerCrop().into(titleImageView);
            } else {
                loadDefaultTitleImage(collection.getTargetType());
            }

            // Only the first thumbnail is loaded. With none, the image view is hidden so that a
            // recycled row shows no old picture.
            if (baseContent.getThumbnails() != null && baseContent.getThumbnails().size() > 0) {
                contentImageView.setVisibility(View.VISIBLE);
                loadContentImage(baseContent.getThumbnails().get(0));
            } else {
                contentImageView.setVisibility(View.GONE);
            }
        }

        // target type 3: information, 4: news
        void loadDefaultTitleImage(int type) {
            if (type == 3) {
                NbzGlide.withContext(itemView.getContext()).loadResource(R.drawable.find_knowledge).centerCrop().into(titleImageView);
                setTitle(itemView.getResources().getString(R.string.find_information));
            } else if (type == 4) {
                NbzGlide.withContext(itemView.getContext()).loadResource(R.drawable.find_news).centerCrop().into(titleImageView);
                setTitle(itemView.getResources().getString(R.string.find_news));
            } else {
                // Other types keep the title set in bind and get the launcher icon.
                NbzGlide.withContext(itemView.getContext()).loadResource(R.drawable.ic_launcher).centerCrop().into(titleImageView);
            }
        }

        void setTitle(String title) {
            titleTextView.setText(title);
        }

        void setTime(long time) {
            // The time is measured against the clock at bind time, so the text only updates when
            // the row is rebound.
            String timeStr = TimeFormatUtils.formatFriendlyTime(time, System.currentTimeMillis());
            timeTextView.setText(timeStr);
        }

        // target type 1: question, 2: diary, 3: information, 4: news
        void setupItemClick(Collection collection) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 3 and 4 both open ArticleActivity and differ only in the boolean flag
                    // and the analytics label. Types outside 1 to 4 make the click do nothing.
                    if (collection.getTargetType() == 2) {
                        DiaryDetailActivity.start(v.getContext(), collection.getTargetId());
                    } else if (collection.getTargetType() == 3) {
                        ArticleActivity.start(v.getContext(), collection.getTargetId(), false);
                        UMOnEvent.onEventWithEntries("article_entry_event",
                                new AbstractMap.SimpleEntry<>("点击事件", "我的收藏－知识"));
                    } else if (collection.getTargetType() == 4) {
                        ArticleActivity.start(v.getContext(), collection.getTargetId(), true);
                        UMOnEvent.onEventWithEntries("article_entry_event",
                                new AbstractMap.SimpleEntry<>("点击事件", "我的收藏－新闻"));
                    } else if (collection.getTargetType() == 1) {
                        QuestionDetailActivity.open(v.getContext(), collection.getTargetId());
                    }
                }
            });
        }

        /**
         * Sends the delete request asynchronously, and success and failure come back to the
         * listener below. The row is removed only after the server answers, so a failed delete
         * leaves the list unchanged.
         */
        final void deleteCollection(Collection collection, OnDataSetChangeCallback callback) {
            final long collectionId = collection.getId();
            Services.collectService.deleteCollection(collectionId).enqueue(
                    new ListenerCallback<Response<Object>>(
                            new Listener<Response<Object>>() {
                                @Override
                                public void onResponse(Response<Object> response) {
                                    // Runs on every successful response, even when the row itself
                                    // is not removed below.
                                    UserUtils.changeFollowCount(-1);
                                    // The tag check skips removal when the holder has since been
                                    // rebound to another collection. The index is then taken at
                                    // answer time from getDataPosition, and onItemRemoved
                                    // bounds-checks it.
                                    if (callback != null && ((Long) itemView.getTag()) == collectionId) {
                                        callback.onItemRemoved(getDataPosition());
                                    }
                                }

                                @Override
                                public void onErrorResponse(InvocationError invocationError) {
                                    // Only a toast is shown, and the item stays in the list.
                                    NetWorkErrorUtils.showErrorToast(invocationError);
                                }
                            }
                    )
            );
        }

        public void setupLongClick(final Collection collection, final OnDataSetChangeCallback callback) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The menu holds a single entry, the localized delete label, so index 0 is the
                    // delete choice.
                    DialogUtils.createMenuListDialogFromArray(
                            v.getContext(),
                            v.getContext().getString(R.string.delete)
                    ).setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
                        @Override
                        public void onClickMenuItem(int position) {
                            if (position == 0) { // 用户删除收藏
                                deleteCollection(collection, callback);
                            }
                        }
                    }
                    ).show();
                    // Returning true consumes the long press, so the item's click listener does
                    // not also open the detail screen.
                    return true;
                }
            });
        }

    }
}
