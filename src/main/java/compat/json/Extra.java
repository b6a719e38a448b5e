/*
 * Holds the text and action strings of a response's extra part; it has only getters and no
 * setters.
 */
package compat.json;

/**
 * 响应附加信息：提示文字及点击后的动作（链接）
 */
public class Extra {
    private String text;
    private String action;

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }
}
