/*
 * Title bar that inflates kit_title_view into itself. setTitleAndBackEvent sets the title text and
 * makes the back button finish the hosting Activity.
 */
package com.pelvolix.mlds.common.myview.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qdg.mlds.business.main.R;

/**
 * 标题栏：返回按钮+标题
 */
public class TitleView extends RelativeLayout {
	private TextView titleTxt;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.kit_title_view, this, true);
		titleTxt = (TextView) findViewById(R.id.title_txt);
	}

	/** 设置标题，返回按钮关闭当前界面 */
	public void setTitleAndBackEvent(String title) {
		titleTxt.setText(title);
		findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes only when the context is an Activity itself. With a wrapper context,
				// such as a ContextThemeWrapper, the back click does nothing.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
	}
}
