/*
 * Fills one feedback-record row with the submitter's avatar, name and type label, a friendly
 * creation time, the description and an optional reply. The constructor looks up each view by id
 * once. bind then sets every view from the record and switches visibility in both directions, so a
 * recycled row does not keep the previous record's state. A null record returns early and leaves
 * the row exactly as it was.
 */
package cn.syvivik.hua.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.ui.widget.RoundRectBgTextView;
import cn.syvivik.hua.util.TimeFormatUtils;
import cn.syvivik.hua.util.UserUtils;

import zenvavik.bean.FeedBackRecord;
import zenvavik.bean.nest.User;

import ptr.ptrview.HFRecyclerView;

public class FeedBackRecordViewHolder extends HFRecyclerView.HFViewHolder {

    CircleImageView avatar;
    TextView name;
    RoundRectBgTextView type;
    TextView time;
    TextView description;
    FrameLayout commentLayout;
    TextView comment;

    public FeedBackRecordViewHolder(View itemView) {
        super(itemView);

        avatar = itemView.findViewById(R.id.user_avatar_civ);
        name = itemView.findViewById(R.id.user_name_etv);
        type = itemView.findViewById(R.id.user_type_rrbtv);
        time = itemView.findViewById(R.id.user_time_tv);
        description = itemView.findViewById(R.id.user_description_etv);
        commentLayout = itemView.findViewById(R.id.comment_fl);
        comment = itemView.findViewById(R.id.comment_tv);
    }

    public void bind(FeedBackRecord record) {
        if (record == null) {
            return;
        }

        User user = record.getUser();
        // The avatar, name and type label are shown only when the record has a user.
        if (user != null) {
            avatar.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            UserUtils.bindAvatar(avatar, user.getAvatar(), user.getId());
            // For the signed-in user the name shows the "me" string instead of the nickname; the
            // id is still passed so the name view is bound to that user.
            String nickName = UserUtils.isCurrentUser(user.getId()) ? itemView.getContext().getString(R.string.me) : user.getNickname();
            UserUtils.bindUserNameView(name, nickName, user.getId());
            UserUtils.showUserTypeLabel(type, user.getType());
        } else {
            avatar.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            type.setVisibility(View.GONE);
        }
        // The friendly time is computed against the clock at bind time and is not refreshed until
        // the row is bound again.
        time.setText(TimeFormatUtils.formatFriendlyTime(record.getCreationTime(), System.currentTimeMillis()));
        description.setText(record.getDescription());

        String commentStr = record.getComments();
        // Both a null and an empty comment hide the whole comment frame.
        if (TextUtils.isEmpty(commentStr)) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            // The comment text is placed into the format_comment_bangzhu string rather than shown
            // raw.
            comment.setText(itemView.getContext().getString(R.string.format_comment_bangzhu, commentStr));
        }
    }
}
