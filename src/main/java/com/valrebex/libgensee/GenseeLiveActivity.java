/*
 * Builds the live-room screen in code, joins the session through the Gensee Player and shows join
 * and video state in a status line. When GenseeLive's config asks for publishing, the first
 * successful join starts publishing and posts ZXYChangeLiveFlag "1". onDestroy leaves the session
 * and posts "0" for the same live id, but only if publishing had started.
 */
package com.valrebex.libgensee;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.player.Player;
import com.gensee.view.GSVideoView;
import com.qdg.mlds.business.main.R;
import com.valrebex.libgensee.util.ZXYChangeLiveFlag;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播间：观众观看；主播加入成功后开始直播，离开时结束直播，开始和结束都通过EventBus发出ZXYChangeLiveFlag
 */
public class GenseeLiveActivity extends Activity implements Player.OnPlayListener {
	private Player player;
	private TextView status;
	private boolean publish, publishing;
	private String liveId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing config means joining as a viewer.
		publish = GenseeLive.config != null && GenseeLive.config.isPublish();
		liveId = GenseeLive.liveId;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		status = new TextView(this);
		status.setText(R.string.live_room_joining);
		Button end = new Button(this);
		end.setId(R.id.live_room_end);
		end.setText(publish ? R.string.live_room_end : R.string.live_room_leave);
		end.setOnClickListener(v -> finish());
		GSVideoView video = new GSVideoView(this);
		root.addView(status);
		root.addView(end);
		// A height of 0 with weight 1 lets the video fill the space left under the status line and
		// the button.
		root.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		player = new Player();
		player.setGSVideoView(video);
		player.join(this, GenseeLive.initParam, this);
	}

	@Override
	public void onJoin(boolean ok) {
		status.setText(ok ? R.string.live_room_waiting : R.string.live_room_join_fail);
		// The publishing check keeps a repeated successful onJoin from publishing or posting "1" a
		// second time.
		if (ok && publish && !publishing) {
			publishing = true;
			player.publish(true);
			EventBus.getDefault().post(new ZXYChangeLiveFlag("1", liveId));
		}
	}

	@Override
	public void onVideoBegin() {
		status.setText(R.string.live_room_playing);
	}

	@Override
	public void onVideoEnd() {
		status.setText(R.string.live_room_waiting);
	}

	@Override
	protected void onDestroy() {
		player.leave();
		if (publishing) {
			publishing = false;
			EventBus.getDefault().post(new ZXYChangeLiveFlag("0", liveId));
		}
		super.onDestroy();
	}
}
