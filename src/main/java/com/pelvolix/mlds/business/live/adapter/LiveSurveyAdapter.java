/*
 * Shows each vote group as one line of text in the platform single-line item and adds a result
 * label once the group's results are published.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.vote.VotePlayerGroup;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

/**
 * 直播问卷列表，已公布结果的标注出来
 */
public class LiveSurveyAdapter extends ListAdapter {

	public LiveSurveyAdapter(Context context, List<VotePlayerGroup> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate();
		}
		// Items must be VotePlayerGroup objects, as the constructor's list type requires.
		VotePlayerGroup bean = (VotePlayerGroup) list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getM_strText()
				+ (bean.isM_bPublishResult() ? ResourceUtils.getString(R.string.live_survey_result_lab) : ""));
		return convertView;
	}

	@Override
	public View inflate() {
		// The layout's text1 view is the only view that getView fills.
		return InflaterUtils.inflater(context, android.R.layout.simple_list_item_1);
	}
}
