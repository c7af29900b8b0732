// Stand-in for the Gensee live SDK (com.gensee.*), which is not served: what a player joins with.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
	private String domain, number, loginAccount, loginPwd, nickName, joinPwd, k;
	private ServiceType serviceType;

	public void setDomain(String domain) { this.domain = domain; }
	public String getDomain() { return domain; }
	public void setNumber(String number) { this.number = number; }
	public String getNumber() { return number; }
	public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }
	public void setLoginPwd(String loginPwd) { this.loginPwd = loginPwd; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getNickName() { return nickName; }
	public void setJoinPwd(String joinPwd) { this.joinPwd = joinPwd; }
	public void setK(String k) { this.k = k; }
	public void setServiceType(ServiceType serviceType) { this.serviceType = serviceType; }
}
