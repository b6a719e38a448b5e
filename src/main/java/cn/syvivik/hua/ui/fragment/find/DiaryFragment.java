/*
 * Shows a paged list of diaries fetched from the diaries service 20 at a time, with a maxId cursor
 * that page 0 resets and each successful response replaces. A first-page response also records the
 * newest diary id through updateDiaryBadge, and every success stamps the diary refresh time that
 * onSelected checks before reloading. Between onCreateView and onDestroyView the fragment is
 * subscribed to EventBus. There it drops deleted diaries, swaps in updated diary objects, and
 * publishes comments. After publishing it refetches the diary's first 10 comments and patches the
 * matching row in place.
 */
package cn.syvivik.hua.ui.fragment.find;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.events.CommentToDiaryListEvent;
import cn.syvivik.hua.events.DiaryCommentToDiaryListEvent;
import cn.syvivik.hua.events.DiaryHandlerEvent;
import cn.syvivik.hua.events.FindDiaryBadgeEvent;
import cn.syvivik.hua.events.HANDLER;
import cn.syvivik.hua.events.UpdateTargetDiaryEvent;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.adapter.DiaryAdapter;
import cn.syvivik.hua.ui.fragment.BasePageableFragment;
import cn.syvivik.hua.ui.inter.SmoothScrollable;
import cn.syvivik.hua.util.DecorationUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.Diary;
import zenvavik.bean.Page;
import zenvavik.bean.post.CommentContent;
import zenvavik.service.Services;

import retrofit.Call;

import dorrenex.util.LogUtil;

