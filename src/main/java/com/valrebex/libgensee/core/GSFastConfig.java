/*
 * Holds the one choice GenseeLiveActivity reads: join as the publisher or, by default, as a
 * viewer.
 */
package com.valrebex.libgensee.core;

/**
 * 直播进入配置：是否以主播身份进入
 */
public class GSFastConfig {
	private boolean publish;

	public void setPublish(boolean publish) {
		this.publish = publish;
	}

	public boolean isPublish() {
		return publish;
	}
}
