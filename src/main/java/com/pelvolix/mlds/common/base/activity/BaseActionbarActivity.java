/*
 * Fills in the title bar and wires its back button once the base setup has run. getBaseView() is
 * called right after BaseActivity.onCreate, so it must already return the view that holds the bar;
 * a null view skips the title and the back button.
 */
package com.pelvolix.mlds.common.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qdg.mlds.business.main.R;

/**
 * 带标题栏的页面：标题栏在 getBaseView() 中（R.id.action_bar_title、R.id.back）
 */
public abstract class BaseActionbarActivity extends BaseActivity {

	public abstract View getBaseView();

	public abstract String actionBarTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View baseView = getBaseView();
		if (baseView == null) {
			return;
		}
		View title = baseView.findViewById(R.id.action_bar_title);
		if (title instanceof TextView) {
			((TextView) title).setText(actionBarTitle());
		}
		View back = baseView.findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
