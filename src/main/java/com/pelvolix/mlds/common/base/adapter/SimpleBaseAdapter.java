/*
 * Row adapter that looks up each row's child views once and caches them in a ViewHolder stored as
 * the row's tag. getView points the shared holder field at the row being bound and then calls
 * initEvent(item). The TextView, ImageView and CheckBox helpers therefore act on that row only
 * while initEvent runs.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 简单适配器：子类给出行布局 getLayout()，在 initEvent(item) 中通过 holder 绑定数据
 */
public abstract class SimpleBaseAdapter extends ListAdapter {
	/** 当前正在绑定的行 */
	protected ViewHolder holder;

	public SimpleBaseAdapter(Context context, List<?> list) {
		super(context, list);
	}

	public abstract int getLayout();

	public abstract void initEvent(Object item);

	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(getLayout(), null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false: the parent is used only for layout parameters, and the list
			// view attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(getLayout(), parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		holder = (ViewHolder) convertView.getTag();
		initEvent(getItem(position));
		return convertView;
	}

	public TextView TextView(int id) {
		return (TextView) holder.getView(id);
	}

	public ImageView ImageView(int id) {
		return (ImageView) holder.getView(id);
	}

	public CheckBox CheckBox(int id) {
		return (CheckBox) holder.getView(id);
	}

	/** 缓存一行中查找过的控件 */
	public static class ViewHolder {
		private final View convertView;
		private final SparseArray<View> views = new SparseArray<View>();

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		/**
		 * A cached null looks the same as a missing entry, so an id that is not found is searched
		 * again on each call.
		 */
		public View getView(int id) {
			View v = views.get(id);
			if (v == null) {
				v = convertView.findViewById(id);
				views.put(id, v);
			}
			return v;
		}

		public View getConvertView() {
			return convertView;
		}
	}
}
