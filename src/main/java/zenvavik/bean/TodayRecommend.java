/*
 * Aggregates one recommendation payload: a lucky draw, diary recommendations, knowledge and news
 * lists, and recommend bars.
 */
package zenvavik.bean;

import java.util.List;

public class TodayRecommend {
    /**
     * The lucky draw and all lists start as null, not empty, until set, so callers need a null
     * check before iterating.
     */
    private LuckyDraw luckyDraw;
    private List<DiaryRecommend> diaries;
    private List<Knowledge> knowledge;
    private List<News> news;
    private List<RecommendBar> recommendBars;


    public List<DiaryRecommend> getDiaries() {
        return diaries;
    }

    public List<Knowledge> getKnowledge() {
        return knowledge;
    }

    public LuckyDraw getLuckyDraw() {
        return luckyDraw;
    }

    public List<News> getNews() {
        return news;
    }


    /**
     * recommendBars has no setter, so code outside this class cannot assign it, and it reads null
     * unless it is filled without a setter.
     */
    public List<RecommendBar> getRecommendBars() {
        return recommendBars;
    }

    public void setDiaries(List<DiaryRecommend> diaries) {
        this.diaries = diaries;
    }

    public void setKnowledge(List<Knowledge> knowledge) {
        this.knowledge = knowledge;
    }

    public void setLuckyDraw(LuckyDraw luckyDraw) {
        this.luckyDraw = luckyDraw;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }
}
