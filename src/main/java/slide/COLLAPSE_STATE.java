package slide;

/**
 * 折叠状态: 完全展开、完全折叠、介于两者之间
 */
public enum COLLAPSE_STATE {
    EXPANDED, FOLDED, NONE
}
