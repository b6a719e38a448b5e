/*
 * Shows one diary and its paged comments inside a pull-to-refresh scroll view. onCreateView reads
 * the diary id from the arguments, wires the reload, refresh, bottom-hit and long-press listeners,
 * then calls fetchDiaryDetail. diaryCallback stores the diary, rebuilds the view holder and
 * adapter through bindDiaryViews, and hands the diary's reported page to loadCommentPage.
 * commentsCallback merges each returned page into the diary's comment list, which the adapter was
 * built on, and redraws with notifyDataSetChanged. EventBus events publish new comments and reset
 * the list to page zero, and onDestroy posts the current diary back out.
 */
package cn.syvivik.hua.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.events.CommentToDiaryDetailEvent;
import cn.syvivik.hua.events.DiaryCommentToDiaryDetailEvent;
import cn.syvivik.hua.events.UpdateTargetDiaryEvent;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.adapter.CommentListAdapter;
import cn.syvivik.hua.ui.adapter.DiaryViewHolder;
import cn.syvivik.hua.ui.inter.SmoothScrollable;
import cn.syvivik.hua.ui.widget.BottomListenerScrollView;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.UserUtils;

import common.tool.SystemTools;
import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;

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
import zenvavik.bean.nest.User;
import zenvavik.bean.post.CommentContent;
import zenvavik.service.Services;

import ptr.header.OnRefreshListener;

public class DiaryDetailFragment extends Fragment implements SmoothScrollable {

  /**
   * Read from the arguments in onCreateView and sent with the detail, comment, follow and delete
   * requests.
   */
  long diaryId;

  LoadStateView loadStateView;
  View commentsLoadView;
  DiaryViewHolder diaryViewHolder;
  RecyclerView recyclerView;
  CommentListAdapter commentListAdapter;
  LinearLayoutManager layoutManager;
  /**
   * Null until the first successful detail response; onErrorResponse uses that null to tell a
   * failed first load from a failed refresh.
   */
  Diary diary;
  /**
   * Set back to 0 by fetchComments whenever page 0 is requested, and sent as the last argument of
   * every comment request.
   */
  long commentsMaxId;
  /**
   * Last page number handed to fetchComments; loadCommentPage compares against it so the same
   * non-zero page is not requested twice in a row.
   */
  int commentsCurrentPage = 0;

  View rootView;

  BottomListenerScrollView scrollView;

  /**
   * On success this ends the refresh, hides the load state, replaces diary, rebinds every view and
   * then requests the comment page the diary reports.
   */
  private ListenerCallback<Response<Diary>> diaryCallback = new ListenerCallback<>(
      new Listener<Response<Diary>>() {
        @Override
        public void onResponse(Response<Diary> response) {
          scrollView.setRefreshFinished(true);
          loadStateView.setLoadState(LoadStateView.TYPE.NONE);

          diary = response.getPayload();
          bindDiaryViews();
          loadCommentPage(diary.getCommentsCurrentPage());
        }

        @Override
        public void onErrorResponse(InvocationError e) {
          scrollView.setRefreshFinished(false);
          // Business errors replace the content with a tip even when a diary is shown; other
          // errors show the full error state only before anything has loaded, and otherwise just
          // toast so the current diary stays visible.
          if (NetWorkErrorUtils.isBusinessError(e)) {
            loadStateView.setLoadState(LoadStateView.TYPE.TIP);
            loadStateView.setTip(R.drawable.ic_error, NetWorkErrorUtils.getErrorMessage(e));
          } else {
            if (diary == null) {
              loadStateView.setLoadState(LoadStateView.TYPE.ERROR);
              loadStateView.setErrorTip(NetWorkErrorUtils.getErrorMessage(e));
            } else {
              NetWorkErrorUtils.showErrorToast(e);
            }
          }
        }
      });

  /**
   * Page 0 is always fetched, so resets go through; any other page only when it differs from the
   * last one requested. Example: with commentsCurrentPage 2, a call for 2 is skipped, while a call
   * for 3 fetches and stores 3.
   */
  private void loadCommentPage(int page) {
    if (page == 0 || page != commentsCurrentPage) {
      fetchComments(page);
      commentsCurrentPage = page;
    }
  }

