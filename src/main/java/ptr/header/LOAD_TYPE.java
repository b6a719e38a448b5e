/*
 * The states of a pull-down header; HFScrollView sets LOADING when a refresh starts.
 */
package ptr.header;

/**
 * 下拉头的状态: 下拉中、可释放刷新、刷新中、刷新失败、刷新成功
 */
public enum LOAD_TYPE {
    READY, CAN_LOAD, LOADING, FAIL, SUCCESS
}
