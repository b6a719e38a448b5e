/*
 * An input panel inflated into this layout, made of an emoji edit text, an emoji button, a send
 * button and an emoji pane that holds an emoji fragment. On each click the emoji button does one
 * of three things: hide the system keyboard, close the pane, or open the pane at the stored
 * keyboard height. To check and hide the system keyboard and the pane, it uses a
 * SystemKeyBoardCallBack supplied by the host. Emoji chosen in the fragment arrive through
 * onEmojiSelected and are passed on to an OnEmojiListener. The send button is enabled only while
 * the text holds non-space characters.
 */
package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.util.controller.InputMethodBaseController;

import emoji.fragment.EmojiFragment;
import emoji.fragment.OnEmojiListener;
import emoji.fragment.OnHostCallBack;
import emoji.widget.EmojiEditText;

/**
 * 功能概述: 输入面板,包含输入框、表情按钮、发送按钮和表情面板
 **/

public class KeyboardView extends LinearLayout implements OnHostCallBack {

    private View inputPanel;
    private EmojiEditText editText;
    private TextView sendButton;
    private ImageView emojiButton;
    private LinearLayout emojiPane;

    private OnEmojiListener emojiListener;
    private OnKeyBoardExpandListener keyBoardExpandListener;
    /**
     * Host hook that reports and hides the system keyboard and the pane; the emoji button does
     * nothing until it is set.
     */
    private SystemKeyBoardCallBack systemKeyBoardCallBack;
    private LinearLayout inputContainer;

