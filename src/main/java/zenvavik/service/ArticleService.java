package zenvavik.service;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.Article;
import zenvavik.bean.Comment;
import zenvavik.bean.Page;
import zenvavik.bean.post.ArticleComment;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * The type argument is a path segment in every call here, so it picks the article module for
 * lists, details, recommendations and comments alike. The two getArticle overloads request the
 * same path; the second only adds maxId as a query parameter. Detail and comment posting take a
 * boxed Long id, which Retrofit rejects as a null path value.
 */
public interface ArticleService {

    /**
     * 文章列表
     *
     * @return 返回文章列表
     */
    @GET("articles/{type}")
    AutoLoginCall<Response<Page<Article>>> getArticle(@Path("type") String type, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * 文章列表
     *
     * @return 返回文章列表
     */
    @GET("articles/{type}")
    AutoLoginCall<Response<Page<Article>>> getArticle(@Path("type") String type, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);


    /**
     * 评论列表
     *
     * @param type 模块类型
     * @param id   主贴id
     * @return Comment列表
     */
    @GET("articles/{type}/{id}/comments")
    AutoLoginCall<Response<Page<Comment>>> getArticleCommentList(@Path("type") String type, @Path("id") long id, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 文章/专家文章详情
     *
     * @param type     模块类型
     * @param recordId 文章id
     * @return 文章详情
     */
    @GET("articles/{type}/{id}")
    AutoLoginCall<Response<Article>> getArticleDetail(@Path("type") String type, @Path("id") Long recordId);

    /**
     * 获取推荐的文章列表
     *
     * @param type  文章类型
     * @param count 个数
     * @return 文章列表
     */
    @GET("articles/{type}/recommend")
    AutoLoginCall<Response<List<Article>>> getRecommendArticle(@Path("type") String type, @Query("count") int count);

    /**
     * 发布文章评论
     *
     * @param type           模块类型
     * @param recordId       文章id
     * @param articleComment 评论内容
     * @return commentId
     */
    @POST("articles/{type}/{id}/comment")
    AutoLoginCall<Response<Long>> publishArticleComment(@Path("type") String type, @Path("id") Long recordId, @Body ArticleComment articleComment);
}
