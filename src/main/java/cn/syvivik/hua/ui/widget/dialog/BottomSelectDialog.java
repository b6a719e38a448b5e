package cn.syvivik.hua.ui.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 底部选择框: a full-width list at the bottom of the screen; the item listener decides what a
 * choice does, closing included.
 */
public class BottomSelectDialog extends PopupDialog {
    private ListView listView;

    public BottomSelectDialog(Activity activity, List<String> items) {
        super(activity);
        listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        setContentView(listView);
        setCanceledOnTouchOutside(true);
        setGravity(Gravity.BOTTOM);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
