/*
 * Shows one user's timeline as a paged list built from one of three server feeds (diaries,
 * questions or answers), chosen by the type stored in the fragment arguments. The base class calls
 * requestPage for each page, and requestPage sends the call to the matching loader. Each loader
 * passes the server-returned maxId back on the next request, turns every item into a TimeLine and
 * puts a date TimeLine before each new calendar day, then hands the page to onPageLoaded. maxId
 * and lastDate are shared across pages, so they are reset whenever page 0 is requested.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.ui.adapter.TimeLineAdapter;
import cn.syvivik.hua.util.TimeFormatUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Answer;
import zenvavik.bean.Diary;
import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.bean.TimeLine;
import zenvavik.service.Services;

import retrofit.Call;

public class TimeLineFragment extends BasePageableFragment<TimeLine> {
    private final static String TAG = TimeLineFragment.class.getName();

    /**
     * Bundle keys that newInstance writes and requestPage reads back; both sides must use the same
     * constant.
     */
    private final static String USER_ID = "guagua.zenvavik.bean.nest.userId";
    private final static String TIME_LINE_TYPE = "guagua.zenvavik.bean.timeLineType";

    /**
     * Date string of the last item already emitted, kept across pages so a day that spans two
     * pages gets only one header; "" forces a header before the first item.
     */
    private String lastDate = "";

    /**
     * Server-supplied cursor from the previous page's response, sent back with the next request; 0
     * on the first page.
     */
    private long maxId = 0;

    /**
     * Loads 20 questions per page, after clearing the cursor and date state when page 0 starts a
     * fresh list.
     */
    private void loadMyQuestions(int page, long userId) {
        if (page == 0) {
            resetPaging();
        }

        Call<Response<Page<Question>>> call = Services.questionService.getMyQuestionList(userId, maxId, page, 20);
        addCall("getMyQuestionList(long,long,int,int)", call);
        call.enqueue(new ListenerCallback<>(new Listener<Response<Page<Question>>>() {
            @Override
            public void onResponse(Response<Page<Question>> response) {
                Page<Question> pager = response.getPayload();
                int currentPage = pager.getCurrentPage();
                int totalPage = pager.getTotalPages();
                // Stored before the loop so the next requestPage call sends the value from this
                // response.
                maxId = pager.getMaxId();

                List<Question> tempList = pager.getList();
                List<TimeLine> timeLines = new ArrayList<>();
                for (Question q : tempList) {
                    TimeLine timeLine = new TimeLine(q);
                    String currDate = TimeFormatUtils.formatMonthDaySlash(timeLine.getTime());
                    // Example: items dated A, A, B give [header A, item, item, header B, item]; if
                    // the next page starts with another B item, no header is added because
                    // lastDate is still B.
                    if (!currDate.equals(lastDate)) {
                        lastDate = currDate;
                        timeLines.add(new TimeLine(lastDate));
                    }
                    timeLines.add(timeLine);
                }
                onPageLoaded(currentPage, totalPage, timeLines);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        }));
    }

    /**
     * Restores the first-page state: no cursor and no previous date, so the next loaded item
     * always gets a date header.
     */
    private void resetPaging() {
        maxId = 0;
        lastDate = "";
    }

    /**
     * Stores the user id and feed type in the arguments, which Android keeps when it recreates the
     * fragment, so requestPage can still read them later.
     */
    public static TimeLineFragment newInstance(long userId, int type) {
        Bundle arg = new Bundle();
        arg.putLong(USER_ID, userId);
        arg.putInt(TIME_LINE_TYPE, type);
        TimeLineFragment fragment = new TimeLineFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Same flow as loadMyQuestions with the answer feed: reset on page 0, send the cursor, insert
     * date headers, pass the page on.
     */
    private void loadMyAnswers(int page, long userId) {
        if (page == 0) {
            resetPaging();
        }

        Call<Response<Page<Answer>>> call = Services.questionService.getMyAnswerList(userId, maxId, page, 20);
        addCall("getMyAnswerList(long,long,int,int)", call);
        call.enqueue(new ListenerCallback<>(new Listener<Response<Page<Answer>>>() {
            @Override
            public void onResponse(Response<Page<Answer>> response) {
                Page<Answer> pager = response.getPayload();
                int currentPage = pager.getCurrentPage();
                int totalPage = pager.getTotalPages();
                maxId = pager.getMaxId();

                List<Answer> tempList = pager.getList();
                List<TimeLine> timeLines = new ArrayList<>();
                for (Answer a : tempList) {
                    TimeLine timeLine = new TimeLine(a);
                    String currDate = TimeFormatUtils.formatMonthDaySlash(timeLine.getTime());
                    if (!currDate.equals(lastDate)) {
                        lastDate = currDate;
                        timeLines.add(new TimeLine(lastDate));
                    }
                    timeLines.add(timeLine);
                }
                onPageLoaded(currentPage, totalPage, timeLines);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        }));
    }

    /**
     * Same flow for diaries; this service takes the cursor as its last parameter rather than the
     * second.
     */
    private void loadUserDiaries(int page, long userId) {
        if (page == 0) {
            resetPaging();
        }

        Call<Response<Page<Diary>>> call = Services.diariesService.getUserDiaries(userId, page, 20, maxId);
        addCall("getUserDiaries(long,int,int,long)", call);
        call.enqueue(new ListenerCallback<>(new Listener<Response<Page<Diary>>>() {
            @Override
            public void onResponse(Response<Page<Diary>> response) {
                Page<Diary> pager = response.getPayload();

                maxId = pager.getMaxId();

                List<Diary> tempList = pager.getList();
                List<TimeLine> timeLines = new ArrayList<>();
                for (Diary d : tempList) {
                    TimeLine timeLine = new TimeLine(d);
                    String currDate = TimeFormatUtils.formatMonthDaySlash(timeLine.getTime());
                    if (!currDate.equals(lastDate)) {
                        lastDate = currDate;
                        timeLines.add(new TimeLine(lastDate));
                    }
                    timeLines.add(timeLine);
                }
                onPageLoaded(pager.getCurrentPage(), pager.getTotalPages(), timeLines);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        }));
    }

    @Override
    protected void requestPage(int page) {
        Bundle arg = getArguments();
        if (arg == null) {
            return;
        }

        long userId = getArguments().getLong(USER_ID, -1);
        if (userId == -1) {
            return;
        }

        int timeLineType = arg.getInt(TIME_LINE_TYPE, -1);
        switch (timeLineType) {
            case 0:
                loadUserDiaries(page, userId);
                break;
            case 1:
                loadMyQuestions(page, userId);
                break;
            case 2:
                loadMyAnswers(page, userId);
                break;
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<TimeLine> items) {
        return new TimeLineAdapter(items);
    }
}
