/*
 * Holds the views of one recommended-diary row and provides the setters the adapter calls on every
 * bind. The photo grid capacity is set once in the constructor from the view type. Text, labels,
 * pictures and listeners are set on each bind through the setters.
 */
package cn.syvivik.hua.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.ui.widget.PhotosWidget;
import cn.syvivik.hua.ui.widget.RoundRectBgTextView;
import cn.syvivik.hua.util.UserUtils;

import java.util.List;

import zenvavik.bean.nest.PictureInfo;

import ptr.ptrview.HFRecyclerView;

public class TodayFlowerRecorderViewHolder extends HFRecyclerView.HFViewHolder {

    TextView usernameTv;
    CircleImageView headImage;
    RoundRectBgTextView userTypeTv;
    TextView contentTv;
    PhotosWidget photosWidget;
    View line;
    RoundRectBgTextView honorTv;

    public TodayFlowerRecorderViewHolder(View itemView, int viewType) {
        super(itemView);
        usernameTv = (TextView) itemView.findViewById(R.id.today_flower_recorder_username_tv);
        headImage = (CircleImageView) itemView.findViewById(R.id.today_flower_recorder_head_civ);
        userTypeTv=(RoundRectBgTextView) itemView.findViewById(R.id.today_flower_recorder_user_type_tv);
        honorTv=(RoundRectBgTextView) itemView.findViewById(R.id.today_flower_recorder_user_honor_tv);
        contentTv = (TextView) itemView.findViewById(R.id.today_flower_recorder_content_tv);
        photosWidget = (PhotosWidget) itemView.findViewById(R.id.today_flower_recorder_photosWidget);
        // viewType carries the code from PhotosWidget.toCode, and fromCode turns it back into a
        // capacity.
        photosWidget.setImagesCapacity(PhotosWidget.fromCode(viewType));
        line = itemView.findViewById(R.id.today_flower_recorder_line);
    }

    public void setAvatar(String url, long userId) {
        UserUtils.bindAvatar(headImage,url,userId);
    }


    public void setLineVisible(boolean isVisible) {
        // INVISIBLE rather than GONE, so hiding the last row's line keeps the row's layout space.
        line.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setUsername(String nickname, long userId) {
        UserUtils.bindUserNameView(usernameTv,nickname,userId);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setItemLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
    }

    /**
     * A null list leaves the photos from this holder's previous bind in place.
     */
    public void setPictures(List<PictureInfo> infos) {
        if (infos != null)
            photosWidget.setImageInfo(infos);
    }

    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        }
    }

    public void setPhotoClickListener(PhotosWidget.OnPhotoClickListener listener) {
        photosWidget.setPhotoClickListener(listener);
    }

    /**
     * Visibility follows the boolean returned by UserUtils.showHonorLabel, which also receives the
     * view to fill.
     */
    public void setHonor(Integer honor) {
        if(UserUtils.showHonorLabel(honorTv,honor)){
            honorTv.setVisibility(View.VISIBLE);
        }else {
            honorTv.setVisibility(View.GONE);
        }
    }

    /**
     * Only type 2 shows the label. Every other type hides it without calling showUserTypeLabel.
     */
    public void setUserType(int type) {
        //用户标签
        if(type== 2){
            userTypeTv.setVisibility(View.VISIBLE);
            UserUtils.showUserTypeLabel(userTypeTv,type);
        }else {
            userTypeTv.setVisibility(View.GONE);
        }
    }
}
