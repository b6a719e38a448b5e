/*
 * Lists one user's answers page by page. newUserInstance stores the user id and the user type in
 * the arguments. requestPage rereads them on every request and issues the call only when the type
 * matches and a user id is present, sending 0 as the cursor for page 0 and the previous page's
 * maxId after that. onResponse records the new maxId and passes the page to onPageLoaded, and
 * errors go to onLoadError.
 */
package cn.syvivik.hua.ui.fragment.question;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.ui.adapter.AnswerAdapter;
import cn.syvivik.hua.ui.fragment.BasePageableFragment;
import cn.syvivik.hua.ui.inter.OnSelectedListener;
import cn.syvivik.hua.util.DecorationUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Answer;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class AnswerFragment extends BasePageableFragment<Answer> implements Listener<Response<Page<Answer>>>, OnSelectedListener {

    public static final String TYPE_KEY = "AnswerFragment.TYPE";
    public static final String USER_TYPE = "cn.syvivik.hua.ui.fragment.question.AnswerFragment.TYPE_USER";
    public static final String CALL_NAME_KEY = "cn.syvivik.hua.ui.fragment.question.AnswerFragment.CALL_NAME";

    /**
     * Cursor returned with the last page and sent with the next page request.
     */
    private long maxId;

    private String type = "";

    private AnswerAdapter adapter;

    public static AnswerFragment newUserInstance(long userId) {
        Bundle args = new Bundle();
        args.putLong("guagua.zenvavik.bean.nest.userId", userId);
        args.putString(TYPE_KEY, USER_TYPE);
        AnswerFragment instance = new AnswerFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        onLoadError(error);
    }

    @Override
    public void onResponse(Response<Page<Answer>> response) {
        Page<Answer> page = response.getPayload();
        int currentPage = page.getCurrentPage();
        int totalPages = page.getTotalPages();
        maxId = page.getMaxId();
        onPageLoaded(currentPage, totalPages, page.getList());
    }

    @Override
    public void requestPage(int page) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // The type is re-read from the arguments on each request rather than cached at creation.
        type = args.getString(TYPE_KEY);
        Call<Response<Page<Answer>>> responseCall = null;
        if (USER_TYPE.equals(type)) {
            // A missing id reads as -1, in which case no call is made and nothing is loaded.
            long userId = args.getLong("guagua.zenvavik.bean.nest.userId", -1);
            if (userId != -1) {
                // The user id, cursor, page and a fixed size of 20 go to the service.
                responseCall = Services.questionService.getMyAnswerList(userId, page == 0 ? 0 : maxId, page, 20);
            }
        }
        if (responseCall != null) {
            responseCall.enqueue(new ListenerCallback<>(this));
            addCall(CALL_NAME_KEY, responseCall);
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context, List<Answer> items) {
        adapter = new AnswerAdapter(items);
        return adapter;
    }

    /**
     * Each selection shows the refresh indicator instead of the base behaviour.
     */
    @Override
    public void onSelected() {
        showRefreshing();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The divider decoration is added only when both the list view and a context are
        // available.
        if (recyclerView != null && getContext() != null) {
            recyclerView.addItemDecoration(DecorationUtils.createDefaultZoneLineDecoration(getContext()));
        }
    }
}
