/*
 * Shows the given strings as a list in a centered dialog. A tap on an entry closes the dialog and
 * then passes the entry's position, counting from 0, to the listener.
 */
package cn.syvivik.hua.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.syvivik.hua.util.DialogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 菜单对话框: a list of menu entries; choosing one closes the dialog and reports its index.
 */
public class MenuListDialog extends PopupDialog {
    private OnClickMenuItemListener menuItemListener;

    public interface OnClickMenuItemListener {
        void onClickMenuItem(int position);
    }

    public MenuListDialog(Context context, List<String> menuItems) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, menuItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes first, so the listener runs after the dialog is gone and can open another
                // one.
                dismiss();
                // The field is read at tap time, so the listener may be set any time before the
                // tap.
                if (menuItemListener != null) {
                    menuItemListener.onClickMenuItem(position);
                }
            }
        });
        setContentView(listView);
        setCanceledOnTouchOutside(true);
        setGravity(Gravity.CENTER);
        setSize(DialogUtils.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MenuListDialog(Context context, String[] menuItems) {
        // Arrays.asList wraps the array, so the list shows the array's strings in the same order.
        this(context, Arrays.asList(menuItems));
    }

    /**
     * Returns this, so it can be chained right after the constructor.
     */
    public MenuListDialog setOnClickMenuItemListener(OnClickMenuItemListener listener) {
        this.menuItemListener = listener;
        return this;
    }
}
