/*
 * Shows one user's attention list or fan list, chosen by a type string, and loads it page by page
 * through BasePageableFragment. requestPage picks one of four service calls from the list type and
 * from whether userId is the logged-in user. For every page after page 0 it sends the maxId
 * returned by the previous response as a cursor. While the fragment exists it listens on EventBus
 * for follow changes, and either flips the follow flag of a matching row or refreshes the list.
 * type and userId come from the creation arguments at first, and from saved state when
 * SAVE_STATE_KEY2 marks that this class wrote it.
 */
package cn.syvivik.hua.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.events.AttentionFanEvent;
import cn.syvivik.hua.ui.adapter.UserAFAdapter;
import cn.syvivik.hua.util.UserUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.UserAF;
import zenvavik.bean.nest.User;
import zenvavik.service.Services;

import retrofit.Call;

/**
 * 用户关注或者粉丝列表
 */
public class UserAFFragment extends BasePageableFragment<UserAF> {
    private static final String CLASS_NAME2 = "cn.syvivik.hua.ui.fragment.UserAFFragment";
    private static final String CALL_NAME_KEY = CLASS_NAME2 + ".CALL_NAME";
    private static final String TYPE_KEY = CLASS_NAME2 + ".TYPE";
    private static final String USER_ID_KEY = CLASS_NAME2 + ".USER_ID";
    private static final String ATTENTIONS_TYPE = CLASS_NAME2 + ".ATTENTIONS";
    private static final String FANS_TYPE = CLASS_NAME2 + ".FANS";
    /**
     * Flag written by onSaveInstanceState. When it is present, onCreate reads type and userId from
     * saved state instead of from the arguments.
     */
    private static final String SAVE_STATE_KEY2 = CLASS_NAME2 + ".SAVE_STATE";

    /**
     * Stays -1 until onCreate copies the user id from a bundle.
     */
    private long userId = -1;
    /**
     * Either ATTENTIONS_TYPE or FANS_TYPE. requestPage and onAttentionFanEvent call equals on it,
     * so onCreate must set it before either of them runs.
     */
    private String type;
    /**
     * Paging cursor taken from the last loaded page. Page 0 always sends 0 instead, so a refresh
     * starts from the newest entries.
     */
    private long maxId;

    /**
     * Reads the same two keys that the factories write and onSaveInstanceState saves. A missing
     * type falls back to the attention list and a missing id falls back to -1. Callers only pass a
     * non-null bundle.
     */
    private void restoreArguments(@Nullable Bundle savedInstanceState) {
        this.type = savedInstanceState.getString(TYPE_KEY, ATTENTIONS_TYPE);
        this.userId = savedInstanceState.getLong(USER_ID_KEY, -1);
    }

