/*
 * Runs a single-photo camera screen for one garden and hands the saved picture to
 * AddGardenRecordActivity when the user confirms it. onCreate either starts the camera or requests
 * permissions, and onRequestPermissionsResult starts it once camera and storage are granted.
 * takePicture saves a JPEG and switches to the confirm/cancel bar; cancel deletes that file and
 * resumes the preview. A reference image of the garden can be overlaid and is rotated on each
 * orientation change. Its on/off state is read from DataCenter in onCreate and written back in
 * onPause.
 */
package cn.syvivik.hua.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.util.FileUtils;
import cn.syvivik.hua.util.RotateTransformation;
import cn.syvivik.hua.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.iflowercamera.RotateDetector;
import com.fenmenix.iflowercamera.SimpleCamera;

import common.tool.ImageTools;

import java.io.File;
import java.util.UUID;

public class GardenCameraActivity extends BaseFragmentActivity {

    /**
     * Intent key for the garden id; start writes it and onCreate reads it back with -1 as the
     * default.
     */
    private static final String EXTRA_GARDEN_ID = "gardenId";
    private static final String TAG = "GardenCameraActivity";

    @BindView(R.id.cameraStub)
    ViewStub mCameraStub;
    @BindView(R.id.agc_maskView)
    ImageView mMaskView;
    @BindView(R.id.agc_takePicContainer)
    View mTakeContainer;
    @BindView(R.id.agc_cameraOptContainer)
    View mTakeOptContainer;
    @BindView(R.id.agc_takePictureView)
    View mTakePicView;
    @BindView(R.id.agc_takingView)
    View mTakingView;
    @BindView(R.id.agc_showMaskView)
    TextView mMaskInfoTextView;

    /**
     * Stays null until initCamera inflates the stub, so takePicture treats null as "permissions
     * not yet granted".
     */
    SimpleCamera camera;

    /**
     * Path of the latest shot, set just before capture; cancel deletes this file and OK passes the
     * path on.
     */
    private String mImagePath;
    /**
     * Orientation index from RotateDetector, turned into degrees as 90 * index; it starts at 0, so
     * the overlay is unrotated until the first callback arrives.
     */
    private int mOrientation;
    /**
     * Whether the reference overlay is on; persisted through DataCenter in onPause.
     */
    private boolean mShowMask;

    /**
     * Built from the garden id by getMaskFile, so it is set only after mGardenId has been read.
     */
    private File mMaskFile; //保存参照图片的路径

    private long mGardenId;



    /**
     * Matched against the request code in onRequestPermissionsResult.
     */
    static final int PERMISSION_REQUEST_CODE = 1;


    /**
     * The null check makes this safe to call from both onCreate and the permission callback,
     * because a ViewStub can be inflated only once.
     */
    private void initCamera() {
        if (camera == null) {
            camera = (SimpleCamera) mCameraStub.inflate();
            camera.setPictureQuality(2);
            camera.setMaskViewVisibility(View.GONE);
            // Redraws the overlay on every orientation change; loadMaskImage ignores the call
            // while the overlay is off or mMaskFile is still null.
            camera.setOrientationChangedListener(new RotateDetector.OrientationChangedListener() {
                @Override
                public void onOrientationChanged(int i) {
                    mOrientation = i;
                    loadMaskImage(mOrientation, mMaskFile);
                }
            });
            camera.startPreview();
        }
    }


    public static void start(Context context, long gardenId) {
        Intent intent = new Intent(context, GardenCameraActivity.class);
        intent.putExtra(GardenCameraActivity.EXTRA_GARDEN_ID, gardenId);
        context.startActivity(intent);
    }

    @OnClick(R.id.agc_backView)
    void backClicked() {
        finish();
    }

    @OnClick(R.id.agc_cancelView)
    void cancelViewClicked() {
        // Deletes only when a path exists; a failed delete is logged and the UI is reset anyway.
        if (!TextUtils.isEmpty(mImagePath) && (!new File(mImagePath).delete())) {
            Log.e(TAG, "删除文件失败");
        }

        // Restores capture mode: the shutter is shown and the progress view and confirm/cancel bar
        // are hidden, then the preview restarts.
        mTakeContainer.setVisibility(View.VISIBLE);
        mTakePicView.setVisibility(View.VISIBLE);


        mTakingView.setVisibility(View.GONE);
        mTakeOptContainer.setVisibility(View.GONE);
        camera.startPreview();


    }

    @OnClick(R.id.agc_okView)
    void okViewClicked() {

        // The OK button appears only after a save has succeeded, so mImagePath points to a written
        // file here.
        AddGardenRecordActivity.start(this, mGardenId, mImagePath);
        finish();
    }

