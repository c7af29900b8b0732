/*
 * Full-screen viewer for the one image address passed as "url"; tapping the picture closes the
 * screen.
 */
package com.pelvolix.mlds.business.community.view;

import android.view.View;
import android.widget.ImageView;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.qdg.mlds.business.main.R;

/**
 * 显示一张大图：传入 "url"，可选 "defaultImg"（加载中、失败时的图）；点击关闭
 */
public class PhotoViewBySimpleActivity extends SimpleActivity {
	private ImageView photo;

	@Override
	public int getLayout() {
		return R.layout.community_activity_photo_view;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		photo = (ImageView) findViewById(R.id.photo_view);
	}

	@Override
	protected void initEvent() {
		// When no defaultImg extra is given, default_community is used as the fallback picture.
		ImageController.loadingCoverUrl(photo, getIntent().getStringExtra("url"),
				getIntent().getIntExtra("defaultImg", R.drawable.default_community));
		// The activity handles the click itself, and onClick finishes regardless of which view
		// fired.
		photo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ActivityUtils.finishActivity(this);
	}
}
