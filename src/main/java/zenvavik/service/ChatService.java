/*
 * Declares Retrofit calls for private messages: a paged history fetch whose chatId argument is
 * sent as the maxId query, a send whose body is the zenvavik.bean.post.ChatMessage type rather
 * than the bean type the history returns, and an unread count keyed by a minId query.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.ChatMessage;
import zenvavik.bean.Page;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

public interface ChatService {

    /**
     * 获取聊天记录
     *
     * @param chatId      聊天记录ID
     * @param currentPage 页码
     * @param pageSize    页数
     * @return ChatMessage列表
     */
    @GET("communications")
    AutoLoginCall<Response<Page<ChatMessage>>> getChatMessages(@Query("maxId") long chatId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * 发送消息
     *
     * @param chatMessage chatMessage数据
     */
    @POST("communications")
    AutoLoginCall<Response<Object>> sendMessage(@Body zenvavik.bean.post.ChatMessage chatMessage);

    /**
     * 最新私信升序排列
     *
     * @return 返回有多少条新私信未读
     */
    @GET("communications/fetchUnViewedCount")
    AutoLoginCall<Response<Object>> getAllUnViewedMessageCount(@Query("minId") long minId);

}
