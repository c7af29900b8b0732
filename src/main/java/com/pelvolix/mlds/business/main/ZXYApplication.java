/*
 * Holds process-wide state in static fields: the application context, the image loader, skin
 * resources, project configuration switches and image-selection state. onCreate resets every
 * switch to false. It then sets isOpenProjectConfig from whether a ProjectConfigBean row exists
 * and calls ProjectCofigController.setProjectConfig to apply the stored configuration. The cached
 * user name comes from the last stored UserBean. The two static getters query LitePal on every
 * call instead of caching.
 */
package com.pelvolix.mlds.business.main;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.controller.ProjectCofigController;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.bean.project.ProjectConfigBean;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

/**
 * 应用入口：全局上下文、图片加载、项目配置开关
 */
public class ZXYApplication extends Application {
	public static Context mContext;
	public static ImageLoader imageLoader;
	/** 皮肤资源，默认为应用自身资源 */
	public static Resources skinResources;

	// 项目配置开关（ProjectCofigController.setProjectConfig 设置）
	public static boolean isOpenProjectConfig;
	public static boolean isHideIndex;
	public static boolean isHideShare;
	public static boolean isHideInternational;
	public static boolean isHideCheckUpdate;
	public static boolean isCanNotEditLoginOrg;
	public static boolean isHideLoginOrg;
	public static boolean isCanNotEditFindPwdOrg;
	public static boolean isHideFindPwdOrg;
	public static boolean isDefineAbout;

	/** 选中的图片路径 */
	public static HashMap<String, String> selectPathMap = new LinkedHashMap<String, String>();
	/** 选图后是否刷新 */
	public static boolean isRefresh;
	public static String user_name2;

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is stored rather than an activity, so the static reference stays
		// valid across screens.
		mContext = getApplicationContext();
		skinResources = getResources();
		// LitePal is initialized before the DataSupport queries later in this method.
		LitePal.initialize(this);
		imageLoader = ImageLoader.getInstance();
		// Initializes the shared loader only once, even if onCreate runs with the singleton
		// already set up.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// 进程启动时各开关为默认值，已保存的项目配置在下次启动时继续生效
		isHideIndex = isHideShare = isHideInternational = isHideCheckUpdate = false;
		isCanNotEditLoginOrg = isHideLoginOrg = isCanNotEditFindPwdOrg = isHideFindPwdOrg = isDefineAbout = false;
		selectPathMap.clear();
		isRefresh = false;
		// True only when at least one ProjectConfigBean row is stored. It is set before
		// setProjectConfig is called below.
		isOpenProjectConfig = DataSupport.findLast(ProjectConfigBean.class) != null;
		ProjectCofigController.setProjectConfig();
		UserBean user = DataSupport.findLast(UserBean.class);
		// Stays null when no user has been stored yet; MainActivity shows null as an empty string.
		user_name2 = user == null ? null : user.getName();
	}

	/** 当前登录用户id */
	public static String getUserId_2() {
		UserBean user = DataSupport.findLast(UserBean.class);
		// Returns an empty string, not null, when no user is stored.
		return user == null ? "" : user.getMy_id();
	}

	/** 当前登录单位 */
	public static String getLogin_Org() {
		// Takes the row with the newest createTime, which is the org most recently saved by
		// LoginOrgHandler. Returns an empty string when there is none.
		HistoryOrgBean org = DataSupport.order("createTime desc").findFirst(HistoryOrgBean.class);
		return org == null ? "" : org.getName();
	}
}
