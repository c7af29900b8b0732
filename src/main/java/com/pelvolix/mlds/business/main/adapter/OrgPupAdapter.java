/*
 * Adapts a list of HistoryOrgBean rows for the login page's dropdown. Each row's name and delete
 * icon call back into LoginActivity with the row position. The adapter keeps the caller's list
 * reference and never modifies it, so changes the activity makes to that list appear once the
 * adapter is refreshed.
 */
package com.pelvolix.mlds.business.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

/**
 * 登录页历史单位下拉列表：点名称选中，点删除图标删除
 */
public class OrgPupAdapter extends BaseAdapter {
	private LoginActivity activity;
	private List<HistoryOrgBean> list;

	public OrgPupAdapter(LoginActivity activity, List<HistoryOrgBean> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; it is used without a check.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so both listeners are set again on every bind and a reused row
		// reports its current position.
		if (convertView == null) {
			convertView = InflaterUtils.inflater(activity, R.layout.main_item_history_org);
		}
		TextView name = (TextView) convertView.findViewById(R.id.org_name);
		name.setText(list.get(position).getName());
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The final position is captured per bind, so the callback selects the row as it
				// is shown now.
				activity.selectHistoryOrg(position);
			}
		});
		convertView.findViewById(R.id.org_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.deleteHistoryOrg(position);
			}
		});
		return convertView;
	}
}
