/*
 * TextView whose setEmojiText2 passes the text and buffer type straight to setText with no further
 * processing.
 */
package com.pelvolix.mlds.common.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示含表情文字的TextView
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmojiText2(String text, BufferType type) {
		setText(text, type);
	}
}
