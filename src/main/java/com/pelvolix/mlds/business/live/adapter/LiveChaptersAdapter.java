/*
 * Plain BaseAdapter for the chapter list. It reads ChapterInfo items straight from the given list
 * and shows title and time in the platform's two-line list item.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.business.live.bean.ChapterInfo;

import java.util.List;

/**
 * 直播章节列表：标题和开始时间
 */
public class LiveChaptersAdapter extends BaseAdapter {
	private List<ChapterInfo> list;
	/**
	 * Kept only for its context, which is used to inflate rows.
	 */
	private ListView lv;

	public LiveChaptersAdapter(List<ChapterInfo> list, ListView lv) {
		this.list = list;
		this.lv = lv;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent but not attached to it, as the adapter contract
			// requires.
			convertView = LayoutInflater.from(lv.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(list.get(position).getTime());
		return convertView;
	}
}
