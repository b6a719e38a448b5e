package zenvavik.service;

import compat.json.Response;

import retrofit.http.GET;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * @desc 关于信息
 */

public interface AboutService {

    /**
     * 关于信息
     */
    @GET("abouts")
    AutoLoginCall<Response<String>> getAbouts();

}
