/*
 * Declares Retrofit calls for app versions: a GET that checks the latest version, with the client
 * type and current version code both placed in the path, and a POST that sends device details as
 * the JSON body.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.ApkVersion;
import zenvavik.bean.post.Device;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import dorrenex.http.retrofit.AutoLoginCall;

public interface AppService {

    /**
     * 返回App最新的版本
     *
     * @param clientType     客户端类型
     * @param androidVersion 当前版本号
     * @return apkVersion
     */
    @GET("versionInfos/{type}/{versionCode}/check")
    AutoLoginCall<Response<ApkVersion>> getApkVersion(@Path("type") String clientType, @Path("versionCode") int androidVersion);

    /**
     * 提交设备信息
     *
     * @param device 设备信息
     */
    @POST("appVersions")
    AutoLoginCall<Response<Object>> postAppVersion(@Body Device device);

}
