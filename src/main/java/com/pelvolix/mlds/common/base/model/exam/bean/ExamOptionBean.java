/*
 * One answer option of a question: its id, its text, and a selected flag, which is the only field
 * with a setter.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 选项
 */
public class ExamOptionBean {
	private String my_id;
	private String optionContent;
	private boolean selected;// 是否被选中

	public String getMy_id() {
		return my_id;
	}

	public String getOptionContent() {
		return optionContent;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
