/*
 * Lists UserAF entries and binds each row through UserAFViewHolder.bind. A null list gives zero
 * items, and onBindViewHolder skips binding in that case.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.R;

import java.util.List;

import zenvavik.bean.UserAF;

public class UserAFAdapter extends RecyclerView.Adapter<UserAFViewHolder> {

    /**
     * Held by reference, so changes to it appear only after the adapter is notified.
     */
    List<UserAF> users;

    public UserAFAdapter(List<UserAF> users) {
        this.users = users;
    }

    @Override
    public void onBindViewHolder(final UserAFViewHolder holder, int position) {
        if(users!=null){
            UserAF userAF = users.get(position);
            holder.bind(userAF);
       }
    }

    @Override
    public UserAFViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_af, parent, false);
        return new UserAFViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

}
