/*
 * EditText whose setOnTextChangerListener attaches a TextWatcher that passes the full text to the
 * listener after every edit.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 内容变化时回调onTextChangerListener的输入框
 */
public class MyEditText extends EditText {

	public interface onTextChangerListener {
		void onTextChanger(String text);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTextChangerListener(final onTextChangerListener listener) {
		// Each call adds another watcher, so listeners passed earlier keep receiving callbacks
		// too.
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				listener.onTextChanger(s.toString());
			}
		});
	}
}
