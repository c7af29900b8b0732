/*
 * One discussion post, as returned by the talk list and by each post action. It has getters only,
 * with the counters held as ints and the per-user flags as strings.
 */
package com.pelvolix.mlds.business.community.bean;

import java.util.List;

/**
 * 讨论区的一条帖子，is_praise/is_collect 为当前用户是否已赞、已收藏（"1"是）
 */
public class CommunityTalkBean {

	private String my_id;

	private String user_name;

	private String content;

	private String create_time;

	private String image;// 图片地址

	private int forward_count;

	private int comment_count;

	private int praise_count;

	private int collect_count;

	/**
	 * Compared with "1" to pick the cancel label in the post menu; any other value, null included,
	 * shows the plain praise label.
	 */
	private String is_praise;

	private String is_collect;

	/**
	 * May be null; TalkAdapter adds no attachment links when it is.
	 */
	private List<AttachList> attach_list;// 附件

	public String getMy_id() {
		return my_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getImage() {
		return image;
	}

	public int getForward_count() {
		return forward_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public int getPraise_count() {
		return praise_count;
	}

	public int getCollect_count() {
		return collect_count;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public List<AttachList> getAttach_list() {
		return attach_list;
	}
}
