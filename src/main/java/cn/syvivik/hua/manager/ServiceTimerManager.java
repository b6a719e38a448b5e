/*
 * Static load times in milliseconds, one public field per list, which callers write directly and
 * test with isExpired. Zeroing a field makes its list count as stale.
 */
package cn.syvivik.hua.manager;

/**
 * 各列表数据的加载时间。数据加载后记录时间，超过刷新间隔或被清零后视为过期，页面再次显示时重新加载。
 */
public class ServiceTimerManager {
    /**
     * 数据有效时长：5 分钟
     */
    private static final long REFRESH_INTERVAL = 5 * 60 * 1000L;

    public static long lastRecommendTime;
    public static long diaryRefreshTime;
    public static long questionLoadTime;
    public static long plantIdentificationLoadTime;
    public static long tradeLoadTime;
    public static long knowledgeRefreshTime;
    public static long newsRefreshTime;
    public static long gardenListLoadTime;
    public static long lastGardenRecordTime;
    public static long collectionRequestTime;
    public static long questionDetailRefreshTime;
    public static long userDetailRefreshTime;

    /**
     * 加载时间为 0 或已超过刷新间隔
     */
    public static boolean isExpired(long loadTime) {
        // Example: a list loaded at 1,000,000 and checked at 1,300,001 is 300,001 ms old, which is
        // over the 300,000 limit, so it is expired. At exactly 300,000 ms it is still fresh. A
        // zero time leaves the whole clock value, which is far over the interval.
        return System.currentTimeMillis() - loadTime > REFRESH_INTERVAL;
    }

    public static void resetCollectRefreshTime() {
        // Zeroes only the collection time, so only that list reloads.
        collectionRequestTime = 0;
    }

    /**
     * 全部清零，各列表下次显示时都重新加载
     */
    public static void clear() {
        lastRecommendTime = 0;
        diaryRefreshTime = 0;
        questionLoadTime = 0;
        plantIdentificationLoadTime = 0;
        tradeLoadTime = 0;
        knowledgeRefreshTime = 0;
        newsRefreshTime = 0;
        gardenListLoadTime = 0;
        lastGardenRecordTime = 0;
        collectionRequestTime = 0;
        questionDetailRefreshTime = 0;
        userDetailRefreshTime = 0;
    }
}
