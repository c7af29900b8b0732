/*
 * Abstract base for a vertical layout that renders one exam question; each subclass fills it from
 * an ExamQuestionBean in showView, using the shared inflater and characterA as the character code
 * of the first option letter. The four-argument setTitleView hides the start of the title so that
 * a label placed over it can show.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;

/**
 * 一道题的显示(单选、多选、判断)
 */
public abstract class ExamShowItem extends LinearLayout {
	protected LayoutInflater inflater;
	/** 选项序号从 A 开始 */
	protected int characterA = 'A';

	public ExamShowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflater = LayoutInflater.from(context);
	}

	public abstract void showView(ExamQuestionBean examQuestionBean);

	protected void setTitleView(Context context, TextView view, String text) {
		view.setText(text);
	}

	/**
	 * 前 labelLength 个字符透明，为盖在上面的题型标签留出位置
	 */
	protected void setTitleView(Context context, TextView view, String text, int labelLength) {
		SpannableString str = new SpannableString(text);
		// ForegroundColorSpan(0) paints the first labelLength characters with ARGB 0, which is
		// fully transparent; labelLength must not exceed the text length, or setSpan throws.
		str.setSpan(new ForegroundColorSpan(0), 0, labelLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(str);
	}
}
