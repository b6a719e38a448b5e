/*
 * Shows the account's avatar, nickname, gender and signature from AccountCenter's cached details
 * and lets each be changed. When no details are cached, onCreate fetches them through RemoteModule
 * with LoadStateView showing loading, error and retry; onResume redraws from the cache each time.
 * Name, gender and signature rows open ModifyActivity editors. An avatar change runs through
 * SelectPhotoUtils with square cropping, then UploadFileManager uploads the image, and the upload
 * listener sends the file name in a user-info update whose success writes the URL into the cached
 * details and shows the local file.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.manager.upload.UploadFileManager;
import cn.syvivik.hua.manager.upload.inter.OnUploadListener;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.inter.OnCacheUserDetailListener;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.SelectPhotoUtils;
import cn.syvivik.hua.util.ToastUtils;

import com.yalantis.ucrop.UCrop;

import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.UploadResult;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.BaseUserInfo;
import zenvavik.service.Services;

/**
 * 用户信息详情修改页面
 */
public class PersonalInfoActivity extends TitledActivity implements SelectPhotoUtils.PhotoInter {
    private static final String TAG = "PersonalInfoActivity";

    @BindView(R.id.personal_info_avatarImageView)
    CircleImageView mAvatarImageView;
    @BindView(R.id.personal_info_nameTextView)
    TextView mNameTextView;
    @BindView(R.id.personal_info_genderTextView)
    TextView mGenderTextView;
    @BindView(R.id.personal_info_signatureTextView)
    TextView mSignatureTextView;
    @BindView(R.id.personal_info_loadStateView)
    LoadStateView mLoadStateView;

    /**
     * Created in onCreate; onActivityResult and the instance-state save and restore all delegate
     * to it.
     */
    private SelectPhotoUtils photoUtils;
    private String pendingAvatarUrl;

    private void loadUserInfo() {
        // Both callbacks update the view: success redraws through showUserInfo, failure switches
        // LoadStateView to ERROR with the mapped message.
        RemoteModule.cacheUserDetail(new OnCacheUserDetailListener() {
            @Override
            public void onCacheLoaded() {
                showUserInfo();
            }

            @Override
            public void onCacheError(InvocationError error) {
                mLoadStateView.setLoadState(LoadStateView.TYPE.ERROR);
                mLoadStateView.setErrorTip(NetWorkErrorUtils.getErrorMessage(error));
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        context.startActivity(intent);
    }

    private void showUserInfo() {
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getDetailInfo();
        // With nothing cached the view keeps its current load state, e.g. LOADING when onResume
        // runs before the fetch returns.
        if (userDetailInfo == null)
            return;
        //显示头像，名字，性别，签名
        NbzGlide.withFragmentActivity(this)
                .load(userDetailInfo.getAvatar())
                .into(mAvatarImageView);
        mNameTextView.setText(userDetailInfo.getNickname());
        String gender = getString(R.string.unknown);
        // Gender 1 maps to male and 2 to female; any other value, such as 0, shows unknown.
        if (userDetailInfo.getGender() == 1) {
            gender = getString(R.string.male);
        } else if (userDetailInfo.getGender() == 2) {
            gender = getString(R.string.female);
        }
        mGenderTextView.setText(gender);
        mSignatureTextView.setText(userDetailInfo.getSignature());
        mLoadStateView.setLoadState(LoadStateView.TYPE.NONE);
    }

    private void uploadAvatar(List<String> images) {
        UploadFileManager.uploadWithDialog(this, images, uploadListener);
    }

    private void updateAvatar(final String filePath, final BaseUserInfo info) {
        // Captured now, so a later upload that overwrites pendingAvatarUrl does not change what
        // this response writes to the cache.
        final String avatarUrl = pendingAvatarUrl;
        Services.userService.updateUserInfo(info).enqueue(new ListenerCallback<>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                UserDetailInfo detailInfo = AccountCenter.getInstance().getDetailInfo();
                // With no cached details only the image view changes.
                if (detailInfo != null)
                    detailInfo.setAvatar(avatarUrl);
                // Shows the uploaded local file rather than loading the URL from the network.
                mAvatarImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showErrorToast(error);
                // On failure the avatar view is reloaded through loadAvatar with no URL instead of
                // showing the new file.
                NbzGlide.withFragmentActivity(PersonalInfoActivity.this)
                        .loadAvatar(null)
                        .into(mAvatarImageView);
            }
        }));
    }

    @Override
    public void startCropActivity(Uri source, Uri dest) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        // A 1:1 aspect ratio makes every crop square; start(this) returns the crop to
        // onActivityResult, which hands it to photoUtils.
        UCrop.of(source, dest)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(this);
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        // Lets photoUtils start activities whose results come back to this page's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onImagesSelected(List<String> images) {
        uploadAvatar(images);
    }

    @OnClick({R.id.personal_info_avatarContainer, R.id.personal_info_avatarImageView})
    void showAvatar() {
        photoUtils.showSelectDialog();
    }

    @OnClick(R.id.personal_info_nameContainer)
    void modifyName() {
        ModifyActivity.startNameEditor(this);
    }

    @OnClick(R.id.personal_info_genderContainer)
    void modifyGender() {
        ModifyActivity.startGenderEditor(this);
    }

    @OnClick(R.id.personal_info_signatureContainer)
    void modifySignature() {
        ModifyActivity.startSignatureEditor(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_personal_info);
        ButterKnife.bind(this);
        photoUtils = new SelectPhotoUtils(this, this);
        photoUtils.setCropEnabled(true);

        // LOADING stays until showUserInfo finds cached details and sets NONE.
        mLoadStateView.setLoadState(LoadStateView.TYPE.LOADING);
        if (AccountCenter.getInstance().getDetailInfo() != null) {
            showUserInfo();
        } else {
            // A retry listener is attached only on the fetch path, since the cached path never
            // sets the error state.
            mLoadStateView.setOnReloadListener(new OnReloadListener() {
                @Override
                public void onReload() {
                    loadUserInfo();
                }
            });
            loadUserInfo();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so photoUtils exists; it restores what saveAvatarPrefix wrote,
        // keeping that state across activity recreation.
        photoUtils.restoreAvatarPrefix(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the cache on every resume, such as returning from a ModifyActivity editor.
        showUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        photoUtils.saveAvatarPrefix(outState);
    }

    /**
     * 上传头像监听
     */
    private OnUploadListener uploadListener = new OnUploadListener<UploadResult>() {
        @Override
        public void onError(List<String> files) {
            ToastUtils.showShortToast("上传头像失败");
        }

        @Override
        public void onStart(List<String> files) {

        }

        @Override
        public void onSuccess(List<String> files, List<UploadResult> result) {
            // Zeroed before the update request, as the news launchers zero newsRefreshTime.
            ServiceTimerManager.userDetailRefreshTime = 0;
            // The cached details take the URL once the server accepts the update, and the server
            // request takes the file name; without cached details only the server update runs.
            pendingAvatarUrl = result.get(0).getUrl();
            BaseUserInfo userInfo = new BaseUserInfo();
            userInfo.setAvatar(result.get(0).getFileName());
            // Only the first file and first upload result are used; with several images the others
            // take no part in the update.
            updateAvatar(files.get(0), userInfo);
        }
    };
}
