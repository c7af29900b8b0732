/*
 * Immutable event that GenseeLiveActivity posts on EventBus, pairing the flag string with the live
 * id it applies to.
 */
package com.valrebex.libgensee.util;

/**
 * 主播开始/结束直播时通过EventBus发出的播放标志："1" 直播中，"0" 已结束
 */
public class ZXYChangeLiveFlag {
	private final String flag;
	private final String liveId;

	public ZXYChangeLiveFlag(String flag, String liveId) {
		this.flag = flag;
		this.liveId = liveId;
	}

	public String getFlag() {
		return flag;
	}

	public String getLiveId() {
		return liveId;
	}
}
