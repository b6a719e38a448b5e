/*
 * Shows one question and its paged answers for the question id passed in the starting intent.
 * Loading runs in two stages: loadQuestion fetches the question, its listener binds it, and
 * bindQuestion then requests answer page 0; load-more asks for currentPage + 1, and the answer
 * listener merges each page into the answers list that the adapter displays. Two AtomicBoolean
 * flags record whether a question or answer request is in flight, and a NetWorkCallManager holds
 * the calls so onDestroy can cancel them; listeners skip view updates once it reports canceled.
 * onResume refreshes through onPageReset when the shared refresh stamp has expired, while the
 * bottom bar and menu act on the loaded question.
 */
package cn.syvivik.hua.ui.activity;

import static cn.syvivik.hua.ui.widget.dialog.BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION;
import static cn.syvivik.hua.ui.widget.dialog.BottomMenu.BOTTOM_MENU_ITEM.COLLECTION;
import static cn.syvivik.hua.ui.widget.dialog.BottomMenu.BOTTOM_MENU_ITEM.DELETE;
import static cn.syvivik.hua.ui.widget.dialog.BottomMenu.BOTTOM_MENU_ITEM.REPORT;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.NetWorkCallManager;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.adapter.AnswerAdapter;
import cn.syvivik.hua.ui.inter.HandlerPageCallBack;
import cn.syvivik.hua.ui.widget.SharePanel;
import cn.syvivik.hua.ui.widget.dialog.BottomMenu;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.NoDoubleClickUtils;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.UserUtils;

import com.bumptech.glide.Glide;

import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import zenvavik.bean.Answer;
import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.bean.nest.Vote;
import zenvavik.network.RequestConstants.QUESTION_TYPE;
import zenvavik.service.Services;

import ptr.header.OnRefreshListener;
import ptr.ptrview.HFRecyclerView;
import ptr.ptrview.TipHFRecyclerViewFl;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

import retrofit.Call;

import rubo.umsharemodule.ShareInfo;

public class QuestionDetailActivity extends TitledActivity implements HandlerPageCallBack {

  private static String classPrefix = QuestionDetailActivity.class.getName();
  /**
   * Key under which launch and open store the question id; onCreate reads it back with -1 as the
   * default.
   */
  private static final String EXTRA_QUESTION_ID = classPrefix + ".question_id";
  /**
   * Tags under which the question and answer calls are registered with callManager.
   */
  private static final String GET_QUESTION_TAG = classPrefix + ".getQuestion";
  private static final String GET_ANSWER_TAG = classPrefix + ".getAnswer";

  LoadStateView loadStateView;
  TipHFRecyclerViewFl tipRecyclerView;
  HFRecyclerView recyclerView;
  LinearLayout bottomLayout;
  LinearLayout collectLayout;
  LinearLayout shareLayout;
  LinearLayout answerEditLayout;
  /**
   * -1 means the intent supplied no id; loadQuestion does nothing for it.
   */
  private long questionId = -1;
  private Question question = null;
  private List<Answer> answers;
  private AnswerAdapter answerAdapter;

  /**
   * Index of the last answer page received, -1 before any, so a load-more before anything has
   * arrived asks for page 0.
   */
  private int currentPage = -1;
  /**
   * maxId reported by the last answer page; loadAnswers sends it with every page after 0 and sends
   * 0 for page 0.
   */
  private long maxId = 0;

