/*
 * Declares a Retrofit call that fetches help content as a string, sending the client type as a
 * client_type header rather than a query.
 */
package zenvavik.service;

import compat.json.Response;

import retrofit.http.GET;
import retrofit.http.Header;

import dorrenex.http.retrofit.AutoLoginCall;

public interface HelpService {

    /**
     * 获取帮助html链接
     *
     * @param clientType `android`|`android_rn` (Native or RN)
     */
    @GET("helps")
    AutoLoginCall<Response<String>> getHelps(@Header("client_type") String clientType);

}
