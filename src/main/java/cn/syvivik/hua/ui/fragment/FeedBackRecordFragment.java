/*
 * Pages the user's feedback records through BasePageableFragment with 20 items per request,
 * reporting each page through onPageLoaded or onLoadError. maxId carries the server's cursor
 * between pages and onActivityCreated adds a first-item margin decoration to the list.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.ui.adapter.FeedBackRecordAdapter;
import cn.syvivik.hua.util.DecorationUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.FeedBackRecord;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class FeedBackRecordFragment extends BasePageableFragment<FeedBackRecord> {

  private long maxId;

  public static FeedBackRecordFragment newInstance() {
    return new FeedBackRecordFragment();
  }

  @Override
  protected void requestPage(int currentPage) {
    // Page 0 starts from cursor 0 and later pages reuse the stored cursor. Example: after page 0
    // returns maxId 90, a request for page 1 sends 90, and a new request for page 0 sends 0.
    long nextMaxId = currentPage == 0 ? 0 : maxId;
    Call<Response<Page<FeedBackRecord>>> call = Services.userService.getFeedBackRecord(nextMaxId, currentPage,
        20);
    addCall("getFeedBackRecord(long,int,int)", call);
    call.enqueue(new ListenerCallback<Response<Page<FeedBackRecord>>>(
            new Listener<Response<Page<FeedBackRecord>>>() {
              @Override
              public void onResponse(Response<Page<FeedBackRecord>> response) {
                Page<FeedBackRecord> page = response.getPayload();
                // A null payload is ignored: neither onPageLoaded nor onLoadError is called.
                if (page != null) {
                  // The cursor is stored before the page is handed to the base.
                  maxId = page.getMaxId();
                  onPageLoaded(page.getCurrentPage(), page.getTotalPages(), page.getList());
                }
              }

              @Override
              public void onErrorResponse(InvocationError error) {
                onLoadError(error);
              }
            }));
  }

  @Override
  protected RecyclerView.Adapter createAdapter(Context context, List<FeedBackRecord> dataList) {
    return new FeedBackRecordAdapter(dataList);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The decoration is added only when the base has already created recyclerView and the fragment
    // is attached to a context.
    if (recyclerView != null && getContext() != null) {
      recyclerView.addItemDecoration(DecorationUtils.createFirstItemMarginDecoration(getContext()));
    }
  }
}
