/*
 * Feedback request holding only a description text, set through its setter.
 */
package zenvavik.bean.post;

/**
 * 意见反馈
 */
public class FeedBack {
    private String description;

    public void setDescription(String description) {
        this.description = description;
    }
}
