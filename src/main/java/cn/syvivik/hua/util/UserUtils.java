/*
 * Reads and adjusts the signed-in user's cached profile held by AccountCenter, and binds user info
 * into views. Each count changer loads the detail info, adds a delta, clamps the result at zero
 * and saves it back with an event key naming the changed field. The view binders attach click
 * handlers that start PersonalActivity for the given user id. The label helpers show or hide a
 * TextView depending on a type code.
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.ui.activity.PersonalActivity;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.nest.User;

public class UserUtils {
    /**
     * These values match showHonorLabel's cases 1 and 2.
     */
    public static final int HONOR_TYPE_TOTAL = 1;
    public static final int HONOR_TYPE_MONTH = 2;

    /**
     * Needs cached detail info with a non-null answer count, since both are dereferenced
     * unchecked. Example: a count of 2 with delta -5 clamps to 0, not -3.
     */
    public static void changeAnswerCount(int delta) {
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        int answerCount = info.getAnswerCount().intValue() + delta;
        info.setAnswerCount(answerCount < 0?0:answerCount);
        AccountCenter.getInstance().saveUserDetailWithEvent(info, "cn.syvivik.hua.answerCount");
    }

    /**
     * The same clamp and save as changeAnswerCount, but on a long count, with the delta widened
     * before adding.
     */
    public static void changeRelationFollowerCount(int delta) {
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        long followerCount = info.getRelationFollowerCount() + (long)delta;
        info.setRelationFollowerCount(followerCount < 0L?0L:followerCount);
        AccountCenter.getInstance().saveUserDetailWithEvent(info, "cn.syvivik.hua.relationFollowerCount");
    }

    public static void changeFollowCount(int delta) {
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        int followCount = info.getFollowCount().intValue() + delta;
        info.setFollowCount(followCount < 0?0:followCount);
        AccountCenter.getInstance().saveUserDetailWithEvent(info, "cn.syvivik.hua.followCount");
    }

    /**
     * Clears any earlier image request on the view before the new load, then makes a tap start
     * PersonalActivity for userId.
     */
    public static void bindAvatar(ImageView imageView, String avatarUrl, long userId) {
        NbzGlide.clear(imageView);
        NbzGlide.withContext(imageView.getContext()).loadAvatar(avatarUrl).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.start(imageView.getContext(), userId);
            }
        });
    }

    public static void bindUserNameView(final TextView nameView, String userName, final long userId) {
        nameView.setBackgroundResource(R.drawable.press_transparent_gray_back);
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.start(nameView.getContext(), userId);
            }
        });
        nameView.setText(userName);
    }

    /**
     * The view is hidden first, so any type other than 1 or 2 leaves it hidden and returns false.
     * A null view or type returns false and leaves the view as it was.
     */
    public static boolean showHonorLabel(TextView honorLabelView, Integer honorType) {
        if(honorLabelView != null && honorType != null) {
            Resources res = honorLabelView.getContext().getResources();
            honorLabelView.setVisibility(View.GONE);
            switch(honorType.intValue()) {
                case 1:
                    honorLabelView.setText(R.string.honor_total);
                    honorLabelView.setTextColor(res.getColor(R.color.user_honor_label_total));
                    honorLabelView.setVisibility(View.VISIBLE);
                    return true;
                case 2:
                    honorLabelView.setText(R.string.honor_month);
                    honorLabelView.setTextColor(res.getColor(R.color.user_honor_label_month));
                    honorLabelView.setVisibility(View.VISIBLE);
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Only user type 2 shows the expert label; every other type leaves the view hidden.
     */
    public static boolean showUserTypeLabel(TextView userTypeLabelView, int userType) {
        if(userTypeLabelView != null && userTypeLabelView.getContext() != null) {
            Resources res = userTypeLabelView.getContext().getResources();
            userTypeLabelView.setVisibility(View.GONE);
            switch(userType) {
                case 2:
                    userTypeLabelView.setText(R.string.user_type_expert);
                    userTypeLabelView.setTextColor(res.getColor(R.color.user_type_label_expert));
                    userTypeLabelView.setVisibility(View.VISIBLE);
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same clamp at zero and save as changeAnswerCount, on the diary count.
     */
    public static void changeDiaryCount(int delta) {
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        int diaryCount = info.getDiaryCount().intValue() + delta;
        info.setDiaryCount(diaryCount < 0?0:diaryCount);
        AccountCenter.getInstance().saveUserDetailWithEvent(info, "cn.syvivik.hua.diaryCount");
    }

    /**
     * Adjusts the relation follow count; changeRelationFollowerCount handles the follower count
     * under a different event key.
     */
    public static void changeRelationFollowCount(int delta) {
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        long followerCount = info.getRelationFollowCount() + (long)delta;
        info.setRelationFollowCount(followerCount < 0L?0L:followerCount);
        AccountCenter.getInstance().saveUserDetailWithEvent(info, "cn.syvivik.hua.relationFollowCount");
    }

    /**
     * Same clamp at zero and save as changeAnswerCount, on the garden count.
     */
    public static void changeGardenCount(int delta) {
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        int gardenCount = info.getGardenCount().intValue() + delta;
        info.setGardenCount(gardenCount < 0?0:gardenCount);
        AccountCenter.getInstance().saveUserDetailWithEvent(info, "cn.syvivik.hua.gardenCount");
    }

    /**
     * Copies six profile fields into a new User; returns null when no detail info is cached.
     */
    public static User getCurrentUser() {
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        User currenUser = null;
        if(info != null) {
            currenUser = new User();
            currenUser.setId(info.getId());
            currenUser.setAvatar(info.getAvatar());
            currenUser.setGender(info.getGender());
            currenUser.setNickname(info.getNickname());
            currenUser.setHonor(info.getHonor());
            currenUser.setType(info.getType());
        }

        return currenUser;
    }

    /**
     * Falls back to the do_not_display_address string when there is no detail info or the full
     * region name is null or empty.
     */
    public static String getRegionName(Context context) {
        String regionName = context.getResources().getString(R.string.do_not_display_address);
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        if(info != null) {
            String name = info.getRegionFullName();
            if(!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        return regionName;
    }

    /**
     * Returns an empty string rather than null when the region code is unavailable; getNickname
     * does the same.
     */
    public static String getRegionCode() {
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        if(info != null) {
            String regionCode = info.getRegionCode();
            if(!TextUtils.isEmpty(regionCode)) {
                return regionCode;
            }
        }

        return "";
    }

    public static String getNickname() {
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        if(info != null) {
            String name = info.getNickname();
            if(!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        return "";
    }

    public static boolean isCurrentUser(long userId) {
        // Negative ids never match, even if AccountCenter reports the same negative value.
        return userId > -1L && userId == AccountCenter.getInstance().getUserId();
    }

    /**
     * Same clamp at zero and save as changeAnswerCount, on the question count.
     */
    public static void changeQuestionCount(int delta) {
        UserDetailInfo info = AccountCenter.getInstance().getDetailInfo();
        int questionCount = info.getQuestionCount().intValue() + delta;
        info.setQuestionCount(questionCount < 0?0:questionCount);
        AccountCenter.getInstance().saveUserDetailWithEvent(info, "cn.syvivik.hua.questionCount");
    }
}
