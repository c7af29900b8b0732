/*
 * Fills live list rows with the name, a start-to-end time and a status label worked out from the
 * end time, the mobile play flag and the pager the list belongs to.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

/**
 * 直播列表：名称、时间和状态（手机直播中/已结束/未开始）
 */
public class LiveAdapter extends ListAdapter {
	private String pagerType;

	public LiveAdapter(Context context, List<?> list, String cateType, String pagerType) {
		super(context, list);
		this.pagerType = pagerType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are, because every field is rewritten below.
			convertView = inflate();
		}
		LiveBean bean = (LiveBean) list.get(position);
		((TextView) convertView.findViewById(R.id.live_tv_name)).setText("" + bean.getName());
		((TextView) convertView.findViewById(R.id.live_tv_time)).setText(bean.getStart_time() + " - " + bean.getEnd_time());
		// Checked in order: an overdue end time shows ended; otherwise flag "1" shows playing;
		// otherwise the "history" pager shows ended; anything else shows not started.
		int status = TimeUtils.overdue(bean.getEnd_time()) ? R.string.live_status_end
				: "1".equals(bean.getApp_play_flag()) ? R.string.live_status_playing
				: "history".equals(pagerType) ? R.string.live_status_end : R.string.live_status_not_start;
		((TextView) convertView.findViewById(R.id.live_tv_status)).setText(status);
		return convertView;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.live_list_item);
	}
}
