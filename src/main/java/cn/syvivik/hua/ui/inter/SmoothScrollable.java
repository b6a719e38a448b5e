package cn.syvivik.hua.ui.inter;

/**
 * 滑动到指定index
 */
public interface SmoothScrollable {

    /**
     * 滑动到指定index
     */
    void smoothScrollTo(int index);
}
