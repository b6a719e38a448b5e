/*
 * Shows a captured picture, starts uploading it at once, and on the right-hand save button posts a
 * garden record with its note, location and the uploaded file's name and token. The early upload
 * caches its result in uploadResult. Save reuses that result, or, if it is missing, uploads again
 * and submits from the callback. The progress dialog's cancel action cancels the call and sets
 * cancelled, which turns later upload callbacks into no-ops. On destroy the picture file is
 * deleted unless the record was saved; a successful save posts "close" and finishes.
 */
package cn.syvivik.hua.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.manager.upload.UploadBean;
import cn.syvivik.hua.manager.upload.UploadBeanUtil;
import cn.syvivik.hua.manager.upload.UploadState;
import cn.syvivik.hua.manager.upload.inter.OnUpLoadStateListener;
import cn.syvivik.hua.util.CallUtils;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.MyLocationUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.ToastUtils;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Collections;

import zenvavik.bean.UploadResult;
import zenvavik.bean.post.GardenRecordPost;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class AddGardenRecordActivity extends TitledActivity {
    private static final String PIC_PATH_EXTRA = "picPath";
    private static final String GARDEN_ID_EXTRA = "gardenId";
    private static final String TAG = "AddGardenRecordActivity";

    private String picPath;
    /**
     * Stays -1 when the intent carries no id.
     */
    private long gardenId = -1;
    /**
     * Filled by any successful upload callback that was not ignored; a save uses it directly when
     * it is present.
     */
    private UploadResult uploadResult;
    /**
     * Reset to false on each save click; while it is true, every upload callback is ignored,
     * including the early upload's.
     */
    private boolean cancelled = false;
    /**
     * 是否保存成功，保存成功则不删除图片文件
     */
    private boolean saved = false;
    /**
     * Replaced on each save click; the callbacks cancel or dismiss whichever dialog is current.
     */
    private Dialog dialog;

    @BindView(R.id.aagr_imageView)
    ImageView mImageView;
    @BindView(R.id.aagr_editText)
    EditText mEditText;
    /**
     * Built fresh in onRightClick, and enqueued by submitRecord, so submitRecord relies on
     * onRightClick having run first.
     */
    private AutoLoginCall<compat.json.Response<Object>> call;
    private GardenRecordPost post;

    public static void start(Context context, long gardenId, @Nullable String picPath) {
        Intent intent = new Intent(context, AddGardenRecordActivity.class);
        intent.putExtra(GARDEN_ID_EXTRA, gardenId);
        intent.putExtra(PIC_PATH_EXTRA, picPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_garden_record);
        ButterKnife.bind(this);
        // Location starts here so that coordinates may be ready by the time the user saves.
        MyLocationUtils.getInstance().startLocation();
        getRightTv().setText("保存");
        picPath = getIntent().getStringExtra(PIC_PATH_EXTRA);
        gardenId = getIntent().getLongExtra(GARDEN_ID_EXTRA, -1);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        // Width and height are both set to the screen width, giving a square image area.
        linearParams.width = SystemTools.getScreenRect(this).width();
        linearParams.height = SystemTools.getScreenRect(this).width();
        NbzGlide.withContext(this)
                .load(picPath)
                .dontAnimate()
                .into(mImageView);
        // With isSave false, success only caches the result and failure only shows a toast.
        uploadPicture(picPath, false);
    }

    /**
     * 上传照片到服务器
     */
    private void uploadPicture(final String picPath, final boolean isSave) {
        final UploadBean uploadBean = new UploadBean(picPath);
        // Captures the post that was current when this upload began, for the staleness check
        // below.
        final GardenRecordPost savePost = post;
        UploadBeanUtil.prepareUploader(uploadBean, new OnUpLoadStateListener<UploadResult>() {
            @Override
            public void onStateChanged(UploadState state, UploadResult obj) {
                // A save's upload is ignored once a newer save has started.
                if (cancelled || (isSave && post != savePost)) return;
                if (state == UploadState.UPLOAD_SUCCESS) {
                    uploadResult = obj;
                    if (isSave) {
                        submitRecord(obj);
                    }
                } else if (state == UploadState.UPLOAD_FAIL) {
                    ToastUtils.showShortToast("上传图片失败");
                    if (isSave) {
                        // Only a save upload shows the dialog, so only its failure closes it.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        uploadBean.getUploader().upload();
    }

    /**
     * 保存成长记录
     */
    private void submitRecord(@NonNull UploadResult result) {
        String locationStr = MyLocationUtils.getInstance().getCoordinates();
        // Expects "longitude,latitude": for example, "116.4,39.9" sets longitude 116.4 and
        // latitude 39.9; a string with fewer than two parts leaves both unset.
        if (!TextUtils.isEmpty(locationStr) && locationStr.split(",").length > 1) {
            String[] ls = locationStr.split(",");
            post.setLongitude(Double.valueOf(ls[0]));
            post.setLatitude(Double.valueOf(ls[1]));
        }
        try {
            // Fills the same post object that was passed to addGardenRecord, so these values are
            // on it before the call is enqueued.
            post.setPictures(Collections.singletonList(result.getFileName()));
            post.setPictureFileTokens(Collections.singletonList(result.getFileToken()));
        } catch (Exception e) {
        }
        ListenerCallback<compat.json.Response<Object>> listenerCallback
                = new ListenerCallback<>(new Listener<compat.json.Response<Object>>() {
            @Override
            public void onResponse(compat.json.Response<Object> response) {
                dialog.cancel();
                ServiceTimerManager.gardenListLoadTime = 0;
                ServiceTimerManager.lastGardenRecordTime = 0;
                // Set before finish, so onDestroy keeps the picture file.
                saved = true;
                //返回上一级
                EventBus.getDefault().post("close");
                finish();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showErrorToast(error);
                dialog.cancel();
            }
        });
        call.enqueue(listenerCallback);
    }

    @Override
    public void onRightClick() {
        cancelled = false;
        // A fresh post per click means callbacks from an earlier save's upload fail the post !=
        // savePost check.
        post = new GardenRecordPost();

        if (!TextUtils.isEmpty(mEditText.getText())) {
            post.setNote(mEditText.getText().toString().trim());
        } else {
            post.setNote("");
        }

        call = Services.gardenService.addGardenRecord(gardenId, post);

        // When the early upload already succeeded, the record is submitted at once; otherwise the
        // picture is uploaded again and submitted from the callback.
        if (uploadResult == null) {
            uploadPicture(picPath, true);
        } else {
            submitRecord(uploadResult);
        }
        // The dialog's cancel action aborts the call and marks the save cancelled.
        dialog = DialogUtils.showProgressDialog(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallUtils.cancelCall(call);
                        cancelled = true;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without a successful save deletes the photo; a failed delete is only logged.
        if (!saved && picPath != null) {
            File file = new File(picPath);
            boolean delete = file.delete();
            if (!delete) {
                Log.e(TAG, "删除图片失败");
            }
        }
    }
}
