/*
 * Holds the five values LoginHandler checks and sends as the login request: org, account,
 * password, model and version.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 登录参数
 */
public class LoginParams {
	private String org;
	private String account;
	private String password;
	private String model;
	private String version;

	/**
	 * No checking happens here; LoginHandler tests org, account and password for emptiness.
	 */
	public LoginParams(String org, String account, String password, String model, String version) {
		this.org = org;
		this.account = account;
		this.password = password;
		this.model = model;
		this.version = version;
	}

	public String getOrg() {
		return org;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getModel() {
		return model;
	}

	public String getVersion() {
		return version;
	}
}
