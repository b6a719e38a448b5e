package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Comment;
import zenvavik.bean.News;
import zenvavik.bean.Page;
import zenvavik.bean.post.ArticleComment;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Fixed to articles/news, the path ArticleService reaches with type "news". The two getNews
 * overloads request the same path; the second only adds maxId. The comment list takes pageNo and
 * count but sends them as currentPage and pageSize. Detail and comment posting take a boxed Long
 * id, which Retrofit rejects as null.
 */
public interface NewsService {

    /**
     * 精彩评析文章列表
     *
     * @return 返回精彩评析文章列表
     */
    @GET("articles/news")
    AutoLoginCall<Response<Page<News>>> getNews(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * 精彩评析文章列表
     *
     * @return 返回精彩评析文章列表
     */
    @GET("articles/news")
    AutoLoginCall<Response<Page<News>>> getNews(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);


    /**
     * 精彩评析文章评论列表
     *
     * @param articleId 文章ID
     * @param pageNo  第几页
     * @param count     条数
     * @return 返回评论列表
     */
    @GET("articles/news/{id}/comments")
    AutoLoginCall<Response<Page<Comment>>> getNewsCommentList(@Path("id") long articleId, @Query("currentPage") int pageNo, @Query("pageSize") int count, @Query("maxId") long maxId);

    /**
     * 精彩评析文章详情
     *
     * @param recordId 文章id
     * @return 精彩评析文章详情
     */
    @GET("articles/news/{id}")
    AutoLoginCall<Response<News>> getNewsDetail(@Path("id") Long recordId);

    /**
     * 发布精彩评析文章评论
     *
     * @param recordId       文章id
     * @param articleComment 评论内容
     * @return 评论id
     */
    @POST("articles/news/{id}/comment")
    AutoLoginCall<Response<Long>> publishNewsComment(@Path("id") Long recordId, @Body ArticleComment articleComment);
}
