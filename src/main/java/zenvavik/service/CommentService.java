/*
 * Retrofit interface for comment actions. It deletes a comment or up-votes it, both as POSTs with
 * the comment id in the path. The vote answers with a Long payload.
 */
package zenvavik.service;

import compat.json.Response;

import retrofit.http.POST;
import retrofit.http.Path;

import dorrenex.http.retrofit.AutoLoginCall;

public interface CommentService {

    /**
     * 删除评论
     * POST
     */
    @POST("comments/{id}/delete")
    AutoLoginCall<Response<Object>> deleteComments(@Path("id") Long id);

    /**
     * 评论点赞
     * POST
     */
    @POST("comments/{id}/vote/up")
    AutoLoginCall<Response<Long>> publishCommentVoteUp(@Path("id") Long id);
}
