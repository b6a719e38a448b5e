package cn.syvivik.hua.ui.adapter.callback;

/**
 * 数据集变化时的回调。
 */
public interface OnDataSetChangeCallback {
    /**
     * Whole data set changed. The two calls below report a single position removed or changed.
     */
    void onDataSetChanged();
    void onItemRemoved(int position);
    void onItemChanged(int position);
}
