/*
 * Shared setup for every page. It records the page now in front in a static field, reads an
 * optional title passed through the intent, and creates a load dialog that is dismissed when the
 * page is destroyed.
 */
package com.pelvolix.mlds.common.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;

/**
 * Activity基类：加载框、入口传入的标题
 */
public class BaseActivity extends AppCompatActivity {
	/** 入口传入标题的 extra 名 */
	public static final String TITLE_SHOW_NAME = "titleShowName";
	public BaseLoadDialog loadDialog;
	/** 当前在前台的页面 */
	public static Activity mActivity;
	/** 入口传入的标题，为空时页面使用默认标题 */
	protected String titleShowName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		titleShowName = getIntent().getStringExtra(TITLE_SHOW_NAME);
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume so that going back to an earlier page makes it the current one
		// again.
		mActivity = this;
	}

	@Override
	protected void onDestroy() {
		loadDialog.loadDialogDismiss();
		super.onDestroy();
	}
}
