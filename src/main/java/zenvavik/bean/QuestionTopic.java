/*
 * Topic with an id, name, question count, thumbnail and two flags. Only focus has a setter, so it
 * is the one field that can change after the object is filled.
 */
package zenvavik.bean;

/**
 * 问题话题
 */
public class QuestionTopic {
    private long id;
    private String name;
    private int questionCount;
    private String thumbnail;
    private boolean focus;
    private boolean showIntroduce;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isFocus() {
        return focus;
    }

    public boolean isShowIntroduce() {
        return showIntroduce;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
