/*
 * Video player view built on the platform VideoView, with a play/pause button, a seek bar, elapsed
 * and total time, and a full-screen toggle. play loads the bean's path, seeks to its start second
 * and starts a once-per-second ticker that syncs the seek bar and time text. stop, completion and
 * detachment cancel that ticker. Subclasses hook onPlayEnd, onPlayViewClick and onFullScreen. The
 * static isPlayVedioNow flag is set by play and cleared by stop, and all instances share it.
 */
package com.pelvolix.mlds.common.base.model.media.vitamio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.qdg.mlds.business.main.R;

/**
 * 播放布局：系统 VideoView 加播放/暂停、进度条、时间和全屏按钮
 */
public class VitamioPlayerLayout extends FrameLayout implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
	/** 是否正在播放（含暂停中的当前节） */
	public static boolean isPlayVedioNow;

	protected VideoView videoView;
	protected ImageView playViewImg;
	private View controlBar;
	private ImageView playBtn;
	private SeekBar seekBar;
	private TextView timeText;
	private MediaPlayBean mediaPlayBean;
	/** 开始播放的时间（毫秒），计算学习时长用 */
	private long inTime;
	private Handler handler = new Handler();
	private Runnable ticker = new Runnable() {
		@Override
		public void run() {
			// getDuration is not positive until the media is ready, so the bar's max and progress
			// are set only once it is known.
			int duration = videoView.getDuration();
			if (duration > 0) {
				seekBar.setMax(duration);
				seekBar.setProgress(videoView.getCurrentPosition());
			}
			// A negative duration shows as 00:00.
			timeText.setText(time(videoView.getCurrentPosition()) + "/" + time(Math.max(duration, 0)));
			// Posts itself again until stop, onCompletion or onDetachedFromWindow removes it.
			handler.postDelayed(this, 1000);
		}
	};

	public VitamioPlayerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates the controls into this layout, so the fields can be looked up right away in the
		// constructor.
		LayoutInflater.from(context).inflate(R.layout.media_player_layout, this, true);
		videoView = (VideoView) findViewById(R.id.videoView);
		playViewImg = (ImageView) findViewById(R.id.playViewImg);
		controlBar = findViewById(R.id.controlBar);
		playBtn = (ImageView) findViewById(R.id.playBtn);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		timeText = (TextView) findViewById(R.id.timeText);
		playBtn.setOnClickListener(this);
		playViewImg.setOnClickListener(this);
		findViewById(R.id.fullBtn).setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		videoView.setOnCompletionListener(this);
	}

	/**
	 * 播放，从 bean 的开始位置（秒）起
	 */
	public void play(final MediaPlayBean bean) {
		mediaPlayBean = bean;
		isPlayVedioNow = true;
		// Wall-clock milliseconds at the start of play, exposed through getInTime.
		inTime = System.currentTimeMillis();
		playViewImg.setVisibility(View.GONE);
		videoView.setVisibility(View.VISIBLE);
		controlBar.setVisibility(View.VISIBLE);
		videoView.setVideoPath(bean.getMideaUrl());
		// The start offset in seconds becomes milliseconds; VideoView keeps a seek made before the
		// media is ready and applies it once prepared.
		videoView.seekTo(bean.getLesson_location() * 1000);
		videoView.start();
		playBtn.setImageResource(R.drawable.media_btn_pause);
		// Removing first keeps a single ticker running when play is called again.
		handler.removeCallbacks(ticker);
		handler.post(ticker);
	}

	/** 暂停/继续 */
	public void setStopOrPlay() {
		// The toggle follows the player's real state, not the button icon.
		if (videoView.isPlaying()) {
			videoView.pause();
			playBtn.setImageResource(R.drawable.media_btn_play);
		} else {
			videoView.start();
			playBtn.setImageResource(R.drawable.media_btn_pause);
		}
	}

	/** 停止播放 */
	public void stop() {
		handler.removeCallbacks(ticker);
		// stopPlayback releases the player, so playback resumes only through another play call.
		videoView.stopPlayback();
		isPlayVedioNow = false;
		controlBar.setVisibility(View.GONE);
		playViewImg.setVisibility(View.VISIBLE);
	}

	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	/** 当前播放位置（毫秒） */
	public int getVideoViewCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	public long getInTime() {
		return inTime;
	}

	public ImageView getPlayViewImg() {
		return playViewImg;
	}

	public void onPause() {
		// Pauses only if playing, which also switches the icon; the empty onResume does not
		// restart playback.
		if (videoView.isPlaying()) {
			setStopOrPlay();
		}
	}

	public void onResume() {
	}

	public void onDestroy() {
		stop();
	}

	/** 播放完成，子类处理（如保存进度、播放下一节） */
	protected void onPlayEnd() {
	}

	/** 点击封面上的播放按钮，子类处理 */
	protected void onPlayViewClick() {
	}

	/** 全屏按钮：横竖屏切换 */
	protected void onFullScreen() {
		Activity activity = (Activity) getContext();
		// Flips based on the current configuration: landscape requests portrait, anything else
		// requests landscape. The context must be an Activity.
		activity.setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.playBtn) {
			setStopOrPlay();
		} else if (v.getId() == R.id.fullBtn) {
			onFullScreen();
		} else {
			// The only other view given this listener is playViewImg.
			onPlayViewClick();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The ticker stops at completion, so the bar keeps its last position; isPlayVedioNow stays
		// true until stop.
		handler.removeCallbacks(ticker);
		playBtn.setImageResource(R.drawable.media_btn_play);
		onPlayEnd();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek; the ticker's own setProgress reports fromUser as false, so it
		// never loops back into seekTo.
		if (fromUser) {
			videoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private static String time(int ms) {
		// Integer division truncates, and minutes are not capped at 60, e.g. 3725000 ms gives
		// 62:05.
		int s = ms / 1000;
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	@Override
	protected void onDetachedFromWindow() {
		// No further ticks run once the view leaves the window; play posts the ticker again.
		handler.removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}
}
