/*
 * Builds a page of tappable entries, each a shared item layout given its own title text and icon,
 * and opens a matching screen or a share panel when one is tapped, after logging the tap. When the
 * view is created it registers on the default EventBus and asks the find service which optional
 * sections to show. The answer is stored in DataCenter, and the expert-list and shop containers
 * are shown or hidden from those flags each time the page becomes visible to the user. Diary badge
 * events show or hide the diary info area and its thumbnail, then post a PageBadgeEvent whose flag
 * is read back from that area's visibility.
 */
package cn.syvivik.hua.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.events.FindDiaryBadgeEvent;
import cn.syvivik.hua.events.PageBadgeEvent;
import cn.syvivik.hua.manager.BadgeDataManager;
import cn.syvivik.hua.ui.activity.DiaryListActivity;
import cn.syvivik.hua.ui.activity.ExpertListActivity;
import cn.syvivik.hua.ui.activity.GalleryListActivity;
import cn.syvivik.hua.ui.activity.KnowledgeListActivity;
import cn.syvivik.hua.ui.activity.NewsListActivity;
import cn.syvivik.hua.ui.activity.ShopListActivity;
import cn.syvivik.hua.ui.activity.UserPointActivity;
import cn.syvivik.hua.ui.inter.PageBadgeInter;
import cn.syvivik.hua.ui.widget.SharePanel;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.UMOnEvent;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.AbstractMap;

import zenvavik.bean.Diary;
import zenvavik.bean.FindItem;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.service.Services;

import rubo.umsharemodule.ShareInfo;

/**
 * 发现页
 */
