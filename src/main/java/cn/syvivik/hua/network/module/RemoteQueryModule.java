/*
 * Lazily created singleton that polls the backend for badge and unread counts and reports results
 * through the default EventBus instead of return values. Each refresh method enqueues one request.
 * Its success handler compares the newest item, or the counts, against last-seen ids kept in
 * DataCenter and then posts an event. All error handlers except postNotificationCount's do
 * nothing, so a failed poll usually posts no event. refreshUnreadMessageCount passes its total to
 * postNotificationCount, which adds the chat unread count before posting.
 */
package cn.syvivik.hua.network.module;

import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.events.ChatUnViewedEvent;
import cn.syvivik.hua.events.FindDiaryBadgeEvent;
import cn.syvivik.hua.events.NotificationCenterEvent;
import cn.syvivik.hua.events.NotificationEvent;
import cn.syvivik.hua.events.QuestionBadgeEvent;
import cn.syvivik.hua.ui.fragment.FindFragment;
import cn.syvivik.hua.util.UserUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

import zenvavik.bean.Diary;
import zenvavik.bean.FindItem;
import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.network.RequestConstants;
import zenvavik.network.RequestConstants.QUESTION_INCLUDE;
import zenvavik.network.RequestConstants.QUESTION_SORT;
import zenvavik.network.RequestConstants.QUESTION_TYPE;
import zenvavik.service.Services;

import retrofit.Call;

public class RemoteQueryModule {
    /**
     * Created on the first getInstance call and never reset.
     */
    private static RemoteQueryModule instance;

    private RemoteQueryModule() {

    }

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls share
     * one instance.
     */
    public static synchronized RemoteQueryModule getInstance() {
        if (null == instance) {
            instance = new RemoteQueryModule();
        }
        return instance;
    }

    /**
     * These lookups read DataCenter on every call, so the badge checks compare against whatever
     * saved id is current when the response arrives.
     */
    private long lastDiaryId() {
        return DataCenter.getInstance().getLastSavedDiaryId();
    }

    private long lastPlantIdentificationId() {
        return DataCenter.getInstance().getLastSavedPhotoFlowerId();
    }

    private long lastQuestionId() {
        return DataCenter.getInstance().getLastSavedQuestionId();
    }

    private long lastTransactionId() {
        return DataCenter.getInstance().getLastSavedTradeMarketId();
    }

