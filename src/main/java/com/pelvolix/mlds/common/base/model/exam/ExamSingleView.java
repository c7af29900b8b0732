/*
 * Renders one single-choice exam question inside an ExamPagerActivity. The constructor inflates
 * the layout only for that activity. showView then sets the title, adds one row per option, and
 * picks a path by the static mode string ExamPagerActivity.isShowRightAnswer. In "show_exam" mode
 * rows can be tapped and a cached answer is restored. In any other mode the stored answer is
 * judged and coloured against the correct option. The activity's answer map links a question id to
 * the chosen option id. Selections are written back onto the question and option beans.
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

public class ExamSingleView extends ExamShowItem {

	private TextView titleLabel;
	private  TextView titleView;
	private LinearLayout chooseView;
	
	private ExamQuestionBean examQuestionBean;
	private List<ExamOptionBean> options;
	private ExamPagerActivity activity;
	private TextView answerItemTxt;
	private LinearLayout answerHintLayout;
	private TextView answerhintTxt;
	
	/**
	 * Views are looked up only when the context is ExamPagerActivity; with any other context every
	 * field stays null and showView would throw.
	 */
	public ExamSingleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(context instanceof ExamPagerActivity){
			activity = (ExamPagerActivity) context;
			inflater.inflate(R.layout.common_exam_choose_view, this, true);
			
			titleView = (TextView) findViewById(R.id.titleView);
			titleLabel = (TextView) findViewById(R.id.titleLabel);
			answerItemTxt = (TextView) findViewById(R.id.answerItemTxt);
			answerhintTxt = (TextView) findViewById(R.id.answerhintTxt);
			chooseView = (LinearLayout) findViewById(R.id.chooseView);
			answerHintLayout = (LinearLayout)findViewById(R.id.answerHintLayout);
		}
	}
	
	@Override
	public void showView(ExamQuestionBean examQuestionBean) {
		// The question and its options are kept in fields because setRightAnswer, setMyAnswer and
		// OnItemClick read them later.
		this.examQuestionBean = examQuestionBean;
		this.options = examQuestionBean.getOptions();
        
		String label=ResourceUtils.getString(R.string.exam_pager_single_choose_title);
		titleLabel.setText(label);
		// The title text is the label, the question content and the score in full-width brackets,
		// and the label's length is passed alongside it.
		setTitleView(activity, titleView, label + examQuestionBean.getContent() + "（" + examQuestionBean.getScore() + ResourceUtils.getString(R.string.exam_pager_score) + "）",label.length());
	   
	    // "show_exam" hides the result hint; every other mode judges the stored answer below.
	    if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
		    answerHintLayout.setVisibility(View.GONE);
	    }else{
		   try{
		   String strMyAnswer="";
		   try {
			   // If the lookup throws, strMyAnswer stays empty and the question is then judged
			   // wrong.
			   strMyAnswer = activity.getAnswerMapJson().get(examQuestionBean.getMy_id());
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
		  
	       //本题得分
	       String getScore;
		   // The answer is right when the stored option id equals the id of the option at
		   // getAnswer().get(0); for an answer list [2], that is the third option. An empty stored
		   // answer short-circuits to the wrong branch with score "0". A non-empty one with an
		   // empty answer list throws, and the outer catch skips the switch.
		   if(!StringUtils.isEmpty(strMyAnswer) && strMyAnswer.equals((options.get(examQuestionBean.getAnswer().get(0))).getMy_id())){
		     answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_right_hint));
		     answerhintTxt.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
		     answerHintLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_correct_up_line));
			 getScore=examQuestionBean.getScore() + "";
		    }else{
		     answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_wrong_hint));
		     answerhintTxt.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
		     answerHintLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_error_up_line));
			 getScore="0";
		  }
		  
		   //判断什么样的情况显示本题得分，正确答案
		 switch(ExamPagerActivity.isShowRightAnswer){
		    case "show_answer":
		     answerItemTxt.setVisibility(View.VISIBLE);
		  	 // The correct letter is characterA offset by the answer index, so index 1 gives the
		  	 // character after characterA.
		  	 String charRight=String.valueOf((char)(characterA + examQuestionBean.getAnswer().get(0)));
		     // The "%s" placeholder is replaced as literal text, not passed through String.format.
		     answerItemTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_right_answer).replace("%s", charRight));
		     break;
		    case "show_answer_by_self":
		     answerItemTxt.setVisibility(View.VISIBLE);
		     answerItemTxt.setText(ResourceUtils.getString(R.string.exam_pager_score_get).replace("%s",getScore));
		     break;
		    default:
		     answerItemTxt.setVisibility(View.GONE);
		     break;
		  }
	  }catch(Exception e){
		  e.printStackTrace();
	  }
	  // The hint layout becomes visible even when an exception above cut the judging short.
	  answerHintLayout.setVisibility(View.VISIBLE);
   }
	    
   for (int i = 0; i < options.size(); i++) {
		 // The row is inflated without attaching it, then added once to chooseView with full width
		 // and wrapped height.
		 View baseView = inflater.inflate(R.layout.common_exam_choose_radiobtn, this, false);
		 TextView chooseIndex = (TextView) baseView.findViewById(R.id.txtIndex);
		 TextView chooseItem = (TextView) baseView.findViewById(R.id.txtItem);
		 chooseIndex.setText(String.valueOf((char)(characterA + i)));
		 setTitleView(activity, chooseItem, options.get(i).getOptionContent());
		 chooseView.addView(baseView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
		    // A cached answer is restored only when the activity holds a cached answer bean.
		    if(activity.getCarchMyAnswerBean() != null){
			   setMyAnswer(baseView,options.get(i), i);
		    }
		    // In exam mode only identity type "0" gets a click handler; for other identities the
		    // rows have no handler.
		    if(!activity.getIdentity_type().equals("0")){
		      chooseView.getChildAt(i).setOnClickListener(null);
		    }else{
		      chooseView.getChildAt(i).setOnClickListener(new OnItemClick(options.get(i)));
		    }
		  }else{
		    // Outside exam mode the rows are coloured by result and are not given a click handler.
		    setRightAnswer(baseView,options.get(i), i);
		  }
    }
}
  /**
	     * 修改正确答案的颜色
	     * 
	     * @param baseView
	     * @param optionBean
	     * @param index
	     */
       private void setRightAnswer(View baseView, ExamOptionBean optionBean, int index) {
	    TextView chooseIndex = (TextView) baseView.findViewById(R.id.txtIndex);
	    TextView chooseItem = (TextView) baseView.findViewById(R.id.txtItem);			
		// With an empty answer list, rightIndex is -1, so no row counts as right and a chosen row
		// turns orange.
		int rightIndex = examQuestionBean.getAnswer().isEmpty() ? -1 : examQuestionBean.getAnswer().get(0);
		try {
			// Only the row whose option id equals the stored answer is recoloured, green if its
			// index is rightIndex and orange otherwise. A missing map entry throws, is caught, and
			// leaves the rows unchanged.
			if(activity.getAnswerMapJson().get(examQuestionBean.getMy_id()).equals(optionBean.getMy_id())){
				if(index == rightIndex){
					chooseIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
		            chooseIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_right_item_bg));
		            chooseItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
			    }else{
			    	//用户选中的答案是错误的
					chooseIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
					chooseIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
					chooseItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
			    }
			}
		}catch(Exception e) {
			e.printStackTrace();
		} 
      }
	    
	    /**
	     * 执行缓存答案
	     */
	    private void setMyAnswer(View baseView, ExamOptionBean optionBean, int index) {
		
		 TextView chooseIndex = (TextView) baseView.findViewById(R.id.txtIndex);
		 TextView chooseItem = (TextView) baseView.findViewById(R.id.txtItem);
		 
		try {
			//缓存的试券答案
			String answerJson = activity.getCarchMyAnswerBean().getAnswerJson();
			// A missing question key makes object.get throw a JSONException, which is caught
			// below, so every row keeps its inflated look.
			JSONObject object = new JSONObject(answerJson);
			if(object.get(examQuestionBean.getMy_id()).equals(optionBean.getMy_id())){
				// A matching row marks its option selected, records it on the question and marks
				// the question answered, just as a tap does.
				optionBean.setSelected(true);
				
				examQuestionBean.setSelectOption(optionBean);
				if (!examQuestionBean.isAnswered()) {
					examQuestionBean.setAnswered(true);
				}
				
				chooseIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
				chooseIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
				chooseItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
			}else{
				// Non-matching rows are reset to the neutral colour with a transparent index
				// background.
				chooseIndex.setTextColor(ResourceUtils.getColor(R.color.brief_color));
				chooseIndex.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
				chooseItem.setTextColor(ResourceUtils.getColor(R.color.brief_color));
			}
		}catch(Exception e) {
			e.printStackTrace();
		} 
	}
	    
	    /**
	     * Bound to one option; on click it walks every row, so at most one row ends up selected.
	     */
	    class OnItemClick implements OnClickListener{
	    	private ExamOptionBean optionBean;
	    	
	    	
	    	public OnItemClick(ExamOptionBean optionBean) {
	    		this.optionBean = optionBean;
	    	}


			@Override
			public void onClick(View v) {
				// Rows are paired with options by index, so chooseView's children must follow the
				// order of options, as showView adds them.
				for (int index = 0; index < chooseView.getChildCount(); index++) {
				     View baseView = chooseView.getChildAt(index);
				     TextView chooseIndex = (TextView) baseView.findViewById(R.id.txtIndex);
				     TextView chooseItem = (TextView) baseView.findViewById(R.id.txtItem);
				     // In "show_answer_by_scope" mode every row, the tapped one included, is reset
				     // to unselected.
				     if(ExamPagerActivity.isShowRightAnswer.equals("show_answer_by_scope"))
				     {
					    options.get(index).setSelected(false);
					    chooseIndex.setTextColor(ResourceUtils.getColor(R.color.brief_color));
					    chooseIndex.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
					    chooseItem.setTextColor(ResourceUtils.getColor(R.color.brief_color));
				     }else{
					   // Options are matched by id rather than by object identity.
					   if (options.get(index).getMy_id().equals(optionBean.getMy_id())) {
						   options.get(index).setSelected(true);
						   examQuestionBean.setSelectOption(options.get(index));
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
				}
				// The question is marked answered after any tap, whichever mode branch ran.
				if (!examQuestionBean.isAnswered()) {
					examQuestionBean.setAnswered(true);
				}
		}
		
	}

}