  private ListenerCallback<Response<Page<Comment>>> commentsCallback = new ListenerCallback<>(
      new Listener<Response<Page<Comment>>>() {
        @Override
        public void onResponse(Response<Page<Comment>> response) {
          commentsLoadView.setVisibility(View.GONE);

          Page<Comment> page = response.getPayload();
          List<Comment> comments = page.getList();

          // The count is taken from totalItems even when the returned page is empty.
          diaryViewHolder.setCommentCount(page.getTotalItems());

          // An empty page leaves the diary's comment list and the adapter untouched.
          if (!comments.isEmpty()) {
            diary.getVote().setTotalCommentsNum(page.getTotalItems());

            // Page 0 goes through reAddComments and later pages through addComments, so a reset
            // and a further page are merged differently.
            if (page.getCurrentPage() == 0) {
              diary.reAddComments(comments);
            } else {
              diary.addComments(comments);
            }
            diaryViewHolder.updateVisibilities(diary);

            commentListAdapter.notifyDataSetChanged();
          }
        }

        @Override
        public void onErrorResponse(InvocationError e) {
          commentsLoadView.setVisibility(View.GONE);
          NetWorkErrorUtils.showErrorToast(e);
        }
      });

  /**
   * Requests 20 comments per page and shows the comment loading view, which commentsCallback hides
   * on both success and error.
   */
  private void fetchComments(int page) {
    if (page == 0) {
      commentsMaxId = 0;
    }

    commentsLoadView.setVisibility(View.VISIBLE);
    Services.diariesService.getDiaryComments(diaryId, page, 20,
        commentsMaxId).enqueue(commentsCallback);
  }

  private void fetchDiaryDetail() {
    Services.diariesService.getDiaryDetail(diaryId).enqueue(diaryCallback);
  }

