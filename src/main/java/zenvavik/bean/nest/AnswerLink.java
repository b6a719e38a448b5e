/*
 * Write-only holder for a link inside an answer: start position, target id and type, and display
 * text. There are no getters.
 */
package zenvavik.bean.nest;

/**
 * 回答中引用的文章
 */
public class AnswerLink {
    private int startPosition;
    private int targetId;
    private int targetType;
    private String text;

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setText(String text) {
        this.text = text;
    }
}
