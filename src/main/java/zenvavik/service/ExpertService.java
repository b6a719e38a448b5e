package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Expert;
import zenvavik.bean.ExpertInfo;
import zenvavik.bean.Page;
import zenvavik.bean.post.ExpertCertification;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * @desc 专家相关接口
 */

public interface ExpertService {

    /**
     * 专家资格认证
     *
     * @param expertCertification 认证信息
     */
    @POST("experts")
    AutoLoginCall<Response<String>> submitExpertCertificationInfo(@Body ExpertCertification expertCertification);

    /**
     * 专家信息
     *
     * @return ...
     */
    @GET("experts")
    AutoLoginCall<Response<ExpertInfo>> getExpertInfo();

    /**
     * 专家列表
     *
     * @param currentPage 从1开始的页码
     * @param pageSize    每页个数
     * @return ...
     */
    @GET("experts")
    AutoLoginCall<Response<Page<Expert>>> getExperts(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * 专家列表
     *
     * @param currentPage 从1开始的页码
     * @param pageSize    每页个数
     * @return ...
     */
    @GET("experts/approvedList")
    AutoLoginCall<Response<Page<ExpertInfo>>> getExpertList(@Query("currentPage") int currentPage,
                                                            @Query("pageSize") int pageSize,
                                                            @Query("maxId") long maxId);

    /**
     * 专家信息
     *
     * @return ...
     */
    @GET("experts/{expertId}")
    AutoLoginCall<Response<Expert>> getExpertInfo(@Path("expertId") long expertId);

    /**
     * 专家检索
     *
     * @param keyword     关键字
     * @param currentPage 从1开始的页码
     * @param pageSize    每页个数
     * @return ...
     */
    @GET("experts/query")
    AutoLoginCall<Response<Page<Expert>>> queryExperts(@Query("q") String keyword, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

}
