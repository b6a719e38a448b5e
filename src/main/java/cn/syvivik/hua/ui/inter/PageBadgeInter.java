package cn.syvivik.hua.ui.inter;

/**
 * 页面右上角加小红点
 */
public interface PageBadgeInter {

    /**
     * 不显示小红点
     */
    void hideBadge();

    /**
     * 判断是否要加小红点，如果是返回true
     */
    boolean hasBadge();

}
