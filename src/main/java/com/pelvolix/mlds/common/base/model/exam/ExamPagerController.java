/*
 * Runs the exam flow for one exam category. The constructor picks three server endpoints and a
 * request tag from the exam type string. requesExamInfo loads the paper, fills the static
 * ExamCarchData cache and opens ExamPagerActivity. requestSubmitExam posts the answers, and its
 * handler reads the returned code and type to choose a result dialog; closing that dialog ends in
 * an Intent carrying examStatus and isRefreshData that is returned to the caller.
 * requestViewExamResult loads the correct answers into the same cache. The three Handler callbacks
 * share exam_id, type and requestExamResultType, so each call overwrites what earlier calls
 * stored.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.DetailExamInfoActivity;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamCarchData;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamInfoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamMainInfoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerDtoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerPagerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerResult;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamTypeMapBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

/**
 * One instance serves a single host BaseActivity. Every request shows that activity's loadDialog
 * on START and dismisses it on the result messages.
 */
public class ExamPagerController implements SimpleActivity.SimpleControllerImpl {
	/**
	 * Extra keys of the result Intent built by onlyAnswerHintDialog and finishExamActivity;
	 * isRefreshData is always put as true.
	 */
	public static String isRefreshData = "isRefreshData";// 是否刷新数据
	public static String examStatus = "examStatus";// 考试状态
	/**
	 * Host activity; the handlers cast it to ExamPagerActivity, ExamDetailActivity,
	 * DetailExamInfoActivity or SimuExamDetailActivity depending on the branch taken.
	 */
	private BaseActivity activity;
	/**
	 * 类型标签 1：正式考试 2：课程考试 3：培训考试 4：模拟考试 5：路径考试
	 */
	private int requestExamResultType;
	/**
	 * Result type from the last graded submit response. Kept so a failed answer lookup can reopen
	 * the answer dialog with it.
	 */
	private String type;
	/**
	 * Overwritten by requesExamInfo, onlyAnswerHintDialog and requestViewExamResult; a result id
	 * from the submit response can replace the exam id here.
	 */
	private String exam_id;
	/**
	 * These tags serve both as values of requestExamResultType and as request codes for
	 * startActivityForResult; 0 is kept for viewing answers on the current answer page.
	 */
	public final static int EXAM_EXAM_TAG = 1;
	public final static int COURSE_EXAM_TAG = 2;
	public final static int TRAIN_EXAM_TAG = 3;
	public final static int SIMU_EXAM_TAG = 4;
	public final static int PATH_EXAM_TAG = 5;
	/**
	 * Values the constructor matches exam_type against.
	 */
	public final static String EXAM_EXAM = "exam_exam";
	public final static String COURSE_EXAM = "course_exam";
	public final static String TRAIN_EXAM = "train_exam";
	public final static String PATH_EXAM = "path_exam";
	public final static String SIMU_EXAM = "simu_exam";

	/**
	 * Set by requesExamInfo; for a train exam, any value other than "0" combined with paper type
	 * "1" makes praseExamInfo refuse to open the paper.
	 */
	private String identity = "0";
	private String exam_type = "";
	private String getExamInfo_url;// 获取考试信息
	private String submitExam_url;// 提交考试
	private String viewexamresult_url;// 查看考试成绩

	/**
	 * exam_type must be non-null because equals is called on it. With a string matching none of
	 * the five constants, the URL fields stay null and requestExamResultType stays 0.
	 */
	public ExamPagerController(BaseActivity activity, String exam_type) {
		super();
		this.activity = activity;
		this.exam_type = exam_type;
		if (exam_type.equals(COURSE_EXAM)) {
			getExamInfo_url = "course/getExamInfo";
			submitExam_url = "course/submitExam";
			viewexamresult_url = "course/viewExamResult";
			requestExamResultType = COURSE_EXAM_TAG;
		} else if (exam_type.equals(PATH_EXAM)) {
			getExamInfo_url = "path/getExamInfo";
			submitExam_url = "path/submitExam";
			viewexamresult_url = "path/viewExamResult";
			requestExamResultType = PATH_EXAM_TAG;
		} else if (exam_type.equals(EXAM_EXAM)) {
			getExamInfo_url = "exam/getExamInfo";
			submitExam_url = "exam/submitExam";
			viewexamresult_url = "exam/viewExamResult";
			requestExamResultType = EXAM_EXAM_TAG;
		}else if (exam_type.equals(TRAIN_EXAM)) {
			getExamInfo_url = "train/paper/getExamInfo";
			submitExam_url = "train/paper/submitExam";
			viewexamresult_url = "train/paper/viewExamResult";
			requestExamResultType = TRAIN_EXAM_TAG;
		}else if (exam_type.equals(SIMU_EXAM)) {
			getExamInfo_url = "exam/simulate/getExamInfo";
			submitExam_url = "exam/simulate/submitExam";
			viewexamresult_url = "exam/simulate/viewExamResult";
			requestExamResultType = SIMU_EXAM_TAG;
		}
	}
/**
 * 请求考试信息
 * @param exam_id
 * @param identity
 */
	public void requesExamInfo(String exam_id, String identity) {
		// Both values are stored before the request because praseExamInfo reads identity only
		// later, when the response arrives.
		this.exam_id = exam_id;
		this.identity = identity;
		RequestTask.task(RequestTask.getUrl(getExamInfo_url), RequestParams.getExamInfo(exam_type, exam_id, identity),
				examInfoHandler);
	}

