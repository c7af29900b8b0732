/*
 * Compound view that inflates its layout into itself. It fills the title, the content and an asker
 * line from the static QQuestionDetailActivity.detailBean. When that field is null, refreshView
 * leaves the views as laid out.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.qdg.mlds.business.main.R;

/**
 * 问题内容板块:标题、内容、提问人
 */
public class QQuestionContentView extends LinearLayout {

	public QQuestionContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.question_detail_content_view, this, true);
		// Filled at construction, so the bean must already be set, or refreshView must be called
		// again once it is.
		refreshView();
	}

	public void refreshView() {
		// A null bean returns early and leaves the texts as inflated.
		QQuestionDetailBean bean = QQuestionDetailActivity.detailBean;
		if (bean == null) {
			return;
		}
		((TextView) findViewById(R.id.q_title)).setText(bean.getTitle());
		((TextView) findViewById(R.id.q_content)).setText(bean.getContent());
		((TextView) findViewById(R.id.q_user)).setText(bean.getUser_name() + "  " + bean.getCreate_time());
	}
}
