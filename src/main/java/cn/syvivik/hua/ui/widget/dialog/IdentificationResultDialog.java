/*
 * Turns each recognition result into a text line with its name and score, and shows the lines as a
 * plain list in a dialog of the shared dialog width. A tap outside closes it.
 */
package cn.syvivik.hua.ui.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.syvivik.hua.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.nest.IdentificationInfo;

/**
 * 识别结果: the plant names found in a picture, each with its score.
 */
public class IdentificationResultDialog extends PopupDialog {
    public IdentificationResultDialog(Context context, List<IdentificationInfo> identification) {
        super(context);
        List<String> lines = new ArrayList<>();
        // The list is read directly, so it must not be null. Each line is the name, two spaces,
        // and the score's string form.
        for (IdentificationInfo info : identification) {
            lines.add(info.getName() + "  " + info.getScore());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
        setContentView(listView);
        setCanceledOnTouchOutside(true);
        setSize(DialogUtils.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
