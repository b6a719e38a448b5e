package cn.syvivik.hua.ui.widget.label;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import zenvavik.bean.UserDetailInfo;

/**
 * 投票人: the nickname of each user who voted for a plant name.
 */
public class IdentificationUserView extends BaseLabelView<UserDetailInfo> {
    public IdentificationUserView(Context context) {
        super(context);
    }

    public IdentificationUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindLabel(TextView label, UserDetailInfo item) {
        label.setText(item.getNickname());
    }
}
