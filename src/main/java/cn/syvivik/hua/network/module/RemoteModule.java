/*
 * Static helpers that start asynchronous write actions against the backend services: attention
 * toggles, plant identification, collections, deletions and chat sending. Each network helper
 * builds a retrofit Call from Services and enqueues it through ListenerCallback. On success or
 * error it adjusts cached counters, refresh timestamps or message state and notifies the caller,
 * and most failure paths also show a toast. Three AtomicLong slots, shared across calls, drop a
 * repeat request for an id that is already in flight. vote and openReport make no request of their
 * own.
 */
package cn.syvivik.hua.network.module;

import android.content.Context;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.activity.ReportActivity;
import cn.syvivik.hua.ui.inter.OnCacheUserDetailListener;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.UserUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.concurrent.atomic.AtomicLong;

import zenvavik.bean.ChatMessage;
import zenvavik.bean.nest.Vote;
import zenvavik.network.RequestConstants;
import zenvavik.service.Services;

import retrofit.Call;

public class RemoteModule {
    /**
     * Called with no arguments after sendMessage or vote changes an object in place, so the caller
     * can re-read it.
     */
    public interface UpdateCallBack {
        void onUpdate();
    }

    /**
     * Receives true from onResponse and false from onErrorResponse; every helper that takes one
     * also accepts null.
     */
    public interface OnRequestResultListener {
        void onResult(boolean success);
    }

    private static final String requestConstantsClassName = RequestConstants.class.getName();
    /**
     * Holds the id whose user attention change is in flight, or -1 when none. With only one slot
     * per kind, a request for another id replaces the stored id, and whichever request finishes
     * first resets the slot to -1.
     */
    private static AtomicLong pendingUserAttentionId = new AtomicLong(-1L);
    private static AtomicLong pendingTopicAttentionId = new AtomicLong(-1L);
    /**
     * Shared by identifyFlower and cancelFlowerIdentify, so a call to either is dropped while the
     * other is pending with the same numeric id.
     */
    private static AtomicLong pendingFlowerIdentifyId = new AtomicLong(-1L);

