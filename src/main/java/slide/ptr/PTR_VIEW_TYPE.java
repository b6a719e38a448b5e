package slide.ptr;

/**
 * 滑动类型，由PtrViewInterface.setViewType传入
 */
public enum PTR_VIEW_TYPE {
}
