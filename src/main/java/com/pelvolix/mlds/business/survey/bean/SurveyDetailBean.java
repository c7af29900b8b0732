/*
 * Serializable survey passed between activities as the "serializeEntity" extra. It holds an id, a
 * name, a description, a done flag and a list of questions, each with an id, a title, a type and
 * options. Only getters are declared. The nested classes are static and Serializable, so the whole
 * graph can travel in an Intent.
 */
package com.pelvolix.mlds.business.survey.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 调查问卷详情实体
 */
public class SurveyDetailBean extends BaseBean implements Serializable
{

	private static final long serialVersionUID = 1L;
	private String my_id;	//ID
	private String name;	//问卷名称
	private String description;	//说明
	/**
	 * SurveyDetailTwoActivity treats only "1" as done; any other value, including null, leaves the
	 * form editable.
	 */
	private String is_done;	//是否已填写(1:是)
	private List<Question> questions;	//题目

	public String getMy_id() {
		return my_id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getIs_done() {
		return is_done;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	/**
	 * 题目(type 1:单选,2:多选)
	 */
	public static class Question extends BaseBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String my_id;
		private String title;
		/**
		 * SurveyDetailTwoActivity builds check boxes only for "2"; any other value gets
		 * single-choice radio buttons.
		 */
		private String type;
		private List<Option> options;

		public String getMy_id() {
			return my_id;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public List<Option> getOptions() {
			return options;
		}
	}

	/**
	 * 选项
	 */
	public static class Option extends BaseBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Combined with the question id into a button tag "questionId/optionId".
		 */
		private String my_id;
		private String content;

		public String getMy_id() {
			return my_id;
		}

		public String getContent() {
			return content;
		}
	}
}
