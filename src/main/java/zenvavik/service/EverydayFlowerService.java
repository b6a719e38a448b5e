package zenvavik.service;

import compat.json.Response;

import retrofit.http.GET;
import retrofit.http.Path;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * The path id is a day offset, -1 meaning yesterday, not a record id.
 */
public interface EverydayFlowerService {

    /**
     * 每日一花
     *
     * @param diffFromCurrent 与当前日期相差多少天 ie:-1,-2
     * @return 对应日期的one flower
     */
    @GET("plants/today/{id}")
    AutoLoginCall<Response<String>> getEverydayFlowerDetail(@Path("id") long diffFromCurrent);

}
