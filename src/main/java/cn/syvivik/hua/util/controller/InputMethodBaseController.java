/*
 * Lays out a keyboard bar and a content container inside a KeyBoardFrameLayout and links them to
 * an InputMethodController. Both layout methods find the KeyboardView and the content LinearLayout
 * by id and return 0 if either is missing. Otherwise they set the bar's visibility, size the
 * container, and give the bar a top margin that places it below the container.
 * bindInputMethodController's listener saves the keyboard height and reruns
 * layoutKeyboardWithHeight, and its callbacks let the KeyboardView hide or show the system
 * keyboard and send emoji to the focused field.
 */
package cn.syvivik.hua.util.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.ui.widget.KeyBoardFrameLayout;
import cn.syvivik.hua.ui.widget.KeyboardView;

import emoji.fragment.OnEmojiListener;
import emoji.widget.EmojiEditText;

public class InputMethodBaseController {

	/**
	 * 布局键盘栏
	 *
	 * @param keyboardFrameLayout 键盘容器
	 * @param keyBoardHeight      键盘高度
	 * @param barHeight           键盘栏高度
	 */
	public static int layoutKeyboardBar(KeyBoardFrameLayout keyboardFrameLayout, int keyBoardHeight, int barHeight, boolean isShowKeyBoard) {
		if (keyboardFrameLayout == null) return 0;
		KeyboardView keyBoardView = (KeyboardView) keyboardFrameLayout.findViewById(R.id.keyboard_keyBoardView);
		LinearLayout contentContainerLl = (LinearLayout) keyboardFrameLayout.findViewById(R.id.keyboard_contentContainerLl);
		if (contentContainerLl == null || keyBoardView == null) return 0;
		keyBoardView.setVisibility(isShowKeyBoard ? View.VISIBLE : View.GONE);
		// Example: keyBoardHeight 600, barHeight 100 and a container currently 400 tall. Shown
		// gives 600 + 400 = 1000 and hidden gives 700 + 400 = 1100; the bar's topMargin is set to
		// that value, which is also returned.
		int keyBoardBarTop = isShowKeyBoard ? keyBoardHeight : keyBoardHeight + barHeight;
		int contentContainerLlHeight = keyBoardBarTop + contentContainerLl.getHeight();
		FrameLayout.LayoutParams contentContainerLlLp = (FrameLayout.LayoutParams) contentContainerLl.getLayoutParams();
		contentContainerLlLp.height = contentContainerLlHeight;
		contentContainerLl.setLayoutParams(contentContainerLlLp);
		FrameLayout.LayoutParams keyBoardBarLp = (FrameLayout.LayoutParams) keyBoardView.getLayoutParams();
		keyBoardBarLp.topMargin = contentContainerLlHeight;
		keyBoardView.setLayoutParams(keyBoardBarLp);
		return contentContainerLlHeight;
	}

	/**
	 * layout keyboard bar with height
	 *
	 * @param keyboardFrameLayout  keyboard layout
	 * @param keyBoardHeight       keyboard height
	 * @param barHeight            keyboard bar height
	 * @param isForIntelligentShow is enable intelligent change height
	 * @param isDelayIntelligent   should delay for intelligent show
	 * @param isShowKeyBoard       whether show keyboard
	 * @return keyboard bar top margin
	 */
	public static int layoutKeyboardWithHeight(KeyBoardFrameLayout keyboardFrameLayout, int keyBoardHeight, int barHeight, boolean isForIntelligentShow, boolean isDelayIntelligent, boolean isShowKeyBoard) {
		if (keyboardFrameLayout == null) return 0;
		KeyboardView keyBoardView = (KeyboardView) keyboardFrameLayout.findViewById(R.id.keyboard_keyBoardView);
		LinearLayout contentContainerLl = (LinearLayout) keyboardFrameLayout.findViewById(R.id.keyboard_contentContainerLl);
		if (contentContainerLl == null || keyBoardView == null) return 0;
		keyBoardView.setVisibility(isShowKeyBoard ? View.VISIBLE : View.GONE);
		int contentSurplusHeight;
		int keyboardFrameLayoutHeight = keyboardFrameLayout.getHeight();
		// With the keyboard hidden the bar takes no space, so the whole frame height is used.
		int keyboardBarHeight = isShowKeyBoard ? barHeight : 0;
		// 应该是页面还未呈现
		if (keyboardFrameLayoutHeight <= 0) return 0;
		// Both branches subtract the bar height, but only the non-intelligent branch with
		// isDelayIntelligent also reserves keyBoardHeight. Example: frame 1800, bar 100 and
		// keyboard 700 give 1700 when intelligent and 1000 when delayed.
		if (isForIntelligentShow) {   // 智能显示
			contentSurplusHeight = keyboardFrameLayoutHeight - keyboardBarHeight;
		} else {
			contentSurplusHeight = keyboardFrameLayoutHeight - keyboardBarHeight;
			if (isDelayIntelligent) {
				contentSurplusHeight -= keyBoardHeight;
			}
		}
		FrameLayout.LayoutParams contentContainerLlLp = (FrameLayout.LayoutParams) contentContainerLl.getLayoutParams();
		// The container's own top margin comes off its height so that its bottom meets the bar: a
		// surplus of 1000 with topMargin 50 gives 950.
		contentContainerLlLp.height = contentSurplusHeight - contentContainerLlLp.topMargin;
		contentContainerLl.setLayoutParams(contentContainerLlLp);
		FrameLayout.LayoutParams keyBoardBarLp = (FrameLayout.LayoutParams) keyBoardView.getLayoutParams();
		keyBoardBarLp.topMargin = contentSurplusHeight;
		keyBoardView.setLayoutParams(keyBoardBarLp);
		return contentSurplusHeight;
	}


