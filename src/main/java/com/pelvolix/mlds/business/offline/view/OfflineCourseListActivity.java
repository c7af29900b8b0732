/*
 * Lists a downloaded course as one flat list mixing chapter and section beans, each chapter
 * followed by its sections. Both are ordered by sort and scoped to the current login org and user
 * id. The course id and title arrive as intent extras. Tapping a section plays its local file in
 * VitamioPlayerActivity, decrypting it first when marked encrypt; chapters and unfinished
 * downloads are not played. RowAdapter renders both kinds of row from one layout.
 */
package com.pelvolix.mlds.business.offline.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.FileCoderUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线课程：列出已下载课程的章节，点击下载完成的节在本地播放
 */
public class OfflineCourseListActivity extends SimpleActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Holds chapters and sections in display order, so a click position indexes straight into it.
	 */
	private List<Object> rows = new ArrayList<Object>();

	@Override
	public int getLayout() {
		return R.layout.offline_activity_course_list;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.offlineList);
	}

	@Override
	protected void initEvent() {
		String course_id = getIntent().getStringExtra("course_id");
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(getIntent().getStringExtra("course_name"));
		// Both values are read from LitePal here; with no stored org or user they are empty
		// strings and match only rows saved with empty values.
		String org = ZXYApplication.getLogin_Org(), user = ZXYApplication.getUserId_2();
		// Runs one section query per chapter, so a course with 5 chapters makes 6 queries.
		for (OfflineCourseChapterBean chapter : DataSupport.where("orgName = ? and user_id = ? and course_id = ?", org, user, course_id)
				.order("sort").find(OfflineCourseChapterBean.class)) {
			rows.add(chapter);
			rows.addAll(DataSupport.where("orgName = ? and user_id = ? and chapter_id = ?", org, user, chapter.getChapter_id())
					.order("sort").find(OfflineCourseSectionBean.class));
		}
		listView.setAdapter(new RowAdapter(this, rows));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Chapter rows act as headers and ignore taps.
		if (!(rows.get(position) instanceof OfflineCourseSectionBean)) {
			return;
		}
		OfflineCourseSectionBean bean = (OfflineCourseSectionBean) rows.get(position);
		// Any state other than finish, including null, shows the not-finished message.
		if (!"finish".equals(bean.getDown_state())) {
			ToastUtils.show(this, preStr(R.string.course_dload_not_finish));
			return;
		}
		try {
			String path = bean.getSavelocalUrl();
			// doDecrypt returns the path to play in place of the stored one; if it throws, the
			// catch below handles it.
			if ("encrypt".equals(bean.getCryptState())) {
				path = FileCoderUtils.getInstance().doDecrypt(this, path);
			}
			MediaPlayBean media = new MediaPlayBean();
			media.setMideaUrl(path);
			media.setMediaTitle(bean.getTitle());
			// The player's static videoImpl is reset before each launch, because a static keeps
			// its value between launches.
			VitamioPlayerActivity.videoImpl = null;
			Intent intent = new Intent(this, VitamioPlayerActivity.class);
			intent.putExtra("serializeEntity", media);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(this, preStr(R.string.course_detail_tab_dir_unfit));
		}
	}

	/**
	 * 章节行：章只显示名称，节显示名称、下载状态和进度
	 */
	public static class RowAdapter extends SimpleBaseAdapter {

		public RowAdapter(Context context, List<?> list) {
			super(context, list);
		}

		@Override
		public int getLayout() {
			return R.layout.course_item_dload;
		}

		@Override
		public void initEvent(Object item) {
			// Rows are recycled, so each branch sets the visibility of both the state text and the
			// progress bar.
			ProgressBar progress = (ProgressBar) holder.getView(R.id.dload_progress);
			if (item instanceof OfflineCourseChapterBean) {
				TextView(R.id.dload_title).setText(((OfflineCourseChapterBean) item).getName());
				TextView(R.id.dload_state).setVisibility(View.GONE);
				progress.setVisibility(View.GONE);
				return;
			}
			OfflineCourseSectionBean bean = (OfflineCourseSectionBean) item;
			// Leading spaces indent a section under its chapter.
			TextView(R.id.dload_title).setText("    " + bean.getTitle());
			// Multiplying as a long avoids int overflow: 30,000,000 of 60,000,000 gives 50. A file
			// size of zero gives 0.
			int percent = bean.getFileSize() > 0 ? (int) (bean.getCompeleteSize() * 100L / bean.getFileSize()) : 0;
			String state = bean.getDown_state();
			// An unknown or null state falls back to the init text.
			int res = "finish".equals(state) ? R.string.course_dload_state_finish
					: "downloading".equals(state) ? R.string.course_dload_state_downloading
					: "pause".equals(state) ? R.string.course_dload_state_pause
					: "waitting".equals(state) ? R.string.course_dload_state_waitting : R.string.course_dload_state_init;
			TextView(R.id.dload_state).setVisibility(View.VISIBLE);
			// The percent replaces %s in whichever state string was chosen.
			TextView(R.id.dload_state).setText(ResourceUtils.getString(res).replace("%s", String.valueOf(percent)));
			// The bar is hidden for init and finish and shown for the other states, including
			// unknown ones.
			progress.setVisibility("init".equals(state) || "finish".equals(state) ? View.GONE : View.VISIBLE);
			progress.setProgress(percent);
		}
	}
}
