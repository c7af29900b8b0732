/*
 * Sends requests through RequestTask after a network check and routes the replies through a
 * Handler. A SUCCESS message goes to the callback together with the caller's callbackParams; every
 * other message goes to HanderCallBackUtils along with the load dialog. A single removed flag
 * decides whether replies are still handled: removeHandler sets it and each new send clears it.
 */
package com.pelvolix.mlds.common.base.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.HanderCallBackUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 带加载框的请求：成功时回调 onSuccess，其余情况（失败、超时、业务错误）提示信息
 */
public class BaseLoadRequestHandler {
	private Activity activity;
	private LoadRequesHandlerCallBack callBack;
	private BaseLoadDialog loadDialog = new BaseLoadDialog();
	private boolean removed;

	public BaseLoadRequestHandler(Activity activity, LoadRequesHandlerCallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
		// createLoadDialog only records the activity; the ProgressDialog itself is built the first
		// time it is shown.
		loadDialog.createLoadDialog(activity);
	}

	public void sendRequest(String url, Map<String, Object> params) {
		sendRequest(url, params, null);
	}

	/**
	 * @param callbackParams 原样传回 onSuccess，用于区分请求
	 */
	public void sendRequest(String url, Map<String, Object> params, Map<String, Object> callbackParams) {
		if (networkOk()) {
			RequestTask.task(url, params, handler(callbackParams));
		}
	}

	/** 表单（含文件）请求 */
	public void sendRequest(String url, RequestParams params, Map<String, Object> callbackParams) {
		if (networkOk()) {
			RequestTask.task(url, params, handler(callbackParams));
		}
	}

	private boolean networkOk() {
		// With no network a toast is shown and nothing is sent.
		if (!PhoneUtils.isNetworkOk(activity)) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			return false;
		}
		// Each send clears removed, so replies are handled again after the next request even if
		// removeHandler ran earlier.
		removed = false;
		return true;
	}

	/**
	 * Each request gets its own Handler, bound to the looper of the thread calling sendRequest,
	 * which captures that request's callbackParams.
	 */
	private Handler handler(final Map<String, Object> callbackParams) {
		return new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// The flag is shared by every outstanding request, so after removeHandler(false)
				// all their replies are dropped.
				if (removed) {
					return true;
				}
				if (msg.what == RequestTask.SUCCESS) {
					// On success msg.obj is taken to be the response string.
					callBack.onSuccess(callbackParams, (String) msg.obj);
				} else {
					HanderCallBackUtils.callBack(activity, loadDialog, msg);
				}
				return true;
			}
		});
	}

	/** 页面销毁时调用，之后到达的结果不再处理 */
	public void removeHandler(boolean showResult) {
		// Passing true dismisses the dialog but lets later results through.
		removed = !showResult;
		loadDialog.loadDialogDismiss();
	}
}
