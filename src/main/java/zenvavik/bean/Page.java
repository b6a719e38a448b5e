/*
 * Generic page whose list holds items of type T alongside paging counters. No method says whether
 * more pages remain; that follows from currentPage and totalPages. For example, currentPage 2 with
 * totalPages 3 is the last page.
 */
package zenvavik.bean;

import java.util.List;

/**
 * 分页数据：currentPage 从 0 开始，maxId 为服务器返回的游标，请求下一页时带回
 */
public class Page<T> {
    private List<T> list;
    private long maxId;
    private int currentPage;
    private int totalPages;
    private int totalItems;

    public List<T> getList() {
        return list;
    }

    public long getMaxId() {
        return maxId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalItems() {
        return totalItems;
    }
}
