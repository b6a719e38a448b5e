package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.FindItem;

import retrofit.http.GET;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 发现相关接口
 */

public interface FindService {

    /**
     * 获取发现item是否显示
     *
     * @return FindItem
     */
    @GET("modules/show")
    AutoLoginCall<Response<FindItem>> getItemShowOrNot();

}