  private NetWorkCallManager callManager;
  private AtomicBoolean isQuestionLoading = new AtomicBoolean(false);
  private AtomicBoolean isAnswerLoading = new AtomicBoolean(false);
  private Listener<Response<Question>> questionListener =
      new Listener<Response<Question>>() {
        @Override
        public void onResponse(Response<Question> response) {
          // The question is stored even after cancellation, and the stamp is set so shouldRefresh
          // stays false until ServiceTimerManager treats it as expired.
          question = response.getPayload();
          ServiceTimerManager.questionDetailRefreshTime = System.currentTimeMillis();
          if (!callManager.isCanceled()) {
            // Binding also starts loading answer page 0.
            bindQuestion(question);
            loadStateView.setLoadState(LoadStateView.TYPE.NONE);
          }
          // Cleared on every path so a later onPageReset can start a new load.
          isQuestionLoading.set(false);
        }

        @Override
        public void onErrorResponse(InvocationError e) {
          if (!QuestionDetailActivity.this.callManager.isCanceled()) {
            // Ends any pull-down refresh as failed, with load-more off.
            recyclerView.refreshComplete(false, false);
            // A business error replaces the page with a tip; other errors show the full error
            // state only when no question was loaded yet, otherwise a toast keeps the existing
            // content visible.
            if (NetWorkErrorUtils.isBusinessError(e)) {
              loadStateView.setLoadState(LoadStateView.TYPE.TIP);
              loadStateView.setTip(R.drawable.ic_error, NetWorkErrorUtils.getErrorMessage(e));
            } else {
              if (question == null) {
                loadStateView.setLoadState(LoadStateView.TYPE.ERROR);
                loadStateView.setErrorTip(NetWorkErrorUtils.getErrorMessage(e));
              } else {
                NetWorkErrorUtils.showErrorToast(e);
              }
            }
          }
          isQuestionLoading.set(false);
        }
      };

  private Listener<Response<Page<Answer>>> answerListener =
      new Listener<Response<Page<Answer>>>() {
        @Override
        public void onResponse(Response<Page<Answer>> response) {
          Page<Answer> payload = response.getPayload();
          // Pages are zero-based: page 0 replaces the list and later pages append to it.
          currentPage = payload.getCurrentPage();
          int totalPages = payload.getTotalPages();
          maxId = payload.getMaxId();
          if (payload.getList() != null) {
            updateAnswers(payload.getList(), currentPage == 0);
          }

          if (!callManager.isCanceled()) {
            // More pages remain while currentPage is below totalPages - 1; with totalPages 3, page
            // 1 still allows load-more and page 2 does not.
            recyclerView.refreshComplete(true, currentPage < totalPages - 1);
          }
          isAnswerLoading.set(false);
        }

        @Override
        public void onErrorResponse(InvocationError e) {
          if (!callManager.isCanceled()) {
            recyclerView.refreshComplete(false, false);
          }
          isAnswerLoading.set(false);
        }
      };

  /**
   * Duplicates, by Answer.equals, are skipped.
   */
  private void updateAnswers(List<Answer> data, boolean isClear) {
    // With isClear true the list is emptied first, so page 0 from a refresh replaces earlier
    // pages. contains scans the whole list, so each page costs about list size times page size.
    if (data != null) {
      if (isClear) {
        answers.clear();
      }
      // An answer that is already listed is skipped.
      for (Answer answer : data) {
        if (answers.contains(answer)) {
          continue;
        } else {
          answers.add(answer);
        }
      }
    }
    // Redraws the whole list rather than only changed rows, and runs even when data is null.
    if (recyclerView != null && recyclerView.getAdapter() != null) {
      recyclerView.getAdapter().notifyDataSetChanged();
    }
  }

  private void cancelCollection() {
    RemoteModule.deleteCollection(this, 1, question.getId(), new RemoteModule.OnRequestResultListener() {
      @Override
      public void onResult(boolean isSuccess) {
        // On success the question is marked unfollowed; on failure it stays followed, so the local
        // flag and the button selection match the server result.
        question.getVote().setFollowed(!isSuccess);
        collectLayout.setSelected(!isSuccess);
      }
    });
  }

