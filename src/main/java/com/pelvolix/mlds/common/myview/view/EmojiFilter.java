/*
 * Appends an InputFilter to an EditText that strips surrogate and other-symbol characters from
 * typed or pasted text and shows a toast whenever something was removed.
 */
package com.pelvolix.mlds.common.myview.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

/**
 * 禁止在输入框中输入表情符号
 */
public class EmojiFilter {

	public static void filtEmojiEditText(final Context context, EditText editText) {
		// Copies the existing filters and adds one at the end, so length limits and other filters
		// stay in effect.
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder sb = new StringBuilder();
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					int type = Character.getType(c);
					// Surrogate halves cover characters outside the Basic Multilingual Plane, and
					// OTHER_SYMBOL covers symbols inside it.
					if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
						sb.append(c);
					}
				}
				// null keeps the input unchanged. Otherwise the filtered text replaces it; e.g.
				// "ab" plus one two-unit emoji has 4 units, sb keeps 2, and the result is "ab".
				if (sb.length() == end - start) {
					return null;
				}
				ToastUtils.show(context, R.string.kit_emoji_unsupported);
				return sb.toString();
			}
		};
		editText.setFilters(filters);
	}
}
