/*
 * Builds the main page at runtime. It shows a welcome line with the cached user name and one
 * button per well-formed entry of R.array.main_hub_entries, then inserts a HomeView at index 1 of
 * the entry container. Each button carries its target class name as a tag, and onClick starts that
 * class with the button text as the page title.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.home.view.HomeView;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 主页：显示当前用户，每个模块入口一个按钮。
 * 入口来自 R.array.main_hub_entries，每项为 "标题|完整Activity类名"，标题可为字符串资源名。
 */
public class MainActivity extends SimpleActivity {
	private TextView userName;
	private LinearLayout entries;

	@Override
	public int getLayout() {
		return R.layout.main_activity_main;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		userName = (TextView) findViewById(R.id.main_user_name);
		entries = (LinearLayout) findViewById(R.id.main_entries);
	}

	@Override
	protected void initEvent() {
		// A null cached name becomes an empty string, so the welcome text shows with the
		// placeholder blanked.
		userName.setText(ResourceUtils.getString(R.string.main_hub_welcome).replace("%s",
				ZXYApplication.user_name2 == null ? "" : ZXYApplication.user_name2));
		for (String item : getResources().getStringArray(R.array.main_hub_entries)) {
			// Entries are split on the pipe, and any entry without exactly two parts is skipped.
			// For example, a title with no class, or a value containing a second pipe, is skipped.
			String[] parts = item.split("\\|");
			if (parts.length != 2) {
				continue;
			}
			// If the title is the name of a string resource, that resource's text is shown;
			// otherwise the raw title is used.
			int id = getResources().getIdentifier(parts[0].trim(), "string", getPackageName());
			Button button = new Button(this);
			button.setText(id != 0 ? getString(id) : parts[0].trim());
			button.setTag(parts[1].trim());
			button.setOnClickListener(this);
			entries.addView(button);
		}
		// 首页：轮播、讲座和专题网格，放在用户名下方
		entries.addView(new HomeView(this).getView(), 1);
	}

	@Override
	public void onClick(View v) {
		// Only the buttons built above carry a String tag; other clicks are ignored.
		if (v.getTag() instanceof String) {
			Intent intent = new Intent();
			// The tag must be a full class name, which setClassName resolves against this app's
			// package.
			intent.setClassName(this, (String) v.getTag());
			intent.putExtra(BaseActivity.TITLE_SHOW_NAME, ((Button) v).getText().toString());
			ActivityUtils.startActivity(this, intent);
		}
	}
}
