/*
 * Request body holding the reason text that ReportService.report sends.
 */
package zenvavik.bean.post;

/**
 * 举报理由
 */
public class Report {
    private String reason;

    public Report(String reason) {
        this.reason = reason;
    }
}
