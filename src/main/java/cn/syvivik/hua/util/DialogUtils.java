/*
 * Builds and shows the app's dialogs in one call each: bottom menus, list menus, a bottom
 * selection sheet, a cancelable progress popup, confirm dialogs, a text-input AlertDialog and a
 * tip popup. Where a helper owns dismissal, it wraps the caller's listener so the callback runs
 * first and the dialog closes after it. The tip popup takes its width from getDialogWidth, which
 * reads the screen through the application context rather than the one passed in.
 */
package cn.syvivik.hua.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.dialog.BottomMenu;
import cn.syvivik.hua.ui.widget.dialog.BottomSelectDialog;
import cn.syvivik.hua.ui.widget.dialog.ConfirmDialog;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.ui.widget.dialog.PopupDialog;

import common.tool.SystemTools;

import java.util.Arrays;
import java.util.List;

public class DialogUtils {

    public static int getDialogWidth(){
        // 85% of the screen width, truncated: a 1080 px screen gives 918 px.
        return (int)(SystemTools.getScreenRect(MainApplication.getContext()).width() * 0.85f);
    }

    public static BottomMenu createBottomMenu(Activity activity, List<BottomMenu.BOTTOM_MENU_ITEM> showEntries){
        return new BottomMenu(activity, showEntries);
    }

    public static BottomMenu createBottomMenuFromArray(Activity activity, BottomMenu.BOTTOM_MENU_ITEM[] showEntries){
        // Arrays.asList wraps the array without copying it.
        return createBottomMenu(activity, Arrays.asList(showEntries));
    }

    public static MenuListDialog createMenuListDialog(Context context, List<String> showList){
        return new MenuListDialog(context, showList);
    }

    public static MenuListDialog createMenuListDialogFromArray(Context context, String... showList){
        // The varargs array goes straight to the MenuListDialog array constructor, unlike the List
        // overload above.
        return new MenuListDialog(context, showList);
    }

    /**
     * list must be non-null.
     */
    public static void showBottomSelectDialog(Activity activity, @NonNull List<String> list, final AdapterView.OnItemClickListener listener){
        final BottomSelectDialog dialog = new BottomSelectDialog(activity, list);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener runs first and the dialog is dismissed after every pick;
                // listener must be non-null, or the first tap throws a NullPointerException.
                listener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Neither an outside touch nor the back key closes this dialog, so a running request cannot be
     * sent again behind it; only the cancel button does, running listener first. listener must be
     * non-null.
     */
    public static Dialog showProgressDialog(Context context, final View.OnClickListener listener){
        // A PopupDialog sized to its content and centered; the instance is returned so the caller
        // can dismiss it when the work ends.
        final PopupDialog dialog = new PopupDialog(context);
        dialog.setAnimations(android.R.style.Animation_Dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_cancelable_progress);
        dialog.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        // The button is looked up in dialog_cancelable_progress, which was set as the content
        // above.
        dialog.findViewById(R.id.progress_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static void showConfirmDialog(Context context, String title, String content, View.OnClickListener cancelListener,
                                         View.OnClickListener positiveListener){
        // Button labels come from R.string.no and R.string.yes; the dialog is shown at once and
        // not returned, so the caller cannot dismiss it directly.
        new ConfirmDialog.Builder(context)
                .setTitle(title)
                .setContent(content)
                .setNegativeButton(R.string.no, cancelListener)
                .setPositiveButton(R.string.yes, positiveListener)
                .show();
    }

    public static void showConfirmDialogFull(Context context, String title, String content, String bottomLeft,
                                             String bottomRight, int textGravity,
                                             View.OnClickListener cancelListener,
                                             View.OnClickListener positiveListener,
                                             DialogInterface.OnDismissListener dismissListener){
        // Note the crossing: bottomRight labels the negative button bound to cancelListener and
        // bottomLeft the positive one bound to positiveListener; textGravity is applied to both
        // title and content.
        new ConfirmDialog.Builder(context)
                .setTitle(title)
                .setContent(content)
                .setTitleGravity(textGravity)
                .setContentGravity(textGravity)
                .setNegativeButton(bottomRight, cancelListener)
                .setPositiveButton(bottomLeft, positiveListener)
                .setOnDismissListener(dismissListener)
                .show();
    }

    /**
     * Receives the EditText contents when the input dialog's OK button is pressed; it is not
     * called on cancel.
     */
    public interface SelfOnClickListener {
        void onTextEntered(String text);
    }

    public static void showInputDialog(Activity activity, String title, int inputType, String hintContent,
                                       String hint, final SelfOnClickListener listener,
                                       final InputMethodManager inputMethodManager){
        LayoutInflater textProperty = LayoutInflater.from(activity);
        // Inflated with a null parent, since AlertDialog attaches the view through setView.
        View view = textProperty.inflate(R.layout.personal_base_message_setting_layout, null);
        final EditText editText = (EditText) view
                .findViewById(R.id.personal_base_message_setting_et);
        // Zero or a negative inputType leaves the layout's own input type in place.
        if(inputType > 0){
            editText.setInputType(inputType);
        }
        // A non-empty hint is shown as a hint over an empty field; otherwise hintContent is
        // prefilled with the cursor at its end, so hintContent must then be non-null.
        if(!TextUtils.isEmpty(hint)){
            editText.setHint(hint);
        }else{
            editText.setText(hintContent);
            editText.setSelection(hintContent.length());
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setView(view);
        alertDialog.setTitle(title);
        alertDialog.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // inputMethodManager is optional; without it the keyboard is left as it is
                        // when the dialog closes.
                        if(inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(editText
                                    .getWindowToken(), 0);
                            /*关闭键盘*/
                        }
                    }
                });
        alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The text is handed over before dismissal and keyboard hiding; a null listener
                // still lets OK close the dialog.
                if(listener != null){
                    listener.onTextEntered(editText.getText().toString());
                }
                dialog.dismiss();
                if(inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(editText
                            .getWindowToken(), 0);
                }
            }
        });
        alertDialog.create().show();
    }

    public static void showTipDialog(Context context, String title, String content, int contentGravity){
        final PopupDialog dialog = new PopupDialog(context);
        dialog.setAnimations( android.R.style. Animation_Dialog);
        // Unlike the progress dialog, a touch outside closes this one.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_tip);
        dialog.setGravity(Gravity.CENTER);
        // Width follows getDialogWidth, height wraps the content.
        dialog.setSize(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // An empty title leaves whatever text the dialog_tip layout defines.
        if(!TextUtils.isEmpty(title)){
            ((TextView)dialog.findViewById(R.id.dialog_tip_title_tv)).setText(title);
        }

        final TextView tipContentTv = (TextView) dialog.findViewById(R.id.dialog_tip_content_tv);
        tipContentTv.setGravity(contentGravity);
        tipContentTv.setText(content);

        // The confirm button only dismisses; no callback reaches the caller.
        dialog.findViewById(R.id.dialog_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }
}
