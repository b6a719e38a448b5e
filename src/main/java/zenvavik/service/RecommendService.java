/*
 * Declares the single endpoint under modules/today, which Services.initServer instantiates through
 * retrofit.create.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.TodayRecommend;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * cityCode fills the {type} segment despite its name. rnAndroid is an Integer, so passing null
 * leaves that query parameter off the URL.
 */
public interface RecommendService {

    /**
     * 获取今日推荐文章
     * GET
     */
     @GET("modules/today/{type}/{versionCode}")
     AutoLoginCall<Response<TodayRecommend>> getTodayRecommendInfo(@Path("type") String cityCode,
                                                @Path("versionCode")int versionCode,@Query("rnAndroid")Integer rnAndroid);
}
