/*
 * Declares the HTTP endpoints for questions, answers, topics, plant identification and trade posts
 * as Retrofit annotations, and Services.initServer turns the interface into a working object with
 * retrofit.create against the shared base URL. Each method maps its arguments onto the request.
 * @Path values replace the braced segments, @Query values become URL parameters, and @Body objects
 * are serialised as the request body by the Retrofit converter in use. Every method that returns a
 * Page takes maxId, currentPage and pageSize, so callers pass the same paging triple to every
 * feed. Every result is wrapped in Response and handed back as an AutoLoginCall.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Answer;
import zenvavik.bean.Page;
import zenvavik.bean.PlantIdentification;
import zenvavik.bean.Question;
import zenvavik.bean.QuestionTopic;
import zenvavik.bean.post.QuestionPublish;
import zenvavik.bean.post.TransactionPublish;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Path values fill their segments in order, so getQuestionById(42) requests questions/42 and
 * identifyFlower(7, 9) posts to questions/7/identify/9. getPlantIdentificationList keeps the fixed
 * verifyPersonalInfo=true in its URL, and Retrofit appends maxId, currentPage and pageSize after
 * it. Retrofit leaves String query values such as include, sort, topic and word off the URL when
 * they are null. Primitive int and long parameters are always sent, so 0 goes out as "0".
 * submitAnswerOfQuestion and replyAnswer send zenvavik.bean.post.Answer, a different type from the
 * imported zenvavik.bean.Answer, which is why the full name is written.
 */
public interface QuestionService {

    /**
     * 查询问答
     * GET
     */
     @GET("questions/type/{type}")
     AutoLoginCall<Response<Page<Question>>> getQuestionList(@Path("type")int type, @Query("include")String identity,
                                                             @Query("sort")String sort, @Query("maxId")long maxId,
                                                             @Query("currentPage")int currentPage, @Query("pageSize")int pageSize);
    /**
     * 发布问答
     * POST
     */
     @POST("questions")
     AutoLoginCall<Response<String>> publishQuestion(@Body QuestionPublish post);
    /**
     * 花好啦达人
     * GET
     */
     @GET("questions/all-communication")
     AutoLoginCall<Response<Page<Question>>> getAllQuestionList(@Query("maxId")long maxId,
                                                                @Query("currentPage")int currentPage, @Query("pageSize")int pageSize);
    /**
     * 查询问答详情
     * GET
     */
    @GET("questions/{questionId}")
    AutoLoginCall<Response<Question>> getQuestionById(@Path("questionId")long questionId);

    /**
     * 查询问答回答列表
     * GET
     */
    @GET("questions/{questionId}/answers")
    AutoLoginCall<Response<Page<Answer>>> getAnswerOfQuestion(@Path("questionId")long questionId,@Query("currentPage")int currentPage,
                                                     @Query("pageSize")int pageSize,@Query("maxId")long maxId);
    /**
     * 提交回答
     * POST
     */
    @POST("questions/{questionId}/answer")
    AutoLoginCall<Response<String>> submitAnswerOfQuestion(@Path("questionId")long questionId,@Body zenvavik.bean.post.Answer answer);
    /**
     * 问答点赞
     * POST
     */
    @POST("questions/{questionId}/vote/up")
    AutoLoginCall<Response<String>> questionVoteUp(@Path("questionId")long questionId);
    /**
     * 问答取消点赞
     * POST
     */
     @POST("questions/{questionId}/vote/delete")
     AutoLoginCall<Response<String>> questionVoteDelete(@Path("questionId")long questionId);
    /**
     * 问答回答采纳
     * POST
     */
     @POST("answers/{answerId}/adopt")
     AutoLoginCall<Response<String>> adoptAnswer(@Path("answerId")long answerId);
    /**
     * 问答回答点赞
     * POST
     */
     @POST("answers/{answerId}/vote/up")
     AutoLoginCall<Response<String>> answerVoteUp(@Path("answerId")long answerId);
    /**
     * 问答回答取消点赞
     * POST
     */
     @POST("answers/{answerId}/vote/delete")
     AutoLoginCall<Response<String>> answerVoteDelete(@Path("answerId")long answerId);

