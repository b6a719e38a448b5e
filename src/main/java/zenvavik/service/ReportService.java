/*
 * Retrofit interface that files a report. The target type and id go in the path, and the Report
 * body carries the reason; AcrossTest expects the server to store the type as targetType.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.post.Report;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

import dorrenex.http.retrofit.AutoLoginCall;

public interface ReportService {

    /**
     * 举报
     *
     * @param type 被举报对象类型
     * @param id   被举报对象id
     */
    @POST("reports/{type}/{id}")
    AutoLoginCall<Response<String>> report(@Path("type") int type, @Path("id") long id, @Body Report report);
}
