/*
 * Sends the server checks for whether a survey, assessment or exam may be taken, and turns the
 * returned code into a toast. Each request method does nothing when the handler is null. Each tags
 * its request with MapParamsUtils.callbackTag(tag, obj) so the handler's callback can tell which
 * check replied and get obj back. parseResultJson pulls the "result" value from a reply, which
 * requestPrompt and isCanQuestionnaire then interpret.
 */
package com.pelvolix.mlds.business.train.controller;

import android.content.Context;

import com.pelvolix.mlds.business.train.bean.QuestionnaireBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.qdg.mlds.business.main.R;

public class IsCanQuestionnaire 
{
	/**
	 * 是否能填写调查问卷
	 * @param handler
	 * @param my_id
	 */
	public static void requestCanSurvey(BaseLoadRequestHandler handler,String my_id,int tag,Object obj){
		if(handler != null){
			handler.sendRequest(RequestTask.getUrl("train/paper/canSurvey"), TrianRequestParams.canSurvey(my_id),MapParamsUtils.callbackTag(tag, obj));
		}
	}
	
	/**
	 * 是否能参加测评
	 * @param handler
	 * @param class_id
	 * @param body
	 */
	public static void requestCanAssessment(BaseLoadRequestHandler handler,String class_id,QuestionnaireBean body,int tag,Object obj){
		if(handler != null){
			// body must be non-null, because its id, type, business id and course id are read here
			// to build the parameters.
			handler.sendRequest(RequestTask.getUrl("train/paper/canAssessment"), TrianRequestParams.canAssessment(body.getMy_id(),class_id,body.getType(),body.getBusiness_id(),body.getCourse_id())
					,MapParamsUtils.callbackTag(tag, obj))
			;
		}
	}
	
	/**
	 * 考试
	 * @param handler
	 * @param my_id
	 * @param exam_type(exam_type == 1 面试,exam_type == 2|3考试)
	 * @param tag
	 * @param obj
	 */
	public static void requestCanExam(BaseLoadRequestHandler handler,String my_id,String exam_type,int tag,Object obj){
		if(handler != null){
			handler.sendRequest(RequestTask.getUrl("train/paper/canExam"), TrianRequestParams.canExam(my_id,exam_type)
					,MapParamsUtils.callbackTag(tag, obj))
			;
		}
	}
	
	/**
	 * 提示显示信息
	 * @param isCan
	 */
	public static void requestPrompt(Context context,String isCan,int isStart){
		
		// Empty shows an error toast, "0" a not-started message chosen by isStart, "2" overdue and
		// "3" ended. "1" and any other code show nothing.
		if(StringUtils.isEmpty(isCan)){
			ToastUtils.show(context, ResourceUtils.getString(R.string.train_questionnaire_prompt_error));
		}else{
			if(StringUtils.isEquals(isCan, "0")){
				ToastUtils.show(context,show(isStart));
			}else if(StringUtils.isEquals(isCan, "2")){
				ToastUtils.show(context, ResourceUtils.getString(R.string.train_questionnaire_prompt_overdue));
			}else if(StringUtils.isEquals(isCan,"3")){
				ToastUtils.show(context, ResourceUtils.getString(R.string.train_questionnaire_prompt_end));
			}
		}
	}
	
	/**
	 * 显示文字信息
	 * @param type(1:未开始,2:未开始课程学习,3:未开始考试)
	 * @return
	 */
	private static String show(int type){
		// For example, type 2 gives the not-started-course-study text; any value outside 1 to 3
		// gives "", which requestPrompt still passes to the toast.
		return type == 1 ? ResourceUtils.getString(R.string.train_questionnaire_prompt_not_start) : type == 2 ? ResourceUtils.getString(R.string.train_questionnaire_prompt_not_start2) : type == 3 ? ResourceUtils.getString(R.string.train_questionnaire_prompt_not_start3) :"";
	}
	
	public static boolean isCanQuestionnaire(String isCan){
		// "3" counts as allowed here even though requestPrompt shows the ended message for it.
		return StringUtils.isEquals(isCan, "1") || StringUtils.isEquals(isCan, "3");
	}
	
	public static String parseResultJson(String json){
		// Empty input returns "" without calling the JSON parser.
		return StringUtils.isEmpty(json) ? "" : JsonUtils.getKeyResult(json, "result");
	}
}
