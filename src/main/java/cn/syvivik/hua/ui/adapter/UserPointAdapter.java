/*
 * Shows a ranked list of user points in a RecyclerView, one item_rank row per entry.
 * onCreateViewHolder inflates a row and wraps it in a ListHolder, whose views are bound through
 * ButterKnife. onBindViewHolder passes the entry and its position to bindItem, which fills the row
 * and sets its click handlers. The first three positions show a medal image and later ones a
 * 1-based rank number. Tapping the row or its avatar opens the personal page for that entry's user
 * id.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import zenvavik.bean.UserPoint;
import zenvavik.bean.nest.User;

public class UserPointAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as given, with no copy; getItemCount and bindItem both read this same list.
     */
    List<UserPoint> points;

    public UserPointAdapter(List<UserPoint> points) {
        this.points = points;
    }

    static class ListHolder
            extends RecyclerView.ViewHolder {

        /**
         * Medal images for ranks 1 to 3, indexed by positions 0 to 2; bind reads it only when
         * index is at most 2.
         */
        static int[] topDrawables = {R.drawable.top1, R.drawable.top2, R.drawable.top3};

        @BindView(R.id.rank_tops)
        ImageView topsImg;
        @BindView(R.id.rank_normal)
        TextView normalText;
        @BindView(R.id.rank_avatar)
        CircleImageView avatar;
        @BindView(R.id.rank_name)
        TextView name;
        @BindView(R.id.rank_signature)
        TextView signature;
        @BindView(R.id.rank_nameExpert)
        TextView expert;

        public ListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(UserPoint userPoint, int index) {
            // Both branches set the visibility of both views because holders are reused. Example:
            // a holder that showed topDrawables[0] at index 0 and is later bound at index 6 hides
            // the medal and shows "7".
            if (index > 2) {
                topsImg.setVisibility(View.GONE);
                normalText.setVisibility(View.VISIBLE);
                normalText.setText(String.valueOf(index + 1));
            } else {
                topsImg.setVisibility(View.VISIBLE);
                normalText.setVisibility(View.GONE);
                topsImg.setImageResource(topDrawables[index]);
            }

            User user = userPoint.getUserInfo();
            // Without user info the avatar, name, signature and tag are cleared.
            if (user == null) {
                // Cleared rather than left alone, because a reused holder would otherwise still
                // show the previous user's avatar and text.
                avatar.setImageDrawable(null);
                name.setText(null);
                signature.setText(null);
                expert.setVisibility(View.GONE);
                return;
            }

            // Loaded with the row's own context, so the request follows the view that shows the
            // image.
            NbzGlide.withContext(itemView.getContext()).load(user.getAvatar()).into(avatar);
            name.setText(user.getNickname());
            signature.setText(user.getSignature());

            // The tag shows only when showUserTypeLabel returns true for this user type.
            if (UserUtils.showUserTypeLabel(expert, user.getType())) {
                expert.setVisibility(View.VISIBLE);
            } else {
                expert.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // The cast always holds because onCreateViewHolder creates ListHolder instances only.
        bindItem((ListHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rank, parent, false);
        return new ListHolder(view);
    }

    private void bindItem(ListHolder holder, int position) {
        // Final so both listeners capture this entry; a click opens the user bound here, not
        // whatever entry later sits at the same position.
        final UserPoint point = points.get(position);
        holder.bind(point, position);
        // The listeners are replaced on every bind, so a reused row never opens the user it showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.start(v.getContext(), point.getUserId());
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.start(v.getContext(), point.getUserId());
            }
        });
    }
}
