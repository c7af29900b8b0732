/*
 * Serializable question record whose list field holds the answers as nested AskBean objects; it
 * has getters only, so its fields are filled when an instance is deserialized.
 */
package com.pelvolix.mlds.business.ask.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问答详情：问题本身，list 为它的回答（回答只用 content、user_name、create_time）
 */
public class AskBean implements Serializable {

	/**
	 * A fixed version id lets an AskBean passed as an intent extra be read back as long as its
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;// 问题ID

	private String title;// 标题

	private String content;// 内容

	private String user_name;// 提问人 / 回答人

	private String create_time;// 时间

	private List<AskBean> list;// 回答

	public String getMy_id() {
		return my_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public List<AskBean> getList() {
		return list;
	}
}
