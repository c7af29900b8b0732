/*
 * Resolves an org name to its server address by posting it to the portal URL plus ORG_PATH. On
 * success it stores the returned base address in PreferencesDB, records the returned name as the
 * newest history org, and signals LoginActivity's handler to reload its list. It then runs the
 * optional next callback. An empty org name skips the request and clears
 * LoginActivity.isFirstQuestConfig, which the FINISH message also clears.
 */
package com.pelvolix.mlds.business.main.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.HanderCallBackUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestTask;

import java.lang.reflect.Field;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 按单位名称到门户查询单位服务器地址，保存到 PreferencesDB.getMlds() 和历史单位，
 * 然后通知登录页刷新历史单位列表。门户地址为 android-config.json 中的 portal_url。
 */
public class LoginOrgHandler {
	/** 门户查询单位的路径 */
	public static final String ORG_PATH = "/portal/orgInfo";
	private LoginActivity activity;
	private BaseLoadDialog loadDialog;
	private Runnable next;

	/** 查询登录页单位输入框中的单位 */
	public LoginOrgHandler(LoginActivity activity, BaseLoadDialog loadDialog) {
		// Reads and trims the org field straight from the activity's view, with no follow-up
		// action.
		this(activity, loadDialog, ((EditText) activity.findViewById(R.id.user_org_edit)).getText().toString().trim(),
				null);
	}

	/**
	 * @param next 查询成功后执行（如登录）
	 */
	public LoginOrgHandler(LoginActivity activity, BaseLoadDialog loadDialog, String org, Runnable next) {
		this.activity = activity;
		this.loadDialog = loadDialog;
		this.next = next;
		// With no org, nothing is requested and next never runs, so a caller that chains a step
		// after the lookup gets no callback.
		if (StringUtils.isEmpty(org)) {
			LoginActivity.isFirstQuestConfig = false;
			return;
		}
		Map<String, Object> map = MapUtils.crateMap();
		map.put("org_name", org);
		RequestTask.task(portalUrl(activity) + ORG_PATH, map, handler);
	}

	/** 门户地址：android-config.json 的 portal_url */
	public static String portalUrl(Context context) {
		// The config is read on every call, and portal_url is parsed from it each time.
		String config = ProjectCofigController.getLocalConfig(context);
		// On first launch only, the config is copied and the flag cleared, so later calls skip the
		// copy.
		if (PreferencesDB.getInstance().getFirstOppen()) {
			// 首次打开：把包内配置复制到私有目录，以后读私有目录中的配置
			ProjectCofigController.updateLocalConfig(context, config);
			PreferencesDB.getInstance().setFirstOppen(false);
		}
		return JsonUtils.getKeyResult(config, "portal_url");
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == RequestTask.SUCCESS) {
				String result = (String) msg.obj;
				// Stored before next runs, so any chained step sees the new value.
				PreferencesDB.getInstance().setMlds(JsonUtils.getKeyResult(result, "base"));
				// The name saved is the one the portal returns, which may differ from the typed
				// text.
				saveHistoryOrg(JsonUtils.getKeyResult(result, "name"));
				refreshLoginOrg();
				if (next != null) {
					next.run();
				}
			} else {
				// Only FINISH clears the first-query flag. Every non-success message, FINISH
				// included, still goes to the shared callback helper.
				if (msg.what == RequestTask.FINISH) {
					LoginActivity.isFirstQuestConfig = false;
				}
				HanderCallBackUtils.callBack(activity, loadDialog, msg);
			}
			return true;
		}
	});

	private void saveHistoryOrg(String name) {
		// Removing rows with the same name first keeps names unique, so using an org again moves
		// it to the top by its new createTime.
		DataSupport.deleteAll(HistoryOrgBean.class, "name = ?", name);
		HistoryOrgBean bean = new HistoryOrgBean();
		bean.setName(name);
		bean.setCreateTime(System.currentTimeMillis());
		bean.save();
	}

	/** 通知登录页的 handler 重新读取历史单位 */
	private void refreshLoginOrg() {
		try {
			// Reads LoginActivity's field named handler by reflection and sends it message 0. If
			// that lookup throws, the exception is printed and the list is not refreshed.
			Field f = LoginActivity.class.getDeclaredField("handler");
			f.setAccessible(true);
			((Handler) f.get(activity)).sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
