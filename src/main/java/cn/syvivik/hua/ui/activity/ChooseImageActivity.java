/*
 * Holds only the selection mode enum; getCode returns the fixed int given to each constant.
 */
package cn.syvivik.hua.ui.activity;

/**
 * 选择图片：图片由 Matisse 选取，这里只保留选择模式，其代码同时作为选图的请求码
 */
public class ChooseImageActivity {

    public enum MODE_TYPE {
        SINGLE(0x21),
        MULTIPLE(0x22);

        private final int code;

        MODE_TYPE(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
