/*
 * Adapter for a chat list with two row types: the type comes from comparing each ChatBean's sender
 * id with the current user's id. getView inflates a layout and stores a view holder in the row's
 * tag, or takes the holder back from a recycled row, then copies the sender name, time and text
 * into it. setmUserInfo has to run before any row is drawn, since getItemViewType reads mUserInfo.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.pelvolix.mlds.business.live.base.ChatBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

public class SubmitSurveyAdapter extends ListAdapter {
	/**
	 * The two type values are 0 and 1, the range Android expects from getItemViewType when
	 * getViewTypeCount returns 2.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	private UserInfo mUserInfo;

	public SubmitSurveyAdapter(Context context, List list) {
		super(context, list);
	}

	public void setmUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 v1 = null;
		ViewHolder2 v2 = null;
		// The type is found before inflating, so a new row gets the layout and holder class that
		// match its position.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				v1 = new ViewHolder1();
				convertView = InflaterUtils.inflater(context,
						R.layout.live_chat_list_right_item);
				initView1(convertView, v1);
				convertView.setTag(v1);
				break;
			case TYPE_2:
				v2 = new ViewHolder2();
				convertView = InflaterUtils.inflater(context,
						R.layout.live_chat_list_left_item);
				initView2(convertView, v2);
				convertView.setTag(v2);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				v1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				v2 = (ViewHolder2) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE_1:
			displayData1(position, v1);
			break;
		case TYPE_2:
			displayData2(position, v2);
			break;
		}
		return convertView;
	}

	static class ViewHolder1 {
		public TextView name;
		public TextView time;
		public TextView content;
	}

	static class ViewHolder2 {
		public TextView name;
		public TextView time;
		public TextView content;
	}

	private void displayData1(int position, ViewHolder1 v) {
		// Prefixing with the empty string turns each value into text, such as a numeric time.
		v.name.setText("" + getBean(position).getSenderName());
		v.time.setText("" + getBean(position).getTime());
		v.content.setText("" + getBean(position).getText());
	}

	private void displayData2(int position, ViewHolder2 v) {
		v.name.setText("" + getBean(position).getSenderName());
		v.time.setText("" + getBean(position).getTime());
		v.content.setText("" + getBean(position).getText());

	}

	private void initView1(View converView, ViewHolder1 v) {
		v.name = (TextView) converView.findViewById(R.id.name);
		v.time = (TextView) converView.findViewById(R.id.time);
		v.content = (TextView) converView.findViewById(R.id.content);
	}

	private void initView2(View converView, ViewHolder2 v) {
		v.name = (TextView) converView.findViewById(R.id.name);
		v.time = (TextView) converView.findViewById(R.id.time);
		v.content = (TextView) converView.findViewById(R.id.content);
	}

	// Own messages use the right-hand layout, others the left-hand one
	@Override
	public int getItemViewType(int position) {

		// If mUserInfo was never set, this line throws. Example: sender id 1001 and own id 1001
		// give TYPE_1; sender id 2002 gives TYPE_2.
		if (getBean(position).getSenderId() == mUserInfo.getUserId())
			return TYPE_1;
		else
			return TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		// This count matches the two TYPE constants. Android uses it to keep a separate
		// recycled-view pool for each type.
		return 2;
	}

	private ChatBean getBean(int position) {
		// This unchecked cast means every element of the shared list must be a ChatBean.
		return (ChatBean) list.get(position);
	}

	@Override
	public View inflate() {
		// getView does not call this method; it inflates its own layouts.
		return InflaterUtils
				.inflater(context, R.layout.live_chat_list_right_item);
	}

}
