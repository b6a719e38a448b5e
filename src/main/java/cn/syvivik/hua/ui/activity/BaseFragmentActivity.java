/*
 * Base activity that registers itself with AppManager for its whole lifetime and reports page
 * start and end to Umeng analytics around resume and pause. The page name is captured at onResume,
 * so onPause ends the same name it started even if setPageName changes it in between.
 */
package cn.syvivik.hua.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.syvivik.hua.manager.AppManager;

import com.umeng.analytics.MobclickAgent;

/**
 * APP的所有页面的基类：统计页面访问({@link MobclickAgent#onPageStart(String)}/{@link MobclickAgent#onPageEnd(String)})，
 * 并登记到 {@link AppManager} 以便退出时关闭
 */
public class BaseFragmentActivity extends AppCompatActivity {
    private String pageName;
    private String startedPageName;

    /**
     * 设置统计用的页面名称
     *
     * @param fromTitle 为 true 时(取自标题)只在尚未设置名称时生效
     */
    public void setPageName(String name, boolean fromTitle) {
        // An explicit name always replaces the current one; a title-based name only fills a name
        // that is still null. For example, setPageName("Home", false) followed by
        // setPageName("Title", true) keeps "Home".
        if (!fromTitle || pageName == null) {
            pageName = name;
        }
    }

    public boolean isActivityDestroyed() {
        return isDestroyed();
    }

    public void setStatusBarTranslucent(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startedPageName = pageName;
        // A null or empty name skips analytics. onPause tests the same saved value, so a start and
        // its end are always paired.
        if (!TextUtils.isEmpty(startedPageName)) {
            MobclickAgent.onPageStart(startedPageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(startedPageName)) {
            MobclickAgent.onPageEnd(startedPageName);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so AppManager stops listing this activity before it is
        // torn down.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
