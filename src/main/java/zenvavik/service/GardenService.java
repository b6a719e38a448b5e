package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Garden;
import zenvavik.bean.GardenRecord;
import zenvavik.bean.Page;
import zenvavik.bean.post.GardenPost;
import zenvavik.bean.post.GardenRecordPost;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Gardens map to the timelines path and garden records to moments. The two getGardenList overloads
 * differ by the user id: without it the call lists timelines, with it timelines/user/{id}.
 * deleteGardenRecord takes a record id on timelines/moment/{id}/delete, while deleteGarden takes a
 * garden id on timelines/{id}/delete; addGardenRecord and getGardenRecord take the garden id.
 * Updates and deletes are POST requests, not PUT or DELETE.
 */
public interface GardenService {

    /**
     * get graden list
     *
     * @param currentPage page
     * @param pageSize    count
     * @param maxId       the query field `maxId`
     */
    @GET("timelines")
    AutoLoginCall<Response<Page<Garden>>> getGardenList(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);


    /**
     * create garden
     *
     * @param garden The post garden
     */
    @POST("timelines")
    AutoLoginCall<Response<Object>> addGarden(@Body GardenPost garden);


    /**
     * get garden records
     *
     * @param id       The garden id
     */
    @GET("timelines/{id}/moments")
    AutoLoginCall<Response<Page<GardenRecord>>> getGardenRecord(@Path("id") long id, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);


    /**
     * delete garden
     *
     * @param id The garden id
     */
    @POST("timelines/{id}/delete")
    AutoLoginCall<Response<Object>> deleteGarden(@Path("id") long id);


    /**
     * update garden
     *
     * @param id The garden id
     * @param garden The garden
     */
    @POST("timelines/{id}/update")
    AutoLoginCall<Response<Object>> updateGarden(@Path("id") long id, @Body GardenPost garden);


    /**
     * add garden record
     *
     * @param id The garden id
     * @param gardenRecord the garden record
     */
    @POST("timelines/{id}/moment")
    AutoLoginCall<Response<Object>> addGardenRecord(@Path("id") long id, @Body GardenRecordPost gardenRecord);


    /**
     * delete garden record
     *
     * @param id The garden record id
     */
    @POST("timelines/moment/{id}/delete")
    AutoLoginCall<Response<Object>> deleteGardenRecord(@Path("id") long id);


    /**
     * get build in garden list
     *
     * @param id The user id
     * @param currentPage page
     * @param pageSize count
     * @param maxId the query field `maxId`
     */
    @GET("timelines/user/{id}")
    AutoLoginCall<Response<Page<Garden>>> getGardenList(@Path("id") long id, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);
}
