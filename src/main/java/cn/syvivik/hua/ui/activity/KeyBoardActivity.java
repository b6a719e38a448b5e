/*
 * Base activity that hosts a content fragment supplied by a subclass above a bar with an emoji
 * pane, and switches between the system soft keyboard and that pane. onCreate inflates
 * activity_keyboard and finds the frame, content container and keyboard view. It then builds an
 * InputMethodController whose change listener resizes the frame through InputMethodBaseController
 * and updates the emoji button and pane height. The keyboard view calls back here for emoji input
 * and keyboard control, and the frame reports hide requests to onHide. Both flags should be set
 * before super.onCreate runs, because the view visibility, layout listener and hide listener are
 * configured from them there.
 */
package cn.syvivik.hua.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.ui.widget.KeyBoardFrameLayout;
import cn.syvivik.hua.ui.widget.KeyboardView;
import cn.syvivik.hua.util.controller.InputMethodBaseController;
import cn.syvivik.hua.util.controller.InputMethodController;

import emoji.fragment.OnEmojiListener;
import emoji.widget.EmojiEditText;

/**
 * 封装键盘功能Activity
 */
public abstract class KeyBoardActivity extends TitledActivity implements OnEmojiListener,
        KeyboardView.SystemKeyBoardCallBack, KeyBoardFrameLayout.OnHideListener {
    /**
     * Also read after onCreate: when the system keyboard hides, the bar stays visible only if this
     * is true or the hide was initiated.
     */
    private boolean keyBoardEnabled;  //是否展示自定义键盘
    /**
     * Read once when the frame's hide listener is registered in onCreate; the boolean is passed by
     * value, so changing it afterwards does not affect that registration.
     */
    private boolean keyBoardHideEnabled;  //键盘收起
    protected KeyBoardFrameLayout keyBoardFrame;
    protected LinearLayout contentContainer2;
    protected KeyboardView keyboardView;
    protected InputMethodController inputMethodController;

    protected void setKeyBoardEnabled(boolean keyBoardEnabled) {
        this.keyBoardEnabled = keyBoardEnabled;
    }

    /**
     * 设置键盘收起功能
     *
     * @param keyBoardHideEnabled
     */
    public void setKeyBoardHideEnabled(boolean keyBoardHideEnabled) {
        this.keyBoardHideEnabled = keyBoardHideEnabled;
    }

    /*获取内容区域Fragment*/
    protected Fragment getContentFragment() {
        // May return null until the add transaction committed in onCreate has executed.
        return getSupportFragmentManager().findFragmentById(R.id.keyboard_contentContainerLl);
    }

    //------------重要控制函数-----------------
    @Override
    public boolean isSystemKeyboardShown() {
        // Reports false while the controller has not been created yet.
        return inputMethodController != null && inputMethodController.isKeyboardShown();
    }

    @Override
    public void hideSystemKeyboard() {
        if (inputMethodController != null && keyboardView != null) {
            // Passes true, whereas hideInputMethod passes false and hides only when the keyboard
            // is reported shown.
            inputMethodController.hideKeyboard(keyboardView.getEmojiEt(), true);
        }
    }

    /**
     * Handles the frame's hide request in order. A shown system keyboard is hidden first.
     * Otherwise, an open emoji pane is collapsed to the bar by laying out the frame again,
     * deselecting the emoji button and setting the pane height to 0.
     */
    @Override
    public void onHide() {
        //系统软键盘隐藏或者主动隐藏键盘
        if (inputMethodController != null && inputMethodController.isKeyboardShown()) {
            hideInputMethod();
        } else if (keyboardView.isEmojiPaneVisible()) { //如果自定义键盘显示
            //则隐藏键盘
            InputMethodBaseController.layoutKeyboardBar(keyBoardFrame, keyboardView.getKeyBoardHeight(),
                    keyboardView.getBarHeight(), keyBoardEnabled);
            keyboardView.setEmojiButtonSelected(false);
            keyboardView.setEmojiPaneHeight(0, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a shown system keyboard each time the activity pauses.
        hideInputMethod();
    }

    //键盘事件控制
    @Override
    protected void onDestroy() {
        if (inputMethodController != null) {
            // Releases the controller that initInputMethodController attached to this activity.
            inputMethodController.release();
        }
        super.onDestroy();
    }

    //---------------------------表情工具--------------------------
    @Override
    public void onEmojiInput(String emoji) {
        if (keyboardView != null) {
            EmojiEditText emojiEt = keyboardView.getEmojiEt();
            if (emojiEt != null && emojiEt.isFocused()) { //只有焦点在其上才处理
                // An empty or null string acts as a delete key. For example, "" calls backspace
                // and removes a character, while any non-empty string is inserted. Input is
                // dropped when the edit text lacks focus.
                if (TextUtils.isEmpty(emoji)) {
                    emojiEt.backspace();
                } else {
                    emojiEt.insertEmoji(emoji);
                }
            }
        }
    }


    @Override
    public void hideEmojiPane() {
        // The emoji pane is closed by showing the system keyboard on the edit text instead.
        if (inputMethodController != null && keyboardView != null) { //隐藏表情面板
            inputMethodController.showKeyboard(keyboardView.getEmojiEt());
        }
    }

    //子类实现提供内容fragment
    public abstract Fragment createContentFragment();

    /*隐藏软键盘*/
    private void hideInputMethod() {
        if (inputMethodController != null && keyboardView != null && inputMethodController.isKeyboardShown()) {
            inputMethodController.hideKeyboard(keyboardView.getEmojiEt(), false);
        }
    }

    /*初始化键盘控制器*/
    private void initInputMethodController() {
        // A new controller is created and attached on each onCreate and released in onDestroy.
        inputMethodController = new InputMethodController(); //初始化键盘事件控制器
        inputMethodController.attach(this);
        //注册键盘监听事件
        inputMethodController.setOnKeyBoardChangeListener(new InputMethodController.OnKeyBoardChangeListener() {
            @Override
            public void onKeyBoardChange(InputMethodController.KEY_BOARD_STATE keyBoardState, int keyBoardSize, boolean initiative) {
                // Only positive sizes are stored, so a zero or negative size never overwrites the
                // remembered height. The height is saved even when keyboardView is missing.
                if (keyBoardSize > 0) {
                    //保存键盘高度
                    DataCenter.getInstance().setKeyboardHeight(keyBoardSize);
                }

                if (keyboardView == null) return;

                //键盘高度切换
                switch (keyBoardState) {
                    case SYSTEM_SHOWED:  //显示系统键盘
                        // When the system keyboard is shown, the frame is laid out for its height
                        // with the bar visible. The emoji button is then deselected and the pane
                        // is sized to that same height.
                        InputMethodBaseController.layoutKeyboardWithHeight(keyBoardFrame, keyBoardSize,
                                keyboardView.getBarHeight(), true,
                                true, true);

                        //键盘切换到系统键盘
                        keyboardView.setEmojiButtonSelected(false);
                        //隐藏表情面板，显示键盘发送布局和内容区域
                        keyboardView.setEmojiPaneHeight(keyBoardSize, true);
                        break;
                    case SYSTEM_HIDED:
                    case INITIATIVE_CUSTOM_HIDING:
                        // After a hide, the bar stays visible if the custom keyboard is enabled or
                        // the hide was initiated. For example, keyBoardEnabled false with
                        // initiative false gives GONE, so the bar goes away. An initiated hide
                        // also selects the emoji button and keeps the pane open at the keyboard's
                        // height.
                        int visibility = (keyBoardEnabled || initiative) ? View.VISIBLE : View.GONE;
                        InputMethodBaseController.layoutKeyboardWithHeight(keyBoardFrame, keyBoardSize,
                                keyboardView.getBarHeight(), !initiative,
                                initiative, visibility == View.VISIBLE);

                        //键盘切换到发送栏
                        keyboardView.setEmojiButtonSelected(initiative);
                        //表情面板收起
                        keyboardView.setEmojiPaneHeight(keyBoardSize, initiative);
                        break;
                }
            }
        });

        //初始化KeyboardView
        keyboardView.setInputMode(KeyboardView.LATER_TYPE.DEFAULT);
        // Routes the keyboard view's system keyboard queries and hide requests to this activity.
        keyboardView.setSystemKeyBoardCallBack(this);
        //注册键盘收起事件
        keyBoardFrame.setOnHideListener(keyBoardHideEnabled, this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard);
        //获取键盘根布局
        keyBoardFrame = (KeyBoardFrameLayout) findViewById(R.id.keyboard_root);
        //获取内容根布局
        contentContainer2 = (LinearLayout) findViewById(R.id.keyboard_contentContainerLl);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_keyBoardView);
        // With keyBoardEnabled false, the whole keyboard view is GONE from the first layout.
        keyboardView.setVisibility(keyBoardEnabled ? View.VISIBLE : View.GONE);
        keyboardView.setOnEmojiListener(this);

        //初始化键盘控制器
        initInputMethodController();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.keyboard_contentContainerLl);
        // On recreation the fragment manager restores the earlier fragment into the container. A
        // new one is created only when none is found there, which avoids adding a second copy.
        if (fragment == null) {
            fragment = createContentFragment();
            fragmentManager.beginTransaction().add(R.id.keyboard_contentContainerLl, fragment).commit();
        }
        //布局完成后调整键盘栏
        if (keyBoardEnabled) {
            // Applies only when the custom keyboard is enabled. Once the frame has laid out, it is
            // sized for a zero keyboard height with the bar visible, so only the bar shows below
            // the content.
            keyBoardFrame.setOnLayoutListener(new KeyBoardFrameLayout.OnLayoutListener() {
                @Override
                public void onLayoutReady() {
                    InputMethodBaseController.layoutKeyboardWithHeight(keyBoardFrame, 0,
                            keyboardView.getBarHeight(), false,
                            false, true);
                }
            });
        }
    }
}
