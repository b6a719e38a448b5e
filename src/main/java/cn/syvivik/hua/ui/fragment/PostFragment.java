/*
 * Shows the comments of one article as a paged list on top of BasePageableFragment. newInstance
 * stores the article id and type in the arguments, and each requestPage call reads them back and
 * asks the article service for 20 comments. The maxId cursor links the requests: page 0 starts it
 * at 0, and every response stores the server's cursor for the next page. This fragment is the
 * listener for its own calls, so onResponse and onErrorResponse pass results to the base class.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.ui.adapter.PostAdapter;
import cn.syvivik.hua.util.DecorationUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class PostFragment extends BasePageableFragment<Comment>
        implements Listener<Response<Page<Comment>>> {

    private static final String TAG = PostFragment.class.getName();

    /**
     * Read again from the arguments on every request, not once at creation.
     */
    private long articleId;

    /**
     * Cursor sent with the next page request; it is 0 for a fresh first page and otherwise holds
     * the value from the last response.
     */
    private long maxId;

    private int totalItems;

    public static PostFragment newInstance(long id, String type) {
        Bundle args = new Bundle();
        args.putLong("articleId", id);
        args.putString("articleType", type);
        PostFragment fragment = new PostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void requestPage(int pageIndex) {
        // Page 0 is a fresh load, so the old cursor is dropped and the server starts from the top.
        if (pageIndex == 0) {
            maxId = 0;
        }
        Bundle bundle = getArguments();
        articleId = bundle.getLong("articleId");
        String type = bundle.getString("articleType");
        Call<Response<Page<Comment>>> call = Services.articleService.getArticleCommentList(type,
                articleId, pageIndex, 20, maxId);
        addCall("getArticleCommentList(String,long,int,int,long)", call);
        if (call != null) {
            // The callback goes to this fragment's onResponse or onErrorResponse.
            call.enqueue(new ListenerCallback<>(this));
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Comment> items) {
        return new PostAdapter(items);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (recyclerView != null && getContext() != null) {
            recyclerView.addItemDecoration(DecorationUtils.createDefaultZoneLineDecoration(getContext()));
        }
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        onLoadError(error);
    }

    @Override
    public void onResponse(Response<Page<Comment>> response) {
        Page<Comment> page = response.getPayload();
        List<Comment> list = page.getList();
        // Stores the cursor before the page is handed on, so a load-more that onPageLoaded starts
        // already sees it.
        maxId = page.getMaxId();
        totalItems = response.getPayload().getTotalItems();
        onPageLoaded(page.getCurrentPage(), page.getTotalPages(), list);
    }
}
