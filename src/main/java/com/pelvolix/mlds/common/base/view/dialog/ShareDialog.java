/*
 * Dialog that shows the share title with a share button and a cancel button. Either button
 * dismisses it. Share builds a plain-text ACTION_SEND intent from the ShareBean and opens the
 * system chooser through the owning activity.
 */
package com.pelvolix.mlds.common.base.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.qdg.mlds.business.main.R;

/**
 * 分享对话框：用系统分享发送标题、简介和链接
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	private ShareBean shareBean;

	public ShareDialog(Activity activity, ShareBean shareBean) {
		super(activity);
		this.activity = activity;
		this.shareBean = shareBean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kit_share_dialog);
		((TextView) findViewById(R.id.share_title)).setText(shareBean.getTitle());
		findViewById(R.id.share_btn).setOnClickListener(this);
		findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first for both buttons, so the dialog is already closing when the chooser
		// opens.
		dismiss();
		if (v.getId() == R.id.share_btn) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, shareBean.getTitle());
			// Example: title "T", summary "S" and url "U" give the text "T\nS\nU"; a null summary
			// drops that line and gives "T\nU".
			String text = shareBean.getBd_text() == null ? "" : shareBean.getBd_text() + "\n";
			intent.putExtra(Intent.EXTRA_TEXT, shareBean.getTitle() + "\n" + text + shareBean.getUrl());
			// Started from the activity rather than the dialog's context; the chooser title comes
			// from R.string.kit_share.
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.kit_share)));
		}
	}
}
