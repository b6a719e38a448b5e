/*
 * Request body carrying the set of message ids marked as seen.
 */
package zenvavik.bean.post;

import java.util.Set;

/**
 * 已查看的消息编号
 */
public class MessageIds {
    private Set<Long> ids;

    public MessageIds(Set<Long> ids) {
        this.ids = ids;
    }
}
