package cn.syvivik.hua.ui.widget.label;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import zenvavik.bean.nest.PlantIdentification;

/**
 * 识花标签: each suggested plant name with its vote count; the user's own vote is selected.
 */
public class PlantIdentificationView extends BaseLabelView<PlantIdentification> {
    public PlantIdentificationView(Context context) {
        super(context);
    }

    public PlantIdentificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindLabel(TextView label, PlantIdentification item) {
        label.setText(item.getName() + " " + item.getVotes());
        label.setSelected(item.isVote());
    }
}
