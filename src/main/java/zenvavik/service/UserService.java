package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.FeedBackRecord;
import zenvavik.bean.Page;
import zenvavik.bean.UserAF;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.UserIdentityInfo;
import zenvavik.bean.post.BaseUserInfo;
import zenvavik.bean.post.FeedBack;
import zenvavik.bean.post.LoginQQ;
import zenvavik.bean.post.LoginSms;
import zenvavik.bean.post.LoginWX;
import zenvavik.bean.post.SendSms;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * User相关的网络请求接口
 */
public interface UserService {

    /**
     * 刷新登录
     * POST
     */
    @POST("users/token")
    Call<Response<UserIdentityInfo>> refreshLogin(@Body UserIdentityInfo userIdentityInfo);

    /**
     * 验证码登录
     * POST
     */
    @POST("users/sms")
    Call<Response<UserIdentityInfo>> loginBySms(@Body LoginSms body);

    /**
     * 微信登录
     * POST
     */
    @POST("users/wechat")
    Call<Response<UserIdentityInfo>> loginByWX(@Body LoginWX loginWX);

    /**
     * QQ登录
     * POST
     */
    @POST("users/qq")
    Call<Response<UserIdentityInfo>> loginByQQ(@Body LoginQQ loginQQ);

    /**
     *  获取验证码
     * POST
     */
    @POST("sms/verify")
    Call<Response<String>> getVerifyCode(@Body SendSms sendSms);

    /**
     * 提交用户信息(用户设置)
     * POST
     */
    @POST("users/update")
    AutoLoginCall<Response<Object>> updateUserInfo(@Body BaseUserInfo baseUserInfo);

    /**
     * 获取用户自己关注列表
     * GET
     */
    @GET("userRelations/follows")
    AutoLoginCall<Response<Page<UserAF>>> getUserAttentionList(@Query("maxId") long maxId,@Query("currentPage") int currentPage,
                                                               @Query("pageSize") int pageSize);
    /**
     * 获取指定用户关注列表
     * GET
     */
    @GET("userRelations/{id}/follows")
    AutoLoginCall<Response<Page<UserAF>>> getUserAttentionList(@Path("id")long userId,@Query("maxId") long maxId,@Query("currentPage") int currentPage,
                                                         @Query("pageSize") int pageSize);
    /**
     * 获取用户自己粉丝列表
     * GET
     */
    @GET("userRelations/followers")
    AutoLoginCall<Response<Page<UserAF>>> getUserFanList(@Query("maxId") long maxId,@Query("currentPage") int currentPage,
                                                         @Query("pageSize") int pageSize);

    /**
     * 获取指定用户粉丝列表
     * GET
     */
    @GET("userRelations/{id}/followers")
    AutoLoginCall<Response<Page<UserAF>>> getUserFanList(@Path("id") long userId, @Query("maxId") long maxId, @Query("currentPage") int currentPage,
                                                   @Query("pageSize") int pageSize);

    /**
     * 关注用户
     * POST
     */
    @POST("userRelations/{id}/add")
    AutoLoginCall<Response<Object>> addUserAttention(@Path("id") long id);

    /**
     * 取消用户关注
     * POST
     */
    @POST("userRelations/{id}/delete")
    AutoLoginCall<Response<Object>> removeUserAttention(@Path("id") long id);

    /**
     * 查询指定用户个人中心
     * GET
     */
    @GET("users/{id}")
    AutoLoginCall<Response<UserDetailInfo>> getOtherUserInfo(@Path("id") long userId);

    /**
     * 获取个人信息详情
     * GET
     */
    @GET("users/info")
    AutoLoginCall<Response<UserDetailInfo>> getUserDetailInfo();

    /**
     * 意见反馈
     * POST
     */
    @POST("feedbacks")
    AutoLoginCall<Response<Object>> submitFeedBack(@Body FeedBack feedBack);

    /**
     * 意见反馈记录
     * GET
     */
    @GET("feedbacks/list")
    AutoLoginCall<Response<Page<FeedBackRecord>>> getFeedBackRecord(@Query("maxId")long maxId,@Query("currentPage")int currentPage,
                                                                        @Query("pageSize")int pageSize);

}
