/*
 * A dialog built in code: bold title, content, then a row of two equal-width buttons. It can only
 * be made through Builder, whose setters write straight into the views of one instance created up
 * front. Each button gets its text and its click wrapper from bindButton. The wrapper runs the
 * caller's listener, if any, and then closes the dialog. A button that is never set stays empty
 * and has no click handler.
 */
package cn.syvivik.hua.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.util.DialogUtils;

/**
 * 确认对话框: title, content, and two buttons, positive on the left and negative on the right.
 * Either button runs its listener, if any, and then closes the dialog.
 */
public class ConfirmDialog extends PopupDialog {
    private TextView titleView;
    private TextView contentView;
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * Package-private, so code outside this package has to use Builder.
     */
    ConfirmDialog(Context context) {
        super(context);
        // 16 dp in pixels, e.g. 48 px at density 3; the buttons use half of it above and below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        contentView = new TextView(context);
        contentView.setPadding(0, padding, 0, padding);
        root.addView(titleView);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        positiveButton = new TextView(context);
        positiveButton.setTextColor(context.getResources().getColor(R.color.app_main_color));
        negativeButton = new TextView(context);
        for (TextView button : new TextView[]{positiveButton, negativeButton}) {
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, padding / 2, 0, padding / 2);
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
        // Width comes from DialogUtils and the height wraps the content.
        setSize(DialogUtils.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Calling this again replaces both the text and the listener.
     */
    private void bindButton(TextView button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs after the listener, so the dialog closes even when no listener is given.
                dismiss();
            }
        });
    }

    public static class Builder {
        private final ConfirmDialog dialog;

        /**
         * Creates the dialog right away, so every setter changes the same instance that build and
         * show return.
         */
        public Builder(Context context) {
            dialog = new ConfirmDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.titleView.setText(title);
            return this;
        }

        public Builder setContent(String content) {
            dialog.contentView.setText(content);
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            dialog.titleView.setGravity(gravity);
            return this;
        }

        public Builder setContentGravity(int gravity) {
            dialog.contentView.setGravity(gravity);
            return this;
        }

        public Builder setPositiveButton(int textRes, View.OnClickListener listener) {
            // Resolves the resource with the dialog's context, then uses the String overload.
            return setPositiveButton(dialog.getContext().getString(textRes), listener);
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            dialog.bindButton(dialog.positiveButton, text, listener);
            return this;
        }

        public Builder setNegativeButton(int textRes, View.OnClickListener listener) {
            return setNegativeButton(dialog.getContext().getString(textRes), listener);
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            dialog.bindButton(dialog.negativeButton, text, listener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        /**
         * Returns the dialog without showing it, so the caller can show it later.
         */
        public ConfirmDialog build() {
            return dialog;
        }

        /**
         * Shows the dialog and returns it, so the caller can keep it and dismiss it.
         */
        public ConfirmDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