    public KeyboardView(Context context) {
        super(context);
        initView();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the panel, so inputPanel is this view itself
        // and the lookups below search the panel.
        inputPanel = View.inflate(getContext(), R.layout.view_input_panel, this);

        editText = (EmojiEditText) inputPanel.findViewById(R.id.input_panel_editText);
        emojiButton = (ImageView) inputPanel.findViewById(R.id.input_panel_emoji);
        sendButton = (TextView) inputPanel.findViewById(R.id.input_panel_sendBtn);

        inputContainer = (LinearLayout) inputPanel.findViewById(R.id.input_penalContainer);
        emojiPane = (LinearLayout) inputPanel.findViewById(R.id.emoji_pane_ll);
        Context context = getContext();
        // Below KitKat the edit text gets a plain white background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            editText.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The emoji fragment is added only inside a FragmentActivity, and only if the pane
        // container has none yet, so it is not added twice. One restored after recreation gets
        // this view as its callback again. Elsewhere the pane stays empty.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            EmojiFragment emojiFragment = (EmojiFragment) activity.getSupportFragmentManager().findFragmentById(R.id.emoji_pane_ll);
            if (emojiFragment == null) {
                emojiFragment = new EmojiFragment();
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.emoji_pane_ll, emojiFragment)
                        .commit();
            }
            emojiFragment.setCallBack(this);
        }
        // The pane starts hidden with zero height; no expand listener is set yet, so nothing is
        // notified.
        setEmojiPaneHeight(0, false);
        setupListeners();
    }

    private void setupListeners() {
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the host callback the button does nothing, because the system keyboard
                // state cannot be checked.
                if (systemKeyBoardCallBack == null) return;

                int emojiPaneHeight = getKeyBoardHeight();
                int barHeight = getBarHeight();

                // Only one action happens per click, in this order: hide the system keyboard if it
                // is shown, else close an open pane, else open the pane.
                if (KeyboardView.this.systemKeyBoardCallBack.isSystemKeyboardShown()) {

                    KeyboardView.this.systemKeyBoardCallBack.hideSystemKeyboard();

                } else if (isEmojiPaneVisible()) {

                    KeyboardView.this.systemKeyBoardCallBack.hideEmojiPane();

                } else {

                    KeyboardView.this.setEmojiPaneHeight(emojiPaneHeight, true);
                    KeyboardView.this.setEmojiButtonSelected(true);

                    // The pane has already opened at this point; when the parent is not a
                    // KeyBoardFrameLayout, only the parent's relayout is skipped.
                    View keyboard = (View) getParent();
                    if (!(keyboard instanceof KeyBoardFrameLayout)) {
                        return;
                    }

                    // Passes the pane height and the send-bar height to the host frame's layout.
                    InputMethodBaseController.layoutKeyboardWithHeight(
                            (KeyBoardFrameLayout) keyboard,
                            emojiPaneHeight,
                            barHeight,
                            false, true, true);

                }
            }
        });

        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text decides both states: "  " leaves the button unselected and
                // disabled, while " hi " selects and enables it.
                sendButton.setSelected(!TextUtils.isEmpty(s.toString().trim()));
                sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    @Override
    public void onEmojiSelected(String key) {
        // Emoji picked in the fragment are dropped when no listener is set.
        if (emojiListener != null) {
            emojiListener.onEmojiInput(key);
        }
    }

    public int getBarHeight() {
        return (int) getResources().getDimension(R.dimen.input_send_bar);
    }

    public EmojiEditText getEmojiEt() {
        return this.editText;
    }

    public int getKeyBoardHeight() {
        // A stored height of 0 means none was recorded, so the default_keyboard_height dimension
        // is used; any other stored value is returned as it is.
        int keyboardHeight = DataCenter.getInstance().getKeyboardHeight();
        if (keyboardHeight == 0) {
            return (int) getResources().getDimension(R.dimen.default_keyboard_height);
        } else {
            return keyboardHeight;
        }
    }

    public TextView getSendTv() {
        return sendButton;
    }

    public void setOnEmojiListener(OnEmojiListener listener) {
        this.emojiListener = listener;
    }

    public void setOnKeyBoardExpandListener(OnKeyBoardExpandListener listener) {
        keyBoardExpandListener = listener;
    }

    public void setSystemKeyBoardCallBack(SystemKeyBoardCallBack callBack) {
        this.systemKeyBoardCallBack = callBack;
    }

    public boolean isEmojiPaneVisible() {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return !(emojiPane.getVisibility() != View.VISIBLE);
    }

    public void setEmojiButtonSelected(boolean isSelected) {
        if (emojiButton != null) {
            emojiButton.setSelected(isSelected);
        }
    }

    public void setInputMode(LATER_TYPE type) {
        if (type.equals(LATER_TYPE.ONLY_EMOJI)) {
            //只显示表情, 隐藏输入框和发送按钮
            editText.setVisibility(GONE);
            emojiButton.setVisibility(VISIBLE);
            sendButton.setVisibility(GONE);
        } else {
            //默认全显示, 聚焦输入框
            editText.setVisibility(VISIBLE);
            emojiButton.setVisibility(VISIBLE);
            sendButton.setVisibility(VISIBLE);
            editText.requestFocus();
        }
    }

    /**
     * Resizes the pane and shows or hides it in one step, and tells the expand listener on every
     * call, even when visibility has not changed; without a pane it does nothing.
     */
    public void setEmojiPaneHeight(int height, boolean isVisible) {
        if (emojiPane == null) {
            return;
        }

        LayoutParams layoutParams = (LinearLayout.LayoutParams) emojiPane.getLayoutParams();
        layoutParams.height = height;

        emojiPane.setLayoutParams(layoutParams);
        emojiPane.setVisibility(isVisible ? VISIBLE : GONE);
        if (keyBoardExpandListener != null) {
            keyBoardExpandListener.onExpandChanged(isVisible);
        }
    }

    public interface OnKeyBoardExpandListener {
        void onExpandChanged(boolean status);
    }

    public interface SystemKeyBoardCallBack {
        void hideSystemKeyboard();

        void hideEmojiPane();

        boolean isSystemKeyboardShown();
    }

    public enum LATER_TYPE {
        ONLY_EMOJI,//仅显示表情
        DEFAULT//默认
    }

}
