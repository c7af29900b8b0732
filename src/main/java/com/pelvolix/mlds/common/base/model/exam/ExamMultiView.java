/*
 * Renders a multiple-choice exam question whose rows can be toggled independently, or shows how a
 * submitted multi-option answer was graded. The activity's static isShowRightAnswer mode chooses
 * between two paths. The answering path restores a cached answer via setMyAnswer and gives
 * identity type "0" OnItemClick toggles. The result path grades the comma-separated answer, fills
 * the result bar and colours the chosen rows via setRightAnswer. Selection is held in each
 * ExamOptionBean's selected flag, and the question's answered flag is kept in step with whether
 * any option is selected.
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
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 多选题: <br/>
 * ClassName: ExamMultiView . <br/>
 */
public class ExamMultiView extends ExamShowItem{
    private ExamQuestionBean examQuestionBean;
    /**
     * Set, together with the layout and view fields, only when the Context is an
     * ExamPagerActivity; otherwise they stay null.
     */
    private ExamPagerActivity activity;
    private TextView titleView;
    private TextView titleLabel;
    private TextView answerItemTxt;
    private TextView answerhintTxt;
    private LinearLayout chooseView;
    private LinearLayout answerHintLayout;
    /**
     * Options of the question shown, read by OnItemClick to recompute the answered flag.
     */
    private List<ExamOptionBean> options;

