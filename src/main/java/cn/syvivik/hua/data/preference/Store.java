package cn.syvivik.hua.data.preference;

/**
 * 每个Store实现类都有自己的一个preferences和editor
 */
interface Store {
    /**
     * 调用 editor.apply()
     */
    void apply2();

    /**
     * 将类属性写入editor，不提交
     */
    void save();

    /**
     * 读取preferences的内容到类属性中
     */
    void load();

    /**
     * 调用 editor.clear().apply()
     */
    void clear();
}
