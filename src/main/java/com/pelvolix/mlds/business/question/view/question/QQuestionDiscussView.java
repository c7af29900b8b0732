/*
 * Shows the answer and attention counts from QQuestionDetailActivity.detailBean. It also hosts a
 * QQuestionAttFragment in R.id.q_att_layout. refreshView updates the counts. When the hosted
 * fragment implements QDetailPullViewInteface and has a listener, refreshView also fires its
 * pull-down refresh so the attention list reloads with the detail.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

/**
 * 讨论板块:回答数、关注数，以及关注员工列表
 */
public class QQuestionDiscussView extends LinearLayout {

	public QQuestionDiscussView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.question_detail_discuss_view, this, true);
		// This runs before the fragment is added here, so the first call normally finds no
		// fragment and only sets the counts.
		refreshView();
		// The Context must be a FragmentActivity. The lookup stops a second fragment from being
		// added when the manager already holds one for this container.
		FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
		if (fm.findFragmentById(R.id.q_att_layout) == null) {
			fm.beginTransaction().add(R.id.q_att_layout, new QQuestionAttFragment()).commit();
		}
	}

	public void refreshView() {
		QQuestionDetailBean bean = QQuestionDetailActivity.detailBean;
		if (bean != null) {
			((TextView) findViewById(R.id.q_counts)).setText(String.format(ResourceUtils.getString(R.string.q_detail_counts),
					bean.getAnswer_count(), bean.getAttention_count()));
		}
		// 详情刷新时关注列表一并重新加载，加载完成后结束刷新状态
		Fragment list = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentById(R.id.q_att_layout);
		// instanceof is false for null, so a missing fragment is skipped; the listener receives
		// null as its view argument.
		if (list instanceof QDetailPullViewInteface && ((QDetailPullViewInteface) list).getOnRefreshListener2() != null) {
			((QDetailPullViewInteface) list).getOnRefreshListener2().onPullDownToRefresh(null);
		}
	}
}
