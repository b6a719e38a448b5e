/*
 * Outgoing chat message whose text is fixed by the constructor.
 */
package zenvavik.bean.post;

/**
 * 发送的聊天消息
 */
public class ChatMessage {
    private String message;

    public ChatMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
