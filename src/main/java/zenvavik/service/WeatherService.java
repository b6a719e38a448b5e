/*
 * Declares the weather endpoints in Retrofit form. getRegionCode turns a city and district into a
 * code string. The other methods take a region string, either as a path segment or as the region
 * query parameter, and return summaries, a realtime reading or lists of forecasts.
 */
package zenvavik.service;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.WeatherForecast;
import zenvavik.bean.WeatherRealTime;
import zenvavik.bean.WeatherSummary;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Retrofit URL-encodes path values, so non-ASCII city or district names are sent percent-encoded.
 * days fills its segment directly, so 3 requests weather/nextdays/3. from and to pass through as
 * plain strings, and no format is checked here.
 */
public interface WeatherService {

    /**
     * 根据县市区县获取地区代码
     * GET
     */
    @GET("regions/{city}/{district}")
    AutoLoginCall<Response<String>> getRegionCode(@Path("city") String city, @Path("district") String district);

    /**
     * 天气信息概览及园艺指数
     * GET
     */
    @GET("weather/forecast/{regionCode}")
    AutoLoginCall<Response<List<WeatherSummary>>> getWeathers(@Path("regionCode") String regionCode,
                                                        @Query("from") String from,
                                                        @Query("to") String to);
    /**
     *
     * 获取实时天气
     * GET
     */
    @GET("weather/realtime")
    AutoLoginCall<Response<WeatherRealTime>> getWeatherInRealTime(@Query("region") String regionCode);

    /**
     * 获取24小时天气详细信息
     * GET
     */
    @GET("weather/detail/today")
    AutoLoginCall<Response<List<WeatherForecast>>> getDetailWeatherIn24Hours(@Query("region") String region);

    /**
     * 获取未来几天天气详情
     * GET
     */
    @GET("weather/nextdays/{days}")
    AutoLoginCall<Response<List<WeatherForecast>>> getFutureDaysWeather(@Path("days") int days, @Query("region") String region);

}
