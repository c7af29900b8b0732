/*
 * Exam page with two modes chosen by the show_style extra: answering (show_exam, also used when
 * the extra is absent) or reviewing answers. initView reads the intent and builds the
 * ExamController. initEvent copies the question groups from the static ExamCarchData, then either
 * loads the cached answers for this exam or parses the submitted answers JSON into answerMapJson,
 * and finally asks ExamView to draw from the controller. Leaving an unsubmitted exam in answer
 * mode goes through the controller to save or confirm; in any other case the page returns a result
 * and closes.
 */
package com.pelvolix.mlds.common.base.model.exam;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.exam.bean.CarchMyAnswerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamCarchData;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamMainInfoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamTypeMapBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.qdg.mlds.business.main.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 答题页：题目来自 ExamCarchData。
 * show_style 为 show_exam 时答题，show_answer、show_answer_by_self、show_answer_by_scope 时看答案。
 */
public class ExamPagerActivity extends SimpleActivity {
	/** 当前显示方式 */
	public static String isShowRightAnswer = "show_exam";
	private ExamView examView;
	private ExamController controller;
	private ExamMainInfoBean mainInfoBean;
	private ExamTypeMapBean singleBean;
	private ExamTypeMapBean multiBean;
	private ExamTypeMapBean judgeBean;
	private ExamTypeMapBean questionBean;
	private CarchMyAnswerBean carchMyAnswerBean;
	private Map<String, String> answerMapJson = new HashMap<String, String>();
	private String identity_type;
	private boolean showTime;
	private boolean hasSubMit;

	@Override
	public int getLayout() {
		return R.layout.common_exam_pager_activity;
	}

	@Override
	protected void initView() {
		examView = (ExamView) findViewById(R.id.examView);
		String style = getIntent().getStringExtra("show_style");
		// isShowRightAnswer is static, so every instance shares it and it outlives this page; each
		// start overwrites it here.
		isShowRightAnswer = style == null ? "show_exam" : style;
		controller = new ExamController(this, getIntent().getStringExtra("exam_type"));
		showTime = getIntent().getBooleanExtra("show_time", false);
		identity_type = getIntent().getStringExtra("identity_type");
		if (identity_type == null) {
			identity_type = "0";
		}
	}

	/**
	 * 交卷后在本页看答案时再次调用
	 */
	@Override
	protected void initEvent() {
		mainInfoBean = ExamCarchData.mainInfoBean;
		singleBean = ExamCarchData.singleBean;
		multiBean = ExamCarchData.multiBean;
		judgeBean = ExamCarchData.judgeBean;
		questionBean = ExamCarchData.questionBean;
		// showResultStyle is static on ExamView, so this style applies to every exam view until it
		// is set again.
		ExamView.showResultStyle = mainInfoBean.getShowResultStyle();
		// Cleared so that answers from an earlier pass do not linger when this method runs again.
		answerMapJson.clear();
		if (isShowRightAnswer.equals("show_exam")) {
			carchMyAnswerBean = controller.getCarchMyAnswerBean(mainInfoBean.getExam_id());
		} else {
			carchMyAnswerBean = null;
			try {
				// In review mode the submitted answers are a JSON object keyed by question id; for
				// example {"12":"3"} puts 12 mapped to 3 into answerMapJson. A parse error is only
				// printed, and the map keeps whatever was read before the error.
				JSONObject object = new JSONObject(ExamCarchData.resultBean.getAnswerJson());
				for (Iterator<String> keys = object.keys(); keys.hasNext();) {
					String key = keys.next();
					answerMapJson.put(key, object.optString(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		examView.showView(controller);
	}

	@Override
	public void onBackPressed() {
		back(false);
	}

	/**
	 * 答题中：标题栏返回缓存答案并关闭，返回键弹出交卷/放弃确认；其余情况直接关闭
	 */
	public void back(boolean saveAnswer) {
		// Only an unsubmitted exam in answer mode needs saving. After setHasSubMit(true), or in
		// review mode, the pager controller's result data is returned with RESULT_OK.
		if (isShowRightAnswer.equals("show_exam") && !hasSubMit) {
			if (saveAnswer) {
				controller.saveExamDatas();
			} else {
				controller.saveMyAnswerBeanDialog();
			}
		} else {
			setResult(RESULT_OK, controller.getPagerController().getResultData());
			ActivityUtils.finishActivity(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the exam timer so it does not keep running after the page is gone.
		examView.getExamTopView().stopExamTime();
		super.onDestroy();
	}

	@Override
	public ExamController getController() {
		return controller;
	}

	public ExamView getExamView() {
		return examView;
	}

	public ExamMainInfoBean getMainInfoBean() {
		return mainInfoBean;
	}

	public ExamTypeMapBean getSingleBean() {
		return singleBean;
	}

	public ExamTypeMapBean getMultiBean() {
		return multiBean;
	}

	public ExamTypeMapBean getJudgeBean() {
		return judgeBean;
	}

	public ExamTypeMapBean getQuestionBean() {
		return questionBean;
	}

	public CarchMyAnswerBean getCarchMyAnswerBean() {
		return carchMyAnswerBean;
	}

	/** 看答案时我的答案 {题目id:选项id} */
	public Map<String, String> getAnswerMapJson() {
		return answerMapJson;
	}

	public String getIdentity_type() {
		return identity_type;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public boolean isHasSubMit() {
		return hasSubMit;
	}

	public void setHasSubMit(boolean hasSubMit) {
		this.hasSubMit = hasSubMit;
		// Marking the exam as submitted also stops the timer, and from then on back() closes the
		// page instead of saving.
		examView.getExamTopView().stopExamTime();
	}
}
