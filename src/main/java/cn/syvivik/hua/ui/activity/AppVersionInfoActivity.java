/*
 * Developer screen that lists build and device facts as name and value rows and lets the user
 * enter a new server address. onCreate fills the address field with the current host and builds
 * the list from createInfos. onSettingServer saves the trimmed text and restarts the app from the
 * splash screen in a fresh task.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.bean.AppVersionInfo;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.ui.adapter.AppVersionInfoAdapter;
import cn.syvivik.hua.util.UuidUtil;

import common.tool.AppTools;

import java.util.ArrayList;
import java.util.List;

import zenvavik.network.ServerConstants;

/**
 * 开发者页面：显示版本和设备信息，并可更换服务器地址(写入 hostUrl，由启动页应用)
 */
public class AppVersionInfoActivity extends TitledActivity {

    ProgressBar mProgressBar;
    RelativeLayout mContentRl;
    RecyclerView mRecyclerView;
    EditText mServerEt;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppVersionInfoActivity.class));
    }

    private List<AppVersionInfo> createInfos() {
        List<AppVersionInfo> infos = new ArrayList<>();
        infos.add(new AppVersionInfo("版本号", String.valueOf(AppTools.getVersionCode(this))));
        // String.valueOf turns a null channel into the text "null" rather than throwing.
        infos.add(new AppVersionInfo("渠道", String.valueOf(AppTools.getChannel(this))));
        infos.add(new AppVersionInfo("接口版本", ServerConstants.API_VERSION));
        infos.add(new AppVersionInfo("服务器", ServerConstants.HOST));
        infos.add(new AppVersionInfo("设备", UuidUtil.getInstallationId(this)));
        infos.add(new AppVersionInfo("系统", Build.VERSION.RELEASE));
        infos.add(new AppVersionInfo("机型", Build.MANUFACTURER + " " + Build.MODEL));
        return infos;
    }

    /**
     * 保存新的服务器地址并从启动页重新进入，启动页读取 hostUrl 并重建网络服务
     */
    void onSettingServer() {
        // Only surrounding spaces are removed; the address is not checked here.
        DataCenter.getInstance().setHostUrl(mServerEt.getText().toString().trim());
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity of the current task, so no screen built
        // against the old host stays on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_version_info);
        ButterKnife.bind(this);
        mServerEt.setText(ServerConstants.HOST);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new AppVersionInfoAdapter(createInfos()));
        // The list is filled synchronously, so the progress bar is hidden and the content is shown
        // at once.
        mProgressBar.setVisibility(View.GONE);
        mContentRl.setVisibility(View.VISIBLE);
    }
}
