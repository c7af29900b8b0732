/*
 * Lets a GridView show footer views that each span a full row below the data, by wrapping the
 * caller's adapter. The Wrapper pads the last data row with blank cells. It then gives each footer
 * a run of one row's worth of cells, where only the first cell is the footer's full-width holder
 * and the rest are blanks. Footer edits and changes in the inner adapter both notify the wrapper
 * so the grid recounts its cells. The column count is the value from the last setNumColumns call,
 * or 1 when that value is not positive.
 */
package com.pelvolix.mlds.common.base.view.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加底部View的GridView：每个底部View独占一行（整行宽度），排在数据之后。
 * 列数取 numColumns 设置的值。
 */
public class GridViewWithHeaderAndFooter extends GridView {
	private final List<View> footers = new ArrayList<View>();
	/**
	 * holders.get(i) is the FrameLayout wrapping footers.get(i); both lists change together so
	 * their indices stay aligned.
	 */
	private final List<View> holders = new ArrayList<View>();
	private Wrapper wrapper;
	// 构造中由 setNumColumns 设置，不能带初始值
	private int columns;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// AUTO_FIT and other negative values fall back to one column in columns().
		columns = numColumns;
	}

	private int columns() {
		return columns > 0 ? columns : 1;
	}

	public void addFooterView(View v) {
		FrameLayout holder = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
				// Forces the holder to the grid's inner width, so the footer spans the whole row
				// even though it sits in a single cell.
				super.onMeasure(MeasureSpec.makeMeasureSpec(grid.getMeasuredWidth() - grid.getPaddingLeft()
						- grid.getPaddingRight(), MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		holder.addView(v);
		footers.add(v);
		holders.add(holder);
		// This has an effect only once an adapter is set; footers added earlier are counted when
		// setAdapter wraps, because the wrapper reads the lists live.
		changed();
	}

	public boolean removeFooterView(View v) {
		int i = footers.indexOf(v);
		if (i < 0) {
			return false;
		}
		footers.remove(i);
		((ViewGroup) holders.remove(i)).removeView(v);
		changed();
		return true;
	}

	public int getFooterViewCount() {
		return footers.size();
	}

	private void changed() {
		if (wrapper != null) {
			wrapper.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		wrapper = adapter == null ? null : new Wrapper(adapter);
		super.setAdapter(wrapper);
	}

	/** 数据项之后补空格到行尾，再接底部View各一行 */
	private class Wrapper extends BaseAdapter {
		private final ListAdapter adapter;

		Wrapper(ListAdapter adapter) {
			this.adapter = adapter;
			// Forwards the inner adapter's changes so padding and footer positions are recomputed.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int dataCells() {
			int n = adapter.getCount();
			// Pads to a full row only when footers exist. Example: 7 items in 3 columns give
			// (7+2)/3*3 = 9 cells, so cells 7 and 8 are blanks and footers start at 9.
			return footers.isEmpty() ? n : (n + columns() - 1) / columns() * columns();
		}

		@Override
		public int getCount() {
			// Example continued: with 2 footers the count is 9 + 2*3 = 15 cells, with the footers
			// at positions 9 and 12.
			return dataCells() + footers.size() * columns();
		}

		@Override
		public boolean isEmpty() {
			// Emptiness follows the inner adapter only, so the grid's empty view can show while
			// footers exist.
			return adapter.isEmpty();
		}

		@Override
		public Object getItem(int position) {
			return position < adapter.getCount() ? adapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False because padding and footer cells are disabled, which keeps them from being
			// clicked.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Non-data cells return IGNORE_ITEM_VIEW_TYPE so their views are never recycled into
			// data cells.
			return position < adapter.getCount() ? adapter.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < adapter.getCount()) {
				return adapter.getView(position, convertView, parent);
			}
			int footer = position - dataCells();
			// The first cell of each footer's run gets its holder; footer / columns() picks which
			// holder. Example: position 12 with 9 data cells and 3 columns gives holder 1.
			if (footer >= 0 && footer % columns() == 0) {
				return holders.get(footer / columns());
			}
			// 空格
			return new View(getContext());
		}
	}
}
