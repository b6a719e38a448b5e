package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Comment;
import zenvavik.bean.Knowledge;
import zenvavik.bean.Page;
import zenvavik.bean.post.ArticleComment;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Every call is fixed to the articles/knowledge path, the same path ArticleService reaches with
 * type "knowledge". getKnowledgeDetail and publishKnowledgeComment take a boxed Long id, which
 * Retrofit rejects as a null path value.
 */
public interface KnowledgeService {

    /**
     * 宝典文章列表
     *
     * @return 返回宝典文章列表
     */
    @GET("articles/knowledge")
    AutoLoginCall<Response<Page<Knowledge>>> getKnowledge(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);


    /**
     * 宝典文章评论列表
     *
     * @param articleId 文章ID
     * @param pageNo  第几页
     * @param count     条数
     * @return 返回评论列表
     */
    @GET("articles/knowledge/{id}/comments")
    AutoLoginCall<Response<Page<Comment>>> getKnowledgeCommentList(@Path("id") long articleId, @Query("currentPage") int pageNo, @Query("pageSize") int count, @Query("maxId") long maxId);

    /**
     * 宝典文章详情
     *
     * @param recordId 文章id
     * @return 宝典文章详情
     */
    @GET("articles/knowledge/{id}")
    AutoLoginCall<Response<Knowledge>> getKnowledgeDetail(@Path("id") Long recordId);

    /**
     * 发布宝典文章评论
     *
     * @param recordId       文章id
     * @param articleComment 评论内容
     * @return 评论id
     */
    @POST("articles/knowledge/{id}/comment")
    AutoLoginCall<Response<Long>> publishKnowledgeComment(@Path("id") Long recordId, @Body ArticleComment articleComment);
}
