/*
 * Singleton that keeps unsent comment drafts in memory, keyed by target id. A later save for the
 * same id replaces the earlier draft.
 */
package cn.syvivik.hua.data.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 未发送的评论草稿，按目标 id 保存
 */
public class CommentCache {
    private static final CommentCache instance = new CommentCache();
    private final Map<Long, String> drafts = new HashMap<>();

    public static CommentCache getInstance() {
        return instance;
    }

    public void saveDraft(long targetId, String content) {
        drafts.put(targetId, content);
    }

    /**
     * Returns null when no draft has been saved for the id.
     */
    public String getDraft(long targetId) {
        return drafts.get(targetId);
    }
}
