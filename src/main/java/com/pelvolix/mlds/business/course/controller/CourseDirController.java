/*
 * Drives the category panel of the course list. Selecting page 0 asks the fragment to load the
 * panel, and requestDir then fetches the category list and fills it. A tapped item stores its id
 * in the static categoryId before asking the fragment to refresh the lists.
 * CourseListController.updateDao reads that same static field, so one selection is shared by every
 * list controller.
 */
package com.pelvolix.mlds.business.course.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelvolix.mlds.business.course.view.AllCourseFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirLayout;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程分类目录：选中第 0 页时打开分类面板，选择分类后刷新各课程列表
 */
public class CourseDirController implements DirLayout.DirCallBack {
	/** 当前选择的分类，空为全部 */
	public static String categoryId = "";
	/**
	 * Owning fragment, which builds, closes and refreshes the panel and lists; this class only
	 * decides when.
	 */
	private AllCourseFragment fragment;

	public CourseDirController(AllCourseFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only page 0 has a category panel, so leaving it closes the panel.
	 */
	public void onPageSelected(int position) {
		if (position == 0) {
			fragment.loadDirLayout();
		} else {
			fragment.closeDirLayout(false);
		}
	}

	@Override
	public void requestDir(final DirLayout dirLayout) {
		RequestTask.task(RequestTask.getUrl("course/categoryList"), BaseRequestParams.sidParams(),
				new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						if (msg.what == RequestTask.SUCCESS) {
							try {
								// The "all" entry is added first so it heads the panel even when
								// the server returns no categories.
								addItem(dirLayout, "", fragment.preStr(R.string.course_all_category));
								// A missing or malformed list throws into the catch below, so the
								// panel is never shown for a bad reply.
								JSONArray list = new JSONArray(JsonUtils.getKeyResult((String) msg.obj, "list"));
								for (int i = 0; i < list.length(); i++) {
									JSONObject o = list.getJSONObject(i);
									addItem(dirLayout, o.optString("my_id"), o.optString("name"));
								}
								// Shown only after every item is added, so the panel never appears
								// half filled.
								dirLayout.showDir();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (msg.what == RequestTask.FAILURE || msg.what == RequestTask.SERVICE_ERROR || msg.what == RequestTask.TIMEOUT) {
							// On any failure code the user is told and the pager returns to the
							// previous page, since no panel can be shown.
							ToastUtils.show(fragment.getActivity(), R.string.common_request_exception);
							fragment.reBackLastPosition();
						}
						// The message is consumed for every code; START and other codes are
						// ignored.
						return true;
					}
				}));
	}

	/**
	 * id and name are final because the click listener captures them; the list refresh uses the
	 * new categoryId set just before it.
	 */
	private void addItem(DirLayout dirLayout, final String id, final String name) {
		dirLayout.addDirItem(name, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryId = id;
				fragment.refreshCourseList(name);
			}
		});
	}
}
