package cn.syvivik.hua.ui.inter;

/**
 * 执行刷新
 */
public interface HandlerPageCallBack {

    /**
     * 切页完成并刷新
     *
     * @param position 页码
     */
    void onPageChanged(int position);

    /**
     * 刷新已选页
     */
    void onPageReset();

}
