/*
 * Binds topic records to the rows of a list. getView reuses the ViewHolder stored on a recycled
 * row, or builds one for a new row, and then displayData fills the title, description, three
 * counters and cover for that position. getBean casts the entry in the shared list to TopicBean,
 * so the list must hold only TopicBean objects.
 */
package com.pelvolix.mlds.business.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

/**
 * 专题适配器
 */
public class TopicAdapter extends ListAdapter {
	public TopicAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		// Only a new row needs its child views looked up. Storing the holder as the row's tag
		// skips that lookup each time the row is reused.
		if (convertView == null){
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			initView(convertView,holder);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}

		displayData(position, holder);
		return convertView;
	}

	private void displayData(int position, ViewHolder holder) {
		// Concatenating with "" turns each value into text, so a null title is shown as the word
		// null instead of throwing.
		holder.name.setText(""+getBean(position).getTitle());
		holder.description.setText(""+getBean(position).getDescription());
		holder.courseNum.setText(StringUtils.displayNum(""+getBean(position).getCourse_count()));
		holder.docNum.setText(StringUtils.displayNum(""+getBean(position).getDoc_count()));
		holder.browseNum.setText(StringUtils.displayNum(""+getBean(position).getBrowse_count()));
		// Passes the special-topic placeholder drawable to the shared image loader along with the
		// cover URL.
		ImageController.loadingCoverUrl(holder.cover, getBean(position).getCover(), R.drawable.default_spceial);
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.name = (TextView) convertView.findViewById(R.id.more_live_tv_name);
		holder.description = (TextView) convertView.findViewById(R.id.tv_description);
		holder.courseNum = (TextView) convertView.findViewById(R.id.tv_course_num);
		holder.docNum = (TextView) convertView.findViewById(R.id.tv_doc_num);
		holder.browseNum = (TextView) convertView.findViewById(R.id.tv_browse_num);
		holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
	}

	static class ViewHolder {
		public TextView name;// 标题
		public TextView description;// 描述
		public TextView courseNum;//课程
		public TextView docNum;//文档
		public TextView browseNum;//浏览
		public ImageView cover;//封面
	}

	/**
	 * Every row reads its record through this cast, so a list entry of any other class fails with
	 * ClassCastException.
	 */
	private TopicBean getBean(int position){
		return (TopicBean) list.get(position);
	}

	@Override
	public View inflate() {
		// Supplies the row layout that initView searches for the ids it binds.
		return InflaterUtils.inflater(context, R.layout.topic_list_item);
	}
}