    //=============================================消息部分====================================================
    public void refreshUnreadMessageCount() {
        // The last-viewed comment, laud and system ids go to the service, which answers with a
        // list of unread counts.
        DataCenter dataCenter = DataCenter.getInstance();

        long commentId = dataCenter.getNotificationCommentViewedId();
        long laudId = dataCenter.getNotificationLaudViewedId();
        long systemId = dataCenter.getNotificationSystemViewedId();

        Call<Response<List<Long>>> call = Services.messageService.getAllUnViewedMessageCount(commentId, laudId, systemId);
        call.enqueue(new ListenerCallback<Response<List<Long>>>(new Listener<Response<List<Long>>>() {
            @Override
            public void onResponse(Response<List<Long>> response) {
                List<Long> results = response.getPayload();
                // A null or empty list posts nothing and skips the chat lookup. Otherwise the
                // entries are summed; for example [2, 0, 5] gives 7, which postNotificationCount
                // then combines with the chat count.
                if (null != results && results.size() > 0) {
                    long total = 0;
                    for (Long result : results) {
                        total += result;
                    }
                    postNotificationCount(total);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }
        }));
    }

    public void refreshChatUnviewedCount() {
        long chatViewedId = DataCenter.getInstance().getNotificationChatViewedId();
        // A stored id of -1 skips the request entirely.
        if (-1 == chatViewedId) {
            return;
        }
        Call<Response<Object>> call = Services.chatService.getAllUnViewedMessageCount(chatViewedId);
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                Object balance = response.getPayload();
                // The payload is unboxed as a Double, and only a positive count posts a
                // ChatUnViewedEvent, truncated to long; 3.0 posts 3, while 0.0 posts nothing.
                double balanceValue = (double) balance;
                if (balanceValue > 0) {
                    EventBus.getDefault().post(new ChatUnViewedEvent((long) balanceValue));
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }
        }));
    }

    /**
     * Posts total alone when the chat id is -1 or the chat request fails; otherwise it posts total
     * plus the chat count.
     */
    public void postNotificationCount(final long total) {
        long chatViewedId = DataCenter.getInstance().getNotificationChatViewedId();
        if (-1 == chatViewedId) {
            EventBus.getDefault().post(new NotificationCenterEvent(total));
            return;
        }
        Call<Response<Object>> call = Services.chatService.getAllUnViewedMessageCount(chatViewedId);
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                Object balance = response.getPayload();
                double balanceValue = (double) balance;
                // The sum is computed in double and then truncated; for example, total 7 and
                // payload 3.0 give 10.
                EventBus.getDefault().post(new NotificationCenterEvent((long) (total + balanceValue)));
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                EventBus.getDefault().post(new NotificationCenterEvent(total));
            }
        }));
    }

    //=============================================发现Tab====================================================

    //发现:专家,农资商城

    public void refreshFindBadge() {
        final DataCenter dataCenter = DataCenter.getInstance();
        Call<Response<FindItem>> call = Services.findService.getItemShowOrNot();
        call.enqueue(new ListenerCallback<Response<FindItem>>(new Listener<Response<FindItem>>() {
            @Override
            public void onResponse(Response<FindItem> response) {
                FindItem findItem = response.getPayload();
                // The two visibility flags from the payload are saved first, and then a newly
                // constructed FindFragment is posted as the event object.
                dataCenter.setShowExpertList(findItem.isShowExpertList());
                dataCenter.setShowShop(findItem.isShowShop());
                EventBus.getDefault().post(new FindFragment());
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }
        }));
    }

    //日记
    public void refreshDiaryBadge() {
        // Requests the newest diary page and looks only at its first entry.
        Call<Response<Page<Diary>>> call = Services.diariesService.getDiaries(0, 1, 0);
        call.enqueue(new ListenerCallback<Response<Page<Diary>>>(new Listener<Response<Page<Diary>>>() {
            @Override
            public void onResponse(Response<Page<Diary>> response) {
                List<Diary> diaries = response.getPayload().getList();
                if (null == diaries || diaries.isEmpty()) {
                    return;
                }
                Diary lastDiary = diaries.get(0);
                // The item is cleared when no diary id is saved yet (<= -1), when the newest id is
                // not above the saved one, or when the current user wrote it. For example, with
                // saved id 120, a newest id of 125 by someone else is kept, while 120 is cleared.
                // The event is posted either way, carrying null when cleared.
                if (lastDiaryId() <= -1 || lastDiary.getId() <= lastDiaryId() || UserUtils.isCurrentUser(lastDiary.getUserId())) {
                    lastDiary = null;
                }
                FindDiaryBadgeEvent event = new FindDiaryBadgeEvent(lastDiary);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }
        }));
    }

    //植物识别
    public void refreshPlantIdentifyBadge() {
        // Same newest-item check as refreshDiaryBadge, for the PLANT_IDENTIFICATION type against
        // its own saved id.
        Call<Response<Page<Question>>> call = Services.questionService.getQuestionList(QUESTION_TYPE.PLANT_IDENTIFICATION.getIndex(), QUESTION_INCLUDE.ALL.getContent(), QUESTION_SORT.QUESTION.getContent(), 0, 0, 1);
        call.enqueue(new ListenerCallback<Response<Page<Question>>>(new Listener<Response<Page<Question>>>() {
            @Override
            public void onResponse(Response<Page<Question>> response) {
                List<Question> list = response.getPayload().getList();
                if (null == list || list.isEmpty()) {
                    return;
                }
                Question lastQuestion = list.get(0);
                // The saved id is read once here, so both comparisons use the same value.
                long lastId = lastPlantIdentificationId();
                if (lastId <= -1 || lastQuestion.getId() <= lastId || UserUtils.isCurrentUser(lastQuestion.getUserId())) {
                    lastQuestion = null;
                }
                // The event carries the question type, so one event class serves the plant
                // identification, question and transaction badges.
                QuestionBadgeEvent event = new QuestionBadgeEvent(QUESTION_TYPE.PLANT_IDENTIFICATION, lastQuestion);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }
        }));
    }

    //种植问答
    public void refreshQuestionBadge() {
        // Differs from refreshPlantIdentifyBadge only in the QUESTION type and the saved question
        // id.
        Call<Response<Page<Question>>> call = Services.questionService.getQuestionList(QUESTION_TYPE.QUESTION.getIndex(), QUESTION_INCLUDE.ALL.getContent(), QUESTION_SORT.QUESTION.getContent(), 0, 0, 1);
        call.enqueue(new ListenerCallback<Response<Page<Question>>>(new Listener<Response<Page<Question>>>() {
            @Override
            public void onResponse(Response<Page<Question>> response) {
                List<Question> list = response.getPayload().getList();
                if (null == list || list.isEmpty()) {
                    return;
                }
                Question lastQuestion = list.get(0);
                long lastId = lastQuestionId();
                if (lastId <= -1 || lastQuestion.getId() <= lastId || UserUtils.isCurrentUser(lastQuestion.getUserId())) {
                    lastQuestion = null;
                }
                QuestionBadgeEvent event = new QuestionBadgeEvent(QUESTION_TYPE.QUESTION, lastQuestion);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }
        }));
    }

    //交易
    public void refreshTransactionBadge() {
        // Transaction listings come through the question service with the TRANSACTION type and are
        // compared against the saved trade market id.
        Call<Response<Page<Question>>> call = Services.questionService.getQuestionList(QUESTION_TYPE.TRANSACTION.getIndex(), QUESTION_INCLUDE.ALL.getContent(), QUESTION_SORT.QUESTION.getContent(), 0, 0, 1);
        call.enqueue(new ListenerCallback<Response<Page<Question>>>(new Listener<Response<Page<Question>>>() {
            @Override
            public void onResponse(Response<Page<Question>> response) {
                List<Question> list = response.getPayload().getList();
                if (null == list || list.isEmpty()) {
                    return;
                }
                Question lastQuestion = list.get(0);
                long lastId = lastTransactionId();
                if (lastId <= -1 || lastQuestion.getId() <= lastId || UserUtils.isCurrentUser(lastQuestion.getUserId())) {
                    lastQuestion = null;
                }
                QuestionBadgeEvent event = new QuestionBadgeEvent(QUESTION_TYPE.TRANSACTION, lastQuestion);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }
        }));
    }

    /**
     * 消息通知红点提示
     */
    public void refreshNotificationBadge() {
        // Sends the same request as refreshUnreadMessageCount, but reports which kind is unread
        // instead of a total.
        final DataCenter dataCenter = DataCenter.getInstance();
        long commentId = dataCenter.getNotificationCommentViewedId();
        long laudId = dataCenter.getNotificationLaudViewedId();
        long systemId = dataCenter.getNotificationSystemViewedId();

        Call<Response<List<Long>>> call = Services.messageService.getAllUnViewedMessageCount(commentId, laudId, systemId);
        call.enqueue(new ListenerCallback<Response<List<Long>>>(new Listener<Response<List<Long>>>() {
            @Override
            public void onResponse(Response<List<Long>> response) {
                List<Long> results = response.getPayload();
                // Needs at least three entries. Index 0 maps to SYSTEM, 1 to COMMENT and 2 to
                // LAUD, checked in that order, and only the first positive one is posted with its
                // count. For example, [0, 4, 9] posts COMMENT with 4, and [0, 0, 0] posts nothing.
                if (null != results && results.size() > 0 && results.size() >= 3) {
                    //系统通知
                    if (results.get(0) > 0) {
                        EventBus.getDefault().post(new NotificationEvent(RequestConstants.TYPE_NOTIFICATION.SYSTEM, results.get(0)));
                        return;
                    }
                    //评论
                    if (results.get(1) > 0) {
                        EventBus.getDefault().post(new NotificationEvent(RequestConstants.TYPE_NOTIFICATION.COMMENT, results.get(1)));
                        return;
                    }
                    //赞
                    if (results.get(2) > 0) {
                        EventBus.getDefault().post(new NotificationEvent(RequestConstants.TYPE_NOTIFICATION.LAUD, results.get(2)));
                        return;
                    }
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }
        }));
    }
}
