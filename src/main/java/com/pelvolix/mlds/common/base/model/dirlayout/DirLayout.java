/*
 * Folding panel that starts hidden and holds directory entries in a flow layout. loadDir asks the
 * callback for entries only while the panel has none; once entries exist, later calls just show
 * them. showDir makes the panel visible and slides the content down from one panel height above.
 * closeDir hides the panel and animates it upward only when it was visible and an animation was
 * asked for.
 */
package com.pelvolix.mlds.common.base.model.dirlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvolix.mlds.common.myview.layout.FlowLayout;
import com.qdg.mlds.business.main.R;

/**
 * 分类目录面板：半透明背景上的一组目录条目，从上方滑入。
 * 目录为空时loadDir()调用DirCallBack.requestDir()，控制器取得目录后用addDirItem()加入条目并调用showDir()。
 */
public class DirLayout extends FrameLayout {

	public interface DirCallBack {
		void requestDir(DirLayout dirLayout);
	}

	private FlowLayout dirContent;

	public DirLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.kit_dir_layout, this, true);
		dirContent = (FlowLayout) findViewById(R.id.dir_flow);
		// 点击条目之外的区域由外部的OnClickListener处理（关闭目录）
		dirContent.setClickable(true);
		setVisibility(GONE);
	}

	public void loadDir(DirCallBack callBack) {
		if (dirContent.getChildCount() == 0) {
			callBack.requestDir(this);
		} else {
			showDir();
		}
	}

	public void closeDir(DirCallBack callBack, boolean hasAnim) {
		if (getVisibility() == VISIBLE && hasAnim) {
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -getHeight());
			anim.setDuration(300);
			dirContent.startAnimation(anim);
		}
		setVisibility(GONE);
	}

	public void showDir() {
		setVisibility(VISIBLE);
		TranslateAnimation anim = new TranslateAnimation(0, 0, -getHeight(), 0);
		anim.setDuration(300);
		dirContent.startAnimation(anim);
	}

	/** 加入一个目录条目 */
	public TextView addDirItem(String name, OnClickListener listener) {
		TextView item = (TextView) LayoutInflater.from(getContext())
				.inflate(R.layout.common_pager_sliding_tab_strip_dir_item, dirContent, false);
		item.setText(name);
		item.setOnClickListener(listener);
		// Entries are appended in call order, and from the first one on, loadDir stops calling
		// requestDir.
		dirContent.addView(item);
		return item;
	}
}
