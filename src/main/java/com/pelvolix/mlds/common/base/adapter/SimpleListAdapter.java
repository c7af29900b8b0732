/*
 * Adds binding helpers for rows that use fixed ids for a name text (more_live_tv_name) and a
 * description text (tv_description), plus image and rating lookups. Like the base helpers, they
 * are valid only inside initEvent(item).
 */
package com.pelvolix.mlds.common.base.adapter;

import android.content.Context;
import android.widget.RatingBar;

import com.pelvolix.mlds.common.base.controller.ImageController;
import com.qdg.mlds.business.main.R;

import java.util.List;

/**
 * 列表行适配器，带常用的标题(more_live_tv_name)、描述(tv_description)、图片和星级的绑定方法
 */
public abstract class SimpleListAdapter extends SimpleBaseAdapter {

	public SimpleListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	/** 加载网络图片，失败或为空时显示默认图 */
	public void ImageLoadDefault(int id, int defaultRes, String url) {
		ImageController.loadingCoverUrl(ImageView(id), url, defaultRes);
	}

	public void TitleTest(String text) {
		TextView(R.id.more_live_tv_name).setText(text);
	}

	public void ContentTest(String text) {
		TextView(R.id.tv_description).setText(text);
	}

	public RatingBar RatingBar(int id) {
		// The cast is unchecked, so the id must name a RatingBar in the row layout.
		return (RatingBar) holder.getView(id);
	}
}