    public static void setTopicAttention(boolean attention, long topicId, final OnRequestResultListener callback) {
        // A repeat for the pending id returns at once without calling the callback, so in that
        // case no result ever arrives.
        if (pendingTopicAttentionId.get() == topicId) {
            return;
        }
        pendingTopicAttentionId.set(topicId);
        Call<Response<Object>> call;
        // true adds the topic attention and false removes it; both calls share the same completion
        // handling.
        if (attention) {
            call = Services.questionService.addTopicAttention(topicId);
        } else {
            call = Services.questionService.removeTopicAttention(topicId);
        }
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                if (null != callback) {
                    callback.onResult(true);
                }
                // The slot is cleared only after the callback returns, so if the callback asks
                // again for the same topic id, that request is dropped.
                pendingTopicAttentionId.set(-1L);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                // Failure shows the generic operate_fail toast, not details taken from the error.
                ToastUtils.showShortToast(R.string.operate_fail);
                pendingTopicAttentionId.set(-1L);
            }
        }));
    }

    public static void setUserAttention(boolean attention, long userId, final OnRequestResultListener callback) {
        // Same single-slot guard as setTopicAttention but with its own slot, so topic and user
        // requests never block each other.
        if (pendingUserAttentionId.get() == userId) {
            return;
        }
        pendingUserAttentionId.set(userId);
        Call<Response<Object>> call;
        if (attention) {
            call = Services.userService.addUserAttention(userId);
        } else {
            call = Services.userService.removeUserAttention(userId);
        }
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                if (null != callback) {
                    callback.onResult(true);
                }
                pendingUserAttentionId.set(-1L);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                ToastUtils.showShortToast(R.string.operate_fail);
                pendingUserAttentionId.set(-1L);
            }
        }));
    }

    public static void cancelFlowerIdentify(long flowerIdentificationId, final OnRequestResultListener callback) {
        // Guarded by the flower slot, which identifyFlower also uses.
        if (pendingFlowerIdentifyId.get() == flowerIdentificationId) {
            return;
        }
        pendingFlowerIdentifyId.set(flowerIdentificationId);
        Call<Response<Object>> call = Services.questionService.cancelIdentifyFlower(flowerIdentificationId);
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                if (null != callback) {
                    callback.onResult(true);
                }
                pendingFlowerIdentifyId.set(-1L);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                // Unlike the attention helpers, the toast comes from passing the InvocationError
                // to NetWorkErrorUtils.
                NetWorkErrorUtils.showErrorToast(error);
                pendingFlowerIdentifyId.set(-1L);
            }
        }));
    }

    /**
     * Overload with no result listener.
     */
    public static void collect(final Context context, int type, long id) {
        RemoteModule.collect(context, type, id, null);
    }

    public static void collect(final Context context, int type, long id, final OnRequestResultListener callback) {
        // No in-flight guard here, so repeated calls send repeated collect requests.
        Call<Response<String>> call = Services.collectService.collect(type, id);
        call.enqueue(new ListenerCallback<Response<String>>(new Listener<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                // The collect refresh time is reset and the follow count rises by one before the
                // listener and the success toast run.
                ServiceTimerManager.resetCollectRefreshTime();
                UserUtils.changeFollowCount(1);
                if (null != callback) {
                    callback.onResult(true);
                }
                ToastUtils.showShortToast(R.string.collect_success);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                ToastUtils.showShortToast(R.string.collect_fail);
            }
        }));
    }

    public static void deleteAnswer(long answerId, final OnRequestResultListener callback) {
        Call<Response<Object>> call = Services.questionService.deleteAnswer(answerId);
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                // The answer count drops by one only after the server confirms; a failure leaves
                // it unchanged.
                UserUtils.changeAnswerCount(-1);
                if (null != callback) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                NetWorkErrorUtils.showErrorToast(error);
            }
        }));
    }

    public static void deleteCollection(final Context context, int type, long collectionObjectId, final OnRequestResultListener callback) {
        Call<Response<Object>> call = Services.collectService.deleteCollectionByType(type, collectionObjectId);
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                // Mirrors collect in reverse: the follow count goes down by one and the collect
                // refresh time is reset.
                UserUtils.changeFollowCount(-1);
                ServiceTimerManager.resetCollectRefreshTime();
                if (null != callback) {
                    callback.onResult(true);
                }
                ToastUtils.showShortToast(R.string.delete_collection_success);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                ToastUtils.showShortToast(R.string.delete_collection_fail);
            }
        }));
    }

    public static void deleteDiary(long id, final OnRequestResultListener callback) {
        Call<Response<Object>> call = Services.diariesService.deleteDiary(id);
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                // The diary count changes only on success; an error leaves it as it was and shows
                // an error toast.
                UserUtils.changeDiaryCount(-1);
                if (null != callback) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                NetWorkErrorUtils.showErrorToast(error);
            }
        }));
    }

    public static void deleteGarden(long id, final OnRequestResultListener callback) {
        Call<Response<Object>> call = Services.gardenService.deleteGarden(id);
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                // Both the garden list load time and the garden count change before the listener
                // runs.
                ServiceTimerManager.gardenListLoadTime = 0;
                UserUtils.changeGardenCount(-1);
                if (null != callback) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                NetWorkErrorUtils.showErrorToast(error);
            }
        }));
    }

    public static void deleteGardenRecord(long id, final OnRequestResultListener callback) {
        Call<Response<Object>> call = Services.gardenService.deleteGardenRecord(id);
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                // Deleting a record clears two timestamps but changes no user count.
                ServiceTimerManager.gardenListLoadTime = 0;
                ServiceTimerManager.lastGardenRecordTime = 0;
                if (null != callback) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                NetWorkErrorUtils.showErrorToast(error);
            }
        }));
    }

    public static void deleteQuestion(long id, final OnRequestResultListener callback) {
        Call<Response<Object>> call = Services.questionService.deleteQuestion(id);
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                // The question count goes down by one only after a successful delete.
                UserUtils.changeQuestionCount(-1);
                if (null != callback) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                NetWorkErrorUtils.showErrorToast(error);
            }
        }));
    }

    public static void identifyFlower(long photoFlowerId, long flowerId, final OnRequestResultListener callback) {
        // Keyed by photoFlowerId; flowerId is only forwarded to the service.
        if (pendingFlowerIdentifyId.get() == photoFlowerId) {
            return;
        }
        pendingFlowerIdentifyId.set(photoFlowerId);
        Call<Response<Object>> call = Services.questionService.identifyFlower(photoFlowerId, flowerId);
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                if (null != callback) {
                    callback.onResult(true);
                }
                pendingFlowerIdentifyId.set(-1L);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                NetWorkErrorUtils.showErrorToast(error);
                pendingFlowerIdentifyId.set(-1L);
            }
        }));
    }

    /**
     * Fetches the current user's detail and stores its payload in AccountCenter; the listener then
     * gets onCacheLoaded or onCacheError.
     */
    public static void cacheUserDetail(final OnCacheUserDetailListener callback) {
        Call<Response<zenvavik.bean.UserDetailInfo>> call = Services.userService.getUserDetailInfo();
        call.enqueue(new ListenerCallback<Response<zenvavik.bean.UserDetailInfo>>(new Listener<Response<zenvavik.bean.UserDetailInfo>>() {
            @Override
            public void onResponse(Response<zenvavik.bean.UserDetailInfo> response) {
                // The refresh time is stamped with the current clock on success and set to 0 on
                // failure, so a non-zero value only follows a successful save.
                ServiceTimerManager.userDetailRefreshTime = System.currentTimeMillis();
                AccountCenter.getInstance().saveUserDetail(response.getPayload());

                if (null != callback) {
                    callback.onCacheLoaded();
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                ServiceTimerManager.userDetailRefreshTime = 0;
                if (null != callback) {
                    callback.onCacheError(error);
                }
            }
        }));
    }

    public static void openReport(Context context, int sourceType, long sourceId) {
        // Only starts ReportActivity with the source type and id; no request is made here.
        ReportActivity.launch(context, sourceType, sourceId);
    }

    public static void sendMessage(final ChatMessage currentMessage, zenvavik.bean.post.ChatMessage chatMessage, final UpdateCallBack callBack) {
        // A null currentMessage returns without changing state or invoking the callback.
        if (null == currentMessage) {
            return;
        }
        if (null == chatMessage) {
            // With no prepared post body, one is built from the text of currentMessage.
            chatMessage = new zenvavik.bean.post.ChatMessage(currentMessage.getMessage());
        }
        // State codes used here: 1 before the send, 3 after success, 2 after failure. callBack
        // fires after each change, so it runs twice per send.
        currentMessage.setState(1);
        if (null != callBack) {
            callBack.onUpdate();
        }
        Call<Response<Object>> call = Services.chatService.sendMessage(chatMessage);
        call.enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                currentMessage.setState(3);
                // The creation time is the local clock when the response arrives, not a server
                // value.
                currentMessage.setCreationTime(System.currentTimeMillis());

                Object balance = response.getPayload();
                // The Object payload is cast to Double and unboxed, then truncated to long for the
                // viewed chat id; for example 57.0 stores 57, and a payload that is not a Double
                // throws ClassCastException.
                double balanceValue = (double) balance;
                DataCenter.getInstance().setNotificationChatViewedId((long) balanceValue);
                if (null != callBack) {
                    callBack.onUpdate();
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                currentMessage.setState(2);
                if (null != callBack) {
                    callBack.onUpdate();
                }
            }
        }));
    }

    /**
     * Local-only vote: no request is sent. The Vote object is changed in place and then callBack
     * is told.
     */
    public static void vote(long userId, Vote voteDetail, UpdateCallBack callBack) {
        if (null == voteDetail) {
            return;
        }
        // Voting is refused with a toast when userId is the current user or the vote is already
        // marked; both checks run before anything changes.
        if (UserUtils.isCurrentUser(userId)) {
            ToastUtils.showShortToast(R.string.own_no_voted);
            return;
        }
        if (voteDetail.isVoted()) {
            ToastUtils.showShortToast(R.string.already_voted);
            return;
        }
        // isVoted was false to reach this line, so the toggle sets it to true; for example,
        // totalPoints 4 becomes 5.
        voteDetail.setVoted(!voteDetail.isVoted());
        voteDetail.setTotalPoints(voteDetail.getTotalPoints() + 1);
        if (null != callBack) {
            callBack.onUpdate();
        }
    }
}
