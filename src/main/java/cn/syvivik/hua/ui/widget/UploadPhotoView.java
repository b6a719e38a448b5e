/*
 * Stacks three children in a frame: the cropped image, a full-size state label over it, and a
 * delete mark in the top-right corner. setState records the upload state and shows or hides the
 * label to match. The two click handlers report back through the callback: a tap on the label
 * while failed calls onConfirm, and the delete mark calls onCancel in any state. Both handlers do
 * nothing while no callback is set. setImage loads the picture into the bottom layer.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syvivik.hua.manager.upload.UploadState;
import cn.syvivik.hua.manager.upload.inter.OnUploadViewCallBack;
import cn.syvivik.hua.manager.upload.inter.UploadViewInter;
import cn.syvivik.hua.util.NbzGlide;

/**
 * 上传图片格子: the picked image, a state label over it, and a delete mark in the corner. Tapping
 * a failed upload retries it; the delete mark cancels the upload.
 */
public class UploadPhotoView extends FrameLayout implements UploadViewInter {
    private ImageView imageView;
    private TextView stateText;
    /**
     * The label click handler reads this field to decide whether a tap means retry.
     */
    private UploadState state = UploadState.DEFAULT;
    private OnUploadViewCallBack callBack;

    public UploadPhotoView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setTextColor(Color.WHITE);
        // The background is half-transparent black, so the image stays visible under the label
        // text.
        stateText.setBackgroundColor(0x88000000);
        stateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the label do nothing unless the upload failed, and nothing happens at
                // all until a callback is set.
                if (state == UploadState.UPLOAD_FAIL && callBack != null) {
                    callBack.onConfirm();
                }
            }
        });
        // Added after the image, so it is drawn over it. Because it fills the frame while visible,
        // it also receives taps over the image.
        addView(stateText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView deleteView = new ImageView(context);
        deleteView.setImageResource(android.R.drawable.ic_delete);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The cancel request does not depend on the current state, so it is sent while
                    // uploading too.
                    callBack.onCancel();
                }
            }
        });
        // Added last, so it is drawn on top and gets taps in its corner before the label does.
        addView(deleteView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
        // Hides the label, since the default state shows none.
        setState(UploadState.DEFAULT);
    }

    public void setOnViewUploadCallBack(OnUploadViewCallBack callBack) {
        // A null callback is allowed; both click handlers check for it.
        this.callBack = callBack;
    }

    @Override
    public UploadState getState() {
        return state;
    }

    /**
     * Only uploading and failed uploads show a label.
     */
    @Override
    public void setState(UploadState state) {
        this.state = state;
        if (state == UploadState.UPLOADING) {
            stateText.setText("上传中…");
            stateText.setVisibility(VISIBLE);
        } else if (state == UploadState.UPLOAD_FAIL) {
            stateText.setText("上传失败，点击重试");
            stateText.setVisibility(VISIBLE);
        } else {
            stateText.setVisibility(GONE);
        }
    }

    @Override
    public void setImage(String image) {
        NbzGlide.withContext(getContext()).load(image).into(imageView);
    }
}