    //加载参照图片
    private void loadMaskImage(int i, File file) {
        if (mShowMask && file != null) {
            Glide.with(GardenCameraActivity.this)
                    .load(file)
                    .transform(new RotateTransformation(this, (90 * i)))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(mMaskView);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageName("花园拍照页", false);

        setContentView(R.layout.activity_garden_camera);
        ButterKnife.bind(this);

        // Requests all three permissions if any one of them is missing; otherwise the camera
        // starts immediately.
        if (lacksPermissions(GardenCameraActivity.this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(GardenCameraActivity.this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                    }, PERMISSION_REQUEST_CODE);
        } else {
            initCamera();
        }


        // Must run before getMaskFile, which builds the reference path from this id.
        mGardenId = getIntent().getLongExtra(EXTRA_GARDEN_ID, -1);

        mShowMask = DataCenter.getInstance().isGardenCameraShowMask();

        mMaskFile = getMaskFile();
        // The overlay is shown only if the saved preference is on and the file exists; when the
        // file is missing, mShowMask keeps its saved value and only the label shows the off state.
        if (mShowMask && mMaskFile.exists()) {
            setMaskInfo(mShowMask);
            mMaskView.setVisibility(View.VISIBLE);
            loadMaskImage(mOrientation, mMaskFile);
        } else {
            setMaskInfo(false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the toggle so the next visit opens with the same overlay state.
        DataCenter.getInstance().setGardenCameraShowMask(mShowMask);
    }

    /**
     * Returns true at the first permission that is not granted; an empty argument list gives
     * false.
     */
    boolean lacksPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: ");
        // Starts false when grantResults is empty, as happens when the request is cancelled, so
        // the camera is not started.
        boolean per = grantResults.length > 0;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int i = 0; i < grantResults.length; i++) {

                // Location is skipped, so with camera and storage granted and location denied, per
                // stays true and the camera starts.
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                    continue;
                }

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    per = false;
                }
            }
            if (per == false) {
                ToastUtils.showShortToast("请打开相机权限");
            } else {
                initCamera();
            }
        }
    }

    @OnClick(R.id.agc_showMaskView)
    void showMaskView() {
        // Existence is rechecked on each tap; if the file is gone, the label is reset and the
        // toggle is left unchanged.
        if (!mMaskFile.exists()) {
            ToastUtils.showShortToast("参照图片不存在");
            setMaskInfo(false);
            return;
        }

        mShowMask = !mShowMask;
        setMaskInfo(mShowMask);
        if (mShowMask) {
            mMaskView.setVisibility(View.VISIBLE);
            loadMaskImage(mOrientation, mMaskFile);
        } else {
            mMaskView.setVisibility(View.GONE);

        }
    }

    /**
     * Resolves to the public Pictures folder plus the two name parts from
     * FileUtils.getTempNameParts, as a subfolder and a file name.
     */
    private File getMaskFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String[] str = FileUtils.getTempNameParts(mGardenId);
        return new File(dir, str[0] + "/" + str[1]);
    }

    /**
     * true shows the "hide reference" label and false shows the "use previous image" label.
     */
    private void setMaskInfo(boolean show) {
        if (show) {
            mMaskInfoTextView.setText("隐藏参照图");
        } else {
            mMaskInfoTextView.setText("参照前一图");
        }
    }

    @OnClick(R.id.agc_takePictureView)
    void takePicture() {
        if (camera == null) {
            ToastUtils.showShortToast("请打开相机权限");
            return;
        }
        // Shows the progress view and hides the shutter while the capture runs.
        mTakeContainer.setVisibility(View.VISIBLE);
        mTakingView.setVisibility(View.VISIBLE);
        mTakePicView.setVisibility(View.GONE);



        // A random UUID file name under the app root dir gives each shot its own file.
        mImagePath = FileUtils.getRootDirPath() + File.separator + UUID.randomUUID() + ".jpg";
        camera.takePicture(7, new SimpleCamera.BitmapCallback<Bitmap[]>() {
            @Override
            public void onBitmapReady(Bitmap[] bitmaps) {
                // Only the first bitmap is saved, as JPEG at quality 100.
                ImageTools.saveBitmap(bitmaps[0], new File(mImagePath),
                        Bitmap.CompressFormat.JPEG, 100, new ImageTools.OnSaveListener() {
                            @Override
                            public void onSaved(boolean saved) {
                                // On success the confirm/cancel bar replaces the capture
                                // container; on failure the shutter returns and the preview
                                // restarts, with mImagePath still holding the unsaved path.
                                if (saved) {
                                    mTakeContainer.setVisibility(View.GONE);
                                    mTakeOptContainer.setVisibility(View.VISIBLE);
                                } else {
                                    mTakingView.setVisibility(View.GONE);
                                    mTakePicView.setVisibility(View.VISIBLE);
                                    camera.startPreview();
                                }
                            }
                        });
            }
        });
    }
}
