/*
 * Immutable name and value pair for one row of the version info list, set once by the constructor.
 */
package cn.syvivik.hua.bean;

/**
 * 版本信息中的一项：名称和值
 */
public class AppVersionInfo {
    private String name;
    private String value;

    public AppVersionInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
