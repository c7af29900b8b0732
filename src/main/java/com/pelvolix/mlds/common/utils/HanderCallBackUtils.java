/*
 * Turns the status messages of a RequestTask into loading-dialog and toast actions: START shows
 * the dialog, FINISH dismisses it, and FAILURE, CANCEL, SERVICE_ERROR and TIMEOUT each show a
 * toast and then dismiss the dialog. callBack handles both START and FINISH; firstCallBack handles
 * only START and secondCallBack only FINISH, and anything else goes to otherCallBack. In
 * otherCallBack any code outside the four error codes, FINISH included, does nothing, so with
 * firstCallBack the dialog is not dismissed on FINISH. The dialog may be null; the toasts still
 * appear.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.os.Message;

import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

/**
 * Handler回调的生命周期，让方法分的更加清晰
 *
 */
public class HanderCallBackUtils {
	
	public static void callBack(Context context, BaseLoadDialog loadDialog, Message msg){
		// 1：开始，5：结束
		if(msg.what == RequestTask.START){
			start(loadDialog);
		}else if(msg.what == RequestTask.FINISH){
			dismiss(loadDialog);
		}else{
			otherCallBack(context, loadDialog, msg);
		}
	}
	
	/**
	 * 开始前的生命周期
	 * @param msg
	 */
	public static void firstCallBack(Context context, BaseLoadDialog loadDialog, Message msg){
		if(msg.what == RequestTask.START){
			start(loadDialog);
		}else{
			otherCallBack(context, loadDialog, msg);
		}
	}
	
	/**
	 * 结束后的生命周期
	 * @param msg
	 */
	public static void secondCallBack(Context context, BaseLoadDialog loadDialog, Message msg){
		if(msg.what == RequestTask.FINISH){
			dismiss(loadDialog);
		}else{
			otherCallBack(context, loadDialog, msg);
		}
	}
	
	/**
	 * 其他生命周期
	 * @param msg
	 */
	public static void otherCallBack(Context context, BaseLoadDialog loadDialog, Message msg){
		switch (msg.what) {
		case RequestTask.FAILURE: // 失败
			failure(context, loadDialog, msg);
			break;
		case RequestTask.CANCEL: // 取消
			cancel(context, loadDialog, msg);
			break;
		case RequestTask.SERVICE_ERROR: // 业务错误
			serviceError(context, loadDialog, msg);
			break;
		case RequestTask.TIMEOUT: // 超时
			timeoutError(context, loadDialog, msg);
			break;
		default:
			break;
		}
	}
	

	/**
	 * 开始时执行的方法
	 * @param loadDialog
	 */
	public static void start(BaseLoadDialog loadDialog){
		// A null loadDialog is tolerated here and in dismiss, so callers without a dialog still get
		// the toasts.
		if(loadDialog != null)loadDialog.loadDialogShow();
	}

	/**
	 * 结束时执行的方法
	 * @param loadDialog
	 */
	public static void dismiss(BaseLoadDialog loadDialog){
		if(loadDialog != null)loadDialog.loadDialogDismiss();
	}

	/**
	 * 业务错误时执行的方法
	 * @param msg
	 */
	public static void serviceError(Context context, BaseLoadDialog loadDialog, Message msg){
		// msg.obj must be a BaseJson; its message text is what the toast shows.
		dismiss(context, loadDialog, ((BaseJson)msg.obj).getMsg());
	}

	/**
	 * 超时错误时执行的方法
	 * @param msg
	 */
	public static void timeoutError(Context context, BaseLoadDialog loadDialog, Message msg){
		dismiss(context, loadDialog, R.string.request_timeout_error);
	}

	/**
	 * 服务器错误时执行的方法
	 * @param msg
	 */
	public static void failure(Context context, BaseLoadDialog loadDialog, Message msg){
		dismiss(context, loadDialog, R.string.request_unknown_error);
	}

	/**
	 * 取消请求时执行的方法
	 * @param msg
	 */
	public static void cancel(Context context,BaseLoadDialog loadDialog, Message msg){
		dismiss(context, loadDialog, R.string.request_cancel_error);
	}

	public static void dismiss(Context context, BaseLoadDialog loadDialog, String str){
		// The toast is shown first and the dialog is dismissed after it.
		ToastUtils.show(context, str);
		dismiss(loadDialog);
	}

	public static void dismiss(Context context, BaseLoadDialog loadDialog, int resId){
		// Resolves the string resource and then uses the String overload.
		dismiss(context, loadDialog, ResourceUtils.getString(resId));
	}
}