    /**
     * 用户关注列表
     */
    public static UserAFFragment newAttentionFragment(long userId) {
        // Both factories write identical keys and differ only in the type value, so onCreate needs
        // no other branch.
        Bundle args = new Bundle();
        args.putString(UserAFFragment.TYPE_KEY, UserAFFragment.ATTENTIONS_TYPE);
        args.putLong(UserAFFragment.USER_ID_KEY, userId);
        UserAFFragment fragment = new UserAFFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 用户粉丝列表
     */
    public static UserAFFragment newFanFragment(long userId) {
        Bundle args = new Bundle();
        args.putString(UserAFFragment.TYPE_KEY, UserAFFragment.FANS_TYPE);
        args.putLong(UserAFFragment.USER_ID_KEY, userId);
        UserAFFragment fragment = new UserAFFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 根据用户id找到对应的列表位置
     */
    private int findPositionByUserId(long targetUserId) {
        // Linear scan that returns the first row whose user info id equals the target, skipping
        // rows without user info. It returns -1 for a null or empty list or when no row matches.
        List<UserAF> list = getItems();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                UserAF af = list.get(i);
                User user = af.getUserInfo();
                if (user != null) {
                    long userId = user.getId();
                    if (userId == targetUserId) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 更新用户关注状态
     */
    private void updateFollowState(int position, boolean isFollow) {
        List<UserAF> list = getItems();
        // The position >= 0 check turns a -1 from findPositionByUserId into a no-op.
        // notifyDataChanged redraws the row whose flag was set.
        if (list != null && list.size() > 0 && position >= 0) {
            list.get(position).setRelationFollow(isFollow);
            notifyDataChanged();
        }
    }

    @Override
    protected void requestPage(int page) {
        // When userId is the logged-in user, the overload without a user id is used; otherwise
        // userId is passed explicitly. The page size is always 20. For example, page 2 sends the
        // maxId stored from page 1's response.
        Call<Response<Page<UserAF>>> call = null;
        if (type.equals(ATTENTIONS_TYPE)) {
            if (UserUtils.isCurrentUser(userId)) {
                call = Services.userService.getUserAttentionList(
                        page == 0 ? 0 : maxId, page, 20);
            } else {
                call = Services.userService.getUserAttentionList(userId,
                        page == 0 ? 0 : maxId, page, 20);
            }
        } else {
            if (UserUtils.isCurrentUser(userId)) {
                call = Services.userService.getUserFanList(
                        page == 0 ? 0 : maxId, page, 20);
            } else {
                call = Services.userService.getUserFanList(userId,
                        page == 0 ? 0 : maxId, page, 20);
            }
        }
        if (call != null) {
            call.enqueue(new ListenerCallback<>(new Listener<Response<Page<UserAF>>>() {
                @Override
                public void onResponse(Response<Page<UserAF>> response) {
                    Page<UserAF> pageList = response.getPayload();
                    onPageLoaded(pageList.getCurrentPage(), pageList.getTotalPages(),
                            pageList.getList());
                    // Stored after onPageLoaded, so the next requestPage call uses the cursor from
                    // this response.
                    maxId = pageList.getMaxId();
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    onLoadError(error);
                }
            }));
            // Registers the call with the base class under a single fixed name for this fragment.
            addCall(CALL_NAME_KEY, call);
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<UserAF> items) {
        return new UserAFAdapter(items);
    }

    /**
     * 关注或者粉丝状态变化
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onAttentionFanEvent(AttentionFanEvent event) {
        // 判断是否是当前用户的操作
        if (!UserUtils.isCurrentUser(event.currentUserId))
            return;

        // 如果在当前列表中
        int targetPosition = findPositionByUserId(event.targetUserId);
        // The followed or unfollowed user is already shown, so that row's flag is updated in
        // place. For example, a follow of user 42 shown at row 3 marks row 3 as followed.
        if (targetPosition > -1) {
            updateFollowState(targetPosition, event.isFollow);
        }

        // 如果列表中没有目标用户
        else {
            // 关注列表
            if (type.equals(ATTENTIONS_TYPE)) {
                // 进入自己的关注列表
                if (userId == event.currentUserId) {
                    // On the logged-in user's own attention list, a new follow of a user who is
                    // not shown needs a reload to bring them in. An unfollow of an absent user
                    // changes nothing.
                    if (event.isFollow)
                        // 关注用户，刷新列表
                        showRefreshing();
                }
            }

            // 粉丝列表
            else if (type.equals(FANS_TYPE)) {
                // 进入自己的粉丝列表
                if (userId == event.targetUserId) {
                    // On the fan list of the user who was followed, the row to change is the one
                    // for the acting user (the new or former fan), not the target.
                    int currentPosition = findPositionByUserId(event.currentUserId);
                    if (event.isFollow && currentPosition == -1) {
                        // 列表中还没有该用户，刷新列表
                        showRefreshing();
                    } else {
                        // For an unfollow by a user who is not in the list, currentPosition is -1
                        // and updateFollowState ignores it.
                        updateFollowState(currentPosition, event.isFollow);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority only if this class wrote it. Otherwise the factory arguments
        // are used, and with no arguments the fields keep their defaults.
        if (savedInstanceState != null && savedInstanceState.getBoolean(SAVE_STATE_KEY2, false)) {
            restoreArguments(savedInstanceState);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                restoreArguments(args);
            }
        }
        // Paired with the unregister call in onDestroy, so follow events are received for the
        // whole life of the fragment, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the flag together with both fields, which lets onCreate tell this bundle apart
        // from one without them.
        outState.putBoolean(SAVE_STATE_KEY2, true);
        outState.putString(TYPE_KEY, type);
        outState.putLong(USER_ID_KEY, userId);
    }


}
