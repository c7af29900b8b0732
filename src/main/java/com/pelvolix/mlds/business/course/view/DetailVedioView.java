/*
 * Video area of the course detail screen, built on VitamioPlayerLayout. Tapping play on the cover
 * finds the chapter item whose id matches the category bean's last studied item and forwards it to
 * the inline play directory as a child click. When playback ends, the media, position and entry
 * time go to the study controller to save progress and move on. Orientation changes set the static
 * fullScreen flag, switch the height between full parent and 200dp, and show the play directory
 * only in landscape.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

/**
 * 课程详情-播放区：封面上的播放按钮学习上次学到的一节，播完保存进度并学习下一节；全屏时显示播放目录
 */
public class DetailVedioView extends VitamioPlayerLayout {
	/** 是否全屏（横屏） */
	public static boolean fullScreen;
	/**
	 * Set only when the context is a CourseDetailActivity; in that case alone the layout is
	 * inflated and playItemView is found.
	 */
	private CourseDetailActivity activity;
	private CoursePlayItemView playItemView;

	public DetailVedioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof CourseDetailActivity) {
			activity = (CourseDetailActivity) context;
			LayoutInflater.from(context).inflate(R.layout.course_view_detail_vedio, this, true);
			playItemView = (CoursePlayItemView) findViewById(R.id.playItemView);
		}
	}

	/** 默认封面，并初始化播放目录 */
	public void setDefaultImg() {
		// Reset here because fullScreen is static and outlives any single view.
		fullScreen = false;
		setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_bg_play_default));
		playItemView.initEvent();
	}

	/** 封面上的播放按钮：学习上次学到的一节，没有时学习第一节 */
	@Override
	protected void onPlayViewClick() {
		List<DetailChapterBean> list = CourseDetailActivity.categoryBean.getList();
		// Stays at 0,0 when nothing matches, so the first item of the first chapter plays.
		int group = 0, child = 0;
		// The scan never breaks early, so if the id occurs twice the last match wins; an id found
		// at chapter 1, item 2 gives group 1, child 2.
		for (int g = 0; g < list.size(); g++) {
			for (int c = 0; c < list.get(g).getItemlist().size(); c++) {
				if (list.get(g).getItemlist().get(c).getItem_id().equals(CourseDetailActivity.categoryBean.getLast_scorm_item_id())) {
					group = g;
					child = c;
				}
			}
		}
		// A matched group always has items, so this check matters for the default group 0 and for
		// an empty chapter list.
		if (!list.isEmpty() && !list.get(group).getItemlist().isEmpty()) {
			// Goes through the directory's own click handling with null parent and view and id 0,
			// so playing from the cover follows the same path as tapping a row.
			playItemView.onChildClick(null, null, group, child, 0);
		}
	}

	@Override
	protected void onPlayEnd() {
		// Hands over the current media, playback position and entry time so the study controller
		// can store progress and continue with the next item.
		activity.getController().getTabPagerController().getStudyController().saveCurrentToNextScorm(false, true,
				getMediaPlayBean(), getVideoViewCurrentPosition(), getInTime());
	}

	/** 横竖屏切换：横屏时播放区占满屏幕并显示播放目录 */
	public void onConfigurationChanged(int orientation) {
		fullScreen = orientation == Configuration.ORIENTATION_LANDSCAPE;
		ViewGroup.LayoutParams params = getLayoutParams();
		// Landscape fills the parent; portrait uses a fixed 200dp converted to pixels for this
		// screen.
		params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : DisplayUtils.dip2px(activity, 200);
		setLayoutParams(params);
		playItemView.setVisibility(fullScreen ? VISIBLE : GONE);
	}

	/** 目录状态变化后刷新目录和播放目录 */
	public void refreshDir() {
		DetailDirView dirView = activity.getTabViewPager().getDetailDirView();
		// The directory tab may not be built yet, so a null view is skipped.
		if (dirView != null) {
			dirView.updateView();
		}
		// The play directory has no adapter until it is filled, so the refresh is skipped then.
		if (playItemView.getAdapter() != null) {
			playItemView.getAdapter().notifyDataSetChanged();
		}
	}

	public CoursePlayItemView getPlayItemView() {
		return playItemView;
	}
}
