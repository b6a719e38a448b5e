package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Collection;
import zenvavik.bean.Page;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * The documented type codes 1 to 4 match RequestConstants.TYPE_QUESTION through TYPE_COMMENT.
 * deleteCollection takes the id of the collection record, while deleteCollectionByType takes the
 * type and id of the followed object; the two ids are not interchangeable.
 */
public interface CollectionService {

    /**
     * 收藏
     *
     * @param type `1. Question 2. Answer 3. Diary 4. Comment`
     * @param id   被收藏对象id
     */
    @POST("follows/{type}/{id}")
    AutoLoginCall<Response<String>> collect(@Path("type") int type, @Path("id") long id);

    /**
     * 取消收藏
     *
     * @param id 收藏id
     */
    @POST("follows/{id}/delete")
    AutoLoginCall<Response<Object>> deleteCollection(@Path("id") long id);

    /**
     * 取消收藏
     *
     * @param type 1:QuestionId,2:AnswerId,3:DiaryId
     * @param id   被收藏对象id
     */
    @POST("follows/{type}/{id}/delete")
    AutoLoginCall<Response<Object>> deleteCollectionByType(@Path("type") int type, @Path("id") long id);

    /**
     * 收藏列表
     *
     * @param currentPage 页码
     * @param pageSize    个数
     * @param maxId       最大id
     */
    @GET("follows")
    AutoLoginCall<Response<Page<Collection>>> getCollections(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);
}
