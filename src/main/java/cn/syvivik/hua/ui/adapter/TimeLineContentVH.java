/*
 * Binds one timeline row that holds text and an optional thumbnail, and wires its tap,
 * thumbnail-tap and long-press delete actions. bind stores the entry id as the row's tag. The
 * delete result listener later compares that tag with the id it captured, so a recycled row now
 * showing another entry is not removed. Each bind*Click method replaces the listener on the item
 * view or thumbnail. Deletion runs from the long-press menu through requestByType to RemoteModule,
 * then back to the OnDataSetChangeCallback.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.DiaryDetailActivity;
import cn.syvivik.hua.ui.activity.QuestionDetailActivity;
import cn.syvivik.hua.ui.activity.ShowPhotosAnimActivity;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.ui.widget.StateFilterImageView;
import cn.syvivik.hua.ui.widget.deform.ImageViewInfo;
import cn.syvivik.hua.ui.widget.deform.PhotoUtil;
import cn.syvivik.hua.ui.widget.deform.PictureBean;
import cn.syvivik.hua.ui.widget.deform.PictureBeanUtil;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NbzGlide;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.TimeLine;
import zenvavik.bean.nest.PictureInfo;

import ptr.ptrview.HFRecyclerView;

/**
 * ButterKnife fills the two annotated fields in the constructor, using the lookups in
 * TimeLineContentVH_ViewBinding; they are null before that.
 */
public class TimeLineContentVH extends HFRecyclerView.HFViewHolder {
    @BindView(R.id.time_line_content_thumbnailImageView)
    StateFilterImageView thumbnailImageView;
    @BindView(R.id.time_line_content_contentTextView)
    TextView contentTextView;

    public TimeLineContentVH(View itemView) {
        super(itemView);
        // Must run before any bind call, because it assigns thumbnailImageView and
        // contentTextView.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Sends the delete request matching the row type: 0 diary, 1 question, 2 answer. Any other
     * type sends nothing, so the callback never fires.
     */
    final void requestByType(TimeLine line, OnDataSetChangeCallback callback) {
        // Captured before the asynchronous request, so the result listener can check later that
        // the row still shows this entry.
        final long id = line.getId();
        RemoteModule.OnRequestResultListener listener = new RemoteModule.OnRequestResultListener() {
            @Override
            public void onResult(boolean isSuccess) {
                // Removal needs success, a non-null callback and a tag equal to the captured id.
                // If the holder was rebound to another entry while the request was running, the
                // tag differs and nothing is removed. The cast unboxes the Long tag that bind
                // sets.
                if (
                    //只有成功才会走删除操作
                        isSuccess
                                && callback != null
                                && (long) itemView.getTag() == id)
                    callback.onItemRemoved(getDataPosition());
            }
        };
        int type = line.getType();
        switch (type) {
            case 0:
                RemoteModule.deleteDiary(id, listener);
                break;
            case 1:
                RemoteModule.deleteQuestion(id, listener);
                break;
            case 2:
                RemoteModule.deleteAnswer(id, listener);
                break;
        }
    }

    /**
     * Replaces any earlier item click listener; of bindQuestionClick, bindQuestionItemClick and
     * bindDiaryClick, the last one called decides what a tap opens.
     */
    void bindQuestionClick(final long questionId) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailActivity.open(
                        itemView.getContext(), questionId);

            }
        });
    }

    void bindDiaryClick(final long diaryId) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiaryDetailActivity.start(v.getContext(), diaryId);
            }
        });
    }

    /**
     * Builds the viewer list from all pictures plus the tapped view's screen info, then starts at
     * index 0, which matches bind loading the first picture into the thumbnail.
     */
    void bindThumbnailClick(final List<PictureInfo> pictureInfos) {
        thumbnailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageViewInfo imageViewInfo = PhotoUtil.getImageViewInfo((ImageView) v);
                ArrayList<PictureBean> showList = PictureBeanUtil.toPictureBeans(pictureInfos, imageViewInfo);
                ShowPhotosAnimActivity.startAtPosition(v.getContext(), showList, 0);
            }
        });
    }

    /**
     * The menu has one entry, so position 0 is delete. Returning true consumes the long press, so
     * no click follows it.
     */
    public void bindLongClick(final TimeLine line, final OnDataSetChangeCallback callback) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                MenuListDialog menuDialog = DialogUtils
                        .createMenuListDialogFromArray(v.getContext(),
                                v.getContext().getString(R.string.delete));
                menuDialog
                        .setOnClickMenuItemListener(
                                new MenuListDialog.OnClickMenuItemListener() {
                                    @Override
                                    public void onClickMenuItem(int position) {
                                        if (position == 0) {
                                            requestByType(line, callback);
                                        }
                                    }
                                }
                        );
                menuDialog.show();

                return true;
            }
        });
    }

    void bindQuestionItemClick(final long questionId) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailActivity.open(itemView.getContext(), questionId);

            }
        });
    }

    /**
     * Sets the tag first, because the delete listener compares against it. Calling this on every
     * rebind keeps the tag on the current entry.
     */
    void bind(TimeLine line) {
        itemView.setTag(line.getId());
        contentTextView.setText(line.getContent());
        List<PictureInfo> pictureInfos = line.getPictureInfos();

        //如果存在图片
        if (pictureInfos != null) {
            if (pictureInfos.isEmpty()) {
                thumbnailImageView.setVisibility(View.GONE);
            } else {
                thumbnailImageView.setVisibility(View.VISIBLE);
                // Only the first picture's small URL is shown.
                String smallUrl = pictureInfos.get(0).getSmallUrl();

                NbzGlide.withContext(itemView.getContext())
                        .loadThumbnail(smallUrl).centerCrop().into(thumbnailImageView);
                // Sets every picture's thumbnail loading URL to its small URL, not just the first
                // one's, which changes the entry's PictureInfo objects themselves.
                for (PictureInfo pictureInfo : pictureInfos) {
                    pictureInfo.setThumbnailLoadingUrl(pictureInfo.getSmallUrl());
                }
            }
        } else {
            thumbnailImageView.setVisibility(View.GONE);
        }

    }
}
