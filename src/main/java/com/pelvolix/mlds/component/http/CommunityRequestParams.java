/*
 * Builds community request parameters: most methods start from sidParams, talkList fills in a map
 * the caller already made (normally from pageParams), and publish builds a loopj multipart form so
 * a picture file can be attached.
 */
package com.pelvolix.mlds.component.http;

import java.io.File;
import java.util.Map;

/**
 * 社群请求参数
 */
public class CommunityRequestParams {

	/** 身份检测，也用于加入社群、标签列表 */
	public static Map<String, Object> judgeIdentity(String community_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("community_id", community_id);
		return map;
	}

	/** 讨论列表，map 为分页参数，tag_id 为空时全部 */
	public static Map<String, Object> talkList(Map<String, Object> map, String community_id, String tag_id) {
		// The passed map is changed in place and returned, so it must already hold the sid and
		// paging keys; a null tag_id still puts the key.
		map.put("community_id", community_id);
		map.put("tag_id", tag_id);
		return map;
	}

	/** 帖子操作（转发、评论、赞、收藏），content 只用于评论 */
	public static Map<String, Object> talkAction(String post_id, String content) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("post_id", post_id);
		// A null content becomes an empty string, so the key is present for every action, not only
		// comments.
		map.put("content", content == null ? "" : content);
		return map;
	}

	/** 发帖：文字和可选的一张图片（photo0） */
	public static com.loopj.android.http.RequestParams publish(String community_id, String tag_id, String content, String picture) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("sid", (String) BaseRequestParams.sidParams().get("sid"));
		params.put("community_id", community_id);
		params.put("tag_id", tag_id);
		params.put("content", content);
		if (picture != null) {
			try {
				// If loopj can't add the file, for instance because it does not exist, the error
				// is printed and the post goes out without photo0.
				params.put("photo0", new File(picture));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
