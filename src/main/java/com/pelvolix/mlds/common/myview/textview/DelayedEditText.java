/*
 * EditText that reports the character count on every edit but delivers the text only after DELAY
 * ms with no further edits. Each edit cancels the pending Runnable and posts it again, so a burst
 * of typing yields one onTextChanger call.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入停止DELAY毫秒后才回调onTextChanger的输入框；字数onTextSize每次变化都回调
 */
public class DelayedEditText extends EditText {
	/**
	 * Quiet period in milliseconds before onTextChanger runs.
	 */
	public static final long DELAY = 500;

	public interface onTextChangerListener {
		void onTextChanger(String text);

		void onTextSize(int count);
	}

	private onTextChangerListener listener;

	/**
	 * Reads the text when it runs, so it delivers the latest content rather than the text from the
	 * edit that posted it.
	 */
	private final Runnable changed = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onTextChanger(getText().toString());
			}
		}
	};

	public DelayedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (listener != null) {
					listener.onTextSize(s.length());
				}
				// Cancel then repost: edits at 0, 200 and 400 ms give a single callback at 900 ms.
				removeCallbacks(changed);
				postDelayed(changed, DELAY);
			}
		});
	}

	public void setOnTextChangerListener(onTextChangerListener listener) {
		this.listener = listener;
	}

	/** 光标移到文字末尾 */
	public void MySetText() {
		// Moves the cursor to the end of the current text; the text itself is unchanged.
		setSelection(getText().length());
	}
}
