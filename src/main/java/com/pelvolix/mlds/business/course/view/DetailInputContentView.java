/*
 * Input bar for posting a discussion on the course detail screen. showView swaps it in for the
 * activity's bottom tab bar, restores any saved draft or shows the hint, focuses the field and
 * toggles the soft keyboard. closeView swaps back and keeps the trimmed text as a draft. A send
 * only issues a request when the bar was opened for comment content, and a successful post clears
 * the field and the draft, then refreshes the discussion tab.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

/**
 * 课程详情-发表讨论的输入栏，关闭时保留未发送的内容
 */
public class DetailInputContentView extends InputContentView {
	/**
	 * Only this content type makes sendContent issue a request; any other contentType set by
	 * showView sends nothing.
	 */
	public static final int COMMOND_CONTENT = 1;// 评论内容

	private CourseDetailActivity activity;
	private int contentType;
	/**
	 * Draft carried from closeView to the next showView; null or empty means there is no draft, so
	 * the hint is shown instead.
	 */
	private String commonContent;

	public DetailInputContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof CourseDetailActivity) {
			activity = (CourseDetailActivity) context;
			// Starts hidden; only showView makes it visible.
			setVisibility(View.GONE);
		}
	}

	public void showView(int contentType) {
		activity.getTabBottomView().setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
		this.contentType = contentType;
		if (!StringUtils.isEmpty(commonContent)) {
			inputContent.setText(commonContent);
			// Puts the cursor after the restored draft, e.g. a 12-character draft leaves it at
			// index 12.
			inputContent.setSelection(commonContent.length());
		} else {
			inputContent.setHint(activity.preStr(R.string.course_detail_bottom_dis_hint));
		}
		sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_senddis_btn));
		inputContent.requestFocus();
		InputMethodManagerUtils.toggleSoftInput(activity);
	}

	public void closeView() {
		setVisibility(View.GONE);
		activity.getTabBottomView().setVisibility(View.VISIBLE);
		// Trimmed before storing, so a draft of only spaces counts as empty and the next showView
		// shows the hint.
		commonContent = inputContent.getText().toString().trim();
		inputContent.setText("");
	}

	@Override
	protected void sendContent(String content) {
		if (activity != null && contentType == COMMOND_CONTENT) {
			activity.getController().getTabBottomController().requestSendDis(activity.getCourseId(), content, sendContentHandler);
		}
	}

	@Override
	protected void requestSuccess(String result) {
		ToastUtils.show(activity, getContext().getString(R.string.course_detail_tab_dis_success));
		inputContent.setText("");
		// Set to null so the next showView shows the hint rather than refilling text that was
		// already sent.
		commonContent = null;
		activity.getDisView().updateTabView(DetailDisView.class.getName());
	}
}
