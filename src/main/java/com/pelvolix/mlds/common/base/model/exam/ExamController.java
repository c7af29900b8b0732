/*
 * Gathers the exam's questions from the activity's single, multi, judge and question groups,
 * numbers them and splits them into answer-sheet sections. It also checks whether any question is
 * unanswered and turns the answers into JSON. Answers are cached locally through LitePal's
 * DataSupport, keyed by org name, user id and exam id. An ExamPagerController built from the exam
 * type sets the exit dialog's wording and either submits the answers or supplies the result
 * Intent. The isCancleSubmitExam flag links the dialog's buttons to its dismiss callback and
 * decides whether the paused exam timer resumes.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.exam.bean.CarchMyAnswerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamOptionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamTypeMapBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ExamController implements SimpleActivity.SimpleControllerImpl{

    private ExamPagerActivity activity;
    private ExamPagerController pagerController;
    /**
     * Set true when the exit dialog opens and cleared only by a submit made with the network up.
     * The dismiss callback reads it to decide whether to resume the timer.
     */
    private boolean isCancleSubmitExam;
    public ExamController(ExamPagerActivity activity, String type){
        this.activity = activity;
        pagerController = new ExamPagerController(activity, type);
    }

    /**
     * Concatenates the groups in a fixed order (single, multi, judge, question) and skips null
     * groups. It then writes a 1-based index into each bean, changing the activity's own beans.
     * For example, three single and two multi questions give the multi questions indexes 4 and 5.
     */
    public List<ExamQuestionBean> getExamQuestionData(){
        List<ExamQuestionBean> allQuestionBeans = new ArrayList<ExamQuestionBean>();

        if (activity.getSingleBean() != null){
            allQuestionBeans.addAll(activity.getSingleBean().getQuestions());
        }

        if (activity.getMultiBean() != null){
            allQuestionBeans.addAll(activity.getMultiBean().getQuestions());
        }

        if (activity.getJudgeBean() != null){
            allQuestionBeans.addAll(activity.getJudgeBean().getQuestions());
        }

        if (activity.getQuestionBean() != null){
            allQuestionBeans.addAll(activity.getQuestionBean().getQuestions());
        }

        int index = 1;
        for (ExamQuestionBean examQuestionBean:allQuestionBeans){
            examQuestionBean.setIndex(index );
            index ++ ;
        }

        return allQuestionBeans;
    }

    /**
     * Builds up to four sections from type ids "1", "2", "3" and "5", each keeping input order.
     * Any other type id goes into no section. Empty sections are dropped, so an exam with only
     * type "3" questions yields one section.
     */
    public List<ExamCarBean> getAnswerData(List<ExamQuestionBean> examQuestionBeans){
        List<ExamCarBean> carBeans = new ArrayList<ExamCarBean>();

        ExamCarBean carBean1 = new ExamCarBean();
        List<ExamQuestionBean> examPagerBean1 = new ArrayList<ExamQuestionBean>();

        for (ExamQuestionBean bean:examQuestionBeans){
            if (bean.getTypeId().equals("1")){
                examPagerBean1.add(bean);
            }
        }

        carBean1.setTypeName(ResourceUtils.getString(R.string.exam_pager_answercar_single_title));
        carBean1.setExamBeans(examPagerBean1);

        ExamCarBean carBean2 = new ExamCarBean();
        List<ExamQuestionBean> examPagerBean2 = new ArrayList<ExamQuestionBean>();

        for (ExamQuestionBean bean:examQuestionBeans){
            if (bean.getTypeId().equals("2")){
                examPagerBean2.add(bean);
            }
        }

        carBean2.setTypeName(ResourceUtils.getString(R.string.exam_pager_answercar_mutil_title));
        carBean2.setExamBeans(examPagerBean2);

        ExamCarBean carBean3 = new ExamCarBean();
        List<ExamQuestionBean> examPagerBean3 = new ArrayList<ExamQuestionBean>();

        for (ExamQuestionBean bean:examQuestionBeans){
            if (bean.getTypeId().equals("3")){
                examPagerBean3.add(bean);
            }
        }

        carBean3.setTypeName(ResourceUtils.getString(R.string.exam_pager_answercar_judge_title));
        carBean3.setExamBeans(examPagerBean3);

        ExamCarBean carBean4 = new ExamCarBean();
        List<ExamQuestionBean> examPagerBean4 = new ArrayList<ExamQuestionBean>();

        for (ExamQuestionBean bean:examQuestionBeans){
            if (bean.getTypeId().equals("5")){
                examPagerBean4.add(bean);
            }
        }

        carBean4.setTypeName(ResourceUtils.getString(R.string.exam_pager_answercar_question_title));
        carBean4.setExamBeans(examPagerBean4);

        // Section order is fixed here, whatever order the input list has.
        if (carBean1.getExamBeans().size() > 0) {
            carBeans.add(carBean1);
        }

        if (carBean2.getExamBeans().size() > 0) {
            carBeans.add(carBean2);
        }

        if (carBean3.getExamBeans().size() > 0) {
            carBeans.add(carBean3);
        }

        if (carBean4.getExamBeans().size() > 0) {
            carBeans.add(carBean4);
        }

        return carBeans;
    }

    /***
     * 是否存在未作答的题目
     * @return
     */
    public boolean getNoAnswer(){
        boolean noAnswer = false;
        ExamTypeMapBean singleTypeMapBean = activity.getSingleBean();
        if (singleTypeMapBean != null && singleTypeMapBean.getQuestions() != null
                && singleTypeMapBean.getQuestions().size() > 0) {
            for (ExamQuestionBean singleQuestionBean : singleTypeMapBean.getQuestions()) {
                if (!singleQuestionBean.isAnswered()) {
                    noAnswer = true;
                    break;
                }
            }
        }

        if (noAnswer) {
            return noAnswer;
        }

        ExamTypeMapBean multiTypeMapBean = activity.getMultiBean();
        if (multiTypeMapBean != null && multiTypeMapBean.getQuestions() != null
                && multiTypeMapBean.getQuestions().size() > 0) {
            for (ExamQuestionBean multiQuestionBean : multiTypeMapBean.getQuestions()) {
                // The joined id string is built only to test emptiness: a multi question counts as
                // unanswered when none of its options isSelected.
                String valueId = "";
                for (ExamOptionBean examOptionBean : multiQuestionBean.getOptions()) {
                    if (examOptionBean.isSelected()) {
                        if (StringUtils.isEmpty(valueId)) {
                            valueId = examOptionBean.getMy_id();
                        } else {
                            valueId += "," + examOptionBean.getMy_id();
                        }
                    }
                }
                if (StringUtils.isEmpty(valueId)) {
                    noAnswer = true;
                    break;
                }
            }
        }

        if (noAnswer) {
            return noAnswer;
        }


        ExamTypeMapBean judgeTypeMapBean = activity.getJudgeBean();
        if (judgeTypeMapBean != null && judgeTypeMapBean.getQuestions() != null
                && judgeTypeMapBean.getQuestions().size() > 0) {
            for (ExamQuestionBean judgeQuestionBean : judgeTypeMapBean.getQuestions()) {
                if (!judgeQuestionBean.isAnswered()) {
                    noAnswer = true;
                    break;
                }
            }
        }

        if (noAnswer) {
            return noAnswer;
        }


        ExamTypeMapBean questionTypeMapBean = activity.getQuestionBean();
        if (questionTypeMapBean != null && questionTypeMapBean.getQuestions() != null
                && questionTypeMapBean.getQuestions().size() > 0) {
            for (ExamQuestionBean questionQuestionBean : questionTypeMapBean.getQuestions()) {
                // Written questions are judged by their text alone, not by isAnswered.
                if (StringUtils.isEmpty(questionQuestionBean.getQuestionContent())) {
                    noAnswer = true;
                    break;
                }
            }
        }

        return noAnswer;
    }

    /**
     * Maps each question's my_id to an answer string and serialises the map with
     * JsonUtils.mapToJson. For single and judge questions the value is the first selected option's
     * my_id, or "" when isAnswered is false. A question that isAnswered but has no selected option
     * gets no entry at all. Entries share one HashMap, so a my_id repeated in a later group
     * overwrites the earlier value.
     */
    public String getMyAnswer(){
        Map<String, String> myAnswers = new HashMap<String, String>();

        ExamTypeMapBean singleTypeMapBean = activity.getSingleBean();
        if (singleTypeMapBean != null && singleTypeMapBean.getQuestions() != null
                && singleTypeMapBean.getQuestions().size() > 0) {
            for (ExamQuestionBean singleQuestionBean : singleTypeMapBean.getQuestions()) {
                if (!singleQuestionBean.isAnswered()) {
                    myAnswers.put(singleQuestionBean.getMy_id(), "");
                }else {
                    for (ExamOptionBean examOptionBean : singleQuestionBean.getOptions()) {
                        if (examOptionBean.isSelected()) {
                            myAnswers.put(singleQuestionBean.getMy_id(), examOptionBean.getMy_id());
                            break;
                        }
                    }
                }
            }
        }

        ExamTypeMapBean multiTypeMapBean = activity.getMultiBean();
        if (multiTypeMapBean != null && multiTypeMapBean.getQuestions() != null
                && multiTypeMapBean.getQuestions().size() > 0) {
            for (ExamQuestionBean multiQuestionBean : multiTypeMapBean.getQuestions()) {
                // Joins selected option ids in option order, for example "a,c" when options a and
                // c are selected. It stays "" when none are selected, so the key is still present.
                String valueId = "";
                for (ExamOptionBean examOptionBean : multiQuestionBean.getOptions()) {
                    if (examOptionBean.isSelected()) {
                        if (StringUtils.isEmpty(valueId)) {
                            valueId = examOptionBean.getMy_id();
                        } else {
                            valueId += "," + examOptionBean.getMy_id();
                        }
                    }
                }
                   myAnswers.put(multiQuestionBean.getMy_id(), valueId);
            }
        }


        ExamTypeMapBean judgeTypeMapBean = activity.getJudgeBean();
        if (judgeTypeMapBean != null && judgeTypeMapBean.getQuestions() != null
                && judgeTypeMapBean.getQuestions().size() > 0) {
            for (ExamQuestionBean judgeQuestionBean : judgeTypeMapBean.getQuestions()) {
                if (!judgeQuestionBean.isAnswered()) {
                    myAnswers.put(judgeQuestionBean.getMy_id(), "");
                }else {
                    for (ExamOptionBean examOptionBean : judgeQuestionBean.getOptions()) {
                        if (examOptionBean.isSelected()) {
                            myAnswers.put(judgeQuestionBean.getMy_id(), examOptionBean.getMy_id());
                            break;
                        }
                    }
                }
            }
        }



        ExamTypeMapBean questionTypeMapBean = activity.getQuestionBean();
        if (questionTypeMapBean != null && questionTypeMapBean.getQuestions() != null
                && questionTypeMapBean.getQuestions().size() > 0) {
            for (ExamQuestionBean questionQuestionBean : questionTypeMapBean.getQuestions()) {
                  // Quotes are replaced with entities before the map goes to JSON. For example,
                  // say "it's" becomes say &quot;it&apos;s&quot;.
                  myAnswers.put(questionQuestionBean.getMy_id(), questionQuestionBean.getQuestionContent().replace("\"", "&quot;").replace("'", "&apos;"));
            }
        }

        return JsonUtils.mapToJson(myAnswers);
    }

    public ExamPagerController getPagerController() {
        return pagerController;
    }

    /**
     * Finds the cached row for the logged-in org, the user and this exam id, and takes the first
     * match. It returns null when nothing matches or the query throws. If the stored time fails to
     * parse, the row is still returned, because it was assigned before the check.
     */
    public CarchMyAnswerBean getCarchMyAnswerBean(String exam_id) {
        CarchMyAnswerBean carchMyAnswerBean = null;
        try {
            List<CarchMyAnswerBean> carchMyAnswerBeans = DataSupport.where("orgName = ? and user_id = ? and exam_id = ?",
                    ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), exam_id).
                    find(CarchMyAnswerBean.class);
            if (!ListUtils.isEmpty(carchMyAnswerBeans)) {
                carchMyAnswerBean = carchMyAnswerBeans.get(0);
                // 校验缓存的剩余时间是否为数字，失败只打印异常
                Double.parseDouble(carchMyAnswerBean.getCanUsedTime());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return carchMyAnswerBean;
    }

    /*****
     * 退出时的交卷/放弃确认对话框
     */
    public void saveMyAnswerBeanDialog(){
        isCancleSubmitExam = true;
        final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,true);
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));

        if(pagerController.getExam_type().equals(ExamPagerController.EXAM_EXAM) || pagerController.getExam_type().equals(ExamPagerController.TRAIN_EXAM)){
            popupWindow.getContent().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_back));
        }else {
            popupWindow.getContent().setText(ResourceUtils.getString(R.string.exam_pager_exam_abandon_back));
        }
        popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.cancel));

        if(pagerController.getExam_type().equals(ExamPagerController.EXAM_EXAM) || pagerController.getExam_type().equals(ExamPagerController.TRAIN_EXAM)){
            popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_timeover_sure));
        }else {
            popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_timeover_abandon));
        }

        // Cancel just dismisses, leaving the flag true, so the dismiss callback resumes the timer.
        popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(pagerController.getExam_type().equals(ExamPagerController.EXAM_EXAM) || pagerController.getExam_type().equals(ExamPagerController.TRAIN_EXAM)){
                    if (PhoneUtils.isNetworkOk(activity)){
                        isCancleSubmitExam = false;
                        popupWindow.dismiss();
                        activity.getController().getPagerController().requestSubmitExam(activity.getMainInfoBean().getExam_id(),
                                activity.getMainInfoBean().getPaper_id(), activity.getController().getMyAnswer());
                    }else {
                        ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
                    }
                }else {
                    Intent result = activity.getController().getPagerController().getResultData();
                    activity.setResult(Activity.RESULT_OK,result);
                    ActivityUtils.finishActivity(activity);
                }

            }
        });

        // The timer is paused while the dialog is up. The dismiss callback below resumes it only
        // when no submit has cleared the flag.
        activity.getExamView().getExamTopView().stopExamTime();
        popupWindow.showPopup(popupWindow.getContentView());
        // Marks the dialog as open on the top view until the dismiss callback clears it.
        activity.getExamView().getExamTopView().setOpenSubmitCardDialog(true);
        popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {
            @Override
            public void controllHandler() {
                activity.getExamView().getExamTopView().setOpenSubmitCardDialog(false);
                if (isCancleSubmitExam){
                    activity.getExamView().getExamTopView().continueExamTime();
                }
            }
        });
    }

    /***
     * 缓存考试答案到本地并关闭页面
     */
    public void saveExamDatas(){

        saveExamDatasCarch();

        Intent result = new Intent();
        activity.setResult(Activity.RESULT_OK, result);
        ActivityUtils.finishActivity(activity);

    }

    /**
     * Writes the org, user, exam id, answer JSON and the timer button's current text. That text is
     * what getCarchMyAnswerBean later checks with parseDouble. Any exception is printed and
     * swallowed.
     */
    public void saveExamDatasCarch() {
        try {
            // Reuses the row restored on opening, so save() updates it rather than inserting another.
            CarchMyAnswerBean carchMyAnswerBean = activity.getCarchMyAnswerBean() != null ? activity.getCarchMyAnswerBean() : new CarchMyAnswerBean();
            carchMyAnswerBean.setOrgName(ZXYApplication.getLogin_Org());
            carchMyAnswerBean.setUser_id(ZXYApplication.getUserId_2());
            carchMyAnswerBean.setExam_id(activity.getMainInfoBean().getExam_id());
            carchMyAnswerBean.setAnswerJson(getMyAnswer());
            carchMyAnswerBean.setCanUsedTime(activity.getExamView().getExamTopView().getTimeBtn().getText().toString());
            carchMyAnswerBean.save();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
