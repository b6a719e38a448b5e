/*
 * The single callback HFScrollView calls when a pull is released at or past the header's refresh
 * distance.
 */
package ptr.header;

/**
 * 下拉刷新监听
 */
public interface OnRefreshListener {
    void onRefresh();
}
