/*
 * Hands the live settings to GenseeLiveActivity through static fields that the activity reads in
 * onCreate, so they are set before the start; a later call overwrites them.
 */
package com.valrebex.libgensee;

import android.content.Context;
import android.content.Intent;

import com.gensee.entity.InitParam;
import com.valrebex.libgensee.core.GSFastConfig;

/**
 * 直播入口：以观众或主播身份进入直播间（GenseeLiveActivity）
 */
public class GenseeLive {
	static GSFastConfig config;
	static InitParam initParam;
	static String liveId;

	public static void startLive(Context context, GSFastConfig config, InitParam initParam, String liveId) {
		GenseeLive.config = config;
		GenseeLive.initParam = initParam;
		GenseeLive.liveId = liveId;
		Intent intent = new Intent(context, GenseeLiveActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity.
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
