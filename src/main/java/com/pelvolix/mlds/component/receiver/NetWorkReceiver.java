/*
 * Base for connectivity listeners: on each broadcast it asks PhoneUtils whether the network is
 * usable and calls the matching abstract hook, so subclasses supply only the two reactions.
 */
package com.pelvolix.mlds.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvolix.mlds.common.utils.PhoneUtils;

/**
 * 网络状态变化监听（注册 android.net.conn.CONNECTIVITY_CHANGE）
 */
public abstract class NetWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PhoneUtils.isNetworkOk(context)) {
			netWorkConnected();
		} else {
			netWorkDisConnected();
		}
	}

	/** 网络已连接 */
	public abstract void netWorkConnected();

	/** 网络已断开 */
	public abstract void netWorkDisConnected();
}
