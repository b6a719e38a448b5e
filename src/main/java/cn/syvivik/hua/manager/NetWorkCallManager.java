/*
 * Groups pending retrofit calls by tag so a page can cancel one group or all of them. Adding and
 * cancelling are synchronized on the manager.
 */
package cn.syvivik.hua.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;

/**
 * 按标签管理页面发出的请求，页面关闭时统一取消
 */
public class NetWorkCallManager {
    private final Map<String, List<Call>> calls = new HashMap<>();
    private volatile boolean canceled;

    public synchronized void addCall(String tag, Call call) {
        List<Call> tagCalls = calls.get(tag);
        // The first call for a tag creates that tag's list.
        if (tagCalls == null) {
            tagCalls = new ArrayList<>();
            calls.put(tag, tagCalls);
        }
        tagCalls.add(call);
    }

    public synchronized void cancelCalls(String tag) {
        // Removing the list before cancelling means a tag that is unknown or already cancelled
        // does nothing.
        List<Call> tagCalls = calls.remove(tag);
        if (tagCalls != null) {
            for (Call call : tagCalls) {
                call.cancel();
            }
        }
    }

    /**
     * 取消全部请求，此后 isCanceled 为 true
     */
    public synchronized void cancelAll() {
        // Volatile, so isCanceled, which is not synchronized, sees the flag from any thread.
        // Nothing here sets it back to false.
        canceled = true;
        for (List<Call> tagCalls : calls.values()) {
            for (Call call : tagCalls) {
                call.cancel();
            }
        }
        calls.clear();
    }

    public boolean isCanceled() {
        return canceled;
    }
}
