/*
 * Shows a list of experts in a RecyclerView, one row per ExpertInfo, with avatar, nickname,
 * description and honour label. onCreateViewHolder inflates item_expert_list and ButterKnife fills
 * the holder's fields. onBindViewHolder then sets the texts, attaches click listeners that open
 * PersonalActivity for the expert's user id, and shows the divider on every row except the last.
 * The adapter keeps the list it was given rather than a copy, so getItemCount reads that list's
 * current size.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.PersonalActivity;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.UserUtils;

import java.util.List;

import zenvavik.bean.ExpertInfo;
import zenvavik.bean.nest.User;

public class ExpertListAdapter extends RecyclerView.Adapter<ExpertListAdapter.ExpertViewHolder> {

    /**
     * Must not be null: getItemCount and onBindViewHolder call it without a null check.
     */
    private List<ExpertInfo> experts;

    static class ExpertViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.expert_avatar)
        CircleImageView avatar;

        @BindView(R.id.expert_list_nameTextView)
        TextView name;

        @BindView(R.id.expert_list_introTextView)
        TextView intro;

        @BindView(R.id.expert_line)
        View line;

        @BindView(R.id.expert_honorText)
        TextView userHonor;


        public ExpertViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Listeners are set again on every bind so that a recycled holder opens the expert it now
         * shows, not the one it showed before; the row and the avatar lead to the same user.
         */
        void bindClickListeners(final ExpertInfo expert) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalActivity.start(v.getContext(), expert.getUserId());
                }
            });

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalActivity.start(v.getContext(), expert.getUserId());
                }
            });
        }

        /**
         * Hiding and showing are separate calls because a recycled holder keeps the visibility it
         * had for its previous position, so each bind has to set the state explicitly.
         */
        void hideLine() {
            line.setVisibility(View.GONE);
        }

        /**
         * The description is always set. Avatar, name and honour label come from the user and are
         * cleared when the expert has none.
         */
        void bindInfo(ExpertInfo info) {
            intro.setText(info.getDescription());
            User user = info.getUser();
            if (user == null) {
                avatar.setImageDrawable(null);
                name.setText(null);
                userHonor.setVisibility(View.GONE);
                return;
            }

            NbzGlide.withContext(itemView.getContext()).load(user.getAvatar()).into(avatar);
            name.setText(user.getNickname());

            // The label's visibility follows the boolean that UserUtils.showHonorLabel returns for
            // this honour value.
            if (UserUtils.showHonorLabel(userHonor, user.getHonor())) {
                userHonor.setVisibility(View.VISIBLE);
            } else {
                userHonor.setVisibility(View.GONE);
            }
        }

        void showLine() {
            line.setVisibility(View.VISIBLE);
        }
    }

    public ExpertListAdapter(List<ExpertInfo> experts) {
        this.experts = experts;
    }

    @Override
    public void onBindViewHolder(ExpertViewHolder holder, int position) {
        ExpertInfo info = experts.get(position);
        holder.bindInfo(info);
        holder.bindClickListeners(info);
        // Only the last position loses its divider. With three experts, position 2 hides the line
        // and positions 0 and 1 show it; the else branch restores the line on a holder that was
        // last used for the final row.
        if (position == experts.size() - 1) {
            holder.hideLine();
        } else {
            holder.showLine();
        }
    }

    @Override
    public ExpertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert_list, parent, false);
        return new ExpertViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return experts.size();
    }
}