	/**
	 * @param activity            目标页面
	 * @param keyboardFrameLayout 键盘容器
	 * @return 输入法控制器
	 */
	public static InputMethodController bindInputMethodController(final Activity activity, final KeyBoardFrameLayout keyboardFrameLayout) {
		final InputMethodController controller = new InputMethodController();
		controller.attach(activity);
		if (keyboardFrameLayout == null) return controller;
		final KeyboardView keyboardView = (KeyboardView) keyboardFrameLayout.findViewById(R.id.keyboard_keyBoardView);
		controller.setOnKeyBoardChangeListener(new InputMethodController.OnKeyBoardChangeListener() {
			@Override
			public void onKeyBoardChange(InputMethodController.KEY_BOARD_STATE state, final int keyboardHeight, boolean isShowEmoji) {
				// Zero or negative heights are skipped so they don't overwrite the saved value.
				if (keyboardHeight > 0) {    // 当键盘高度有效时将键盘高度保存
					DataCenter.getInstance().setKeyboardHeight(keyboardHeight);
				}
				switch (state) {
					case SYSTEM_SHOWED:   // 系统键盘显示了

						if (keyboardView != null) {
							// Intelligent mode ignores the delay flag, so no keyboard height is
							// reserved under the bar.
							layoutKeyboardWithHeight(keyboardFrameLayout, keyboardHeight, keyboardView.getBarHeight(), true, true, true);
							keyboardView.setEmojiButtonSelected(false);
							keyboardView.setEmojiPaneHeight(keyboardHeight, true);
						}
						break;
					case SYSTEM_HIDED:   // 系统键盘隐藏了
						if (keyboardView != null) {
							int keyBoardBarVisibility = isShowEmoji ? View.VISIBLE : View.GONE;
							// With the emoji pane open this reserves keyboardHeight below the bar
							// for the pane. Without it the bar is hidden and the container gets
							// the whole frame. The last argument equals isShowEmoji.
							layoutKeyboardWithHeight(keyboardFrameLayout, keyboardHeight, keyboardView.getBarHeight(), !isShowEmoji, isShowEmoji, keyBoardBarVisibility == View.VISIBLE);
							keyboardView.setEmojiButtonSelected(isShowEmoji);
							keyboardView.setEmojiPaneHeight(keyboardHeight, isShowEmoji);
						}
						break;
				}
			}
		});
		if (keyboardView != null) {
			keyboardView.setInputMode(KeyboardView.LATER_TYPE.ONLY_EMOJI);
			keyboardView.setSystemKeyBoardCallBack(new KeyboardView.SystemKeyBoardCallBack() {
				@Override
				public boolean isSystemKeyboardShown() {
					return controller != null && controller.isKeyboardShown();
				}

				@Override
				public void hideSystemKeyboard() {
					// Both callbacks act on the activity's focused view and do nothing when no
					// view has focus.
					View focusView = activity.getCurrentFocus();
					if (controller != null && focusView != null) {
						controller.hideKeyboard(focusView, true);
					}
				}

				@Override
				public void hideEmojiPane() {
					View focusView = activity.getCurrentFocus();
					if (controller != null && focusView != null) {
						// Closing the emoji pane brings the system keyboard back on the focused
						// view.
						controller.showKeyboard(focusView);
					}
				}
			});
			keyboardView.setOnEmojiListener(new OnEmojiListener() {
				@Override
				public void onEmojiInput(String emoji) {
					View focusView = activity.getCurrentFocus();
					// Input is dropped when the focused view is not an EmojiEditText.
					if (focusView != null && focusView instanceof EmojiEditText) {
						// 空内容表示删除
						if (TextUtils.isEmpty(emoji)) {
							((EmojiEditText) focusView).backspace();
						} else {
							((EmojiEditText) focusView).insertEmoji(emoji);
						}
					}
				}
			});
		}
		return controller;
	}
}
