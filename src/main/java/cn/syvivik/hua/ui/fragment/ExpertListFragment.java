/*
 * Pages the expert list through BasePageableFragment: the base calls requestPage, which sends a
 * 20-item request, registers the call with addCall and reports the result through onPageLoaded or
 * onLoadError. maxId carries the server's cursor from one page to the next and is cleared for page
 * 0.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.ui.adapter.ExpertListAdapter;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.ExpertInfo;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class ExpertListFragment extends BasePageableFragment<ExpertInfo> {

  /**
   * Cursor returned with each page and sent with the next request; 0 means start from the top.
   */
  private long maxId;

  public static ExpertListFragment newInstance() {
    ExpertListFragment fragment = new ExpertListFragment();
    return fragment;
  }

  @Override
  protected void requestPage(int page) {
    if (page == 0) {
      maxId = 0;
    }

    Call<Response<Page<ExpertInfo>>> call = Services.expertService.getExpertList(page, 20, maxId);
    // The call is registered with the base under this key before it is enqueued.
    addCall("getExpertList(int,int,long)", call);
    call.enqueue(new ListenerCallback<Response<Page<ExpertInfo>>>(
            new Listener<Response<Page<ExpertInfo>>>() {
              @Override
              public void onResponse(Response<Page<ExpertInfo>> response) {
                Page<ExpertInfo> page = response.getPayload();
                onPageLoaded(page.getCurrentPage(), page.getTotalPages(),
                    page.getList());
                // The cursor is stored after onPageLoaded has handled the page.
                maxId = page.getMaxId();
              }

              @Override
              public void onErrorResponse(InvocationError error) {
                onLoadError(error);
              }
            }));
  }

  @Override
  protected RecyclerView.Adapter createAdapter(Context context, List<ExpertInfo> dataList) {
    ExpertListAdapter adapter = new ExpertListAdapter(dataList);
    return adapter;
  }
}
