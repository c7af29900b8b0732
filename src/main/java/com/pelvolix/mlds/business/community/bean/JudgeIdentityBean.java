/*
 * Serializable result of the identity check made before entering a community. It combines the
 * community's details, its status code and the current user's role code, and
 * CommunityDetailActivity receives it as "judge_identity".
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * 进入社群前的身份检测结果：社群信息、社群状态和当前用户的身份
 */
public class JudgeIdentityBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String my_id;// 社群ID

	private String name;// 名称

	private String cover;// 封面

	private String description;// 简介

	private String cate_type;// 分类

	private String community_type;// 社群类型，"1"可进入

	private String is_company;// "0"为企业社群，直接进入讨论

	private String status;// 社群状态，见 CommunityStatus

	/**
	 * Only "0", the non-member code in UserRole, enables the join button on the detail screen; any
	 * other value, null included, disables it.
	 */
	private String identity;// 用户身份，见 UserRole

	public String getMy_id() {
		return my_id;
	}

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}

	public String getDescription() {
		return description;
	}

	public String getCate_type() {
		return cate_type;
	}

	public String getCommunity_type() {
		return community_type;
	}

	public String getIs_company() {
		return is_company;
	}

	public String getStatus() {
		return status;
	}

	public String getIdentity() {
		return identity;
	}
}
