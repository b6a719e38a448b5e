/*
 * An emoji-capable EditText that can strip formatting from pasted clipboard content. The flag is
 * read from the first styled attribute or set with setIsNeedPasteFormat. While it is false, a
 * paste from the context menu goes through plain text only, and other menu items are passed on
 * untouched.
 */
package cn.syvivik.hua.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.syvivik.hua.R;

import emoji.widget.EmojiEditText;

/**
 * @desc 黏贴时可以选择是否需要带格式
 */

public class PasteFormatEditText extends EmojiEditText{
    /**
     * 是否需要黏贴带格式的
     */
	private boolean needPasteFormat = false;
	private ClipData savedClip;
	
	public PasteFormatEditText(Context context) {
		this(context, null);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (!needPasteFormat) {
			if (id == android.R.id.paste) {
				ClipboardManager clip = (ClipboardManager)  getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				// The current clip is saved, then the clipboard is replaced by its own plain text
				// so the inherited paste sees no styling. Afterwards the saved clip is put back,
				// so the clipboard keeps its formatted content.
				savedClip = clip.getPrimaryClip();
				clip.setText(clip.getText());
				boolean ret = super.onTextContextMenuItem(id);
				if(savedClip != null){
					clip.setPrimaryClip(savedClip);
				}
				return ret;
			}
		}
		return super.onTextContextMenuItem(id);
	}
	
	/**
	 * 设置是否需要黏贴时带格式
	 * @param needPasteFormat 是否黏贴时需要带格式，默认是false
	 */
	public void setIsNeedPasteFormat(boolean needPasteFormat){
		this.needPasteFormat = needPasteFormat;
	}

	public PasteFormatEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public PasteFormatEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.PasteFormatEditText, defStyle, 0);
		// Index 0 of the PasteFormatEditText styleable; when the attribute is absent the value is
		// false, matching the field's default.
		needPasteFormat = array.getBoolean(0, false);
		array.recycle();
	}
}
