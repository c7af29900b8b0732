/*
 * Holds one lecturer's profile as a serializable bean whose getters pass most text fields through
 * helpers inherited from BaseBean. The helpers are applied unevenly. Email and name go through
 * showTemporaryIsEmpty on both set and get, while level, phone and title go through it only on
 * get. Brief goes through setEmptyTxt with the empty-introduction string resource on both set and
 * get. my_id and head_photo are stored and returned unchanged.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;
import com.qdg.mlds.business.main.R;

import java.io.Serializable;

/**
 * 讲师实体
 */
public class LecturerBean extends BaseBean implements Serializable
{

	private static final long serialVersionUID = 1L;
	private String my_id;	//课程id
	private String level;   //级别
	private String phone;
	private String email;
	private String name;
	private String title;	//姓名(职称)
	private String head_photo;	//头像
	private String brief;	//简介

	
	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getLevel() {
		return showTemporaryIsEmpty(level);
	}

	public void setLevel(String level) {
		this.level = level;
	}
	
	public String getPhone() {
		return showTemporaryIsEmpty(phone);
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return showTemporaryIsEmpty(email);
	}

	public void setEmail(String email) {
		this.email = showTemporaryIsEmpty(email);
	}

	public String getName() {
		return showTemporaryIsEmpty(name);
	}

	public void setName(String name) {
		this.name = showTemporaryIsEmpty(name);
	}

	public String getTitle() {
		return showTemporaryIsEmpty(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getBrief() {
		return setEmptyTxt(brief, R.string.train_lecturer_empty_introduction);
	}

	/**
	 * The setter already stores the result of setEmptyTxt, so getBrief applies the same helper a
	 * second time to that stored value.
	 */
	public void setBrief(String brief) {
		this.brief = setEmptyTxt(brief, R.string.train_lecturer_empty_introduction);
	}
	
	
}
