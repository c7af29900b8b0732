/*
 * ListCacheUtils.saveCache calls this with MAX_SIZE as maxSize.
 */
package com.pelvolix.mlds.component.listcache;

import java.util.List;

/**
 * 保存缓存前为每个实体设置缓存字段（菜单类型、分页类型、用户、单位），最多保存maxSize条
 */
public interface UpdateBeanInterface {
	void updateSaveData(List<?> list, int maxSize);
}
