/*
 * Shows the full course list in a pull-to-refresh list and opens a course when a row is tapped.
 * initEvent hands the shared list and adapter to CourseListController, which loads pages into
 * them. With the network up, a tap asks the controller for the course directory, and the reply
 * arrives in onSuccess; onSuccess checks the client type and expiry, marks the last studied
 * section and starts the course screen. Offline, a tap looks up a downloaded copy and opens its
 * chapter list instead. Cached data is refreshed once on demand and saved when the fragment is
 * destroyed.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.adapter.AllCourseAdapter;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Description:全部课程界面
 *
 */
public class AllCourseBFragment  extends SimpleFragment implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack{
	private CourseListController controller;
	private AllCourseAdapter adapter;
	private List<Object> list;
	private PullToRefreshListView rListView;
	private ListView mListView;
	private BaseLoadRequestHandler requestHandle;
	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}
	@Override
	protected void initView() {
		rListView=(PullToRefreshListView)baseView.findViewById(R.id.pull_refresh_list);
		// Item clicks are registered on this inner ListView, not on the pull-to-refresh wrapper.
		mListView=rListView.getRefreshableView();
	}
	@Override
	protected void initEvent() {
		// The same list instance goes to the adapter and to the controller, so the rows the
		// controller adds are the rows the adapter displays.
		list=new ArrayList<Object>();
		adapter=new AllCourseAdapter(getActivity(), list);
		controller=new CourseListController(this,this.getFragTag());
		controller.setUIDao(list,adapter, baseView);
		controller.requestListData(controller.getDao());
		mListView.setOnItemClickListener(this);
		// Created after the first list request because it carries only the directory requests made
		// by item clicks, with this fragment receiving each reply in onSuccess.
		requestHandle=new BaseLoadRequestHandler(getActivity(),this);
	}
	
	/**
	 * 刷新
	 */
	public void reshListView(){
		// Puts the controller back to its first page before the refresh starts, then scrolls the
		// list back to row 0.
		controller.updateDao();
		controller.getBaseListView().setStartParams();
		rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rListView.setRefreshing(false);
		mListView.setSelection(0);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//如果有网络则直接请求课程目录
		if(PhoneUtils.isNetworkOk(getActivity())){
			// Row positions are one ahead of list indexes, so position 1 reads list.get(0).
			controller.requestScormDir(requestHandle, ((CourseBean) list.get(position-1)).getMy_id());
		}else{
			OfflineCourseInfoBean bean=controller.searchOfflineCourse(((CourseBean) list.get(position-1)).getMy_id());
			if(bean!=null){
				//跳转到离线课程章节界面
				Intent intent=new Intent(getActivity(),
						OfflineCourseListActivity.class);
				intent.putExtra("course_id",bean.getCourse_id());
				intent.putExtra("course_name", bean.getName());
				// Launched from the host activity, so the result for code 50009 goes to the
				// activity rather than to this fragment.
				getActivity().startActivityForResult(intent, 50009);
			}else{
				ToastUtils.show(getActivity(),preStr(R.string.common_network_wrong));
			}
		}
	}
	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// A null bean means the reply could not be parsed, and the tap ends in the request-error
		// toast.
		ScormCategoryBean scromCategory=controller.parseScormDir(result);
		if(scromCategory!=null){
			// Only client type "2" can open the course; any other value shows a hint instead.
			if(scromCategory.getClient_type().equals("2")){//可以观看类型
				if(!scromCategory.canShowDetail()){
					ToastUtils.show(getActivity(),ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
				}else{
					// The last studied section is flagged before launching, so the course screen
					// receives that flag inside scromCategory.
					setLastRecord(scromCategory);
					ActivityUtils.startCourseActivity(getActivity(), scromCategory,
							0);
				}
			}else{//不可以
				ToastUtils.show(getActivity(),ResourceUtils.getString(R.string.can_view_course_detail));
			}
			
		}else{
			ToastUtils.show(getActivity(),R.string.common_request_exception);
		}
	}
	/**
	 * 设置最后一次学习记录
	 */
	private void setLastRecord(ScormCategoryBean scormCategory){
		List<DetailChapterBean> list = scormCategory.getList();
		// The labeled break leaves both loops at the first section whose item id matches, so at
		// most one section is flagged.
		chapterLoop : for (DetailChapterBean chapterBean : list) {
			ArrayList<DetailSectionBean> itemlist = chapterBean.getItemlist();
			for (DetailSectionBean bean : itemlist) {
				if (bean.getItem_id().equals(scormCategory.getLast_scorm_item_id())) {
					bean.setLast_record_status(true);
					break chapterLoop;
				}
			}
		}
	}
	public List<Object> getList() {
		return list;
	}
	public ListAdapter getAdapter() {
		return adapter;
	}
	@Override
	public void refreshCarchData() {
		// The inherited refreshCarchData flag makes the cached list refresh at most once, and only
		// when cached data exists.
		if(!refreshCarchData && controller.getBaseListView().isHasCarchData()){
			refreshCarchData=true;
			controller.getBaseListView().refreshCarchData();
		}
	}
	@Override
	public void onDestroy() {
		// Saves the list before super.onDestroy runs, while the controller and list are still set.
		controller.saveCacheData();
		super.onDestroy();
	}
}
