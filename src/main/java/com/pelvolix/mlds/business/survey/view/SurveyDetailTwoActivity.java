/*
 * Builds a survey form from the "serializeEntity" extra. Each question gets a title TextView, then
 * radio buttons in a RadioGroup, or check boxes in a vertical LinearLayout when its type is "2".
 * Every button is tagged "questionId/optionId" and kept in options. Submit joins the checked
 * option ids per question into a JSON object and refuses if any question has none. Any reply
 * finishes the activity, and a survey with is_done "1" is shown disabled.
 */
package com.pelvolix.mlds.business.survey.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.SurveyRequestParams;
import com.qdg.mlds.business.main.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 调查问卷：显示题目(单选、多选)并提交答案。extras: serializeEntity 问卷实体
 */
public class SurveyDetailTwoActivity extends SimpleActivity implements LoadRequesHandlerCallBack {
	private SurveyDetailBean bean;
	/**
	 * A flat list over all questions; the tag alone ties each button back to its question.
	 */
	private List<CompoundButton> options = new ArrayList<CompoundButton>();	//所有选项, tag为"题目ID/选项ID"
	private BaseLoadRequestHandler requestHandler;

	@Override
	public int getLayout() {
		return R.layout.survey_activity_detail;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		requestHandler = new BaseLoadRequestHandler(this, this);
	}

	@Override
	protected void initEvent() {
		// A missing extra leaves bean null, and the next line then throws.
		bean = (SurveyDetailBean) getIntent().getSerializableExtra("serializeEntity");
		setTitle(bean.getName());
		((TextView) findViewById(R.id.survey_desc)).setText(bean.getDescription());
		boolean done = StringUtils.isEquals("1", bean.getIs_done());
		LinearLayout questions = (LinearLayout) findViewById(R.id.survey_questions);
		// With no questions nothing is added, but the submit button is still set up below.
		if (!ListUtils.isEmpty(bean.getQuestions())) {
			for (SurveyDetailBean.Question q : bean.getQuestions()) {
				TextView title = new TextView(this);
				title.setText(q.getTitle());
				questions.addView(title);
				boolean multi = StringUtils.isEquals("2", q.getType());
				// A RadioGroup makes its RadioButtons mutually exclusive; the plain LinearLayout
				// lets several check boxes stay checked.
				LinearLayout group = multi ? new LinearLayout(this) : new RadioGroup(this);
				group.setOrientation(LinearLayout.VERTICAL);
				for (SurveyDetailBean.Option o : q.getOptions()) {
					CompoundButton b = multi ? new CheckBox(this) : new RadioButton(this);
					b.setText(o.getContent());
					b.setTag(q.getMy_id() + "/" + o.getMy_id());
					// A done survey disables every option as well as the submit button.
					b.setEnabled(!done);
					group.addView(b);
					options.add(b);
				}
				questions.addView(group);
			}
		}
		Button submit = (Button) findViewById(R.id.survey_submit);
		submit.setEnabled(!done);
		submit.setText(done ? R.string.train_survey_done : R.string.train_survey_submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			JSONObject answers = new JSONObject();
			for (SurveyDetailBean.Question q : bean.getQuestions()) {
				// Seeding each question with "" makes getString below always succeed and leaves
				// unanswered questions empty.
				answers.put(q.getMy_id(), "");
			}
			for (CompoundButton b : options) {
				if (b.isChecked()) {
					// ids[0] is the question id and ids[1] is the option id.
					String[] ids = ((String) b.getTag()).split("/");
					String old = answers.getString(ids[0]);
					// Question 5 with options 11 and 13 checked ends as "11,13".
					answers.put(ids[0], old.length() == 0 ? ids[1] : old + "," + ids[1]);
				}
			}
			for (SurveyDetailBean.Question q : bean.getQuestions()) {
				// The first unanswered question shows a toast and stops the submit.
				if (answers.getString(q.getMy_id()).length() == 0) {
					ToastUtils.show(this, R.string.train_survey_unanswered);
					return;
				}
			}
			// Sent as a JSON string such as {"5":"11,13","6":"20"}.
			requestHandler.sendRequest(RequestTask.getUrl("survey/submitSurvey"),
					SurveyRequestParams.submitSurvey(bean.getMy_id(), answers.toString()));
		} catch (Exception e) {
			// A JSON error is printed and nothing is sent.
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(Map<String, Object> map, String result) {
		// The reply body is not read; any reply shows the success toast and finishes.
		ToastUtils.show(this, R.string.train_survey_submit_success);
		ActivityUtils.finishActivity(this);
	}
}
