/*
 * Collects org, account and new password for a password reset and posts them to the portal's reset
 * path, using the same portal address as the org lookup. The org field is prefilled from the
 * stored site name, or else from the latest login org. The project switches can hide that field or
 * make it read-only. On success it returns to LoginActivity with the three values as extras; other
 * messages go to the shared callback helper.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.controller.LoginOrgHandler;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.project.GetPasswordSiteNameBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.HanderCallBackUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 找回密码：输入单位、账号和新密码，提交成功后把单位、账号、新密码带回登录页
 */
public class InputAccoutMsgActivity extends SimpleActivity {
	private EditText org, account, password;

	@Override
	public int getLayout() {
		return R.layout.main_activity_input_account;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		org = (EditText) findViewById(R.id.find_org_edit);
		account = (EditText) findViewById(R.id.find_account_edit);
		password = (EditText) findViewById(R.id.find_password_edit);
	}

	@Override
	protected void initEvent() {
		// A non-empty stored site name is used first; otherwise the newest history org is used,
		// which is empty when none exists.
		GetPasswordSiteNameBean siteName = DataSupport.findLast(GetPasswordSiteNameBean.class);
		org.setText(siteName != null && !StringUtils.isEmpty(siteName.getSiteName()) ? siteName.getSiteName()
				: ZXYApplication.getLogin_Org());
		if (ZXYApplication.isHideFindPwdOrg) {
			// A hidden org field keeps its prefilled value, and submit still sends it.
			org.setVisibility(View.GONE);
		}
		if (ZXYApplication.isCanNotEditFindPwdOrg) {
			// Making the field unfocusable only blocks typing; the prefilled value is still
			// submitted.
			org.setFocusable(false);
		}
		findViewById(R.id.find_back).setOnClickListener(this);
		findViewById(R.id.find_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.find_back) {
			ActivityUtils.finishActivity(this);
		} else if (v.getId() == R.id.find_submit) {
			submit();
		}
	}

	private String text(EditText edit) {
		// Trims the input, so whitespace-only entries reach the emptiness checks as empty strings.
		return edit.getText().toString().trim();
	}

	private void submit() {
		// Reports only the first empty field, in the order org, account, password; nothing is sent
		// until all three are filled.
		if (StringUtils.isEmpty(text(org))) {
			ToastUtils.show(this, R.string.main_login_org_empty);
		} else if (StringUtils.isEmpty(text(account))) {
			ToastUtils.show(this, R.string.main_login_account_empty);
		} else if (StringUtils.isEmpty(text(password))) {
			ToastUtils.show(this, R.string.main_login_password_empty);
		} else {
			Map<String, Object> map = MapUtils.crateMap();
			map.put("org_name", text(org));
			map.put("login_name", text(account));
			map.put("password", text(password));
			// portalUrl may copy the bundled config on first launch, as it does for the org
			// lookup.
			RequestTask.task(LoginOrgHandler.portalUrl(this) + "/portal/resetPassword", map, handler);
		}
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == RequestTask.SUCCESS) {
				// 回到登录页（onNewIntent）并填入
				Intent intent = new Intent(InputAccoutMsgActivity.this, LoginActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task, delivers
				// these extras to its onNewIntent and closes the activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Values are read from the fields again when the reply arrives, so edits made
				// during the request are what get passed back.
				intent.putExtra("org", text(org));
				intent.putExtra("account", text(account));
				intent.putExtra("psw", text(password));
				startActivity(intent);
				finish();
			} else {
				HanderCallBackUtils.callBack(InputAccoutMsgActivity.this, loadDialog, msg);
			}
			return true;
		}
	});
}
