/*
 * Plain holder for one public chat message: sender id and name, plain and rich text, and time.
 */
package com.pelvolix.mlds.business.live.base;

/**
 * 直播公共聊天消息
 */
public class ChatBean {
	/**
	 * A long, the same type as the userId passed to onChatWithPublic in LiveDetailActivity.
	 */
	private long senderId;
	private String senderName;
	private String text;
	private String rich;
	private String time;

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setRich(String rich) {
		this.rich = rich;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
