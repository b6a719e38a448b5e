/*
 * Declares one paged endpoint under userPoint, which Services.initServer builds with
 * retrofit.create.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Page;
import zenvavik.bean.UserPoint;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * A type value t requests userPoint/t. Retrofit rejects a null path value, so type must not be
 * null.
 */
public interface UserPointService {

    /**
     * 获取用户
     * GET
     */
    @GET("userPoint/{type}")
    AutoLoginCall<Response<Page<UserPoint>>> getUsers(@Path("type")String type,@Query("currentPage")int currentPage,
                                         @Query("pageSize")int pageSize, @Query("maxId")long maxId);


}
