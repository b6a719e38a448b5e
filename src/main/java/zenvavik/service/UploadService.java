/*
 * Declares two multipart image upload endpoints, which Services.initServer creates with
 * retrofit.create.
 */
package zenvavik.service;

import com.squareup.okhttp.RequestBody;

import compat.json.Response;

import java.util.List;
import java.util.Map;

import zenvavik.bean.UploadResult;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

import dorrenex.http.retrofit.AutoLoginCall;

public interface UploadService {

    /**
     * Each map entry becomes one multipart part named by its key. The reply carries only a
     * Boolean.
     */
    @Multipart
    @POST("resources/reUpload/image")
    AutoLoginCall<Response<Boolean>> uploadLargeImageFile(@PartMap Map<String,RequestBody> values);

    /**
     * Uses the same part mapping, but the reply maps string keys to lists of UploadResult.
     */
    @Multipart
    @POST("resources/upload/image")
    AutoLoginCall<Response<Map<String,List<UploadResult>>>> uploadImageFile(@PartMap Map<String,RequestBody> values);
}
