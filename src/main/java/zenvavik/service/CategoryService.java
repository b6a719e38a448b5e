/*
 * Declares Retrofit calls for plant categories: a paged list addressed by currentPage and
 * pageSize, and a search that passes its text as the q query parameter and returns the same paged
 * shape.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Category;
import zenvavik.bean.Page;

import retrofit.http.GET;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

public interface CategoryService {

    /**
     * 获取植物分类列表
     *
     * @param currentPage 页码
     * @param pageSize    个数
     */
    @GET("categories")
    AutoLoginCall<Response<Page<Category>>> getCategories(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     *查询植物品类
     *
     * @return 类别列表
     */
    @GET("categories/query")
    AutoLoginCall<Response<Page<Category>>> queryCategories(@Query("q") String query);
}
