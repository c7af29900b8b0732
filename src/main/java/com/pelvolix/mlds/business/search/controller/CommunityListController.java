/*
 * Fills the community section of the search results. Its overrides supply the layout, list and
 * more-button ids, the default item image, search type "5", and the community/judgeIdentity
 * endpoint. setRequetDetailParam builds that request from the my_id of the list item at the given
 * position. onSuccess parses the reply as JudgeIdentityBean and then either opens community
 * details with the raw reply or shows the cannot-enter toast.
 */
package com.pelvolix.mlds.business.search.controller;

import android.content.Context;
import android.view.View;

import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.controller.CommunityDetails;
import com.pelvolix.mlds.business.search.base.BaseListController;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 社区搜索页
 *
 */
public class CommunityListController extends BaseListController {

	public CommunityListController(Context context, View baseView, SearchListBean bean) {
		super(context, baseView, bean);
	}

	@Override
	protected int setTitleLayoutResId() {
		return R.id.layout_community;
	}

	@Override
	protected int setLvResId() {
		return R.id.lv_community;
	}

	@Override
	protected int setMoreResId() {
		return R.id.more_community;
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_community;
	}

	@Override
	protected String setSearchType() {
		// Each list controller returns its own code: course "1", document "3", ask "4" and
		// community "5".
		return "5";
	}
	
	/**
	 * The local variable bean hides the inherited SearchListBean field, so the checks below test
	 * the parsed reply, not the search list.
	 */
	@Override
	public void onSuccess(Map<String, Object> res, String result) {
		//社区
		JudgeIdentityBean bean = JsonUtils.parseToObjectBean(result, JudgeIdentityBean.class);
		// Only community_type "1" opens the community. A null parse, or a null, empty or any other
		// value shows the cannot-enter toast.
		if(bean != null && bean.getCommunity_type() != null && !StringUtils.isEmpty(bean.getCommunity_type()) && 
				("1".equals(bean.getCommunity_type()))){
			// Passes on the raw response map and JSON string rather than the parsed bean, so the
			// details code reads the reply itself.
			CommunityDetails.detialsController(context,res,result);
		}else{
			ToastUtils.show(context, ResourceUtils.getString(R.string.community_cannot_enter));
		}
	}

	@Override
	protected String setRequetDetailUrl() {
		//社区
		return "community/judgeIdentity";
	}

	/**
	 * Here bean is the inherited SearchListBean, and position must be a valid index into its list.
	 */
	@Override
	protected Map<String, Object> setRequetDetailParam(int position) {
		//社区
		return CommunityRequestParams.judgeIdentity(bean.getList().get(position).getMy_id());
	}

	
}
