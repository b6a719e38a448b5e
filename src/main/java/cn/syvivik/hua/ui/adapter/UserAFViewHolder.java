/*
 * Binds one user row of a follow list: avatar, name, signature, type and honor labels, and a
 * follow button. bind clears the row when user info is missing; otherwise it fills the row and
 * makes a tap open that user's page. The follow button is hidden on the signed-in user's own row.
 * For other users, a tap sends the follow change through RemoteModule and, on success, posts a
 * sticky AttentionFanEvent on EventBus instead of changing the button here.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.events.AttentionFanEvent;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.PersonalActivity;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.UserUtils;

import de.greenrobot.event.EventBus;

import zenvavik.bean.UserAF;
import zenvavik.bean.nest.User;

import ptr.ptrview.HFRecyclerView;

public class UserAFViewHolder extends HFRecyclerView.HFViewHolder {
    @BindView(R.id.user_avatar)
    CircleImageView avatar;
    @BindView(R.id.user_name)
    TextView name;
    @BindView(R.id.user_signature)
    TextView signature;
    @BindView(R.id.user_nameExpert)
    TextView expert;
    @BindView(R.id.user_honor)
    TextView honor;
    @BindView(R.id.attention_Ll)
    LinearLayout attentionLl;
    @BindView(R.id.attention_tv)
    TextView attentionTv;

    public UserAFViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The text is attention when the first flag is false. When it is true, the second flag picks
     * mutual_attention or attentioned; for example, (true, false) gives attentioned. The selected
     * state follows the first flag.
     */
    private void updateAttentionState(boolean mutual,boolean follow) {
        // Does nothing if the view was never bound or has been unbound.
        if(attentionTv!=null){
            int resId = R.string.attention;
            //已关注
            if(mutual){
                resId=follow?R.string.mutual_attention:R.string.attentioned;
            }
            attentionTv.setText(resId);
            attentionTv.setSelected(mutual);
        }
    }
    public void bind(final UserAF userAF){
        final User user = userAF.getUserInfo();
        // Clears the row and returns when user info is absent.
        if (user == null) {
            avatar.setImageDrawable(null);
            name.setText(null);
            signature.setText(null);
            expert.setVisibility(View.GONE);
            honor.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            attentionTv.setVisibility(View.GONE);
            attentionLl.setOnClickListener(null);
            return;
        }
        NbzGlide.withContext(itemView.getContext())
                .loadAvatar(user.getAvatar())
                .into(avatar);
        name.setText(user.getNickname());
        signature.setText(user.getSignature());
        //用户标签
        if(UserUtils.showUserTypeLabel(expert,user.getType())){
            expert.setVisibility(View.VISIBLE);
        }else {
            expert.setVisibility(View.GONE);
        }
        //荣耀榜标签
        if(UserUtils.showHonorLabel(honor,user.getHonor())){
            honor.setVisibility(View.VISIBLE);
        }else {
            honor.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalActivity.start(view.getContext(), user.getId());
            }
        });
        final long userId = user.getId();
        // Holds getRelationFollower and is passed as the second flag of updateAttentionState.
        final boolean mutual=userAF.getRelationFollower();
        // The signed-in user gets no follow button on their own row.
        if(UserUtils.isCurrentUser(userId)){
            attentionTv.setVisibility(View.GONE);
            attentionLl.setOnClickListener(null);
        }else {
            attentionTv.setVisibility(View.VISIBLE);

            // getRelationFollow is the first flag, so a user already followed shows a selected
            // button.
            updateAttentionState(userAF.getRelationFollow(),mutual);
            attentionLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read from the entry at tap time, so the request flips its current follow
                    // state; for example, a followed user (true) sends false.
                    boolean toFollow = !userAF.getRelationFollow();
                    RemoteModule.setUserAttention(toFollow,userId,new RemoteModule.OnRequestResultListener(){
                        @Override
                        public void onResult(boolean success) {
                            // Read again when the result arrives; the event carries its negation.
                            final boolean isFollow=userAF.getRelationFollow();
                            if(success){
                                // Posts only when AccountCenter reports a user id above -1. Sticky
                                // posting keeps the last event for subscribers that register
                                // later.
                                if(AccountCenter.getInstance().getUserId()>-1){
                                    EventBus.getDefault().postSticky(new AttentionFanEvent(userId, AccountCenter.getInstance().getUserId(), !isFollow));
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
