/*
 * Data for one document, used both for list rows and for the detail screen. Field names follow the
 * response keys, and DocBFragment fills the bean by parsing JSON. Only the favourite and score
 * flags have setters, so those two can change after parsing.
 */
package com.pelvolix.mlds.business.doc.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：文档详情（列表项也用它） <br>
 */
public class DocDetailBean extends BaseBean {
	private String my_id;
	private String name;
	/**
	 * Empty by default because callers lowercase it and use it to build local file names and icon
	 * lookups.
	 */
	private String type = "";
	private String cover;
	private String url;
	private String description = "";
	private String create_user = "";
	private String create_user_id = "";
	private String create_time = "";
	/**
	 * Kept as text and sent back unchanged as the integral parameter of the download request.
	 */
	private String integral = "0";// 下载所需积分
	private String score = "0";
	/**
	 * Primitive int, so it is 0, which is not the permitted value 1, when the response leaves it
	 * out.
	 */
	private int has_permission;// 1有权限
	private String is_private = "0";// 1私有，不可下载
	/**
	 * String flag; "0" by default, meaning not favourited.
	 */
	private String is_favourited = "0";
	private String is_scored = "0";// 0未评分，否则为所评分数
	/**
	 * Starts as an empty list rather than null.
	 */
	private List<DocTagBean> list = new ArrayList<DocTagBean>();// 标签

	public String getMy_id() {
		return my_id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getCover() {
		return cover;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

	public String getCreate_user() {
		return create_user;
	}

	public String getCreate_user_id() {
		return create_user_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getIntegral() {
		return integral;
	}

	public String getScore() {
		return score;
	}

	public int getHas_permission() {
		return has_permission;
	}

	public String getIs_private() {
		return is_private;
	}

	public String getIs_favourited() {
		return is_favourited;
	}

	public void setIs_favourited(String is_favourited) {
		this.is_favourited = is_favourited;
	}

	public String getIs_scored() {
		return is_scored;
	}

	public void setIs_scored(String is_scored) {
		this.is_scored = is_scored;
	}

	public List<DocTagBean> getList() {
		return list;
	}
}
