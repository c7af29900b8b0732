/*
 * Stores and reads cached list rows through LitePal, scoped to the logged-in user and org.
 * loadLocalCache and delete share one where clause. Saving is handed to an UpdateBeanInterface,
 * which receives the list and MAX_SIZE.
 */
package com.pelvolix.mlds.component.listcache;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.ListUtils;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 列表缓存：按当前用户和单位保存、读取LitePal实体。
 * 实体需有字段cate_type、indicate_status、save_cache_user_id、save_cache_org。
 */
public class ListCacheUtils {
	/** 每个列表最多缓存的条数 */
	public static final int MAX_SIZE = 20;

	private static String[] conditions(String cateType, String indicateStatus) {
		// LitePal's where takes the clause first and its bind values after it, in order: cate
		// type, indicate status, user id, org.
		return new String[]{"cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?",
				cateType, indicateStatus, String.valueOf(ZXYApplication.getUserId_2()),
				String.valueOf(ZXYApplication.getLogin_Org())};
	}

	public static <T> List<T> loadLocalCache(Class<T> c, String cateType, String indicateStatus) {
		return DataSupport.where(conditions(cateType, indicateStatus)).find(c);
	}

	public static void delete(Class<?> c, String cateType, String indicateStatus) {
		DataSupport.deleteAll(c, conditions(cateType, indicateStatus));
	}

	public static void saveCache(List<?> list, UpdateBeanInterface update) {
		update.updateSaveData(list, MAX_SIZE);
	}

	/** 用缓存替换列表内容，由listView的缓存加载完成消息刷新界面 */
	@SuppressWarnings("unchecked")
	public static void refreshData(List list, List<?> cache, BasePullToRefreshListView listView) {
		// An empty cache leaves the list untouched instead of clearing it.
		if (!ListUtils.isEmpty(cache)) {
			list.clear();
			list.addAll(cache);
		}
	}
}
