package zenvavik.service;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.NotificationMessage;
import zenvavik.bean.Page;
import zenvavik.bean.post.MessageIds;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 通用的消息相关接口
 */

public interface MessageService {

    /**
     * 获取评论、赞、系统三类消息的未读数量
     *
     * @param minId_one 评论消息 minId
     * @param minId_two 赞消息 minId
     * @param minId_thr 系统消息 minId
     * @return 返回有多少条新消息未读
     */
    @GET("messages/all/fetchUnViewedCount")
    AutoLoginCall<Response<List<Long>>> getAllUnViewedMessageCount(@Query("commentMinId") long minId_one, @Query("voteMinId") long minId_two, @Query("sysMinId") long minId_thr);

    /**
     * 消息批量已读
     *
     * @param type      消息类型
     * @param messageId 最大的messageId，此前的消息全部置为已读
     */
    @POST("messages/viewedAll")
    AutoLoginCall<Response<Object>> notifyServerViewedAll(@Query("type") String type, @Query("maxId") long messageId);

    /**
     * 客户端调用，发送查阅id列表，同时可获取当前未读消息总数
     *
     * @param viewedRequest 已读消息id列表
     * @return 返回有多少条新消息未读
     */
    @POST("messages/viewed")
    AutoLoginCall<Response<Integer>> notifyServerViewed(@Body MessageIds viewedRequest, @Query("fetchUnViewedCount") boolean fetchUnViewedCount);

    /**
     * 获取某类消息未读数量
     *
     * @param type  消息类型
     * @param minId child minId
     * @return 返回有多少条新消息未读
     */
    @GET("messages/fetchUnViewedCount")
    AutoLoginCall<Response<Long>> getUnViewedMessageCount(@Query("type") String type, @Query("minId") long minId);


    /**
     * 【评论消息】消息列表
     *
     * @param maxId child minId
     * @return NotificationMessage列表
     */
    @GET("messages/comment")
    AutoLoginCall<Response<Page<NotificationMessage>>> getNotificationComment(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 【赞*消息】消息列表
     *
     * @param maxId child minId
     * @return NotificationMessage列表
     */
    @GET("messages/vote")
    AutoLoginCall<Response<Page<NotificationMessage>>> getNotificationLaud(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 【系统消息】消息列表
     *
     * @param maxId child minId
     * @return NotificationMessage列表
     */
    @GET("messages/system")
    AutoLoginCall<Response<Page<NotificationMessage>>> getNotificationSystem(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);


}
