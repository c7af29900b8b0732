/*
 * Abstract fragment that shows live sessions in a pull-to-refresh list; each subclass supplies a
 * menu type and a pager type that key both the adapter and the local cache. onCreateView builds
 * the list, adapter, list view and request handler, and the list view then calls back for the
 * adapter, list, parse class and cached rows. onDestroy replaces the cached rows for this menu and
 * pager pair with the current list, and updateSaveData tags the beans and writes them through
 * LitePal. Tapping a row either starts a live room directly (pager type "mobile") or requests its
 * details, which onSuccess opens.
 */
package com.pelvolix.mlds.business.live.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.live.adapter.LiveAdapter;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;
import com.valrebex.libgensee.GenseeLive;
import com.valrebex.libgensee.core.GSFastConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public abstract class BaseLiveFragment extends RefreshCarchFragment implements ListCallBack, LoadRequesHandlerCallBack, AdapterView.OnItemClickListener,UpdateBeanInterface{
	protected View baseView;
	private LiveAdapter adapter;
	private BasePullToRefreshListView listView;
	private BaseLoadRequestHandler requestHandle;
	private List list;

	public abstract String getMenuType();

	public abstract String getPagerType();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The objects are rebuilt on every onCreateView call, so a recreated view starts from a
		// fresh empty list and adapter.
		createObject();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void createObject() {
		list = new ArrayList<>();
		adapter = new LiveAdapter(getActivity(), list, getMenuType(),
				getPagerType());
		listView = new BasePullToRefreshListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
		// This stores the inherited refreshCarchData flag from getFragmentCarchType and also
		// passes it as the first-load flag; refreshCarchData() checks the same field later.
		listView.fristLoadRequest(refreshCarchData=getFragmentCarchType(this));
		listView.getListView().setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	@Override
	public void onDestroy() {
		// An empty list skips the cache update, so the rows cached earlier stay in place.
		if (!ListUtils.isEmpty(list)) {
		    // Old rows for this menu and pager pair are deleted before saving, so the cache is
		    // replaced rather than added to.
		    ListCacheUtils.delete(LiveBean.class, getMenuType(), getPagerType());
			ListCacheUtils.saveCache(list, this);
		}
		super.onDestroy();
	}

	@Override
	public void onSuccess(Map<String, Object> map, String result) {
		// The response JSON becomes a LiveBean, which opens together with the pager type; the map
		// passed to sendRequest is not read here.
		IntoLiveDetail
				.intoDetail(
						getActivity(),
						JsonUtils.parseToObjectBean(result,
								LiveBean.class), getPagerType());
	}

	@Override
	public Class<?> parseClass() {
		return LiveBean.class;
	}

	@Override
	public void startParseJson(String jsonData) {
	}

	@Override
	public void endParseJson(String jsonData) {
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public void updateSaveData(List<?> list, int maxSize) {
		List<DataSupport> saveBeans = new ArrayList<>();
		// num counts from 1 and the loop stops once it passes maxSize. Example: maxSize 2 with 5
		// beans adds beans 1 and 2; bean 3 is tagged and then the loop breaks before adding it.
		int num = 1;
		for (Object tmp : list) {
			LiveBean bean = (LiveBean) tmp;
			// Each bean is stamped with the menu and pager type, the user id and the organisation
			// before saving; loadLocalCache queries by the same menu and pager type.
			bean.setCate_type(getMenuType());
			bean.setIndicate_status(getPagerType());
			bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
			bean.setSave_cache_org(ZXYApplication.getLogin_Org());
			// A bean that is already stored has its stored id reset before saveAll runs.
			if (bean.isSaved())
				bean.resetBaseObjId();
			if (num > maxSize) {
				break;
			}
			num++;
			saveBeans.add(bean);
		}
		DataSupport.saveAll(saveBeans);
	}

	@Override
	public List loadLocalCache() {
		// The cached rows are copied into the existing list in place, so the null return value
		// carries nothing.
		ListCacheUtils.refreshData(list,
				ListCacheUtils.loadLocalCache(LiveBean.class, getMenuType(), getPagerType()),listView);
		return null;
	}
	
	
	@Override
	public void refreshCarchData() {
		// This runs at most once: it needs the flag still false and cached data present, then sets
		// the flag.
		if(!refreshCarchData && listView.isHasCarchData()){
			refreshCarchData = true;
			listView.refreshCarchData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ("mobile".equals(getPagerType())) {
			// The data index is one less than the tapped position, because one row sits above the
			// data in this list.
			startGensee(position - 1, true);
		} else {

			// 请求直播详情信息
			Map<String, Object> map = new HashMap<>();
			// The tapped bean travels in the request map under train_class; the request itself
			// carries only its my_id.
			map.put("train_class", list.get(position - 1));
			requestHandle.sendRequest(
					RequestTask.getUrl("gensee/getGenseeDetail"),
					TrianRequestParams.liveDetail(((LiveBean) list
							.get(position - 1)).getMy_id()), map);
		}
	}

	private void startGensee(int pos, boolean zhubo) {
		String joinPwd = ((LiveBean) list.get(pos)).getOrganizer_token();// 参与者口令
		String number = ((LiveBean) list.get(pos)).getRoom_number();// 直播号码
		boolean isPublishMode = zhubo; // 是否以“主播”角色进入
		String domain = ((LiveBean) list.get(pos)).getDomain_name();// 域名
		String loginAccount = "";// 登陆帐号
		String loginPwd = "";// 登陆密码
		// At least one UserBean must be stored, because findLast supplies the nickname.
		String nickName = DataSupport.findLast(UserBean.class).getName(); // 昵称
		String k = ""; // 主播口令
		// WEBCAST is the default. The bean's service type is compared without case, so "training"
		// selects TRAINING and any unknown value stays WEBCAST.
		ServiceType serviceType = ServiceType.WEBCAST;

		if (ServiceType.WEBCAST.name().equalsIgnoreCase(((LiveBean) list.get(pos))
				.getService_type())) {
			serviceType = ServiceType.WEBCAST;

		} else if (ServiceType.TRAINING.name().equalsIgnoreCase(((LiveBean) list.get(pos))
				.getService_type())) {
			serviceType = ServiceType.TRAINING;
		}

		InitParam initParam = new InitParam();
		initParam.setDomain(domain);// 直播域名
		initParam.setNumber(number);// 直播编号
		initParam.setLoginAccount(loginAccount);// 登录帐号
		initParam.setLoginPwd(loginPwd);// 登录密码
		initParam.setNickName(nickName);// 昵称
		initParam.setJoinPwd(joinPwd);// 参与者口令

		initParam.setK(k);// 主播口令
		initParam.setServiceType(serviceType);// WEBCAST --> 直播 TRAINING --> 培训

		GSFastConfig config = new GSFastConfig();
		config.setPublish(isPublishMode);

		// The bean's my_id is passed to the live screen along with the config and parameters.
		GenseeLive.startLive(getActivity(), config, initParam,
				((LiveBean) list.get(pos)).getMy_id());
	}
}
