/*
 * Drives the category list of the document library. Selecting page 0 has the fragment load the
 * directory layout, and any other page closes it. requestDir fetches doc/category, adds an "all"
 * entry with an empty id followed by one entry per returned category, and shows the list. Tapping
 * an entry stores its id in the static categoryId, which DocBFragment sends with every list
 * request, and makes the fragment reload with the entry's name.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelvolix.mlds.business.doc.view.AllDocFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirLayout;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：文档分类目录：第0页被选中时加载分类，选中分类后刷新文档列表 <br>
 */
public class DocDirController implements DirLayout.DirCallBack {
	/** 所选分类id，空为全部；文档列表请求时带上 */
	public static String categoryId = "";
	private AllDocFragment fragment;

	public DocDirController(AllDocFragment fragment) {
		this.fragment = fragment;
		// Reset on every construction so a category chosen on an earlier screen does not filter a
		// new one.
		categoryId = "";
	}

	public void onPageSelected(int position) {
		if (position == 0) {
			fragment.loadDirLayout();
		} else {
			fragment.closeDirLayout(true);
		}
	}

	@Override
	public void requestDir(final DirLayout dirLayout) {
		RequestTask.task(RequestTask.getUrl("doc/category"), BaseRequestParams.sidParams(), new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == RequestTask.SUCCESS) {
					try {
						JSONArray list = new JSONObject((String) msg.obj).getJSONArray("list");
						// "All" goes first with an empty id, the same value categoryId starts
						// with.
						addItem(dirLayout, "", fragment.preStr(R.string.doc_dir_all));
						for (int i = 0; i < list.length(); i++) {
							addItem(dirLayout, list.getJSONObject(i).getString("my_id"), list.getJSONObject(i).getString("name"));
						}
						dirLayout.showDir();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == RequestTask.FAILURE || msg.what == RequestTask.SERVICE_ERROR || msg.what == RequestTask.TIMEOUT) {
					ToastUtils.show(fragment.getActivity(), fragment.preStr(R.string.common_network_wrong));
					// On network-type errors the fragment goes back to the page it was on before.
					fragment.reBackLastPosition();
				}
				// START and any other stage are also reported handled.
				return true;
			}
		}));
	}

	/**
	 * id and name are final so each listener keeps its own pair for the click.
	 */
	private void addItem(DirLayout dirLayout, final String id, final String name) {
		dirLayout.addDirItem(name, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryId = id;
				fragment.reshCourseList(name);
			}
		});
	}
}
