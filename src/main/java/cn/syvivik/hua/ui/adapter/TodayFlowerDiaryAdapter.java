/*
 * Shows recommended diaries, each row with author details, text and a grid of photos. The view
 * type is PhotosWidget.toCode of the thumbnail count, and onCreateViewHolder passes it to the
 * holder, which sizes its PhotosWidget once for that code. Holders are therefore recycled only
 * among diaries with the same code. onBindViewHolder fills the holder and installs photo,
 * long-press and click listeners that capture the diary at that position.
 */
package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.DiaryDetailActivity;
import cn.syvivik.hua.ui.activity.ShowPhotosAnimActivity;
import cn.syvivik.hua.ui.widget.PhotosWidget;
import cn.syvivik.hua.ui.widget.deform.ImageViewInfo;
import cn.syvivik.hua.ui.widget.deform.PhotoUtil;
import cn.syvivik.hua.ui.widget.deform.PictureBean;
import cn.syvivik.hua.ui.widget.deform.PictureBeanUtil;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.UMOnEvent;

import common.tool.SystemTools;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.DiaryRecommend;
import zenvavik.bean.nest.User;

public class TodayFlowerDiaryAdapter extends RecyclerView.Adapter<TodayFlowerRecorderViewHolder> {
    /**
     * Held by reference and must not be null, because getItemCount, getItemViewType and
     * onBindViewHolder read it directly.
     */
    private List<DiaryRecommend> diaries;

    public TodayFlowerDiaryAdapter(List<DiaryRecommend> diaries) {
        this.diaries = diaries;
    }

    @Override
    public void onBindViewHolder(final TodayFlowerRecorderViewHolder holder, int position) {
        // Only the last row hides its separator line.
        holder.setLineVisible(position != getItemCount() - 1);
        final DiaryRecommend diary = diaries.get(position);
        final User user = diary.getUser();
        holder.setAvatar(user.getAvatar(), user.getId());
        holder.setUserType(user.getType());
        holder.setHonor(user.getHonor());
        holder.setUsername(user.getNickname(), user.getId());
        holder.setContent(diary.getContents());
        holder.setPictures(diary.getPictureInfos());
        holder.setPhotoClickListener(new PhotosWidget.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(ViewGroup photosContainer, View photoView, int photoIndex) {
                // Collects the screen info of every child of the photo container in order, casting
                // each to ImageView, so the viewer gets one entry per shown photo; photoIndex
                // picks the starting picture.
                List<ImageViewInfo> viewInfos = new ArrayList<>();
                for (int i = 0; i < photosContainer.getChildCount(); i++) {
                    ImageView imageView = (ImageView) photosContainer.getChildAt(i);
                    viewInfos.add(PhotoUtil.getImageViewInfo(imageView));
                }
                ArrayList<PictureBean> pictureBeans = PictureBeanUtil.toPictureBeans(diary.getPictureInfos(), viewInfos);
                ShowPhotosAnimActivity.startAtPosition(holder.itemView.getContext(), pictureBeans, photoIndex);
            }
        });
        holder.setItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final Context context = v.getContext();

                // The menu order is 0 report, 1 collect, 2 copy, and the listener below relies on
                // it.
                MenuListDialog menuListDialog = DialogUtils.createMenuListDialogFromArray(
                        context, context.getString(R.string.report), context.getString(R.string.collect), context.getString(R.string.copy)
                );
                menuListDialog.setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
                    @Override
                    public void onClickMenuItem(int position) {
                        if (position == 0) {
                            RemoteModule.openReport(context, 3, diary.getId());
                        } else if (position == 1) {
                            RemoteModule.collect(context, 2, diary.getId());
                        } else if (position == 2) {
                            // Copies the diary text with the application context, not the view's
                            // context.
                            SystemTools.copyToClipboard(MainApplication.getInstance(),diary.getContents());
                        }
                    }
                });
                menuListDialog.show();

                return true;
            }
        });
        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it reflects moves since binding, or
                // -1 if the holder no longer has a position.
                UMOnEvent.onEventWithEntries("main_page_click_event",
                        new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6", "\u82b1\u8bb0"),
                        new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6\u8be6\u7ec6", "\u82b1\u8bb0 " + holder.getAdapterPosition()));
                DiaryDetailActivity.start(v.getContext(), diary.getId());
            }
        });
    }

    @Override
    public TodayFlowerRecorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_today_flower_recorder, parent, false
        );
        // viewType fixes the photo grid capacity for the whole life of this holder.
        return new TodayFlowerRecorderViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return diaries.size();
    }

    @Override
    public int getItemViewType(int position) {
        DiaryRecommend diary = diaries.get(position);
        // Diaries whose thumbnail counts map to different codes get different view types, so a
        // recycled holder's PhotosWidget capacity fits the row it is given.
        return PhotosWidget.toCode(diary.getThumbnails().size());
    }


}