    /**
     * 问答回复
     * POST
     */
     @POST("answers/{answerId}/answer")
     AutoLoginCall<Response<String>> replyAnswer(@Path("answerId")long answerId,@Body zenvavik.bean.post.Answer answer);

    /**
     * 话题问答
     * GET
     */

      @GET("questions")
      AutoLoginCall<Response<Page<Question>>> getQuestionsOfTopic(@Query("topic")String topic,
                                                                  @Query("maxId")long maxId,
                                                                  @Query("currentPage")int currentPage,
                                                                  @Query("pageSize")int pageSize
                                                                 );

    /**
     * 问答置顶
     * POST
     */
     @POST("questions/{questionId}/top")
     AutoLoginCall<Response<Object>> ownTopQuestion(@Path("questionId")long questionId);

    /**
     * 删除问答
     * POST
     */
     @POST("questions/{questionId}/delete")
     AutoLoginCall<Response<Object>> deleteQuestion(@Path("questionId")long questionId);

    /**
     * 删除问答回复
     * POST
     */
     @POST("answers/{answerId}/delete")
     AutoLoginCall<Response<Object>> deleteAnswer(@Path("answerId")long answerId);
    /**
     * 获取我的问答列表
     * GET
     */
     @GET("questions/user/{userId}")
     AutoLoginCall<Response<Page<Question>>> getMyQuestionList(@Path("userId")long userId, @Query("maxId")long maxId,
                                                                    @Query("currentPage")int currentPage, @Query("pageSize")int pageSize);
    /**
     * 获取我的回答列表
     * GET
     */
     @GET("answers/user/{userId}")
     AutoLoginCall<Response<Page<Answer>>> getMyAnswerList(@Path("userId")long userId, @Query("maxId")long maxId,
                                                                @Query("currentPage")int currentPage, @Query("pageSize")int pageSize);
    /**
     * 话题关注
     * POST
     */
     @POST("topics/{id}/focus")
     AutoLoginCall<Response<Object>> addTopicAttention(@Path("id")long id);
    /**
     * 话题取消关注
     * POST
     */
     @POST("topics/{id}/focusCancel")
     AutoLoginCall<Response<Object>> removeTopicAttention(@Path("id")long id);

    /**
     * 获取话题简介
     * GET
     */
    @GET("topics/topic/{id}")
    AutoLoginCall<Response<String>> getQuestionTopicIntroduce(@Path("id") long id);

    /**
     * 获取话题详情
     * GET
     */
    @GET("topics")
    AutoLoginCall<Response<QuestionTopic>> getQuestionTopicDetail(@Query("word") String word);

    /**
     *   拍照识花问答
     *  post
     */
    @POST("questions/photo")
    AutoLoginCall<Response<String>>  photoFlower(@Body QuestionPublish question);
    /**
     *花好啦鉴定列表
     */
    @GET("questions/plant-identification?verifyPersonalInfo=true")
    AutoLoginCall<Response<Page<PlantIdentification>>> getPlantIdentificationList(@Query("maxId")long maxId,
                                                   @Query("currentPage")int currentPage,@Query("pageSize")int pageSize);
    /**
     * 取消鉴定
     * POST
     */
     @POST("questions/identify/{identificationId}/cancel")
     AutoLoginCall<Response<Object>> cancelIdentifyFlower(@Path("identificationId")long identificationId);
    /**
     * 回复鉴定
     * POST 示例{id}：questionId, {identificationId}：identificationId
     */
     @POST("questions/{id}/identify/{identificationId}")
     AutoLoginCall<Response<Object>> identifyFlower(@Path("id")long id,@Path("identificationId")long identificationId);

   /**
     * 花好啦交易，公告栏
     * GET
     */
     @GET("questions/trade/introduce")
     AutoLoginCall<Response<String>> getTransactionIntroduce();

   /**
     * 花好啦交易，检查交易公告栏权限
     * GET
     */
     @GET("questions/checkAddableTrade")
     AutoLoginCall<Response<Object>> checkAddableTrade();

  /**
     *花好啦交易 发布
     */
    @POST("questions/trade")
    AutoLoginCall<Response<String>> publishTransaction(@Body TransactionPublish transaction);
}
