/*
 * Immutable pair of a source path and a target path, set once by the constructor and only read
 * afterwards.
 */
package cn.syvivik.hua.bean;

/**
 * 文件拷贝：源路径和目标路径
 */
public class CopyFileBean {
    private String source;
    private String target;

    public CopyFileBean(String source, String target) {
        this.source = source;
        this.target = target;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }
}
