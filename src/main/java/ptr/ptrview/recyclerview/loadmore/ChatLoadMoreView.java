/*
 * Fixed-size footer for a chat list that only inflates a layout. It extends RelativeLayout, not
 * BaseLoadMoreView, so it keeps no load state and has no listener.
 */
package ptr.ptrview.recyclerview.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import dalnoto.R;

public class ChatLoadMoreView extends RelativeLayout{
    public ChatLoadMoreView(Context context) {
        this(context,null);
    }

    public ChatLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public ChatLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
       // Inflating with attachToRoot false lets addView apply the LayoutParams built below instead
       // of the XML root's own.
       View view= LayoutInflater.from(getContext()).inflate(R.layout.view_chat_load_more,this,false);
        // The cast applies before the division, so a header_height of 45.5 px becomes 45, then 22.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.header_height)/2);

        lp.topMargin=lp.bottomMargin=(int) getResources().getDimension(R.dimen.chat_progress_margin);
        addView(view,lp);
    }

}
