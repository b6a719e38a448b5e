/*
 * Lists the voters on one diary as a paged list on top of BasePageableFragment. newInstance puts
 * the diary id into the arguments, onCreate reads it into diaryId, and each requestPage call asks
 * the diaries service for 20 voters with that id. Page 0 starts the maxId cursor at 0, and each
 * response stores the server's cursor before the page goes to onPageLoaded. Because diaryId is set
 * only in onCreate, requests made before it would send 0.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.ui.adapter.ThumbsListAdapter;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Voter;
import zenvavik.service.Services;

import retrofit.Call;

public class ThumbsListFragment extends BasePageableFragment<Voter> {

    private long diaryId;

    private long maxId;

    public static ThumbsListFragment newInstance(long id) {
        ThumbsListFragment fragment = new ThumbsListFragment();
        Bundle args = new Bundle();
        // The same key string must be used in onCreate to read the id back.
        args.putLong("guagua.zenvavik.bean.Id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestPage(int pageIndex) {
        // A fresh first page drops the cursor left by earlier pages.
        if (pageIndex == 0) {
            maxId = 0;
        }
        Call<Response<Page<Voter>>> call = Services.diariesService.getDiaryVoters(diaryId, pageIndex, 20, maxId);
        addCall("getDiaryVoters(long,int,int,long)", call);
        call.enqueue(new ListenerCallback<Response<Page<Voter>>>(new Listener<Response<Page<Voter>>>() {
            @Override
            public void onResponse(Response<Page<Voter>> response) {
                Page<Voter> page = response.getPayload();
                maxId = page.getMaxId();
                onPageLoaded(page.getCurrentPage(), page.getTotalPages(), page.getList());
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        }));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Voter> items) {
        return new ThumbsListAdapter(items);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        diaryId = arguments.getLong("guagua.zenvavik.bean.Id");
    }
}