	/**
	 * Created through Handler(Callback), so it is bound to the looper of the thread that
	 * constructs the controller. Returning true marks each message as handled.
	 */
	private Handler examInfoHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RequestTask.START:// 加载中
				activity.loadDialog.loadDialogShow();
				break;
			case RequestTask.SUCCESS:// 请求成功
				activity.loadDialog.loadDialogDismiss();
				praseExamInfo((String) msg.obj);
				break;
			case RequestTask.FAILURE:// 请求失败
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_detail_bottom_exam_getinfo_fail));
				break;
			case RequestTask.SERVICE_ERROR:// 返回数据异常
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			default:
				break;
			}
			return true;
		}
	});

	private void praseExamInfo(String strJson) {
		try {
			// String.replace renames every "id": key, nested ones included, so parsed beans expose
			// the id through getMy_id.
			ExamInfoBean examInfoBean = JsonUtils.parseToObjectBean(strJson.replace("\"id\":", "\"my_id\":"), ExamInfoBean.class);
			// The train-exam permission check runs before the response code is looked at, so it
			// wins even when the code is "1".
			if (exam_type.equals(TRAIN_EXAM) && !identity.equals("0")&&examInfoBean.getPaperType().equals("1")) {
				ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_pager_no_allow_look_hint));
			} else if ("1".equals(examInfoBean.getCode())) {// 请求考试信息成功
				if (StringUtils.isEmpty(examInfoBean.getErrorMsg())) {
					// getKeyResult returns raw JSON text, so the id rename is repeated on the
					// extracted typeMap before setExamInfo parses it.
					String typeMap = JsonUtils.getKeyResult(examInfoBean.getPaper().getQuestionJson(), "typeMap").replace("\"id\":", "\"my_id\":");
				setExamInfo(examInfoBean.getExamInfoDto().getMy_id(), examInfoBean.getPaperPoolId(), examInfoBean.getExamInfoDto().getName(),
							examInfoBean.getExamInfoDto().getTestTime(), examInfoBean.getExamInfoDto().getViewResultStyle(), typeMap, examInfoBean.getSurplusTime(),
							examInfoBean.getExamInfoDto().getShowResultRule(), examInfoBean.getExamInfoDto().getEndTime());
					// The host type picks the follow-up. A course detail page animates its
					// embedded exam view, and a path detail page opens the pager with code
					// PATH_EXAM_TAG. A DetailExamInfoActivity passes requestExamResultType only
					// when its flag equals "path" ignoring case, and COURSE_EXAM_TAG otherwise.
					// Any other host also passes identity_type.
					if (activity instanceof CourseDetailActivity) {
						((CourseDetailActivity) activity).getExamView().animView(true);
					} else if (activity instanceof PathDetailActivity) {
						Intent intent = new Intent(activity, ExamPagerActivity.class);
						intent.putExtra("show_style", "show_exam");
						intent.putExtra("exam_type", PATH_EXAM);
						ActivityUtils.startActivityForResult(activity, intent, PATH_EXAM_TAG);
					}else if (activity instanceof DetailExamInfoActivity) {
						Intent intent = new Intent(activity, ExamPagerActivity.class);
						intent.putExtra("show_style", "show_exam");
						intent.putExtra("exam_type", exam_type);
						if (requestExamResultType == SIMU_EXAM_TAG) {
							intent.putExtra("show_time", false);
						} else {
							intent.putExtra("show_time", true);
						}
						if ("path".equalsIgnoreCase(((DetailExamInfoActivity) activity).getDetailBean().getFlag())) {
							ActivityUtils.startActivityForResult(activity, intent, requestExamResultType);
						} else {
							ActivityUtils.startActivityForResult(activity, intent, COURSE_EXAM_TAG);
						}
					} else {
						Intent intent = new Intent(activity, ExamPagerActivity.class);
						intent.putExtra("show_style", "show_exam");
						intent.putExtra("exam_type", exam_type);
						if (requestExamResultType == SIMU_EXAM_TAG) {
							intent.putExtra("show_time", false);
						} else {
							intent.putExtra("show_time", true);
						}
						intent.putExtra("identity_type", identity);
						ActivityUtils.startActivityForResult(activity, intent, requestExamResultType);
					}
				} else {
					ToastUtils.show(activity, examInfoBean.getErrorMsg());
				}
			} else {
				ToastUtils.show(activity, examInfoBean.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_detail_bottom_exam_getinfo_fail));
		}
	}

	/**
	 * Builds the main-info bean and parses the typeMap entries under keys "1", "2", "3" and "5"
	 * into separate beans; key "4" is not read. Example: a typeMap holding only "1" and "3" sets
	 * singleBean and judgeBean, while multiBean and questionBean keep whatever ExamCarchData.clear
	 * left.
	 */
	private void setExamInfo(String exam_id, String paper_id, String exam_name, int exam_time, String showResultStyle, String typeMap,
			int surplusTime, String showResultRule, String endTime) {
		ExamMainInfoBean mainInfoBean = new ExamMainInfoBean();
		mainInfoBean.setExam_id(exam_id);
		mainInfoBean.setPaper_id(paper_id);
		mainInfoBean.setExam_name(exam_name);
		mainInfoBean.setExam_time(exam_time);
		mainInfoBean.setShowResultStyle(showResultStyle);
		mainInfoBean.setSurplusTime(surplusTime);
		// An empty rule leaves the bean's own default in place.
		if(!StringUtils.isEmpty(showResultRule)){
			mainInfoBean.setShowResultRule(showResultRule);
		}
		mainInfoBean.setEnd_time(endTime);
		// The shared cache is replaced for each exam; the question-type beans are cleared first, so
		// a previous exam's bean does not stay when the new typeMap lacks that key.
		ExamCarchData.clear();
		ExamCarchData.mainInfoBean = mainInfoBean;
		String single = JsonUtils.getKeyResult(typeMap, "1");
		String multi = JsonUtils.getKeyResult(typeMap, "2");
		String judge = JsonUtils.getKeyResult(typeMap, "3");
		String question = JsonUtils.getKeyResult(typeMap, "5");
		if (!StringUtils.isEmpty(single)) {
			ExamCarchData.singleBean = JsonUtils.parseToObjectBean(single, ExamTypeMapBean.class);
		}
		if (!StringUtils.isEmpty(multi)) {
			ExamCarchData.multiBean = JsonUtils.parseToObjectBean(multi, ExamTypeMapBean.class);
		}
		if (!StringUtils.isEmpty(judge)) {
			ExamCarchData.judgeBean = JsonUtils.parseToObjectBean(judge, ExamTypeMapBean.class);
		}
		if (!StringUtils.isEmpty(question)) {
			ExamCarchData.questionBean = JsonUtils.parseToObjectBean(question, ExamTypeMapBean.class);
		}
	}

	// 提交考试答案相关

	private boolean isSuccessSubmitExam;

	/**
	 * examType, set through setExamType, is sent along with the answers. An exception thrown while
	 * building or starting the request is only printed, so the handler then receives no message.
	 */
	public void requestSubmitExam(String exam_id, String paper_id, Object answerJson) {
		try {			
			RequestTask.task(RequestTask.getUrl(submitExam_url), 
					RequestParams.getSubExam(exam_id, paper_id, answerJson, examType),
					subMitExamHandler);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Becomes true once a SUCCESS message arrives, whatever code the body carries.
	 */
	public boolean isSuccessSubmitExam() {
		return isSuccessSubmitExam;
	}

	/**
	 * Extra submit parameter, separate from exam_type, which selects the endpoints.
	 */
	private String examType = "";
	public void setExamType(String examType){
		this.examType = examType;
	}

	private Handler subMitExamHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RequestTask.START:// 加载中
				activity.loadDialog.loadDialogShow();
				break;
			case RequestTask.SUCCESS:// 请求成功
				// Set before the code is examined, so a code "0" reply also counts as submitted.
				isSuccessSubmitExam = true;
				activity.loadDialog.loadDialogDismiss();
				String code = JsonUtils.getKeyResult((String) msg.obj, "code");
				// Code "0" only toasts the server message and leaves the answer page open.
				if (code.equals("0")) {
					ToastUtils.show(activity, JsonUtils.getKeyResult((String) msg.obj, "msg"));
				} else if (code.equals("2")) {
					String type = "8";
					String strMsg = "考试已经提交了！";
					try {
						type = JsonUtils.getKeyResult((String) msg.obj, "type");
						strMsg = JsonUtils.getKeyResult((String) msg.obj, "msg");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (StringUtils.isEmpty(type))
						type = "8";
					if (StringUtils.isEmpty(strMsg))
						strMsg = "考试已经提交了！";
					hasSubmitExamHintDialog(strMsg, type);
				} else {
					// Any other code is treated as a graded result carrying type and objectScore.
					final String type = JsonUtils.getKeyResult((String) msg.obj, "type");
					final String objectScore = JsonUtils.getKeyResult((String) msg.obj, "objectScore");
					// Marks the page as submitted and deletes the cached draft answers.
					if(activity instanceof ExamPagerActivity){
						((ExamPagerActivity)activity).setHasSubMit(true);
						if(((ExamPagerActivity)activity).getCarchMyAnswerBean()!=null){
							((ExamPagerActivity)activity).getCarchMyAnswerBean().delete();
						}
					}
					
					// Type "9" is checked first, so it overrides the score-only style of
					// ExamView.showResultStyle.
					if (type.equals("9")) {
						onlyScoreHintDialog(R.string.course_detail_exam_answer_detail_item_wait_hint, objectScore, type);
					}else if(ExamView.showResultStyle.equals("1")){//仅显示得分
						onlyScoreHintDialog(R.string.exam_pager_result_exam_only_score_hint, objectScore, type);
					} else {
						if (exam_type.equals(EXAM_EXAM)) {// 正式考试
							String viewResultRule = JsonUtils.getKeyResult((String) msg.obj, "viewResultRule");
							// 当viewResultRule=0且考试结束时间还没到时仅显示分数
							if (StringUtils.isEquals("0", viewResultRule)) {
								// 当还没考试结束时间时，即考试没结束时考生不可查看考试详情
								if (!TimeUtils.overdue(ExamCarchData.mainInfoBean.getEnd_time())) {
									if (type.equals("6")) {// 已通过
										onlyScoreHintDialog(R.string.exam_pager_exam_submit_pass_not_viewed_hint, objectScore, type);
									} else {// 未通过
										onlyScoreHintDialog(R.string.exam_pager_exam_submit_nopass_not_viewed_hint, objectScore, type);
									}
								} else {
									onlyAnswerHintDialog(((ExamPagerActivity) activity).getMainInfoBean().getExam_id(), type, objectScore);
								}
							} else {
								onlyAnswerHintDialog(((ExamPagerActivity) activity).getMainInfoBean().getExam_id(), type, objectScore);
							}
						} else if (exam_type.equals(COURSE_EXAM)||exam_type.equals(PATH_EXAM)) {// 课程或路径考试
							String result_id = null;
							try {
								result_id = JsonUtils.getKeyResult((String) msg.obj, "resultId");
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							if(StringUtils.isEmpty(result_id)){
								ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
							}else{
								onlyAnswerHintDialog(result_id, type, objectScore);
							}
						} else if (exam_type.equals(TRAIN_EXAM)) {// 培训考试
							onlyAnswerHintDialog(((ExamPagerActivity) activity).getMainInfoBean().getExam_id(), type, objectScore);

						}else if (exam_type.equals(SIMU_EXAM)) {
							String result_id = null;
							try {
								result_id = JsonUtils.getKeyResult((String) msg.obj, "resultId");
							} catch (Exception e) {
								e.printStackTrace();
							}
							onlyAnswerHintDialog(result_id, type, objectScore);
						}
					}

				}

				break;
			// 发生异常时允许用户重新提交考试
			case RequestTask.FAILURE:// 请求失败
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_detail_bottom_exam_submit_fail));
				if(activity instanceof ExamPagerActivity){
					((ExamPagerActivity)activity).getExamView().getExamTopView().showFailSubMitExam();
				}
				break;
			case RequestTask.SERVICE_ERROR:// 返回数据异常
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				if(activity instanceof ExamPagerActivity){
					((ExamPagerActivity)activity).getExamView().getExamTopView().showFailSubMitExam();
				}
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * Rebuilt by onlyAnswerHintDialog and finishExamActivity; the getter returns the one built
	 * last.
	 */
	private Intent resultData;

	public Intent getResultData() {
		return resultData;
	}

	/**
	 * The confirm button sets this true so the dismiss callback does not finish the activity while
	 * answers load.
	 */
	private boolean afterExamShowAnswer;// 考试后是否显示答题界面
	/**
	 * Stores exam_id and type so a failed answer request can reopen this dialog. Simulate exams
	 * show the score by replacing %s; other categories show a pass text for type "6" and a fail
	 * text otherwise.
	 */
	private void onlyAnswerHintDialog(String exam_id, final String type, String objectScore) {
		this.exam_id = exam_id;
		this.type = type;
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		if (type.equals("6")) {
			if(exam_type.equals(SIMU_EXAM)){
				popupWindow.getContent().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_only_show_score_hint).replace("%s", objectScore));
			}else{
				popupWindow.getContent().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_pass_hint));// 试卷提交成功，恭喜已通过
			}
		} else {
			if(exam_type.equals(SIMU_EXAM)){
				popupWindow.getContent().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_only_show_score_hint).replace("%s", objectScore));
			}else{
				popupWindow.getContent().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_nopass_hint));// 试卷提交成功，很遗憾未通过
			}
		}
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.cancel));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));

		resultData = new Intent();
		// Same mapping as finishExamActivity: "6" gives "1", "8" gives "0", "9" gives "2", and
		// anything else, for example "7", gives "8".
		String exam_status = "8";
		if (type.equals("6")) {
			exam_status = "1";
		} else if (type.equals("8")) {
			exam_status = "0";
		} else if (type.equals("9")) {
			exam_status = "2";
		}
		this.resultData.putExtra(examStatus, exam_status);
		this.resultData.putExtra(isRefreshData, true);
		popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel returns the result Intent and closes the host without loading answers.
				afterExamShowAnswer = false;
				popupWindow.dismiss();
				activity.setResult(Activity.RESULT_OK, resultData);
				ActivityUtils.finishActivity(activity);
			}
		});
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				afterExamShowAnswer = true;
				popupWindow.dismiss();
				// Simulate exams load answers under their own tag with no retry dialog. Other
				// categories use tag 0 with retry on, so the answers appear in the current
				// ExamPagerActivity.
				if (requestExamResultType == SIMU_EXAM_TAG) {
					requestViewExamResult(exam_id, requestExamResultType, false);
				} else {
					requestViewExamResult(exam_id, 0, true);
				}
			}
		});
		popupWindow.showPopup(popupWindow.getContentView());
		// When the popup's dismiss control runs and confirm was not chosen, the host is closed
		// through finishExamActivity.
		popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {
			@Override
			public void controllHandler() {
				if (!afterExamShowAnswer) {
					finishExamActivity(type);
				}
			}
		});
	}

	/**
	 * Uses the three-argument popup with only the right button configured; confirm closes the host
	 * with the given type.
	 */
	private void hasSubmitExamHintDialog(String strContent, final String type) {
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true, true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(strContent);
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				finishExamActivity(type);
			}
		});
	}

	/**
	 * 仅显示得分提示对话框
	 * 
	 * @param hintResId
	 * @param objectScore
	 * @param type
	 */
	private void onlyScoreHintDialog(int hintResId, String objectScore, final String type) {
		// The %s in the hint resource is replaced by objectScore; with a hint of "score %s" and a
		// score of "85", the text reads "score 85". Any dismissal, confirm included, runs the
		// dismiss control and so closes the host.
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true, true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(ResourceUtils.getString(hintResId).replace("%s", objectScore));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {
			@Override
			public void controllHandler() {
				finishExamActivity(type);
			}
		});
	}

	/**
	 * 拼装intent数据,关闭当前页
	 * 
	 * @param type
	 */
	private void finishExamActivity(String type) {
		// A new Intent is built on each call, so the examStatus from an earlier dialog is not
		// reused.
		this.resultData = new Intent();
		this.resultData.putExtra(isRefreshData, true);
		String exam_status = "8";
		if (type.equals("6")) {
			exam_status = "1";
		} else if (type.equals("8")) {
			exam_status = "0";
		} else if (type.equals("9")) {
			exam_status = "2";
		}
		this.resultData.putExtra(examStatus, exam_status);
		activity.setResult(Activity.RESULT_OK, resultData);
		ActivityUtils.finishActivity(activity);
	}

	// 查看考试成绩相关

	private boolean isLoadAgainExamAnswer;// 提交考试后获取考试成绩失败点击确定时是否重新加载考试答案

	/**
	 * @param requestExamResultType
	 *            0:提交考试后在答题页查看答案 1:正式考试查看答案 2:课程考试详情页查看答案 3：培训考试查看答案 4：模拟考试查看答案 5：路径考试查看答案
	 */
	public void requestViewExamResult(String exam_id, int requestExamResultType, boolean isLoadAgainExamAnswer) {
		this.exam_id = exam_id;
		this.requestExamResultType = requestExamResultType;
		this.isLoadAgainExamAnswer = isLoadAgainExamAnswer;
		RequestTask.task(RequestTask.getUrl(viewexamresult_url), 
				RequestParams.getResultExamInfo(exam_type, exam_id), 
				viewExamResultHandler);
		
	}

	/**
	 * On SUCCESS it parses the analysis, paper and result parts into ExamCarchData, then branches
	 * on the stored tag. Each branch casts the host to its expected class; a mismatch throws, and
	 * the catch only prints it. The load dialog is dismissed after the try in every case.
	 */
	private Handler viewExamResultHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RequestTask.START:// 加载中
				activity.loadDialog.loadDialogShow();
				break;
			case RequestTask.SUCCESS:// 请求成功
				try {
					String strJson = ((String) msg.obj).replace("\"id\":", "\"my_id\":");
					ExamRightAnswerBean answerBean = JsonUtils.parseToObjectBean(strJson, ExamRightAnswerBean.class);
					ExamCarchData.dtoBean = JsonUtils.parseToObjectBean(answerBean.getExamScoreAnalysisDtoJson(), ExamRightAnswerDtoBean.class);
					ExamCarchData.pagerBean = JsonUtils.parseToObjectBean(answerBean.getPaperJson(), ExamRightAnswerPagerBean.class);
					String typeMap = JsonUtils.getKeyResult(ExamCarchData.pagerBean.getQuestionJson(), "typeMap").replace("\"id\":", "\"my_id\":");
					ExamCarchData.resultBean = JsonUtils.parseToObjectBean(answerBean.getResultJson(), ExamRightAnswerResult.class);
					// Tag 0 reuses the current page: the cache is refreshed from the page's own
					// main info, isShowRightAnswer is set from its style, and initEvent redraws
					// the page.
					if (requestExamResultType == 0) {// 提交考试后在当前答题页查看答案
						setExamInfo(((ExamPagerActivity) activity).getMainInfoBean().getExam_id(), "", ((ExamPagerActivity) activity).getMainInfoBean().getExam_name(), 0,
								((ExamPagerActivity) activity).getMainInfoBean().getShowResultStyle(), typeMap, 0, "","");
						ExamPagerActivity.isShowRightAnswer = getViewStyle(((ExamPagerActivity) activity).getMainInfoBean().getShowResultStyle());
						((ExamPagerActivity) activity).initEvent();
					} else if (requestExamResultType == EXAM_EXAM_TAG) {// 查看考试成绩跳转到新界面查看答案
						String viewResultStyle = ((ExamDetailActivity) activity).getDetailBean().getView_result_style();
						setExamInfo(((ExamDetailActivity) activity).getDetailBean().getMy_id(), "",
								((ExamDetailActivity) activity).getDetailBean().getName(), 0, viewResultStyle, typeMap, 0,
								((ExamDetailActivity) activity).getDetailBean().getView_result_rule(),
								((ExamDetailActivity) activity).getDetailBean().getEnd_time());
						activity.loadDialog.loadDialogDismiss();
						Intent intent = new Intent(activity, ExamPagerActivity.class);
						intent.putExtra("show_style", getViewStyle(viewResultStyle));
						intent.putExtra("exam_type", exam_type);
						ActivityUtils.startActivityForResult(activity, intent, requestExamResultType);
					} else if (requestExamResultType == COURSE_EXAM_TAG||requestExamResultType == PATH_EXAM_TAG) {//课程or路径  考试列表列表查看答案
						String viewResultStyle = ((DetailExamInfoActivity) activity).getDetailBean().getView_result_style();
						setExamInfo(((DetailExamInfoActivity) activity).getDetailBean().getMy_id(), "", 
								((DetailExamInfoActivity) activity).getDetailBean().getName(),0, viewResultStyle, typeMap, 0, "","");
						activity.loadDialog.loadDialogDismiss();
						Intent intent = new Intent(activity, ExamPagerActivity.class);
						intent.putExtra("show_style", getViewStyle(viewResultStyle));
						intent.putExtra("exam_type", exam_type);
						ActivityUtils.startActivityForResult(activity, intent, requestExamResultType);
					} else if (requestExamResultType == TRAIN_EXAM_TAG) {// 培训列表列表查看答案
						// Train exams use a fixed name and style "3", and they open with
						// show_answer directly.
						setExamInfo(exam_id, "", "培训考试", 0, "3", typeMap, 0, "","");
						activity.loadDialog.loadDialogDismiss();
						Intent intent = new Intent(activity, ExamPagerActivity.class);
						intent.putExtra("show_style", "show_answer");
						intent.putExtra("exam_type", exam_type);
						ActivityUtils.startActivityForResult(activity, intent, requestExamResultType);
					} else if (requestExamResultType == SIMU_EXAM_TAG) {// 模拟考试提交后查看答案
						// The cache is rebuilt only for a SimuExamDetailActivity host. From the
						// answer page, the exam info cached during that exam is kept, and the page
						// finishes after starting the new one.
						if (activity instanceof SimuExamDetailActivity) {
							setExamInfo(((SimuExamDetailActivity) activity).getDetailBean().getMy_id(), "",
									((SimuExamDetailActivity) activity).getDetailBean().getName(), 0, "3", typeMap, 0, "", "");
						}
						activity.loadDialog.loadDialogDismiss();
						Intent intent = new Intent(activity, ExamPagerActivity.class);
						intent.putExtra("show_style", "show_answer");
						intent.putExtra("exam_type", exam_type);
						ActivityUtils.startActivityForResult(activity, intent, requestExamResultType);
						if (activity instanceof ExamPagerActivity) {// 答完后查看答案直接销毁当前activity
							activity.finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.loadDialog.loadDialogDismiss();
				break;
			case RequestTask.FAILURE:// 请求失败
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_detail_bottom_exam_getexamright_fail));
				if (isLoadAgainExamAnswer) {
					onlyAnswerHintDialog(exam_id, type, "0");
				}
				break;
			case RequestTask.SERVICE_ERROR:// 返回数据异常
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				if (isLoadAgainExamAnswer) {
					onlyAnswerHintDialog(exam_id, type, "0");
				}
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * 将服务端的结果显示方式转换为本地显示方式
	 * 
	 * @param remoteViewStyle
	 *            服务端返回的显示方式 "1"、"2"、"3"
	 * @return show_answer_by_scope、show_answer_by_self 或 show_answer
	 */
	private String getViewStyle(String remoteViewStyle) {
		String result = "show_answer";
		switch (remoteViewStyle) {
		case "1":
			result = "show_answer_by_scope";
			break;
		case "2":
			result = "show_answer_by_self";
			break;
		case "3":
			result = "show_answer";
		default:
			break;
		}
		return result;
	}

	/**
	 * 加载考试成绩
	 */
	public void requestExamHistoryScore(String course_id, Handler examHistoryScoreHandler) {
		RequestTask.task(RequestTask.getUrl("course/examHistoryScore"), 
				RequestParams.getCourseExamHistoryScore(course_id), 
				examHistoryScoreHandler);
	}
	/**
	 * 加载路径考试成绩
	 */
	public void requestStatusExamHistoryScore(String course_id, Handler examHistoryScoreHandler) {
		RequestTask.task(RequestTask.getUrl("path/stageExamScore"), 
				RequestParams.getPathExamHistoryScore(course_id), 
				examHistoryScoreHandler);
	}

	/**
	 * A new TimeUtil is created on each call and does the formatting.
	 */
	public String changeTimeFormat(String time) {
		return new TimeUtil().switchExamTime(time);
	}

	public String getExam_type() {
		return exam_type;
	}
}
