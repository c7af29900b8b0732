/*
 * Lets a list screen say whether a loaded list should be kept locally, and save it.
 */
package com.pelvolix.mlds.component.listcache;

import java.util.List;

/**
 * 列表加载完成后保存到本地
 */
public interface LocalDateInterface {
	boolean isNeedSave();

	void save(List<?> list);
}
