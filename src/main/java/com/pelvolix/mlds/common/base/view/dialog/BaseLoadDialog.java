/*
 * Wraps a ProgressDialog for one activity. It creates the dialog lazily on the first show, without
 * cancelling on outside touches, and both show and dismiss do nothing when the dialog is already
 * in the target state.
 */
package com.pelvolix.mlds.common.base.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.qdg.mlds.business.main.R;

/**
 * 加载中对话框
 */
public class BaseLoadDialog {
	private Activity activity;
	private ProgressDialog dialog;

	public void createLoadDialog(Activity activity) {
		this.activity = activity;
	}

	public void loadDialogShow() {
		// Showing is skipped before createLoadDialog has run and once the activity is finishing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(activity.getString(R.string.common_loading));
			dialog.setCanceledOnTouchOutside(false);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void loadDialogDismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
