/*
 * Builds a screen from fragment_base_status_bar: a view sized to the status bar height, a title
 * bar with search and more icons, and two frame containers. onCreateView inflates the layout and
 * keeps the inflater. onActivityCreated finds the views, applies getBarColor to the status bar
 * view and title bar, sizes the status bar view, then calls initContentView followed by
 * onSetupContent. inflateBottom and inflateNext need both steps done first, so they belong in
 * those two callbacks or later.
 */
package cn.syvivik.hua.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.MenuActivity;
import cn.syvivik.hua.ui.activity.SearchActivity;
import cn.syvivik.hua.ui.widget.load.LoadingPBView;
import cn.syvivik.hua.util.SystemBarUtils;

import common.ui.widget.StateNPSImageView;

/**
 * Screen with a status bar spacer, a title bar and two containers that subclasses fill in
 * initContentView.
 */
public abstract class BaseStatusBarFragment extends BaseFragment {

    /**
     * This View will be inflated to the fragment.
     */
    private View rootView = null;

    private FrameLayout bottomContainer;
    private FrameLayout nextContainer;
    /**
     * Kept from onCreateView so inflateBottom and inflateNext can add layouts later.
     */
    private LayoutInflater inflater;
    private View virtualStatusBar;
    private RelativeLayout titleBar;
    private TextView titleText;
    private LoadingPBView titleLoadView;
    private StateNPSImageView searchIcon;
    private StateNPSImageView moreIcon;
    private View titleLine;

    public View inflateBottom(int layoutRes) {
        // With attachToRoot true, inflate returns the container itself, not the new layout's root;
        // look up child views by id on the returned view.
        return inflater.inflate(layoutRes, bottomContainer, true);
    }

    public View inflateNext(int layoutRes) {
        return inflater.inflate(layoutRes, nextContainer, true);
    }

    public abstract void initContentView();

    public abstract void onSetupContent(@Nullable Bundle savedInstanceState);

    /**
     * 显示只带更多按钮的标题栏
     */
    protected void showTitleBar(Drawable drawable1, Drawable drawable2) {
        titleBar.setVisibility(View.VISIBLE);
        // With both drawables null the more icon keeps its current images; the third state is
        // always passed as null.
        if (drawable1 != null || drawable2 != null) {
            moreIcon.setStateDrawables(drawable1, drawable2, null);
        }
        // Hides the text, loader, search icon and divider, while the more icon keeps its
        // visibility, so calling hideMoreAndSearch earlier leaves it hidden here too.
        titleText.setVisibility(View.GONE);
        titleLoadView.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void hideMoreAndSearch(){
        moreIcon.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
    }

    public void hideTitleLine(){
        titleLine.setVisibility(View.GONE);
    }

    protected void openMenu() {
        // Both the more icon's click and subclasses use this to open the menu screen.
        MenuActivity.launch(getActivity());
    }

    public void setTitleLoading(boolean loading) {
        titleLoadView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_status_bar, container, false);
        this.inflater = inflater;

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        setTitleBackgroundResource(getBarColor());
        // Gives the status bar view the real status bar height so the title bar sits below it.
        SystemBarUtils.applyStatusBarHeight(getActivity().getResources(), virtualStatusBar);

        // initContentView runs before onSetupContent, with views found and the title color set.
        initContentView();
        onSetupContent(savedInstanceState);
    }

    private void initViews() {
        bottomContainer = (FrameLayout) rootView.findViewById(R.id.base_status_bar_bottom_fl);
        nextContainer = (FrameLayout) rootView.findViewById(R.id.base_status_bar_next_fl);
        virtualStatusBar = rootView.findViewById(R.id.base_virtual_status_bar);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.main_title_bar_rl);
        titleText = (TextView) rootView.findViewById(R.id.title_name_tv);
        titleLoadView = (LoadingPBView) rootView.findViewById(R.id.title_load_view);
        searchIcon = (StateNPSImageView) rootView.findViewById(R.id.title_search_iv);
        moreIcon = (StateNPSImageView) rootView.findViewById(R.id.title_more_iv);
        titleLine = rootView.findViewById(R.id.bar_main_title_line);

        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getActivity());
            }
        });
        // Returning true consumes touches no child handles, so they never fall through to content
        // behind the title bar; the icons still get their own clicks.
        titleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public int getBarColor() {
        // A resource id passed to setTitleBackgroundResource; subclasses override it to change the
        // bar color before content is set up.
        return R.color.app_main_color;
    }

    /**
     * Takes a color value, while setTitleBackgroundResource takes a resource id; both keep the
     * status bar view and title bar matching.
     */
    public void setTitleBackgroundColor(@ColorInt int color) {
        virtualStatusBar.setBackgroundColor(color);
        titleBar.setBackgroundColor(color);
    }

    public void setTitleBackgroundResource(@DrawableRes int resId) {
        virtualStatusBar.setBackgroundResource(resId);
        titleBar.setBackgroundResource(resId);
    }
}
