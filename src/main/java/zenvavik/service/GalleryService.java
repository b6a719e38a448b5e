/*
 * Retrofit interface for the gallery. It fetches a paged list filtered by online and status, and
 * sends POSTs that record an up-vote or a download for one gallery id.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Gallery;
import zenvavik.bean.Page;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * All query parameters are primitives, so every list call sends each of them, maxId included, and
 * none can be left out as null.
 */
public interface GalleryService {

    /**
     * 画廊列表
     * GET
     */
    @GET("galleries")
    AutoLoginCall<Response<Page<Gallery>>> getGalleryList(@Query("online") int online, @Query("status") int status,
                                                          @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 画作点赞
     * POST
     */
    @POST("galleries/{id}/vote/up")
    AutoLoginCall<Response<Object>> voteUp(@Path("id") long id);

    /**
     * 下载计数
     * POST
     */
    @POST("galleries/{id}/download")
    AutoLoginCall<Response<Object>> countDownload(@Path("id") long id);
}
