/*
 * Logged-in user record stored through LitePal, since it extends DataSupport. It holds the login
 * name, password, sid, my_id and display name, all as strings with plain getters and setters.
 */
package com.pelvolix.mlds.common.base.bean;

import org.litepal.crud.DataSupport;

/**
 * 登录用户
 */
public class UserBean extends DataSupport {
	private String login_name;
	private String password;
	private String sid;
	private String my_id;
	private String name;

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
