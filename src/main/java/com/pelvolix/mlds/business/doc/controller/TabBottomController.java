/*
 * Request builders for the document detail bottom bar. Each request starts from the session params
 * plus doc_id, adds its own field, and posts to its doc/ endpoint through RequestTask with the
 * caller's handler. Two parsers read the result and isdownload fields from a response.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.os.Handler;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

import java.util.Map;

/**
 * 描述：文档详情底部栏：讨论、收藏、下载、评分 <br>
 */
public class TabBottomController implements SimpleActivity.SimpleControllerImpl {

	/**
	 * Shared start for every request: the session params plus the document id.
	 */
	private static Map<String, Object> params(String doc_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("doc_id", doc_id);
		return map;
	}

	public void requestSendDis(String doc_id, String content, Handler handler) {
		Map<String, Object> map = params(doc_id);
		map.put("content", content);
		RequestTask.task(RequestTask.getUrl("doc/comment/publish"), map, handler);
	}

	/**
	 * @param is_favourite "1" 收藏，"0" 取消收藏
	 */
	public void requestFavourite(String doc_id, String is_favourite, Handler handler) {
		Map<String, Object> map = params(doc_id);
		map.put("is_favourite", is_favourite);
		RequestTask.task(RequestTask.getUrl("doc/favourite"), map, handler);
	}

	/**
	 * 下载（扣积分）。返回 result：0无权限 1成功 2积分不足；isdownload："1"以前下载过
	 */
	public void requestDownloadDoc(String doc_id, String integral, Handler handler) {
		Map<String, Object> map = params(doc_id);
		map.put("integral", integral);
		RequestTask.task(RequestTask.getUrl("doc/download"), map, handler);
	}

	public void requestSendScore(String doc_id, int score, Handler handler) {
		Map<String, Object> map = params(doc_id);
		// The score is added as a number, unlike integral, which is passed as text.
		map.put("score", score);
		RequestTask.task(RequestTask.getUrl("doc/score"), map, handler);
	}

	/** 返回中的 result，解析失败为 -1 */
	public int parseResultParams(String str) {
		try {
			// Bad JSON, a missing key or a non-numeric value all give -1, which matches none of
			// the result codes 0, 1 or 2.
			return new JSONObject(str).getInt("result");
		} catch (Exception e) {
			return -1;
		}
	}

	public String parseIsdownloadParams(String str) {
		try {
			// optString gives "" for a missing key, and bad JSON also gives "", so callers only
			// need to compare with "1".
			return new JSONObject(str).optString("isdownload");
		} catch (Exception e) {
			return "";
		}
	}
}
