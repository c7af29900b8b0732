/*
 * Header view that inflates its layout into itself and makes the back image finish the hosting
 * activity.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.qdg.mlds.business.main.R;

/**
 * 问题详情头部:返回与标题
 */
public class QQuestionDetailTitleView extends RelativeLayout {

	public QQuestionDetailTitleView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.question_detail_title_view, this, true);
		// The Context is cast to Activity on each click, so this view must be inflated with an
		// Activity context or the click throws ClassCastException.
		findViewById(R.id.backImg).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
	}
}
