/*
 * Public chat list that reuses SubmitSurveyAdapter and gives it the viewer's UserInfo at
 * construction through the inherited setter.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;

import com.gensee.routine.UserInfo;

import java.util.List;

/**
 * 直播公共聊天列表：自己的消息在右边，其他人的在左边
 */
public class ChatAdapter extends SubmitSurveyAdapter {

	public ChatAdapter(Context context, List list, UserInfo userInfo) {
		super(context, list);
		setmUserInfo(userInfo);
	}
}
