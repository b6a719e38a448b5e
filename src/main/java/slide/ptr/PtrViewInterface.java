package slide.ptr;

/**
 * Description: 下拉刷新与上拉加载的接口
 */
public interface PtrViewInterface {

    /**
     * 重置状态
     */
    void reset();

    /**
     * 设置偏移量
     */
    void setOffset(float offset);

    /**
     * 滑动类型改变
     */
    void setViewType(PTR_VIEW_TYPE viewType);

}
