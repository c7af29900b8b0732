/*
 * Lists the courses of the current path in a tab and starts study of the course that is tapped.
 * initEvent does its setup only once, guarded by isLoadData. It then calls updateView, which
 * requests the courses through the shared TabPagerController and replaces the list contents on
 * success. PathDetailActivity also reads the list through getFirstCourseId for its cover play
 * button.
 */
package com.pelvolix.mlds.business.path.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolix.mlds.business.path.bean.PathCourseBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习路径详情-目录：路径中的课程，点击学习
 */
public class DetailDirView extends BaseTabView implements AdapterView.OnItemClickListener {
	private PathDetailActivity activity;
	private List<PathCourseBean> list = new ArrayList<PathCourseBean>();
	private SimpleListAdapter adapter;

	@Override
	public int getLayout() {
		return R.layout.path_view_detail_dir;
	}

	@Override
	public void initEvent() {
		// Guard so that showing the tab again does not rebuild the adapter or attach the listeners
		// a second time.
		if (isLoadData) {
			return;
		}
		isLoadData = true;
		activity = (PathDetailActivity) mContext;
		// The adapter wraps the same list that updateView fills, so notifyDataSetChanged is enough
		// to redraw it.
		adapter = new SimpleListAdapter(mContext, list) {
			@Override
			public int getLayout() {
				return R.layout.doc_list_item;
			}

			@Override
			public void initEvent(Object item) {
				TitleTest(((PathCourseBean) item).getName());
				ImageView(R.id.doc_item_icon).setImageResource(R.drawable.default_course);
			}
		};
		ListView listView = (ListView) baseView.findViewById(R.id.path_dir_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		updateView();
	}

	@Override
	public void updateView() {
		activity.getPathDetailController().getTabPagerController().requestCourses(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Only SUCCESS touches the list; any other message leaves the previous rows in
				// place.
				if (msg.what == RequestTask.SUCCESS) {
					// Clear before addAll so that a refresh replaces the rows rather than
					// appending to them.
					list.clear();
					list.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult((String) msg.obj, "list"), PathCourseBean.class));
					adapter.notifyDataSetChanged();
				}
				return true;
			}
		}));
	}

	/** 第一门课程，没有时为null */
	public String getFirstCourseId() {
		return list.isEmpty() ? null : list.get(0).getCourse_id();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position maps straight to a list index here, with no header offset.
		activity.getPathDetailController().getTabPagerController().studyCourse(list.get(position).getCourse_id());
	}
}
