/*
 * Lists candidate articles for citing, each with a title, a thumbnail and a tick mark. The adapter
 * keeps its own selection list, seeded by setSelectedArticles and read back through
 * getSelectedArticles. Each row's tick follows membership in that list when the row is bound, and
 * a tap toggles membership, capped at maxCount. Tapping a title logs an analytics event and opens
 * the article's URL.
 */
package cn.syvivik.hua.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.util.ActivityUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.UMOnEvent;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.SearchInfo;
import zenvavik.bean.nest.PictureInfo;

public class CitedArticleAdapter extends RecyclerView.Adapter<CitedArticleAdapter.CiteArticleVH> {
    private List<SearchInfo> articles;
    /**
     * Owned by the adapter. getSelectedArticles hands out this same list, so callers see
     * selections made by later taps.
     */
    private List<SearchInfo> selectedArticles = new ArrayList<>();
    /**
     * Zero until setMaxCount is called, and while it is zero every attempt to select shows the
     * limit toast.
     */
    private int maxCount;

    public CitedArticleAdapter(List<SearchInfo> articles) {
        this.articles = articles;
    }

    public List<SearchInfo> getSelectedArticles() {
        return selectedArticles;
    }

    @Override
    public void onBindViewHolder(CiteArticleVH holder, int position) {
        holder.bind(articles.get(position));
    }

    @Override
    public int getItemCount() {
        // articles must not be null.
        return articles.size();
    }

    @Override
    public CiteArticleVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cite_article, parent, false);
        return new CiteArticleVH(view);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 当articles中含有selected时预选中
     */
    public void setSelectedArticles(List<SearchInfo> articles) {
        // The entries are copied into the adapter's own list, and null just empties it. Rows that
        // are already bound keep showing their old ticks until they are rebound.
        selectedArticles.clear();
        if (articles != null) {
            selectedArticles.addAll(articles);
        }
    }

    /**
     * An inner class rather than a static one, so bind and its listeners read selectedArticles and
     * maxCount of the enclosing adapter.
     */
    class CiteArticleVH extends RecyclerView.ViewHolder {
        @BindView(R.id.item_cite_article_title_tv)
        TextView mTitleTv;

        @BindView(R.id.item_cite_article_checkBox_fl)
        FrameLayout mCheckBoxLl;

        @BindView(R.id.item_cite_article_checkBox_selected_iv)
        ImageView mCheckBoxSelectedIv;

        @BindView(R.id.item_cite_article_image_iv)
        ImageView mImageIv;

        public CiteArticleVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(final SearchInfo article) {
            mTitleTv.setText(article.getContent());
            mCheckBoxSelectedIv.setVisibility(View.GONE);
            // Membership is tested with contains, so it follows the equals method of SearchInfo.
            mCheckBoxSelectedIv.setVisibility(selectedArticles.contains(article) ?
                    View.VISIBLE : View.GONE);
            NbzGlide.clear(mImageIv);
            // Only the first picture is shown, so each article needs at least one PictureInfo
            // entry.
            NbzGlide.withContext(itemView.getContext()).load(((PictureInfo) article.getPictureInfo().get(0)).getSmallUrl()).centerCrop().into(mImageIv);

            mTitleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMOnEvent.onEventWithEntries("article_entry_event",
                           new AbstractMap.SimpleEntry<>("点击事件", "引用文章列表"));
                    ActivityUtils.handleUri(v.getContext(), Uri.parse(article.getUrl()));
                }
            });
            mCheckBoxLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current state is read from the tick's visibility, which bind keeps in
                    // line with selectedArticles.
                    if (mCheckBoxSelectedIv.getVisibility() == View.VISIBLE) {
                        //已选中
                        selectedArticles.remove(article);
                        mCheckBoxSelectedIv.setVisibility(View.GONE);
                    } else {
                        //未选中
                        if (selectedArticles.size() >= maxCount) {
                            ToastUtils.showShortToast(
                                    itemView.getResources().getString(R.string.format_cite_article_max_number,
                                            maxCount));
                        } else {
                            selectedArticles.add(article);
                            mCheckBoxSelectedIv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }
}
