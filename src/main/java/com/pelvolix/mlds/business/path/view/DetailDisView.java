/*
 * Discussion tab of a path detail screen; it takes the PathDetailActivity from its context and
 * routes close and post actions back to that activity.
 */
package com.pelvolix.mlds.business.path.view;

import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

/**
 * 学习路径详情-讨论；报名后才可发表
 */
public class DetailDisView extends DisView {
	private PathDetailActivity activity;

	@Override
	public void initEvent() {
		// Set once, and only when the context is a PathDetailActivity; colse and addDiscuss both
		// use it without a null check.
		if (activity == null && mContext instanceof PathDetailActivity) {
			activity = (PathDetailActivity) mContext;
		}
		super.initEvent();
	}

	@Override
	protected void colse() {
		activity.getInputContentView().closeView();
		activity.displayDisView(false);
	}

	@Override
	protected void addDiscuss() {
		// Posting is refused while apply_status is "0", and the tab name fills %s in the
		// not-started message.
		if ("0".equals(activity.getDetailBean().getApply_status())) {
			ToastUtils.show(activity, activity.preStr(R.string.path_detail_head_study_nostart)
					.replace("%s", activity.preStr(R.string.path_detail_tab_discuss)));
		} else {
			activity.getInputContentView().showView(DetailInputContentView.COMMOND_CONTENT);
		}
	}
}
