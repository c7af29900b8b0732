/*
 * Builds and reads the small Maps that list items use for callbacks, with the fixed keys "tag",
 * "pos", "child_pos" and "obj". The callbackTag overloads and callbackObj store only the keys they
 * are given, and the getters answer -1 for a missing int key and null for a missing "obj", or for
 * a null or empty map. For example, callbackTag(3, 7) gives getTag 3, getPos 7, getChildPos -1 and
 * getObj null.
 */
package com.pelvolix.mlds.common.utils;

import java.util.Map;

/**
 * key值固定的工具，
 * @see #tag为区别回调用 
 * @see #pos为回调时标志为list中的哪一个
 * @see #child_pos为回调时标志为list中的哪一个
 * @see #obj为回调时传递参参数
 */
public class MapParamsUtils {
	
	/**
	 * 当回调时只有一个标志，比如表示当前item中的按钮点击事件
	 */
	public static Map<String, Object> callbackTag(int tag){
		Map<String, Object> map = MapUtils.crateMap();
		map.put("tag", tag);
		return map;
	}
	
	/**
	 * 一层List嵌套时的回调标志
	 */
	public static Map<String, Object> callbackTag(int tag, int pos){
		Map<String, Object> map = MapUtils.crateMap();
		map.put("tag", tag);
		map.put("pos", pos);
		return map;
	}
	
	/**
	 * 二层List嵌套时的回调标志
	 */
	public static Map<String, Object> callbackTag(int tag, int pos, int childPos){
		Map<String, Object> map = MapUtils.crateMap();
		map.put("tag", tag);
		map.put("pos", pos);
		map.put("child_pos", childPos);
		return map;
	}
	
	/**
	 * 一层List嵌套时的回调标志,将list中的内容传出去
	 */
	public static Map<String, Object> callbackTag(int tag, Object obj){
		Map<String, Object> map = MapUtils.crateMap();
		map.put("tag", tag);
		map.put("obj", obj);
		return map;
	}
	
	/**
	 * 一层List嵌套时的回调标志,将list中的内容传出去
	 */
	public static Map<String, Object> callbackTag(int tag, int pos,Object obj){
		Map<String, Object> map = MapUtils.crateMap();
		map.put("tag", tag);
		map.put("pos", pos);
		map.put("obj", obj);
		return map;
	}
	
	/**
	 * 回调内容直接使用obj处理
	 * @param obj
	 * @return
	 */
	public static Map<String, Object> callbackObj(Object obj){
		Map<String, Object> map = MapUtils.crateMap();
		map.put("obj", obj);
		return map;
	}
	
	/**
	 * 获取回调标志tag
	 * @param res
	 * @return
	 */
	public static int getTag(Map<String, Object> res){
		// The value is unboxed with an int cast, so "tag" must hold an Integer, as the builders
		// here store it; the same holds for getPos and getChildPos.
		return MapUtils.isEmpty(res) || !res.containsKey("tag") ? -1 : (int) res.get("tag");
	}
	
	/**
	 * 获取回调标志pos
	 * @param res
	 * @return
	 */
	public static int getPos(Map<String, Object> res){
		return MapUtils.isEmpty(res) || !res.containsKey("pos") ? -1 : (int) res.get("pos");
	}
	
	/**
	 * 获取回调标志child_pos
	 * @param res
	 * @return
	 */
	public static int getChildPos(Map<String, Object> res){
		return MapUtils.isEmpty(res) || !res.containsKey("child_pos") ? -1 : (int) res.get("child_pos");
	}
	
	/**
	 * 获取回调标志
	 * @param res
	 * @return
	 */
	public static Object getObj(Map<String, Object> res){
		// Null means either no "obj" key or a stored null; the two cases are not told apart.
		return MapUtils.isEmpty(res) ? null : res.get("obj");
	}
}