  private void initView() {
    loadStateView = findViewById(R.id.question_detail_loadStateView);
    tipRecyclerView = findViewById(R.id.question_detail_tipHFRecyclerViewFl);
    recyclerView = tipRecyclerView.getHFRecyclerView();
    bottomLayout = findViewById(R.id.question_detail_bottom);
    collectLayout = findViewById(R.id.question_collect_ll);
    shareLayout = findViewById(R.id.question_share_ll);
    answerEditLayout = findViewById(R.id.question_answer_edit_ll);

    // Collect and share clicks go to onClick below; the answer button filters double taps itself.
    collectLayout.setOnClickListener(this);
    shareLayout.setOnClickListener(this);
    answerEditLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(!NoDoubleClickUtils.isDoubleClick(v)){
          toAnswer();
        }
      }
    });
    loadStateView.setOnReloadListener(
        new OnReloadListener() {
          @Override
          public void onReload() {
            loadStateView.setLoadState(LoadStateView.TYPE.LOADING);
            loadQuestion(questionId);
          }
        });

    // The list must exist before the adapter is built, because the adapter is given this same
    // list.
    answers = new ArrayList<>();
    // Starts the list in a finished state with load-more off until an answer page reports more
    // pages.
    recyclerView.refreshComplete(true, false);
    recyclerView.setPullDownRefreshEnable(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    answerAdapter = new AnswerAdapter(answers);
    answerAdapter.setPageCallBack(this);
    recyclerView.setAdapter(answerAdapter);

    recyclerView.setOnPullDownRefreshListener(
        new OnRefreshListener() {
          @Override
          public void onRefresh() {
            // Pull-down reloads the question, and on success bindQuestion reloads answer page 0.
            loadQuestion(questionId);
          }
        });

    recyclerView.setOnLoadMoreListener(
        new OnLoadMoreListener() {
          @Override
          public void onLoadMore() {
            loadAnswers(currentPage + 1);
          }
        });
    // The bottom bar stays hidden and the loading state shows until bindQuestion runs with a
    // question.
    bottomLayout.setVisibility(View.GONE);
    loadStateView.setLoadState(LoadStateView.TYPE.LOADING);
  }

  private void collectQuestion() {
    RemoteModule.collect(this, 1, question.getId(), new RemoteModule.OnRequestResultListener() {
      @Override
      public void onResult(boolean isSuccess) {
        // Vote may be null, and then only the button selection is updated.
        if (question.getVote() != null) {
          question.getVote().setFollowed(isSuccess);
        }
        collectLayout.setSelected(isSuccess);
      }
    });
  }

  private void deleteQuestion() {
    RemoteModule.deleteQuestion(questionId, new RemoteModule.OnRequestResultListener() {
      @Override
      public void onResult(boolean isSuccess) {
        // On success the load time kept for the question's type is zeroed before the page closes;
        // a failure leaves the page open with no message.
        if(isSuccess) {
          if (question != null) {
            if (question.getType() == QUESTION_TYPE.QUESTION.getIndex()) {
              ServiceTimerManager.questionLoadTime = 0;
            } else if (question.getType() == QUESTION_TYPE.PLANT_IDENTIFICATION.getIndex()) {
              ServiceTimerManager.plantIdentificationLoadTime = 0;
            } else if (question.getType() == QUESTION_TYPE.TRANSACTION.getIndex()) {
              ServiceTimerManager.tradeLoadTime = 0;
            }
          }
          ToastUtils.showShortToast(R.string.delete_success);
          finish();
        }
      }
    });
  }

  private boolean shouldRefresh() {
    // Refreshes only when no question request is running and the stamp set by the last successful
    // load has expired; onCreate zeroes the stamp before the first onResume.
    return !isQuestionLoading.get()
        && ServiceTimerManager.isExpired(ServiceTimerManager.questionDetailRefreshTime);
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity; open does the
   * same without the flag.
   */
  public static void launch(Context context, long questionId) {
    Intent intent = new Intent(context, QuestionDetailActivity.class);
    intent.putExtra(EXTRA_QUESTION_ID, questionId);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  private void loadAnswers(int page) {
    // Skips the call while an answer page is loading, so repeated load-more triggers send one
    // request.
    if (!isAnswerLoading.get()) {
      isAnswerLoading.set(true);
      // Asks for 20 answers per page; page 0 sends maxId 0 and later pages send the maxId from the
      // previous response.
      Call<Response<Page<Answer>>> call =
          Services.questionService.getAnswerOfQuestion(questionId, page, 20,
              page == 0 ? 0 : maxId);
      call.enqueue(new ListenerCallback<>(answerListener));
      callManager.addCall(GET_ANSWER_TAG, call);
    }
  }

  private void reportQuestion() {
    RemoteModule.openReport(this, 1, questionId);
  }

  private void loadQuestion(long questionId) {
    // With no id nothing is requested and the loading state stays shown.
    if (questionId != -1) {
      isQuestionLoading.set(true);
      Call<Response<Question>> call = Services.questionService.getQuestionById(questionId);
      call.enqueue(new ListenerCallback<>(questionListener));
      callManager.addCall(GET_QUESTION_TAG, call);
    }
  }

  private void showMenu() {
    if (question == null) {
      return;
    }
    // Collection entry depends on whether the question is followed, report is always present, and
    // delete appears only for the author; a followed question by another user gives
    // CANCEL_COLLECTION, REPORT.
    BottomMenu menu =
        DialogUtils.createBottomMenuFromArray(this, question.getVote() != null && question.getVote().isFollowed() ? (UserUtils.isCurrentUser(question.getUserId()) ?
            new BottomMenu.BOTTOM_MENU_ITEM[]{CANCEL_COLLECTION, REPORT, DELETE} :
            new BottomMenu.BOTTOM_MENU_ITEM[]{CANCEL_COLLECTION, REPORT}) : (
            UserUtils.isCurrentUser(question.getUserId()) ? new BottomMenu.BOTTOM_MENU_ITEM[]{
                COLLECTION,
                REPORT, DELETE}
        : new BottomMenu.BOTTOM_MENU_ITEM[]{COLLECTION, REPORT}
        ));
    menu.setShareInfo(new ShareInfo(question));
    menu.setOnSettingItemClickListener(
        new BottomMenu.OnSettingItemClickListener() {
          @Override
          public void onItemClick(BottomMenu.BOTTOM_MENU_ITEM item) {
            if (item == COLLECTION) {
              collectQuestion();
            } else if (item == CANCEL_COLLECTION) {
              cancelCollection();
            } else if (item == REPORT) {
              reportQuestion();
            } else if (item == DELETE) {
              deleteQuestion();
            }
          }
        });
    menu.show();
  }

  public static void open(Context context, long id) {
    Intent intent = new Intent(context, QuestionDetailActivity.class);
    intent.putExtra(EXTRA_QUESTION_ID, id);
    context.startActivity(intent);
  }

  private void shareQuestion() {
    SharePanel.show(this, new ShareInfo(this.question));
  }

  private void toAnswer() {
    // Needs a loaded question; the answer button sits on the bottom bar, which stays hidden until
    // a question is bound.
    ToAnswerActivity.startForQuestion(this, this.question.getId(), this.question.getType());
  }

  private void bindQuestion(Question question) {
    if (question != null) {
      Vote vote = question.getVote();
      if (vote != null) {
        collectLayout.setSelected(vote.isFollowed());
      }
      // Passes the field, which the listener assigned just before this call, so on that path it is
      // the same object as the parameter.
      answerAdapter.setQuestion(this.question);
      loadAnswers(0);
    }
    // A null question hides the bottom bar, so its buttons cannot act on missing data.
    bottomLayout.setVisibility(question == null ? View.GONE : View.VISIBLE);
  }

  @Override
  protected void onDetailMenuClick() {
    showMenu();
  }

  @Override
  public void onPageChanged(int position) {
    if(recyclerView != null){
      recyclerView.scrollToPosition(position+1);
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);

    switch (v.getId()) {
      case R.id.question_collect_ll: {
        toggleCollect();
        break;
      }
      case R.id.question_share_ll: {
        shareQuestion();
        break;
      }
    }
  }

  void toggleCollect() {
    Vote vote = question.getVote();
    // A null vote counts as not followed, so the click collects.
    if (vote != null && vote.isFollowed()) {
      cancelCollection();
    } else {
      collectQuestion();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setPageName("问答详情", false);
    setContentView(R.layout.activity_question_detail);
    this.initView();
    Intent intent = getIntent();
    if (intent != null) {
      // Stays -1 when the extra is missing.
      questionId = intent.getLongExtra(EXTRA_QUESTION_ID, -1);
    }
    // Must exist before onResume, whose onPageReset registers calls with it.
    callManager = new NetWorkCallManager();
    ServiceTimerManager.questionDetailRefreshTime = 0;
    showDetailMenu();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels outstanding calls; listeners that still fire check isCanceled and leave the views
    // alone.
    callManager.cancelAll();
    Glide.get(this).clearMemory();
  }

  @Override
  protected void onResume() {
    super.onResume();
    onPageReset();
  }

  @Override
  public void onPageReset() {
    // No reload starts while answers are loading. Before a question exists it is fetched directly;
    // after that the list is put into its refreshing state instead.
    if (shouldRefresh() && !isAnswerLoading.get()) {
      if (question == null) {
        this.loadQuestion(questionId);
      } else {
        recyclerView.setRefreshing(true);
      }
    }
  }
}
