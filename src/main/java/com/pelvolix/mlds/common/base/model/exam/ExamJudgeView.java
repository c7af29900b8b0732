/*
 * Renders a two-option true/false exam question. Depending on the mode, it either records a tap as
 * the question's single selected option or shows how a submitted answer was graded. The activity's
 * static isShowRightAnswer mode picks the path. In "show_exam", the result bar is hidden, a cached
 * answer is restored through setMyAnswer, and for identity type "0" an OnItemClick is attached to
 * each row. Any other mode grades the answer from the activity's answer map, fills the result bar
 * and colours the chosen row through setRightAnswer. Selection is written back onto the shared
 * ExamQuestionBean and its ExamOptionBean objects, so showView must run before any click handler
 * fires.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamOptionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Description:判断题
 * ClassName:ExamJudgeView . <br/>
 */
public class ExamJudgeView extends ExamShowItem {
    /**
     * Host activity. It is set, and the layout is inflated, only when the Context is an
     * ExamPagerActivity; otherwise this and every view field stay null, which showView relies on
     * not happening.
     */
    private ExamPagerActivity activity;
    private TextView titleView;
    private TextView titleLabel;
    private TextView answerItemTxt;
    private TextView answerhintTxt;
    private LinearLayout chooseView;
    private LinearLayout answerHintLayout;
    private ExamQuestionBean examQuestionBean;
    /**
     * Options of the question shown, kept so OnItemClick can pair each row with its option by
     * position.
     */
    private List<ExamOptionBean> options;

