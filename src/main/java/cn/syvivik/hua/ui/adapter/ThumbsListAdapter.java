/*
 * Lists voters, one row per Voter, with avatar, nickname, signature, type and honor labels, and a
 * divider line. onBindViewHolder fills the row and sets clicks that open the voter's personal
 * page. It shows the divider on every row except the last. Views are bound into the holder's
 * fields when it is created, so the bind methods can assume they are present.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.PersonalActivity;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.UserUtils;

import java.util.List;

import zenvavik.bean.Voter;
import zenvavik.bean.nest.User;

public class ThumbsListAdapter extends RecyclerView.Adapter<ThumbsListAdapter.ThumbsViewHolder> {

    /**
     * Read directly on each bind, and the last-row check uses its current size.
     */
    private List<Voter> voters;

    public ThumbsListAdapter(List<Voter> voters) {
        this.voters = voters;
    }


    @Override
    public void onBindViewHolder(@NonNull ThumbsViewHolder holder, int position) {
        Voter voter = voters.get(position);
        holder.bindVoter(voter);
        holder.setUserClickListeners(voter);

        // The divider is hidden on the last row and shown otherwise. Both cases are set every time
        // because rows are recycled. For example, with three voters only position 2 hides it.
        if(position == voters.size() - 1) {
            holder.hideLine();
        } else {
            holder.showLine();
        }
    }

    @NonNull
    @Override
    public ThumbsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbs_list, parent, false);
        return new ThumbsViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return voters.size();
    }



    static class ThumbsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.thumbs_avatarImageView)
        CircleImageView avatar;

        @BindView(R.id.thumbs_nameTextView)
        TextView name;

        @BindView(R.id.thumbs_signatureTextView)
        TextView signature;

        @BindView(R.id.thumbs_list_line)
        View line;

        @BindView(R.id.thumbs_userTypeTextView)
        TextView userType;

        @BindView(R.id.thumbs_userHonorTextView)
        TextView userHonor;

        public ThumbsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both the row and the avatar open the page for the voter's user id, so tapping either has
         * the same effect.
         */
        void setUserClickListeners(final Voter voter) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalActivity.start(v.getContext(), voter.getUserId());
                }
            });
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalActivity.start(v.getContext(), voter.getUserId());
                }
            });
        }

        void hideLine() {
            line.setVisibility(View.GONE);
        }

        void bindVoter(Voter voter) {
            User user = voter.getUser();
            // Without a user the avatar, name, signature and tags are cleared.
            if(user == null) {
                avatar.setImageDrawable(null);
                name.setText(null);
                signature.setText(null);
                userType.setVisibility(View.GONE);
                userHonor.setVisibility(View.GONE);
                return;
            }
            // The avatar loads through the app's image loader, and the name, signature and labels
            // come from the same user.
            NbzGlide.withContext(itemView.getContext())
                    .loadAvatar(user.getAvatar())
                    .into(avatar);
            name.setText(user.getNickname());
            signature.setText(user.getSignature());
            bindUserTags(user);
        }

        void bindUserTags(User user) {
            // Each label helper gets the view and the value and returns whether to show the label.
            // The view is hidden when it returns false, so a recycled row never keeps an old label
            // visible.
            if(UserUtils.showUserTypeLabel(userType, user.getType())) {
                userType.setVisibility(View.VISIBLE);
            } else {
                userType.setVisibility(View.GONE);
            }
            if(UserUtils.showHonorLabel(userHonor, user.getHonor())) {
                userHonor.setVisibility(View.VISIBLE);
            } else {
                userHonor.setVisibility(View.GONE);
            }
        }

        void showLine() {
            line.setVisibility(View.VISIBLE);
        }
    }
}
