/*
 * A link within text, with a start position, text and URL; url has no setter. clone is made public
 * and does a shallow field copy, so the copy shares the same String objects.
 */
package zenvavik.bean.nest;

/**
 * 文本中的链接，startPosition 为链接文字在文本中的位置
 */
public class Link implements Cloneable {
    private int startPosition;
    private String text;
    private String url;

    public int getStartPosition() {
        return startPosition;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * super.clone succeeds here because the class implements Cloneable, so the declared exception
     * is not thrown in practice.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
