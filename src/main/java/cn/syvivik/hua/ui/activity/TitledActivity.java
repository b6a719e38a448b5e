/*
 * Base activity that wraps each screen in a shared title-bar layout. onCreate inflates
 * activity_titled_base, keeps references to the title-bar views and the content container, and
 * sends clicks on them through one onClick switch to hooks that subclasses can override. The
 * setContentView overrides then place a subclass's layout inside the container instead of
 * replacing the window content. Subclasses must therefore call super.onCreate before setting
 * content. Each title change is copied into the title text and the page name.
 */
package cn.syvivik.hua.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.syvivik.hua.R;
import cn.syvivik.hua.util.NoDoubleClickUtils;
import cn.syvivik.hua.util.SystemBarUtils;

import common.ui.widget.StateNPSImageView;

/**
 * 带标题栏的基础页面，内容放入 R.id.content 容器
 */
public class TitledActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout titleLayout;
    private LinearLayout leftLayout;
    private TextView rightTv;
    private TextView titleNameTv;
    private StateNPSImageView rightIv;
    private StateNPSImageView detailMenuIv;
    private ViewGroup contentContainer;

    public TextView getRightTv() {
        return rightTv;
    }

    /**
     * 隐藏 右边的 图标按钮
     */
    protected void hideRightIv() {
        // The title-bar fields stay null until onCreate has run, so these helpers may only be used
        // after it.
        rightIv.setVisibility(View.GONE);
    }

    /**
     * 左边点击
     */
    public void onBackClick() {
        // The default left action behaves like the system back button.
        onBackPressed();
    }

    /**
     * 右边点击
     */
    public void onRightClick() {
    }

    /**
     * 默认没有实现，需要响应标题栏点击时可重载此方法
     */
    protected void onTitleClick() {

    }

    /**
     * Empty hook that runs when the detail-menu icon is tapped; subclasses override it.
     */
    protected void onDetailMenuClick() {

    }

    /**
     * 添加Fragment
     */
    public void addFragment(Fragment f) {
        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored into the container after recreation is kept; no second one is added.
        if (fm.findFragmentById(R.id.content) != null) {
            return;
        }
        // The transaction is committed immediately, not run synchronously, so the fragment is
        // attached slightly later.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content, f);
        ft.commit();
    }

    /**
     * 添加Fragment
     */
    public void addTaggedFragment(Fragment f, String tag) {
        // Unlike addFragment, this makes no check for an existing fragment, so each call adds
        // another fragment to the container.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content, f, tag);
        ft.commit();
    }

    /**
     * Sets the icon first, then its colour state list, and only then shows it.
     */
    protected void showDetailMenuIcon(@DrawableRes int drawableRes, int res) {
        detailMenuIv.setDrawable(drawableRes);
        detailMenuIv.setColorStateList(res);
        detailMenuIv.setVisibility(View.VISIBLE);
    }

    protected void showDetailMenu() {
        detailMenuIv.setVisibility(View.VISIBLE);
    }

    protected void setMenuVisible(boolean visible) {
        detailMenuIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the icon view so the caller can adjust it further.
     */
    protected ImageView showRightIcon(@DrawableRes int drawableRes, int res) {
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setDrawable(drawableRes);
        rightIv.setColorStateList(res);
        return rightIv;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_ll:
                onBackClick();
                break;
            // Tapping the right text and tapping the right icon both lead to onRightClick.
            case R.id.title_right_tv:
                onRightClick();
                break;
            case R.id.title_right_iv:
                onRightClick();
                break;
            case R.id.title_detailMenu:
                onDetailMenuClick();
                break;
            case R.id.main_title_rl:
                // onTitleClick runs only when NoDoubleClickUtils.isDoubleClick returns true for
                // the title bar.
                if (NoDoubleClickUtils.isDoubleClick(view)) {
                    onTitleClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tint manager is created before super.onCreate, ahead of any layout.
        SystemBarUtils.createTintManager(this, false);
        super.onCreate(savedInstanceState);
        // Calls super directly to skip the overrides below, which inflate into contentContainer
        // while it is still null.
        super.setContentView(R.layout.activity_titled_base);
        contentContainer = (ViewGroup) findViewById(R.id.content);
        titleLayout = (RelativeLayout) findViewById(R.id.main_title_rl);
        leftLayout = (LinearLayout) findViewById(R.id.title_left_ll);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        rightTv = (TextView) findViewById(R.id.title_right_tv);
        rightIv = (StateNPSImageView) findViewById(R.id.title_right_iv);
        detailMenuIv = (StateNPSImageView) findViewById(R.id.title_detailMenu);
        leftLayout.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        detailMenuIv.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Every title change, including setTitle calls from subclasses such as TimeLineActivity,
        // updates the title text and the page name.
        titleNameTv.setText(title);
        setPageName(title.toString(), true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is attached to the container, so its views become children of R.id.content
        // below the title bar.
        getLayoutInflater().inflate(layoutResID, contentContainer, true);
    }

    @Override
    public void setContentView(View view) {
        // The view is added as one more child of the container; any existing content is not
        // removed.
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        contentContainer.addView(view, params);
    }
}
