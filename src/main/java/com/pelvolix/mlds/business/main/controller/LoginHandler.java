/*
 * Runs a login as a chain that starts in the constructor. It checks for empty fields and network,
 * then does an org lookup through LoginOrgHandler, whose success callback calls login() to post
 * the credentials. The reply comes back on handler. On success it parses a UserBean, replaces any
 * stored user, saves the project configuration from the same reply, reapplies the switches and
 * opens MainActivity. Every other message goes to HanderCallBackUtils with the shared load dialog.
 */
package com.pelvolix.mlds.business.main.controller;

import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.LoginParams;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.HanderCallBackUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 登录：检查输入，查询单位地址，提交账号密码；成功后保存用户和项目配置并进入主页
 */
public class LoginHandler {
	private LoginActivity activity;
	private BaseLoadDialog loadDialog;
	private LoginParams params;

	public LoginHandler(LoginActivity activity, BaseLoadDialog loadDialog, LoginParams params) {
		this.activity = activity;
		this.loadDialog = loadDialog;
		this.params = params;
		// Checks the fields in the order org, account, password and reports only the first empty
		// one; 0 means all are filled. For example, a filled org with a blank account gives
		// main_login_account_empty.
		int empty = StringUtils.isEmpty(params.getOrg()) ? R.string.main_login_org_empty
				: StringUtils.isEmpty(params.getAccount()) ? R.string.main_login_account_empty
				: StringUtils.isEmpty(params.getPassword()) ? R.string.main_login_password_empty : 0;
		if (empty != 0) {
			ToastUtils.show(activity, empty);
		} else if (!PhoneUtils.isNetworkOk(activity)) {
			ToastUtils.show(activity, R.string.common_network_wrong);
		} else {
			// login() runs only from the lookup's success path, after the resolved org has been
			// stored; if the lookup fails, no credentials are sent.
			new LoginOrgHandler(activity, loadDialog, params.getOrg(), new Runnable() {
				@Override
				public void run() {
					login();
				}
			});
		}
	}

	private void login() {
		Map<String, Object> map = MapUtils.crateMap();
		map.put("org_name", params.getOrg());
		map.put("login_name", params.getAccount());
		map.put("password", params.getPassword());
		map.put("model", params.getModel());
		map.put("version", params.getVersion());
		// The reply is delivered to handler below.
		RequestTask.task(RequestTask.getUrl("login"), map, handler);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only SUCCESS is handled here; every other code goes to the shared callback helper.
			if (msg.what == RequestTask.SUCCESS) {
				loginSuccess((String) msg.obj);
			} else {
				HanderCallBackUtils.callBack(activity, loadDialog, msg);
			}
			return true;
		}
	});

	private void loginSuccess(String result) {
		UserBean user = JsonUtils.parseToObjectBean(result, UserBean.class);
		// A reply that does not parse into a UserBean stops the flow with a generic error and
		// leaves stored data as it was.
		if (user == null) {
			ToastUtils.show(activity, R.string.request_unknown_error);
			return;
		}
		// 只保留最后登录的用户，下次登录时自动填入
		user.setLogin_name(params.getAccount());
		user.setPassword(params.getPassword());
		// Deleting every row before saving keeps at most one UserBean, the one ZXYApplication
		// reads with findLast.
		DataSupport.deleteAll(UserBean.class);
		user.save();
		ZXYApplication.user_name2 = user.getName();
		// The configuration is parsed from the same login reply and applied to the static switches
		// before MainActivity starts and reads them.
		ProjectCofigController.priseAndSaveProjectCofig(result);
		ProjectCofigController.setProjectConfig();
		ActivityUtils.startActivity(activity, MainActivity.class);
		ActivityUtils.finishActivity(activity);
	}
}
