/*
 * Declares one Retrofit GET that fetches a plant's detail content by id from plants/view/{id},
 * returned as a raw string.
 */
package zenvavik.service;

import compat.json.Response;

import retrofit.http.GET;
import retrofit.http.Path;

import dorrenex.http.retrofit.AutoLoginCall;

public interface PlantService {

    /**
     * 植物详情
     *
     * @param recordId 植物ID
     * @return 植物详情内容
     */
    @GET("plants/view/{id}")
    AutoLoginCall<Response<String>> getPlantContent(@Path("id") long recordId);

}
