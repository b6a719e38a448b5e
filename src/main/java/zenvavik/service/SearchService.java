/*
 * Declares one paged search endpoint, which Services.initServer instantiates through
 * retrofit.create.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Page;
import zenvavik.bean.SearchInfo;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * filterType becomes the path segment, while queryWord and searchType go out as the query and type
 * parameters and are dropped when null. currentPage, pageSize and maxId are primitives and are
 * always sent.
 */
public interface SearchService {

    /**
     * 搜索
     * GET
     */
    @GET("search/{filterType}")
    AutoLoginCall<Response<Page<SearchInfo>>>  search(@Path("filterType") String filterType,
                                    @Query("query") String queryWord,
                                    @Query("type") String searchType,
                                    @Query("currentPage") int currentPage,
                                    @Query("pageSize") int pageSize,
                                    @Query("maxId") long maxId);

}
