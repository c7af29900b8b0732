/*
 * Focus listener for a clear button. It shows the button only when the field gains focus while
 * holding text; losing focus or an empty field sets it to GONE.
 */
package com.pelvolix.mlds.common.myview.button;

import android.view.View;
import android.widget.EditText;

/**
 * 输入框获得焦点且有内容时显示清除按钮，失去焦点时隐藏
 */
public class MyOnFocusChangeListener implements View.OnFocusChangeListener {
	private View delBtn;
	private EditText editText;

	public MyOnFocusChangeListener(View delBtn, EditText editText) {
		this.delBtn = delBtn;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		delBtn.setVisibility(hasFocus && editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}
}
