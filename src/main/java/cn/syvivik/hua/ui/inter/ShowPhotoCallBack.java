package cn.syvivik.hua.ui.inter;

import android.view.View;

public interface ShowPhotoCallBack {

    /**
     * @param showing   是否在显示
     * @param animating 是否在动画中
     */
    void onPhotoStateChanged(boolean showing, boolean animating);

    /**
     * Only the clicked view is passed, with no photo index or state.
     */
    void onPhotoClick(View v);
}
