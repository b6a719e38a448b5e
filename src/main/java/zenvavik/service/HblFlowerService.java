package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.HblFlowerInfo;
import zenvavik.bean.HblPage;
import zenvavik.bean.post.HblImageBody;

import retrofit.http.Body;
import retrofit.http.POST;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 花伯乐
 */

public interface HblFlowerService {

    /**
     * 获取图片分类的结果
     *
     * @param imageBody image base64code
     * @return 分类的结果
     */
    @POST("classify")
    AutoLoginCall<Response<HblPage<HblFlowerInfo>>> getImageInfo(@Body HblImageBody imageBody);
}