public class FindFragment extends BaseStatusBarFragment implements View.OnClickListener,
        PageBadgeInter {

    /**
     * These bound views stay null until ButterKnife.bind runs in onSetupContent, so nothing may
     * touch them before that call.
     */
    @BindView(R.id.find_diaryItemLayout)
    View mDiaryItemLayout;

    @BindView(R.id.find_knowledgeItemLayout)
    View mKnowledgeItemLayout;

    @BindView(R.id.find_newsItemLayout)
    View mNewsItemLayout;

    /**
     * Wraps the shop entry so the whole section can be hidden; only updateContainerVisibility
     * changes it.
     */
    @BindView(R.id.find_shopContainer)
    View mShopContainer;

    @BindView(R.id.find_shopItemLayout)
    View mShopItemLayout;

    /**
     * Same role as mShopContainer, but for the expert-list section, driven by the expert-list flag
     * in DataCenter.
     */
    @BindView(R.id.find_expertListContainer)
    View mExpertListContainer;

    @BindView(R.id.find_expertListItemLayout)
    View mExpertListLayout;

    @BindView(R.id.find_gallery_list)
    View mGalleryListItemLayout;

    @BindView(R.id.find_rankLayout)
    View mRankLayout;

    @BindView(R.id.find_spreadItemLayout)
    View mSpreedItemLayout;

    /**
     * Root view from initContentView, which onSetupContent binds the annotated fields against.
     */
    View rootView3;

    /**
     * Its visibility is what hasBadge reports, so showing or hiding it is what turns the page
     * badge on or off.
     */
    View diaryInfoContainer;
    ImageView newestDiaryPicture;
    /**
     * Assigned in onCreateView; holds the show flags for the expert list and the shop.
     */
    DataCenter dataCenter;

    /**
     * Every entry reuses the same child ids for its title and icon, so each block looks them up
     * inside its own layout. It must run after binding, and it routes all taps to this fragment's
     * onClick.
     */
    private void initItemViews() {

        {//花记seg1
            mDiaryItemLayout.setOnClickListener(this);
            TextView title = (TextView) mDiaryItemLayout.findViewById(R.id.find_item_titleTextView);
            title.setText(getString(R.string.find_flower_note));
            ImageView iv = (ImageView) mDiaryItemLayout.findViewById(R.id.find_item_titleImageView);
            iv.setImageResource(R.drawable.find_diary);
            // Kept in fields because updateBadge changes them later; no other entry needs its
            // children after setup.
            diaryInfoContainer = mDiaryItemLayout.findViewById(R.id.find_item_infoContainer);
            newestDiaryPicture = (ImageView) mDiaryItemLayout.findViewById(R.id.find_item_newestDiaryPicture);
        }
        {//知识seg2
            mKnowledgeItemLayout.setOnClickListener(this);
            TextView title = (TextView) mKnowledgeItemLayout.findViewById(R.id.find_item_titleTextView);
            title.setText(getString(R.string.find_information));
            ImageView iv = (ImageView)
                    mKnowledgeItemLayout.findViewById(R.id.find_item_titleImageView);
            iv.setImageResource(R.drawable.find_knowledge);
        }
        {//新闻seg3
            mNewsItemLayout.setOnClickListener(this);
            TextView title = (TextView) mNewsItemLayout.findViewById(R.id.find_item_titleTextView);
            title.setText(getString(R.string.find_news));
            ImageView iv = (ImageView) mNewsItemLayout.findViewById(R.id.find_item_titleImageView);
            iv.setImageResource(R.drawable.find_news);
        }
        {//商店seg6
            mShopItemLayout.setOnClickListener(this);
            TextView title = (TextView) mShopItemLayout.findViewById(R.id.find_item_titleTextView);
            title.setText(getString(R.string.find_shop));
            ImageView iv = (ImageView) mShopItemLayout.findViewById(R.id.find_item_titleImageView);
            iv.setImageResource(R.drawable.find_shop);
        }

        {//专家 seg7
            mExpertListLayout.setOnClickListener(this);
            TextView title = (TextView)
                    mExpertListLayout.findViewById(R.id.find_item_titleTextView);
            title.setText(getString(R.string.expert_list));
            ImageView iv = (ImageView)
                    mExpertListLayout.findViewById(R.id.find_item_titleImageView);
            iv.setImageResource(R.drawable.find_expert);
        }
        {//seg8 分享出去
            mSpreedItemLayout.setOnClickListener(this);
            TextView title = (TextView) mSpreedItemLayout.findViewById(R.id.find_item_titleTextView);
            title.setText(getString(R.string.spreed));
            ImageView iv = (ImageView) mSpreedItemLayout.findViewById(R.id.find_item_titleImageView);
            iv.setImageResource(R.drawable.find_spreed);
        }
        {
            mGalleryListItemLayout.setOnClickListener(this);
            TextView title = (TextView) mGalleryListItemLayout.findViewById(R.id.find_item_titleTextView);
            title.setText(getString(R.string.art_gallery));
            ImageView iv = (ImageView) mGalleryListItemLayout.findViewById(R.id.find_item_titleImageView);
            iv.setImageResource(R.drawable.find_art_gallery);
        }
        {
            mRankLayout.setOnClickListener(this);
            TextView title = (TextView) mRankLayout.findViewById(R.id.find_item_titleTextView);
            title.setText(getString(R.string.honor_list));
            ImageView iv = (ImageView) mRankLayout.findViewById(R.id.find_item_titleImageView);
            iv.setImageResource(R.drawable.honor_list);
        }
    }

    /**
     * Reads whatever DataCenter holds at call time, so before the service answers it shows the
     * previously stored flags.
     */
    private void updateContainerVisibility() {
        if (dataCenter.isShowExpertList()) {
            mExpertListContainer.setVisibility(View.VISIBLE);
        } else {
            mExpertListContainer.setVisibility(View.GONE);
        }
        if (dataCenter.isShowShop()) {
            mShopContainer.setVisibility(View.VISIBLE);
        } else {
            mShopContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Logs "find_page_click_event" with one entry keyed "点击事件", whose value is the label passed
     * in; a diary tap, for example, sends "花记".
     */
    private void reportClick(String itemName) {
        UMOnEvent.onEventWithEntries("find_page_click_event",
                new AbstractMap.SimpleEntry<>("点击事件", itemName));
    }

    @Override
    public void initContentView() {
        rootView3 = inflateNext(R.layout.fragment_new_find);
    }

    @Override
    public void onSetupContent(@Nullable Bundle savedInstanceState) {
        // Must come before initItemViews, which uses the bound fields.
        ButterKnife.bind(this, rootView3);
        initItemViews();
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; a view whose id matches none of these branches does
        // nothing.
        if (v.getId() == R.id.find_diaryItemLayout) {
            reportClick("花记");
            DiaryListActivity.start(getContext());
        } else if (v.getId() == R.id.find_knowledgeItemLayout) {
            reportClick("知识");
            KnowledgeListActivity.launch(getContext());
        } else if (v.getId() == R.id.find_newsItemLayout) {
            reportClick("新闻");
            NewsListActivity.launch(getContext());
        } else if (v.getId() == R.id.find_shopItemLayout) {
            reportClick("店铺");
            ShopListActivity.start(getContext());
        } else if (v.getId() == R.id.find_expertListItemLayout) {
            reportClick("专家列表");
            ExpertListActivity.start(getContext());
        } else if (v.getId() == R.id.find_spreadItemLayout) {
            reportClick("推荐");
            // Opens the share panel with a ShareInfo built by its no-argument constructor.
            SharePanel.show(getActivity(), new ShareInfo());
        } else if (v.getId() == R.id.find_rankLayout) {
            reportClick("排行榜");
            UserPointActivity.start(getContext());
        } else if (v.getId() == R.id.find_gallery_list) {
            reportClick("艺术小画廊");
            // This entry opens through startNewTask rather than the start or launch call the other
            // entries use.
            GalleryListActivity.startNewTask(getContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setPageName("首页－发现");
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this);
        dataCenter = DataCenter.getInstance();
        // On success both flags are written into DataCenter; on error nothing changes, so the
        // stored flags stay in use.
        Services.findService.getItemShowOrNot()
                .enqueue(new ListenerCallback<>(new Listener<Response<FindItem>>() {
                    @Override
                    public void onResponse(Response<FindItem> response) {
                        FindItem item = response.getPayload();
                        dataCenter.setShowExpertList(item.isShowExpertList());
                        dataCenter.setShowShop(item.isShowShop());
                        EventBus.getDefault().post(this);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {

                    }
                }));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only when registration actually happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility refresh runs only when the page becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            updateContainerVisibility();
        }
    }

    /**
     * Runs on the main thread because it changes views. A null diary hides the info area only when
     * BadgeDataManager also reports no diary badge; a non-null diary shows the area and loads its
     * first picture's thumbnail, centre-cropped.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateBadge(FindDiaryBadgeEvent event) {
        Diary d = event.diary;
        {//设置花记小红点
            if (d == null) {
                if (BadgeDataManager.hasNoDiaryBadge()) //本地也无推送，才隐藏
                    diaryInfoContainer.setVisibility(View.GONE);
            } else {
                diaryInfoContainer.setVisibility(View.VISIBLE);
                // A diary with no pictures still shows the area but leaves the previously loaded
                // image in place.
                if (d.getPictureInfos() != null && !d.getPictureInfos().isEmpty()) {
                    PictureInfo pi = d.getPictureInfos().get(0);
                    String url = pi.getThumbnailUrl();
                    NbzGlide.withContext(getContext()).load(url)
                            .centerCrop().into(newestDiaryPicture);
                }
            }
        }
        //更新页面提示

        PageBadgeEvent pe = new PageBadgeEvent(PageBadgeEvent.TAG.FIND, hasBadge());
        // Posted after the visibility change so hasBadge reflects it; for example, a null diary
        // while a local diary badge is pending keeps the area visible, so FIND is posted with
        // true.
        EventBus.getDefault().post(pe);
    }

    @Override
    public boolean hasBadge() {
        // Returns false until initItemViews has assigned the container.
        return diaryInfoContainer != null && diaryInfoContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideBadge() {
        //空
    }
}