    public ExamJudgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof ExamPagerActivity) {
            activity = (ExamPagerActivity)context;
            inflater.inflate(R.layout.common_exam_choose_view, this, true);
            titleView = (TextView) findViewById(R.id.titleView);
            titleLabel = (TextView) findViewById(R.id.titleLabel);
            answerItemTxt = (TextView) findViewById(R.id.answerItemTxt);
            answerhintTxt = (TextView) findViewById(R.id.answerhintTxt);
            chooseView = (LinearLayout) findViewById(R.id.chooseView);
            answerHintLayout=(LinearLayout)findViewById(R.id.answerHintLayout);
        }
    }

    @Override
    public void showView(final ExamQuestionBean examQuestionBean) {
        this.examQuestionBean = examQuestionBean;
        options = examQuestionBean.getOptions();
        // The label is prefixed to the title text, and its length is passed along to mark where
        // the label ends and the question text begins.
        String label= ResourceUtils.getString(R.string.exam_pager_right_wrong_title);
        titleLabel.setText(label);
        setTitleView(activity, titleView, label +examQuestionBean.getContent() + "（" +
                examQuestionBean.getScore() + ResourceUtils.getString(R.string.exam_pager_score) + "）",label.length());
        //答案项是否显示
        if (ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
            answerHintLayout.setVisibility(View.GONE);
        }else{
            // Any failure while grading is swallowed here, and the result bar is still made
            // visible afterwards.
            try {
                String strMyAnswer = "";
                // A failed lookup leaves strMyAnswer empty, which the check below grades as wrong.
                try {
                    strMyAnswer = activity.getAnswerMapJson().get(examQuestionBean.getMy_id());
                }catch (Exception e){
                    e.printStackTrace();
                }
                String getScore ;
                // Correct only when the stored id equals the id of the option at the first answer
                // index. For example, answer [1] with a stored id equal to options[1]'s id earns
                // the full score; anything else, including an empty answer, earns 0. An empty
                // answer list makes get(0) throw, and that is caught below.
                if (!StringUtils.isEmpty(strMyAnswer) && strMyAnswer.equals(options.get(examQuestionBean.getAnswer().get(0)).getMy_id())) {
                    answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_right_hint));
                    answerhintTxt.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
                    answerHintLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_correct_up_line));
                    getScore="" + examQuestionBean.getScore();
                } else {
                    answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_wrong_hint));
                    answerhintTxt.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
                    answerHintLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_error_up_line));
                    getScore="0";
                }
                // "show_answer" prints the correct option's letter, "show_answer_by_self" prints
                // the score earned, and every other mode hides the line.
                switch (ExamPagerActivity.isShowRightAnswer){
                    case "show_answer":
                        answerItemTxt.setVisibility(View.VISIBLE);
                        // The letter is characterA offset by the answer index, matching the
                        // letters the rows receive below; index 1 gives the character one after
                        // characterA.
                        String charRight = String.valueOf((char)(characterA + examQuestionBean.getAnswer().get(0)));
                        answerItemTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_right_answer).replace("%s",charRight));
                        break;
                    case "show_answer_by_self":
                        answerItemTxt.setVisibility(View.VISIBLE);
                        answerItemTxt.setText(ResourceUtils.getString(R.string.exam_pager_score_get).replace("%s",getScore));
                        break;
                    default:
                        answerItemTxt.setVisibility(View.GONE);
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Shown even if grading threw, in which case the hint text and background keep their
            // layout defaults.
            answerHintLayout.setVisibility(View.VISIBLE);
        }
        // Rows are added in option order, so child i of chooseView corresponds to options.get(i);
        // OnItemClick depends on that pairing.
        for (int i = 0; i < options.size(); i++) {
            /**初始化答案项后还要判断此答案项是否已被选中，是则改变此答案项的样式**/
            View baseView = inflater.inflate(R.layout.common_exam_choose_radiobtn, this, false);
            TextView chooseIndex = (TextView) baseView.findViewById(R.id.txtIndex);
            TextView chooseItem = (TextView) baseView.findViewById(R.id.txtItem);
            chooseIndex.setText(String.valueOf((char)(characterA + i)));
            // Row text does not come from the option content: the first row gets the "right"
            // string and every later row the "wrong" string.
            chooseItem.setText(i == 0 ? ResourceUtils.getString(R.string.exam_pager_answercar_judge_item_right) : ResourceUtils.getString(R.string.exam_pager_answercar_judge_item_wrong));
            chooseView.addView(baseView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            if (ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
                // Without a cached answer bean, the rows keep their inflated default look.
                if (activity.getCarchMyAnswerBean() != null) {
                    setMyAnswer(baseView, options.get(i), i);
                }
                // Only identity type "0" can answer; every other identity gets rows with no click
                // handler.
                if (!activity.getIdentity_type().equals("0")){
                    chooseView.getChildAt(i).setOnClickListener(null);
                }else {
                    chooseView.getChildAt(i).setOnClickListener(new OnItemClick(options.get(i)));
                }
            }else{
                setRightAnswer(baseView,options.get(i),i);
            }
        }
    }

    /**
     * Restyles a row only if it is the option the user submitted. It turns green with the
     * right-answer background when its index equals the first answer index, and orange with the
     * chosen background otherwise. An empty answer list gives rightIndex -1, which no index
     * matches, so a chosen row is then marked wrong. Unchosen rows, and any row whose lookup
     * throws, keep the default look.
     */
    private void setRightAnswer(View baseView, ExamOptionBean optionBean, int index){
        TextView chooseIndex = (TextView)baseView.findViewById(R.id.txtIndex);
        TextView chooseItem = (TextView)baseView.findViewById(R.id.txtItem);

        int rightIndex = examQuestionBean.getAnswer().isEmpty() ? -1 : examQuestionBean.getAnswer().get(0);
        try{
            if (activity.getAnswerMapJson().get(examQuestionBean.getMy_id()).equals(optionBean.getMy_id())){
                if (index == rightIndex){

                    chooseIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                    chooseIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_right_item_bg));
                    chooseItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
                }else {

                    chooseIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                    chooseIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
                    chooseItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //设置我的答案
    private void setMyAnswer(View baseView, ExamOptionBean optionBean, int i) {
        TextView chooseIndex = (TextView)baseView.findViewById(R.id.txtIndex);
        TextView chooseItem = (TextView)baseView.findViewById(R.id.txtItem);

        try{
            String answerJson = activity.getCarchMyAnswerBean().getAnswerJson();
            JSONObject object = new JSONObject(answerJson);
            if (object.get(examQuestionBean.getMy_id()).equals(optionBean.getMy_id())) {
                optionBean.setSelected(true);
                examQuestionBean.setSelectOption(optionBean);
                if (!examQuestionBean.isAnswered()){
                    examQuestionBean.setAnswered(true);
                }
                chooseIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                chooseIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
                chooseItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
            } else {
                chooseIndex.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                chooseIndex.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
                chooseItem.setTextColor(ResourceUtils.getColor(R.color.brief_color));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Single-choice click handler. It walks every row, pairing child index with
     * options.get(index), and selects and highlights the row whose option id matches the bound
     * option. Every other row has its selected flag cleared and its style reset. The question is
     * then flagged answered, and it is never unflagged here.
     */
    class OnItemClick implements View.OnClickListener{
        private ExamOptionBean optionBean;
        public OnItemClick(ExamOptionBean optionBean) {
            this.optionBean = optionBean;
        }
        @Override
        public void onClick(View v) {
            for(int index=0;index<chooseView.getChildCount();index++){
                View baseView = chooseView.getChildAt(index);
                TextView chooseIndex = (TextView)baseView.findViewById(R.id.txtIndex);
                TextView chooseItem = (TextView)baseView.findViewById(R.id.txtItem);
                if(options.get(index).getMy_id().equals(optionBean.getMy_id())){
                    options.get(index).setSelected(true);
                    examQuestionBean.setSelectOption(options.get(index));
                    //设置选中样式
                    chooseIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                    chooseIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
                    chooseItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
                }else{
                    options.get(index).setSelected(false);
                    chooseIndex.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                    chooseIndex.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
                    chooseItem.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                }
            }
            if (!examQuestionBean.isAnswered()){
                examQuestionBean.setAnswered(true);
            }
        }
    }
}
