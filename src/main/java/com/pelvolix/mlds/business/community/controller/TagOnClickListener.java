/*
 * Implemented by a screen so the tag controller can fetch its tags from the returned URL and
 * parameters, and report tag or background taps back to it.
 */
package com.pelvolix.mlds.business.community.controller;

import android.view.View;

import com.pelvolix.mlds.business.community.bean.CommunityTagBean;

import java.util.Map;

/**
 * TagController 的回调：标签请求的地址与参数，点击标签，点击标签层背景
 */
public interface TagOnClickListener {

	String requestTagDir();

	Map<String, Object> requestTagParams();

	void onClick(View v, CommunityTagBean bean);

	void onParentClick(View v);
}
