/*
 * String checks and display formatting for view text. isEmpty is the shared emptiness test that
 * ToastUtils and TimeUtils also use. recommenMoreSetText builds a colored span around a number
 * inserted into a template.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.qdg.mlds.business.main.R;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null、空白或 "null" 都算空 */
	public static boolean isEmpty(String str) {
		// The literal text "null" counts as empty even with surrounding spaces, so " null " gives
		// true, but "NULL" gives false.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	/** 两个字符串是否相同（都为null也算相同） */
	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** 简介为空时显示“暂无简介” */
	public static String isEmptyDesc(String desc) {
		return isEmpty(desc) ? ResourceUtils.getString(R.string.common_no_desc) : desc;
	}

	/** 数量显示：一万以上显示为 x.xw */
	public static String displayNum(String num) {
		// Empty input, as defined by isEmpty, is shown as "0".
		if (isEmpty(num)) {
			return "0";
		}
		try {
			double n = Double.parseDouble(num);
			if (n >= 10000) {
				// 12345 gives 1.2345, which formats as "1.2w". The default locale is used, so the
				// decimal separator can differ between locales.
				return String.format("%.1fw", n / 10000);
			}
			// Values below 10000 are truncated toward zero: "99.9" gives "99".
			return String.valueOf((long) n);
		} catch (NumberFormatException e) {
			// Text that is not a number is returned unchanged.
			return num;
		}
	}

	/** 英文双引号换成中文引号，避免破坏提交的内容 */
	public static String changeYinHao(String str) {
		// Every ASCII double quote becomes the same left curly quote, and null becomes "".
		return str == null ? "" : str.replace("\"", "“");
	}

	/**
	 * 把 num 填入 tips 的 %s（没有 %s 时接在 tips 后），数字用 colorId 着色
	 * @param start 数字前保留的空格数
	 * @param end 数字后保留的空格数
	 */
	public static void recommenMoreSetText(String tips, String num, TextView tv, int start, int end, int colorId) {
		// The padding spaces are inside the colored span.
		String value = repeat(start) + num + repeat(end);
		int i = tips.indexOf("%s");
		// With tips "Total %s items", num "12", start 1 and end 0, value is " 12", text is "Total
		// 12 items", and the span covers 6 to 9. replace substitutes every %s, but the span covers
		// only the first one.
		String text = i < 0 ? tips + value : tips.replace("%s", value);
		int from = i < 0 ? tips.length() : i;
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(colorId)), from, from + value.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(span);
	}

	private static String repeat(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(' ');
		}
		return sb.toString();
	}

	/** 超过最大长度时提示并返回true */
	public static boolean superLongString(Context context, int length, int max) {
		// A length equal to max is still allowed. The max value is written into the message's %s.
		if (length > max) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_text_too_long).replace("%s", "" + max));
			return true;
		}
		return false;
	}
}