    public ExamMultiView(Context context, AttributeSet attrs) {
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
    public void showView(ExamQuestionBean examQuestionBean) {
        this.examQuestionBean = examQuestionBean;
        options = examQuestionBean.getOptions();
        // The label is prefixed to the title, and its length marks where the label ends inside the
        // text given to setTitleView.
        String label = ResourceUtils.getString(R.string.exam_pager_mutil_choose_title);
        titleLabel.setText(label);
        setTitleView(activity, titleView, label +examQuestionBean.getContent()+"（" +
                examQuestionBean.getScore() + ResourceUtils.getString(R.string.exam_pager_score) + "）",label.length());
        //答案项是否显示
        if (ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
            answerHintLayout.setVisibility(View.GONE);
        }else{
            // Letters of every correct option, concatenated in answer-list order with no
            // separator. For example, answer indices [0,2] give characterA followed by
            // characterA+2.
            String  charRight="";
            for(int index:examQuestionBean.getAnswer()){
                charRight  += String.valueOf((char)(characterA + index));
            }
            // Any grading failure, such as an answer index outside the options, is swallowed, and
            // the result bar is still shown afterwards.
            try {
                String strMyAnswer = "";
                // A failed lookup keeps strMyAnswer empty, which is graded wrong below.
                try {
                    strMyAnswer = activity.getAnswerMapJson().get(examQuestionBean.getMy_id());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The stored answer is a comma-separated list of option ids. A question missing
                // from the answers gives length 0; an empty string splits into one empty element.
                // Both are judged wrong by the checks below.
                String[] myanswers = strMyAnswer == null ? new String[0] : strMyAnswer.split(",");
                //遍历myanswers,将正确的个数算出（正确的个数等于数组长度才是正确的）
                int rightCount = 0;
                // For each correct index, counts how many submitted ids equal that option's id.
                // For example, correct options with ids p and r and a submission "p,q" give
                // rightCount 1.
                for(int index:examQuestionBean.getAnswer()){
                    String rightId = options.get(index).getMy_id();
                    for(String myanswerId:myanswers){
                        if (rightId.equals(myanswerId)){
                            rightCount++;
                        }
                    }
                }
                String getScore;
                // Full score needs a non-empty submission with exactly as many ids as there are
                // correct options, matching them all. With correct ids p and r: "p,r" passes, "p"
                // fails the length check, and "p,q" fails the count check with rightCount 1.
                if(myanswers.length ==0 || myanswers.length != examQuestionBean.getAnswer().size()
                        || (rightCount != examQuestionBean.getAnswer().size())){
                    answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_wrong_hint));
                    answerhintTxt.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
                    answerHintLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_error_up_line));
                    getScore="0";
                }else { //全选正确才算完全选正确
                    answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_right_hint));
                    answerhintTxt.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
                    answerHintLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_correct_up_line));
                    getScore=examQuestionBean.getScore()+"";
                }
                // "show_answer" prints the correct letters, "show_answer_by_self" prints the score
                // earned, and other modes hide the line.
                switch (ExamPagerActivity.isShowRightAnswer){
                    case "show_answer":
                        answerItemTxt.setVisibility(View.VISIBLE);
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
            answerHintLayout.setVisibility(View.VISIBLE);
        }
        // Rows are added in option order with the letter characterA plus the row index, and their
        // text comes from each option's content through setTitleView.
        for (int i = 0; i < options.size(); i++) {
            View baseView = inflater.inflate(R.layout.common_exam_choose_radiobtn,this,false);
            TextView chooseIndex = (TextView)baseView.findViewById(R.id.txtIndex);
            TextView chooseItem = (TextView)baseView.findViewById(R.id.txtItem);

            chooseIndex.setText(String.valueOf((char) (characterA + i)));
            setTitleView(activity,chooseItem,options.get(i).getOptionContent());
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
                }else{
				    chooseView.getChildAt(i).setOnClickListener(new OnItemClick(options.get(i)));
                }
            }else{
                setRightAnswer(baseView,options.get(i),i);
            }
        }
    }

    /**
     * Colours only the rows the user submitted: green when the row's index is in the answer list,
     * orange otherwise. Correct options that were missed are not marked. The stored string is
     * split on commas into a list, so contains() compares whole ids. A null value makes split
     * throw, which is caught and leaves the row as inflated.
     */
    private void setRightAnswer(View baseView, ExamOptionBean optionBean, int index){
        TextView chooseIndex = (TextView)baseView.findViewById(R.id.txtIndex);
        TextView chooseItem = (TextView)baseView.findViewById(R.id.txtItem);

        try{
            //拆分我填写的答案
            String myanswerIds =activity.getAnswerMapJson().get(examQuestionBean.getMy_id());

            String[] all = myanswerIds.split(",");

            List<String> myanswerIdList = new ArrayList<>();
            for (String s : all){
                myanswerIdList.add(s);
            }

            if (myanswerIdList.contains(optionBean.getMy_id())){
                if (examQuestionBean.getAnswer().contains(index)) {//是否正确
                    chooseIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                    chooseIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_multi_right_item_bg));
                    chooseItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
                } else {
                    chooseIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                    chooseIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_multi_choose_item_bg));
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
            //拆分我填写的答案
            String myanswerIds =(String) object.get(examQuestionBean.getMy_id());
            String[] all = myanswerIds.split(",");
            List<String> myanswerIdList = new ArrayList<>();
            for (String s : all){
                myanswerIdList.add(s);
            }
            if(myanswerIdList.contains(optionBean.getMy_id())){
                //设置选中样式
                optionBean.setSelected(true);

                //设置是否已被选中
                examQuestionBean.setAnswered(true);

                chooseIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                chooseIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_multi_choose_item_bg));
                chooseItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
            }else{
                chooseIndex.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                chooseIndex.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
                chooseItem.setTextColor(ResourceUtils.getColor(R.color.brief_color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Toggle handler bound to one option. The clicked View is the row itself, because the listener
     * is set on the row added to chooseView, so only that row's own index and text views are
     * restyled.
     */
    class OnItemClick implements View.OnClickListener{
        private ExamOptionBean optionBean;
        public OnItemClick(ExamOptionBean optionBean) {
            this.optionBean = optionBean;
        }
        @Override
        public void onClick(View baseView) {
            TextView chooseIndex = (TextView)baseView.findViewById(R.id.txtIndex);
            TextView chooseItem = (TextView)baseView.findViewById(R.id.txtItem);
            // Flips only this option's flag and style; other rows are untouched, so any number of
            // options can be selected at once.
            if(!optionBean.isSelected()){
                optionBean.setSelected(true);
                chooseIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                chooseIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_multi_choose_item_bg));
                chooseItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
            }else{
                optionBean.setSelected(false);
                chooseIndex.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                chooseIndex.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
                chooseItem.setTextColor(ResourceUtils.getColor(R.color.brief_color));
            }

            //判断是否有 回答题目
            for (ExamOptionBean option: options) {
                if(option.isSelected()){
                    examQuestionBean.setAnswered(true);
                    break;
                }
                examQuestionBean.setAnswered(false);
            }
        }
    }

}