  /**
   * The argument key must match the one read back in onCreateView.
   */
  public static DiaryDetailFragment newInstance(long id) {
    DiaryDetailFragment fragment = new DiaryDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putLong("guagua.zenvavik.bean.Id", id);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Does nothing before a diary has loaded; otherwise empties the comments and requests page 0,
   * which loadCommentPage never skips.
   */
  private void resetComments() {
    if (diary != null) {
      diary.clearComments();
      loadCommentPage(0);
    }
  }

  /**
   * Runs on every detail response, so each refresh creates a new view holder over the same
   * rootView and a new adapter over the diary's comments.
   */
  private void bindDiaryViews() {
    diaryViewHolder = new DiaryViewHolder(rootView);
    diaryViewHolder.bindWithPhotos(diary);
    recyclerView = diaryViewHolder.getCommentList();

    // The recycler view keeps its layout manager across rebinds, so one is created only on the
    // first bind.
    if (recyclerView.getLayoutManager() == null) {
      layoutManager = new LinearLayoutManager(getContext());
      recyclerView.setLayoutManager(layoutManager);
    }

    commentListAdapter = new CommentListAdapter(diary.getComments());

    commentListAdapter.setOnDeleteListener(new CommentListAdapter.OnDeleteListener() {
      @Override
      public void onCommentDeleted(long commentId) {
        // A deletion only lowers the local total by one and refreshes the count; nothing is
        // refetched.
        diary.getVote().setTotalCommentsNum(diary.getVote().getTotalCommentsNum() - 1);
        diaryViewHolder.setCommentCount(diary.getVote().getTotalCommentsNum());
        diaryViewHolder.updateVisibilities(diary);
      }
    });
    recyclerView.setAdapter(commentListAdapter);

    diaryViewHolder.setCommentClickListener(diary);
    diaryViewHolder.setPhotoClickListener(diary);
    diaryViewHolder.setVotersClickListener(diary);
    // A successful vote is applied locally: voted is set, points rise by one (for example 4 to 5),
    // and a user built from the current account is put first in the voter list, which is created
    // if absent.
    diaryViewHolder.setVoteClickListener(diary, new DiaryViewHolder.OnVotedSuccess() {
      @Override
      public void onVoted() {
        diary.getVote().setVoted(true);
        diary.getVote().setTotalPoints(diary.getVote().getTotalPoints() + 1);
        User user = new User();
        user.setId(AccountCenter.getInstance().getUserId());
        user.setNickname(UserUtils.getNickname());
        if (diary.getVoteUsers() == null) {
          ArrayList<User> users = new ArrayList<>();
          diary.setVoteUsers(users);
        }
        diary.getVoteUsers().add(0, user);

        diaryViewHolder.setVoters(diary.getVoteUsers(), diary.getVote().getTotalPoints());
        diaryViewHolder.setVoted(true);
        diaryViewHolder.setVoteCount(diary.getVote().getTotalPoints());
        diaryViewHolder.updateVisibilities(diary);
      }
    });
  }

  /**
   * The followed flag changes only when the request reports success; diary must already be loaded
   * when the callback runs.
   */
  public void followDiary() {
    RemoteModule.collect(getContext(), 2, diaryId,
        new RemoteModule.OnRequestResultListener() {
          @Override
          public void onResult(boolean result) {
            if (result) {
              diary.getVote().setFollowed(true);
            }
          }
        });
  }

  public void unfollowDiary() {
    RemoteModule.deleteCollection(getContext(), 2, diaryId,
        new RemoteModule.OnRequestResultListener() {
          @Override
          public void onResult(boolean result) {
            if (result) {
              diary.getVote().setFollowed(false);
            }
          }
        });
  }

  /**
   * Delegates to RemoteModule.deleteDiary with this diary's id and passes the caller's listener
   * straight through.
   */
  public void requestDiaryStatus(RemoteModule.OnRequestResultListener listener) {
    RemoteModule.deleteDiary(diaryId, listener);
  }

  public Diary getDiary() {
    return diary;
  }

  @Override
  public void smoothScrollTo(int dy) {
    // Scrolls by dy relative to the current position, not to an absolute offset.
    scrollView.smoothScrollBy(0, dy);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The isRegistered guard keeps this subscriber registered at most once, since EventBus rejects
    // a second register call.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Arguments are read without a null check, so the fragment has to be created through
    // newInstance.
    Bundle bundle = getArguments();
    diaryId = bundle.getLong("guagua.zenvavik.bean.Id");
    rootView = inflater.inflate(R.layout.fragment_diary_detail, container, false);
    loadStateView = rootView.findViewById(R.id.diary_detail_loadStateView);
    scrollView = rootView.findViewById(R.id.content);
    commentsLoadView = scrollView.findViewById(R.id.diary_detail_loadView);

    // Both reload and pull-down refetch the whole diary, which in turn reloads the comments
    // through diaryCallback.
    loadStateView.setOnReloadListener(new OnReloadListener() {
      @Override
      public void onReload() {
        fetchDiaryDetail();
      }
    });
    scrollView.setOnPullDownRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        fetchDiaryDetail();
      }
    });
    scrollView.setOnHitBottomListener(new BottomListenerScrollView.OnHitBottomListener() {
      @Override
      public void onHitBottom() {
        // Loads more only while the loaded count differs from the total and the diary reports a
        // non-zero page. Example: 20 of 45 comments loaded with page 1 reported fetches page 1,
        // unless page 1 was the last one requested.
        if (diary.getComments().size() != diary.getVote().getTotalCommentsNum()
            && diary.getCommentsCurrentPage() != 0) {
          loadCommentPage(diary.getCommentsCurrentPage());
        }
      }
    });
    // Long-press on the scroll view or on the diary text opens a one-item menu; any item copies
    // the diary contents to the clipboard.
    scrollView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        DialogUtils.createMenuListDialogFromArray(v.getContext(), getString(R.string.copy))
            .setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
              @Override
              public void onClickMenuItem(int index) {
                SystemTools.copyToClipboard(MainApplication.getContext(), diary.getContents());
              }
            }).show();
        return true;
      }
    });
    rootView.findViewById(R.id.idd_diary_content).setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        ArrayList<String> menu = new ArrayList<>();
        menu.add(v.getContext().getString(R.string.copy));
        DialogUtils.createMenuListDialog(v.getContext(), menu)
            .setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
              @Override
              public void onClickMenuItem(int index) {
                SystemTools.copyToClipboard(MainApplication.getContext(), diary.getContents());
              }
            }).show();
        return true;

      }
    });
    // The first request is sent when the view is created, so every recreated view loads the diary
    // again.
    fetchDiaryDetail();
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Posts the diary, which may still be null if nothing loaded, before unregistering from
    // EventBus.
    EventBus.getDefault().post(new UpdateTargetDiaryEvent(diary));
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Handled on the main thread: publishes a reply to the given comment and, on success, reloads
   * comments from page 0 so the reply appears.
   */
  @Subscribe(threadMode = ThreadMode.MainThread)
  public void sendDiaryCommentToComment(CommentToDiaryDetailEvent event) {
    Services.diariesService.publishDiaryCommentToComment(event.commentId, new CommentContent(event.content))
        .enqueue(
            new ListenerCallback<Response<Long>>(new Listener<Response<Long>>() {
              @Override
              public void onResponse(Response<Long> response) {
                resetComments();
              }

              @Override
              public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showErrorToast(error);
              }
            }));
  }

  /**
   * Uses the diary id carried by the event rather than this fragment's diaryId, then reloads
   * comments from page 0 on success.
   */
  @Subscribe(threadMode = ThreadMode.MainThread)
  public void sendDiaryCommentToDiary(DiaryCommentToDiaryDetailEvent event) {
    Services.diariesService.publishDiaryCommentToDiary(event.diaryId, new CommentContent(event.content))
        .enqueue(
            new ListenerCallback<Response<Long>>(new Listener<Response<Long>>() {
              @Override
              public void onResponse(Response<Long> response) {
                resetComments();
              }

              @Override
              public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showErrorToast(error);
              }
            }));
  }
}
