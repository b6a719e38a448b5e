/*
 * Retrofit interface for region lookups: all provinces, the child regions of a code, and the code
 * for a city and district pair. Each method returns an AutoLoginCall whose Response wraps the
 * payload, and the path values are placed into the URL as given.
 */
package zenvavik.service;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.Region;

import retrofit.http.GET;
import retrofit.http.Path;

import dorrenex.http.retrofit.AutoLoginCall;

public interface AddressService {

    /**
     * 根据城市和区县获取地区编号
     * GET
     */
    @GET("regions/{city}/{district}")
    AutoLoginCall<Response<String>> getAddressCode(@Path("city") String city, @Path("district") String district);

    /**
     * 获取地区的下级地区列表
     * GET
     */
    @GET("regions/{code}")
    AutoLoginCall<Response<List<Region>>> getAddressList(@Path("code") String code);

    /**
     * 获取全部省份
     * GET
     */
    @GET("regions")
    AutoLoginCall<Response<List<Region>>> getAllProvinceList();
}
