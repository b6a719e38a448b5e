package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Comment;
import zenvavik.bean.Diary;
import zenvavik.bean.Page;
import zenvavik.bean.Voter;
import zenvavik.bean.post.CommentContent;
import zenvavik.bean.post.DiaryPublish;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Paged lists here take currentPage, pageSize and maxId together; getDiaries and getUserDiaries
 * differ only by the userId path segment. The two comment calls post to different roots:
 * publishDiaryCommentToDiary uses diaries/{id}/comment with a diary id, while
 * publishDiaryCommentToComment uses comments/{id}/comment with a comment id, so a diary id passed
 * there addresses a comment instead. Both return the new comment id as Long, whereas publishDiary
 * and publishVoteToDiary return their ids as String.
 */
public interface DiariesService {

    /**
     * 获取日记列表
     *
     * @param currentPage 当前页码
     * @return 日记列表
     */
    @GET("diaries")
    AutoLoginCall<Response<Page<Diary>>> getDiaries(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 获取某个用户的日记列表
     *
     * @param currentPage 当前页码
     * @return 日记列表
     */
    @GET("diaries/user/{userId}")
    AutoLoginCall<Response<Page<Diary>>> getUserDiaries(@Path("userId") long userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 删除日记
     *
     * @param id 日志id
     * @return Result object
     */
    @POST("diaries/{id}/delete")
    AutoLoginCall<Response<Object>> deleteDiary(@Path("id") long id);

    /**
     * 获取日记详情
     *
     * @param diaryId 日记id
     * @return Diary Object
     */
    @GET("diaries/{diaryId}")
    AutoLoginCall<Response<Diary>> getDiaryDetail(@Path("diaryId") long diaryId);

    /**
     * 发布日记
     *
     * @param diary 日记对象
     * @return diaryId
     */
    @POST("diaries")
    AutoLoginCall<Response<String>> publishDiary(@Body DiaryPublish diary);

    /**
     * 发表对日记的投票
     *
     * @param diaryId 日记id
     * @return voterId
     */
    @POST("diaries/{id}/vote/up")
    AutoLoginCall<Response<String>> publishVoteToDiary(@Path("id") long diaryId);

    /**
     * 获取日记投票人列表
     *
     * @param diaryId 日记id
     * @return 投票人列表
     */
    @GET("diaries/{id}/votes")
    AutoLoginCall<Response<Page<Voter>>> getDiaryVoters(@Path("id") long diaryId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 发布日记评论
     *
     * @param diaryId 日记id
     * @param admin   评论内容
     * @return commentId
     */
    @POST("diaries/{id}/comment")
    AutoLoginCall<Response<Long>> publishDiaryCommentToDiary(@Path("id") long diaryId, @Body CommentContent admin);

    /**
     * 回复某条日记评论
     *
     * @param commentId 评论id
     * @param admin     评论内容
     * @return commentId
     */
    @POST("comments/{id}/comment")
    AutoLoginCall<Response<Long>> publishDiaryCommentToComment(@Path("id") long commentId, @Body CommentContent admin);

    /**
     * 获取日记评论列表
     *
     * @param diaryId 日记id
     * @return 评论列表
     */
    @GET("diaries/{id}/comments")
    AutoLoginCall<Response<Page<Comment>>> getDiaryComments(@Path("id") long diaryId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);
}
