/*
 * Declares the paged shop list endpoint, which Services.initServer builds with retrofit.create.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Page;
import zenvavik.bean.Shop;

import retrofit.http.GET;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * All three paging values are primitives, so each is always sent, zero included.
 */
public interface ShopService {

    /**
     * 获取商店列表
     * GET
     */
     @GET("shops")
     AutoLoginCall<Response<Page<Shop>>> getShopList(@Query("currentPage")int currentPage, @Query("pageSize")int pageSize, @Query("maxId")long maxId);
}
