/*
 * Converts JSON text to objects and back using org.json and reflection, matching field names to
 * JSON keys. toBean creates an object and fills each field by passing the raw JSON value and the
 * field type to value. value converts scalars directly and recurses through toList for List fields
 * and through toBean for any other type. toJson walks Maps, collections, arrays and object fields
 * the other way. The public parse methods catch failures, log them, and return null or an empty
 * list instead of throwing.
 */
package com.pelvolix.mlds.common.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * JSON解析工具（org.json + 反射，按字段名对应 JSON 键）
 */
public class JsonUtils {

	/** 取 json 中 key 的值（对象、数组为其 JSON 文本），取不到时返回 "" */
	public static String getKeyResult(String json, String key) {
		try {
			JSONObject obj = new JSONObject(json);
			// A missing key and a JSON null both give "". Numbers come back as text (5 gives "5"),
			// and objects or arrays come back as their JSON text. Text that is not a JSON object
			// also gives "".
			return obj.isNull(key) ? "" : obj.get(key).toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 解析为实体，失败返回null */
	public static <T> T parseToObjectBean(String json, Class<T> c) {
		try {
			return toBean(new JSONObject(json), c);
		} catch (Exception e) {
			LogUtils.getLogger().e("JsonUtils", c.getSimpleName() + ": " + e);
			return null;
		}
	}

	/** 解析为实体列表，失败返回空列表 */
	public static <T> List<T> parseToObjectList(String json, Class<T> c) {
		try {
			return toList(new JSONArray(json), c);
		} catch (Exception e) {
			LogUtils.getLogger().e("JsonUtils", c.getSimpleName() + ": " + e);
			// A new empty list is returned on failure, so callers never receive null.
			return new ArrayList<T>();
		}
	}

	/** Map 转 JSON 文本 */
	public static String mapToJson(Map<String, ?> map) {
		// A null map goes through toJson as JSONObject.NULL, so the result is the text "null".
		return toJson(map).toString();
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> toList(JSONArray array, Class<T> c) throws Exception {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			// The cast is unchecked. The element type depends on c, and for a wrapper class such
			// as Integer the converted value is autoboxed.
			list.add((T) value(array.get(i), c, null));
		}
		return list;
	}

	private static <T> T toBean(JSONObject obj, Class<T> c) throws Exception {
		// The class needs an accessible no-argument constructor. Otherwise the exception reaches
		// parseToObjectBean, which returns null.
		T bean = c.getDeclaredConstructor().newInstance();
		// Fields of all superclasses are filled too, stopping before Object.
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				int mod = f.getModifiers();
				// Static fields, transient fields, and keys that are missing or null in the JSON
				// are skipped, so those fields keep the values set by the constructor.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || obj.isNull(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				// A conversion failure for one field is logged, and the remaining fields are still
				// filled.
				try {
					f.set(bean, value(obj.get(f.getName()), f.getType(), f.getGenericType()));
				} catch (Exception e) {
					LogUtils.getLogger().e("JsonUtils", f.getName() + ": " + e);
				}
			}
		}
		return bean;
	}

	private static Object value(Object v, Class<?> t, Type generic) throws Exception {
		if (v == JSONObject.NULL) {
			// A JSON null arrives here only from list elements, because toBean skips null keys.
			// For a primitive target it becomes the zero value through "0": 0 for numbers and
			// false for boolean.
			return t.isPrimitive() ? value("0", t, null) : null;
		}
		String s = v.toString();
		// An Object target keeps the raw org.json value, such as a JSONObject, JSONArray, Number
		// or String.
		if (t == String.class || t == Object.class) {
			return t == String.class ? s : v;
		} else if (t == int.class || t == Integer.class) {
			// All numbers pass through a double, so "12.7" becomes 12 for an int target, and text
			// that is not a number becomes 0.
			return (int) num(s);
		} else if (t == long.class || t == Long.class) {
			return (long) num(s);
		} else if (t == float.class || t == Float.class) {
			return (float) num(s);
		} else if (t == double.class || t == Double.class) {
			return num(s);
		} else if (t == boolean.class || t == Boolean.class) {
			// Only the text "true" or "1" gives true. Every other value gives false.
			return "true".equals(s) || "1".equals(s);
		} else if (List.class.isAssignableFrom(t)) {
			// The element type falls back to String when the field's generic type is not a plain
			// class, for example a raw List.
			Class<?> item = String.class;
			if (generic instanceof ParameterizedType) {
				Type a = ((ParameterizedType) generic).getActualTypeArguments()[0];
				if (a instanceof Class) {
					item = (Class<?>) a;
				}
			}
			// Accepts either a JSONArray or a string that contains array text.
			return toList(v instanceof JSONArray ? (JSONArray) v : new JSONArray(s), item);
		}
		// Every other target type is treated as a nested object and built from a JSONObject or
		// from object text.
		return toBean(v instanceof JSONObject ? (JSONObject) v : new JSONObject(s), t);
	}

	private static double num(String s) {
		try {
			// The text is trimmed first, and anything that cannot be parsed becomes 0.
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 值转为可放入 JSON 的对象：Map、集合、实体（按字段）递归转换 */
	private static Object toJson(Object v) {
		try {
			if (v == null) {
				return JSONObject.NULL;
			} else if (v instanceof String || v instanceof Number || v instanceof Boolean) {
				// Strings, numbers and booleans are placed in the JSON unchanged.
				return v;
			} else if (v instanceof Map) {
				JSONObject obj = new JSONObject();
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
					// Keys are converted with String.valueOf, so a null key becomes "null".
					obj.put(String.valueOf(e.getKey()), toJson(e.getValue()));
				}
				return obj;
			} else if (v instanceof Collection || v.getClass().isArray()) {
				JSONArray array = new JSONArray();
				for (Object o : v instanceof Collection ? ((Collection<?>) v).toArray() : (Object[]) v) {
					array.put(toJson(o));
				}
				return array;
			}
			JSONObject obj = new JSONObject();
			// Any other object becomes a JSON object of all its non-static, non-transient fields,
			// including inherited ones, with each value converted recursively.
			for (Class<?> k = v.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod)) {
						f.setAccessible(true);
						obj.put(f.getName(), toJson(f.get(v)));
					}
				}
			}
			return obj;
		} catch (Exception e) {
			// The catch applies at each level of the recursion, so a value that cannot be
			// converted becomes its text while its siblings are still converted normally.
			return String.valueOf(v);
		}
	}
}
