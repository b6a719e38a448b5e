/*
 * Region whose code and name are fixed at construction, while the selection flag can be toggled
 * through setSelected.
 */
package zenvavik.bean;

/**
 * 地区（省、市、区县）
 */
public class Region {
    private String code;
    private String fullName;
    private boolean selected;

    public Region(String code, String fullName) {
        this.code = code;
        this.fullName = fullName;
    }

    public String getCode() {
        return code;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 省级编号以 0000 结尾，例如 110000
     */
    public static boolean isProvince(String code) {
        // Requires exactly six characters ending in 0000. For example, 110000 passes, while 110100
        // and 1100 fail. Null returns false instead of throwing.
        return code != null && code.length() == 6 && code.endsWith("0000");
    }
}
