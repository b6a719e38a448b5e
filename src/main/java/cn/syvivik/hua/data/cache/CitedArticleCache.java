/*
 * Process-wide list of cited articles; the final list object is only cleared and refilled, never
 * replaced.
 */
package cn.syvivik.hua.data.cache;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.SearchInfo;

/**
 * 回答中引用的文章。列表对象始终是同一个，持有它的适配器可看到改动
 */
public class CitedArticleCache {
    private static final List<SearchInfo> articles = new ArrayList<>();

    public static List<SearchInfo> getArticles() {
        return articles;
    }

    public static void addArticles(List<SearchInfo> list) {
        articles.addAll(list);
    }

    /**
     * Clears first, then copies, so the list returned earlier by getArticles stays the live one.
     */
    public static void setArticles(List<SearchInfo> list) {
        articles.clear();
        articles.addAll(list);
    }
}