public class DiaryFragment extends BasePageableFragment<Diary> implements
        SmoothScrollable{
    private static final String TAG = "DiaryFragment";

    /**
     * Cursor sent with every page request; set to 0 when page 0 is requested and overwritten with
     * the server's maxId after each successful page.
     */
    private long maxId;

    /**
     * Linear scan by id returning the first matching position, or -1 when the list is null, empty
     * or has no match; for ids [7, 5, 3] and diaryId 5 it returns 1.
     */
    private int indexOfDiary(long diaryId) {
        final List<Diary> diaries = getItems();
        if (diaries != null && diaries.size() > 0) {
            for (int i = 0; i < diaries.size(); i++) {
                if (diaryId == diaries.get(i).getId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Patches the first diary whose id matches: sets its total comment count, replaces its
     * comments and refreshes only that row; with no match nothing changes.
     */
    private void updateDiaryComments(long diaryId, List<Comment> comments, int commentsNum) {
        final List<Diary> diaries = getItems();
        int index = 0;
        while (index < diaries.size()) {
            Diary diary = diaries.get(index);
            if (diary.getId() == diaryId) {
                diary.getVote().setTotalCommentsNum(commentsNum);
                diary.reAddComments(comments);
                notifyItemChangedAt(index);
                break;
            }
            index++;
        }
    }


    /**
     * The id is stored in DataCenter even when it is -1 (the error path), but the badge event is
     * posted only for a real id while the fragment is visible and resumed.
     */
    private void updateDiaryBadge(long latestDiaryId) {
        DataCenter.getInstance().setListDiaryId(latestDiaryId);
        if (latestDiaryId > -1 && getUserVisibleHint() && isResumed()) {
            EventBus.getDefault().post(new FindDiaryBadgeEvent(null));
        }
    }

    private void loadDiaries(int page) {
        if (page == 0) {
            maxId = 0;
        }
        // Page size is fixed at 20; the current maxId goes with every page, so for page 0 it is
        // always 0.
        Call<Response<Page<Diary>>> call = Services.diariesService.getDiaries
                (page, 20, maxId);
        // The label passed to addCall is only an identifier for this call and does not affect the
        // request.
        addCall("getKnowledge(int,int,long)", call);
        call.enqueue(new ListenerCallback<>(
                new Listener<Response<Page<Diary>>>() {
                    @Override
                    public void onResponse(Response<Page<Diary>> response) {
                        // Success time read later by onSelected through
                        // ServiceTimerManager.isExpired.
                        ServiceTimerManager.diaryRefreshTime = System.currentTimeMillis();
                        Page<Diary> pagedInfo = response.getPayload();
                        // Only a first-page response reports the newest id, so loading further
                        // pages never touches the badge.
                        if (page == 0) {
                            updateDiaryBadge(pagedInfo.getMaxId());
                        }
                        // The cursor is updated before onPageLoaded, so a page requested from
                        // inside onPageLoaded already uses the new maxId.
                        maxId = pagedInfo.getMaxId();
                        onPageLoaded(pagedInfo.getCurrentPage(), pagedInfo.getTotalPages(), response
                                .getPayload().getList());
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        // With items already shown, a failed load keeps the last refresh time;
                        // only an empty list resets it to 0 and stores -1 as the latest diary id.
                        if (isListEmpty()) {
                            ServiceTimerManager.diaryRefreshTime = 0;
                            updateDiaryBadge(-1);
                        }
                        onLoadError(error);
                    }
                }
        ));
    }

    private void loadDiaryComments(final long diaryId) {
        // Always fetches page 0 with 10 comments and a 0 cursor, matching the 10-comment limit
        // kept in onRefreshTargetDiary.
        Call<Response<Page<Comment>>> call = Services.diariesService.getDiaryComments
                (diaryId, 0, 10, 0);
        addCall("getDiaryComments(long,int,int,long)", call);
        call.enqueue(new ListenerCallback<>(
                new Listener<Response<Page<Comment>>>() {
                    @Override
                    public void onResponse(Response<Page<Comment>> response) {
                        // The server's total item count becomes the diary's comment count, while
                        // only the returned (at most 10) comments are attached.
                        updateDiaryComments(diaryId, response.getPayload().getList(),
                                response.getPayload().getTotalItems());
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        // On failure the list is left as it was; the error is logged and shown as
                        // a toast.
                        LogUtil.loggerForTag(TAG).error(error.getMessage());
                        NetWorkErrorUtils.showErrorToast(error);
                    }
                }
        ));
    }

    @Override
    public void requestPage(int page) {
        loadDiaries(page);
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context, List<Diary> items) {
        return new DiaryAdapter(items);
    }

    @Override
    public void smoothScrollTo(int position) {
        smoothScrollRecyclerView(0, position);
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
    }

    @Override
    public void onSelected() {
        // 查看本地缓存的时间戳。

        if( ServiceTimerManager.isExpired(ServiceTimerManager.diaryRefreshTime)) {
            // Selecting the tab reloads through the base class only when the stored diary refresh
            // time is judged expired; otherwise the current list stays.
            super.onSelected();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The divider decoration is added only when both the list view and a context exist.
        if (recyclerView != null && getContext() != null) {
            recyclerView.addItemDecoration(DecorationUtils.createDefaultZoneLineDecoration
                    (getContext()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the flag is in place before the view is created.
        setLoadOnResume(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // EventBus refuses a second registration of the same subscriber, so registering here and
        // unregistering in onDestroyView keeps exactly one registration per view.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check keeps unregister from running when no registration happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDiaryHandlerEvent(DiaryHandlerEvent event) {
        final Diary diary = event.diary;
        // Only DELETE events are handled; any other handler value, or a null diary, is ignored.
        if (diary != null && event.handler == HANDLER.DELETE) {
            final int index = indexOfDiary(diary.getId());
            if (index > -1) {
                // The entry is removed from getItems() first, then removeItemAt is called with the
                // same position.
                getItems().remove(index);
                removeItemAt(index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshTargetDiary(UpdateTargetDiaryEvent event) {
        final Diary diaryExpired = event.diary;
        // The subList is taken from a copy, so reAddComments receives a view that does not share
        // storage with the diary's own comment list; 15 comments keep the first 10, 4 keep all 4.
        final List<Comment> diaryCommentExpired = new ArrayList<>(diaryExpired.getComments());
        // 最多保留 10 条评论
        if (!diaryCommentExpired.isEmpty()){
            final int commentSize = diaryCommentExpired.size();
            diaryExpired.reAddComments(diaryCommentExpired.subList(0, commentSize <= 10 ?
                    commentSize : 10));
        }

        final List<Diary> diaries = getItems();
        int index = 0;
        while (index < diaries.size()) {
            Diary diary = diaries.get(index);
            // The loop stops at the first diary with the same id whether or not it is replaced.
            if (diary.getId() == diaryExpired.getId()){
                //避免不必要的刷新
                if (diary.getVote().getTotalCommentsNum() != diaryExpired.getVote()
                        .getTotalCommentsNum() ||
                        diary.getVote().getTotalPoints() != diaryExpired.getVote().getTotalPoints()) {
                    // The incoming object replaces the old one at the same position instead of
                    // copying fields into it; when comment count and points are both unchanged the
                    // row is left alone.
                    diaries.remove(index);
                    diaries.add(index, diaryExpired);
                    notifyItemChangedAt(index);
                    break;
                } else break;
            }
            index++;
        }

    }

    /**
     * 评论动态的评论事件
     *
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void sendDiaryCommentToComment(final CommentToDiaryListEvent event){
        // Publishes a reply to event.commentId; the returned Long is ignored and success only
        // triggers a reload of the comments of event.diaryId.
        Call<Response<Long>> call = Services.diariesService.publishDiaryCommentToComment(event.commentId, new CommentContent(event.content));
        addCall("publishDiaryCommentToComment(long,CommentContent)", call);
        call.enqueue(new ListenerCallback<>(
                new Listener<Response<Long>>() {
                    @Override
                    public void onResponse(Response<Long> response) {
                        loadDiaryComments(event.diaryId);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        LogUtil.loggerForTag(TAG).error(error.getMessage());
                        NetWorkErrorUtils.showErrorToast(error);
                    }
                }
        ));
    }

    /**
     * 评论动态的事件。
     *
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void sendDiaryCommentToDiary(final DiaryCommentToDiaryListEvent event){
        // Publishes a comment directly on event.diaryId and, on success, reloads that diary's
        // first 10 comments so its row shows the new comment.
        Call<Response<Long>> call = Services.diariesService.publishDiaryCommentToDiary(event.diaryId,
                new CommentContent(event.content));
        addCall("publishDiaryCommentToDiary(long,CommentContent)", call);
        call.enqueue(new ListenerCallback<>(
                new Listener<Response<Long>>() {
                    @Override
                    public void onResponse(Response<Long> response) {
                        loadDiaryComments(event.diaryId);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        LogUtil.loggerForTag(TAG).error(error.getMessage());
                        NetWorkErrorUtils.showErrorToast(error);
                    }
                }
        ));

    }
}
