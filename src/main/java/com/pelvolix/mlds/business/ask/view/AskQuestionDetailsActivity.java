/*
 * Shows one question and its answers. initEvent reads the AskBean passed as an intent extra and
 * fills the title, the author-and-time line and the content. It then binds the answers list
 * through AnswerAdapter, with a view for when there are no answers.
 */
package com.pelvolix.mlds.business.ask.view;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.qdg.mlds.business.main.R;

import java.util.List;

/**
 * 问题详情：问题和它的回答（AskBean 以 serializeEntity 传入）
 */
public class AskQuestionDetailsActivity extends SimpleActivity {

	@Override
	public int getLayout() {
		return R.layout.ask_activity_question_details;
	}

	@Override
	public SimpleControllerImpl getController() {
		// No controller; all setup happens in initEvent.
		return null;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initEvent() {
		// The extra is required: without it bean is null and the setText calls below throw
		// NullPointerException.
		AskBean bean = (AskBean) getIntent().getSerializableExtra("serializeEntity");
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(preStr(R.string.ask_detail_title));
		((TextView) findViewById(R.id.ask_title)).setText(bean.getTitle());
		((TextView) findViewById(R.id.ask_info)).setText(bean.getUser_name() + "  " + bean.getCreate_time());
		((TextView) findViewById(R.id.ask_content)).setText(bean.getContent());
		ListView listView = (ListView) findViewById(R.id.ask_answer_list);
		// ListView shows this view whenever the adapter reports no rows.
		listView.setEmptyView(findViewById(R.id.ask_answer_empty));
		listView.setAdapter(new AnswerAdapter(this, bean.getList()));
	}

	class AnswerAdapter extends SimpleBaseAdapter {

		public AnswerAdapter(Context context, List<?> list) {
			super(context, list);
		}

		@Override
		public int getLayout() {
			return android.R.layout.simple_list_item_2;
		}

		@Override
		public void initEvent(Object item) {
			AskBean answer = (AskBean) item;
			// Each answer uses the platform two-line row: its content on the first line, and its
			// author and time joined by two spaces on the second.
			TextView(android.R.id.text1).setText(answer.getContent());
			TextView(android.R.id.text2).setText(answer.getUser_name() + "  " + answer.getCreate_time());
		}
	}
}
