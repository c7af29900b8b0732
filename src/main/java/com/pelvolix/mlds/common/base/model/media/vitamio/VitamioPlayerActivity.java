/*
 * Full-screen player page. initEvent locks landscape, reads the MediaPlayBean extra and starts
 * playback in the layout. finish reports the current position in milliseconds through the static
 * videoImpl callback before closing. Lifecycle calls are passed on, so playback pauses in onPause
 * and stops in onDestroy.
 */
package com.pelvolix.mlds.common.base.model.media.vitamio;

import android.content.pm.ActivityInfo;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.qdg.mlds.business.main.R;

/**
 * 全屏播放页：extras 中 "serializeEntity" 为 MediaPlayBean
 */
public class VitamioPlayerActivity extends SimpleActivity {
	/** 退出播放时的回调，打开前赋值（可为 null） */
	public static VideoImpl videoImpl;

	public interface VideoImpl {
		/** @param position 退出时的播放位置（毫秒） */
		void videoBack(int position);
	}

	private VitamioPlayerLayout playerLayout;

	@Override
	public int getLayout() {
		return R.layout.media_activity_player;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		playerLayout = (VitamioPlayerLayout) findViewById(R.id.playerLayout);
	}

	@Override
	protected void initEvent() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		MediaPlayBean bean = (MediaPlayBean) getIntent().getSerializableExtra("serializeEntity");
		// With no bean nothing plays, but finish still reports a position.
		if (bean != null) {
			setTitle(bean.getMediaTitle());
			playerLayout.play(bean);
		}
	}

	@Override
	public void finish() {
		if (videoImpl != null) {
			// Read in finish, before onDestroy calls stop, so the VideoView still holds the
			// playback position.
			videoImpl.videoBack(playerLayout.getVideoViewCurrentPosition());
		}
		super.finish();
	}

	@Override
	protected void onPause() {
		playerLayout.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		playerLayout.onDestroy();
		super.onDestroy();
	}
}
