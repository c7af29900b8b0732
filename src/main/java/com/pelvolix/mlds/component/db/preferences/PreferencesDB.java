/*
 * Lazily created wrapper around one private SharedPreferences file. It stores the server address
 * and the first-launch flag. Every write uses commit, so the value is on disk before the setter
 * returns.
 */
package com.pelvolix.mlds.component.db.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolix.mlds.business.main.ZXYApplication;

/**
 * SharedPreferences 存储
 */
public class PreferencesDB {
	private static PreferencesDB instance;
	private final Context context;
	private final SharedPreferences sp;

	private PreferencesDB(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("mlds_preferences", Context.MODE_PRIVATE);
	}

	public static synchronized PreferencesDB getInstance() {
		// The instance is rebuilt whenever ZXYApplication.mContext no longer refers to the context
		// it was created with, so it always uses the current application context.
		if (instance == null || instance.context != ZXYApplication.mContext) {
			instance = new PreferencesDB(ZXYApplication.mContext);
		}
		return instance;
	}

	/** 单位服务器地址 */
	public String getMlds() {
		// Returns "" until an address has been saved.
		return sp.getString("mlds", "");
	}

	public void setMlds(String mlds) {
		sp.edit().putString("mlds", mlds).commit();
	}

	/** 是否第一次打开应用 */
	public boolean getFirstOppen() {
		// Returns true until setFirstOppen stores a value.
		return sp.getBoolean("first_open", true);
	}

	public void setFirstOppen(boolean first) {
		sp.edit().putBoolean("first_open", first).commit();
	}
}
