/*
 * Helpers for creating a new map and for checking a map for null or emptiness.
 */
package com.pelvolix.mlds.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Map工具
 */
public class MapUtils {

	public static Map<String, Object> crateMap() {
		// Returns a new, unordered, mutable HashMap on every call.
		return new HashMap<String, Object>();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
