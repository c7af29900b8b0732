/*
 * Renders live Q&A rows. Each row gets the right or left layout by comparing the question owner
 * with the viewer's id, and an existing answer is added below its question.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.pelvolix.mlds.business.live.bean.QaBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 直播问答列表：自己的提问在右边，回答跟在问题后面
 */
public class DiscussAdapter extends ListAdapter {
	/**
	 * May be null; then every row gets the left layout.
	 */
	private UserInfo mUserInfo;

	public DiscussAdapter(Context context, List<QaBean> list, UserInfo userInfo) {
		super(context, list);
		mUserInfo = userInfo;
	}

	public void setmUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QaBean bean = (QaBean) list.get(position);
		if (convertView == null) {
			// With two view types the list recycles a view only into a row of the same type, so
			// the layout chosen here stays correct when the view is reused.
			convertView = getItemViewType(position) == 0 ? inflate()
					: InflaterUtils.inflater(context, R.layout.live_chat_list_left_item);
		}
		((TextView) convertView.findViewById(R.id.name)).setText("" + bean.getQuestionOwner());
		((TextView) convertView.findViewById(R.id.time)).setText(new SimpleDateFormat("HH:mm:ss")
				.format(new Date(bean.getQuestionTime() * 1000L)));
		// questionTime above is in seconds and is multiplied by 1000L in long arithmetic to get
		// milliseconds. An answer adds a line such as "A: yes" under the question.
		String content = bean.getQuestion();
		if (!StringUtils.isEmpty(bean.getAnswer())) {
			content += "\n" + bean.getAnswerOwner() + ": " + bean.getAnswer();
		}
		((TextView) convertView.findViewById(R.id.content)).setText(content);
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 selects the right layout for the viewer's own questions, and 1 the left layout for
		// everyone else.
		return mUserInfo != null && ((QaBean) list.get(position)).getQaOwnerId() == mUserInfo.getUserId() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.live_chat_list_right_item);
	}
}
