/*
 * Keeps one in-memory draft per publish type in an EnumMap whose values are typed Object, so each
 * type can use its own holder class. Callers save a nested data holder under its type, read it
 * back with get and cast it, and drop it with remove. Every nested holder keeps its fields final,
 * so a changed draft is saved as a new holder.
 */
package cn.syvivik.hua.data.cache;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import cn.syvivik.hua.manager.upload.UploadBean;

import zenvavik.bean.SearchInfo;

/**
 * 未发布内容的草稿，每种发布类型保存一份
 */
public class PublishCache {
    /**
     * The map does not check that a saved object matches its type, so the code that saves and the
     * code that casts must agree on the class used for each constant.
     */
    public enum TYPE {
        QUESTION, DIARY, PHOTO_FLOWER, TRADE, ANSWER
    }

    private static final Map<TYPE, Object> cache = new EnumMap<>(TYPE.class);

    /**
     * Saving again under the same type replaces the earlier draft, because each type holds exactly
     * one entry.
     */
    public static void save(TYPE type, Object data) {
        cache.put(type, data);
    }

    /**
     * Returns null when nothing is saved for the type; otherwise the caller must cast to the class
     * it saved.
     */
    public static Object get(TYPE type) {
        return cache.get(type);
    }

    public static void remove(TYPE type) {
        cache.remove(type);
    }

    public static class QuestionData {
        public final String content;
        /**
         * The upload lists are kept as passed, not copied, so later changes to the caller's list
         * show up in the saved draft.
         */
        public final ArrayList<UploadBean> uploadBeans;
        public final String conditions;

        public QuestionData(String content, ArrayList<UploadBean> uploadBeans, String conditions) {
            this.content = content;
            this.uploadBeans = uploadBeans;
            this.conditions = conditions;
        }
    }

    public static class DiaryData {
        public final String content;
        public final ArrayList<UploadBean> uploadBeans;

        public DiaryData(String content, ArrayList<UploadBean> uploadBeans) {
            this.content = content;
            this.uploadBeans = uploadBeans;
        }
    }

    public static class PhotoFlowerData {
        public final String content;
        public final ArrayList<UploadBean> uploadBeans;

        public PhotoFlowerData(String content, ArrayList<UploadBean> uploadBeans) {
            this.content = content;
            this.uploadBeans = uploadBeans;
        }
    }

    public static class TradeData {
        public final String content;
        public final ArrayList<UploadBean> uploadBeans;
        public final String linkUrl;

        public TradeData(String content, ArrayList<UploadBean> uploadBeans, String linkUrl) {
            this.content = content;
            this.uploadBeans = uploadBeans;
            this.linkUrl = linkUrl;
        }
    }

    public static class AnswerData {
        public final long targetId;
        public final String content;
        public final ArrayList<UploadBean> uploadBeans;
        /**
         * Stored as given; if this is the list from CitedArticleCache.getArticles, a later
         * setArticles call there also changes this draft.
         */
        public final List<SearchInfo> citedArticles;

        public AnswerData(long targetId, String content, ArrayList<UploadBean> uploadBeans, List<SearchInfo> citedArticles) {
            this.targetId = targetId;
            this.content = content;
            this.uploadBeans = uploadBeans;
            this.citedArticles = citedArticles;
        }
    }
}
