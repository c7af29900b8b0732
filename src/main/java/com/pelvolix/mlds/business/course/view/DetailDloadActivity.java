/*
 * Lists a course's chapters and sections as flat rows and lets the user start, pause and resume
 * each section's download. The chapter structure is built once from the static course directory
 * into CourseDetailActivity.downloadParentBeans, merging any section records already saved. start
 * saves the course, chapter and section the first time, then reads the file size and begins the
 * download on a worker thread. Downloader messages for a section id update its row and its stored
 * state through the handler. netReceiver pauses everything when the network drops, and
 * continuRequest restarts the waiting sections. downloaders is shared between the UI thread and
 * the workers, hence the concurrent map.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloader;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.AESUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 课程下载：列出课程的章节，点击节开始/暂停/继续下载（多线程断点续传）
 */
public class DetailDloadActivity extends SimpleActivity implements AdapterView.OnItemClickListener {
	/**
	 * Finds one stored section record by org, user and section id.
	 */
	private static final String WHERE = "orgName = ? and user_id = ? and child_id = ?";
	private ListView listView;
	/**
	 * Holds chapter beans and section beans mixed, in display order.
	 */
	private List<Object> rows = new ArrayList<Object>();
	private OfflineCourseListActivity.RowAdapter adapter;
	private String course_id;
	private String course_name;
	/**
	 * Org and user are read once when the activity is created and scope every query below.
	 */
	private String orgName = ZXYApplication.getLogin_Org();
	private String user_id = ZXYApplication.getUserId_2();
	/** 正在下载（含准备中）的节 */
	private Map<String, OfflineDownloader> downloaders = new ConcurrentHashMap<String, OfflineDownloader>();

	@Override
	public int getLayout() {
		return R.layout.course_activity_dload;
	}

	@Override
	public SimpleControllerImpl getController() {
		// No controller is needed; this screen talks to the downloaders itself.
		return null;
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.dloadList);
	}

	@Override
	protected void initEvent() {
		course_id = getIntent().getStringExtra("course_id");
		course_name = getIntent().getStringExtra("name");
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(course_name);
		// Built only when the static list is empty, so states shown on a later visit come from the
		// static beans.
		if (CourseDetailActivity.downloadParentBeans == null) {
			CourseDetailActivity.downloadParentBeans = buildChapters();
		}
		// Each chapter row is followed by its sections, so a list position indexes rows directly.
		for (OfflineCourseChapterBean chapter : CourseDetailActivity.downloadParentBeans) {
			rows.add(chapter);
			rows.addAll(chapter.getChildList());
		}
		adapter = new OfflineCourseListActivity.RowAdapter(this, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.dloadOffline).setOnClickListener(this);
		// Registered here and unregistered in onDestroy.
		registerReceiver(netReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	/** 由课程目录建立下载章节，已下载过的节取数据库中的记录 */
	private List<OfflineCourseChapterBean> buildChapters() {
		List<OfflineCourseChapterBean> chapters = new ArrayList<OfflineCourseChapterBean>();
		// One counter numbers chapters and new sections together, e.g. chapter 0, its two new
		// sections 1 and 2, then the next chapter 3; saved sections keep their stored sort.
		int sort = 0;
		for (DetailChapterBean c : CourseDetailActivity.categoryBean.getList()) {
			OfflineCourseChapterBean chapter = new OfflineCourseChapterBean();
			chapter.setOrgName(orgName);
			chapter.setUser_id(user_id);
			chapter.setCourse_id(course_id);
			chapter.setChapter_id(c.getMy_id());
			chapter.setName(c.getName());
			chapter.setSort(sort++);
			for (DetailSectionBean s : c.getItemlist()) {
				OfflineCourseSectionBean bean = DataSupport.where(WHERE, orgName, user_id, s.getItem_id())
						.findFirst(OfflineCourseSectionBean.class);
				if (bean == null) {
					bean = new OfflineCourseSectionBean();
					bean.setOrgName(orgName);
					bean.setUser_id(user_id);
					bean.setCourse_id(course_id);
					bean.setCourse_name(course_name);
					bean.setChapter_id(c.getMy_id());
					bean.setChild_id(s.getItem_id());
					bean.setTitle(s.getTitle());
					bean.setDown_url(s.getUrl());
					bean.setDown_state("init");
					bean.setSort(sort++);
				} else if ("downloading".equals(bean.getDown_state())) {
					bean.setDown_state("pause");
				}
				chapter.getChildList().add(bean);
			}
			chapters.add(chapter);
		}
		return chapters;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object row = rows.get(position);
		// Chapter rows are not clickable.
		if (!(row instanceof OfflineCourseSectionBean)) {
			return;
		}
		OfflineCourseSectionBean bean = (OfflineCourseSectionBean) row;
		// Removed before the checks, so whichever branch runs, the section no longer counts as
		// running.
		OfflineDownloader downloader = downloaders.remove(bean.getChild_id());
		// A finished section only shows a toast; a running one is paused; otherwise an online
		// start is required.
		if ("finish".equals(bean.getDown_state())) {
			ToastUtils.show(this, preStr(R.string.course_dload_state_finish));
		} else if (downloader != null) {
			downloader.pause();
			setState(bean, "pause");
		} else if (!PhoneUtils.isNetworkOk(this)) {
			ToastUtils.show(this, preStr(R.string.common_network_wrong));
		} else {
			start(bean);
		}
	}

	/** 开始或继续下载一节 */
	private void start(final OfflineCourseSectionBean bean) {
		try {
			// Only the first start saves the course, the chapter and the section with its local
			// path; later starts reuse that record.
			if (!bean.isSaved()) {
				saveCourse(bean);
				// Slashes are replaced so the encrypted name forms a single directory name.
				String name = AESUtils.encryptStr(course_name, "12312123").replace("/", "$");
				String url = bean.getDown_url();
				// The file is named by section id with the URL's extension, e.g. a URL ending in
				// .mp4 and id s7 give s7.mp4 under the course directory; a URL without a dot
				// throws and start returns.
				bean.setSavelocalUrl(GlobalConstants.saveDownedCourseDir() + name + "/" + bean.getChild_id()
						+ url.substring(url.lastIndexOf('.')));
				bean.save();
			}
		} catch (Exception e) {
			// On any failure no downloader is registered and nothing is downloaded.
			e.printStackTrace();
			return;
		}
		final OfflineDownloader downloader = new OfflineDownloader(this, bean, handler);
		// Registered before the worker starts, so a tap while it prepares finds and pauses this
		// downloader.
		downloaders.put(bean.getChild_id(), downloader);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; the file size goes to both the bean and its stored
				// record.
				bean.setFileSize(downloader.getDownloaderInfors().getFileSize());
				ContentValues values = new ContentValues();
				values.put("fileSize", bean.getFileSize());
				DataSupport.updateAll(OfflineCourseSectionBean.class, values, WHERE, orgName, user_id, bean.getChild_id());
				// 准备期间已暂停的不再开始
				if (downloaders.get(bean.getChild_id()) == downloader) {
					downloader.download();
				}
			}
		}).start();
	}

	/** 第一次下载该课程时保存课程和章的信息 */
	private void saveCourse(OfflineCourseSectionBean bean) {
		// Course info is written once per org, user and course.
		if (!DataSupport.isExist(OfflineCourseInfoBean.class, "orgName = ? and user_id = ? and course_id = ?",
				orgName, user_id, course_id)) {
			OfflineCourseInfoBean info = new OfflineCourseInfoBean();
			info.setOrgName(orgName);
			info.setUser_id(user_id);
			info.setCourse_id(course_id);
			info.setName(course_name);
			info.setCover_url(getIntent().getStringExtra("cover_url"));
			info.setDescription(getIntent().getStringExtra("description"));
			info.save();
		}
		for (OfflineCourseChapterBean chapter : CourseDetailActivity.downloadParentBeans) {
			// A chapter is saved only for the clicked section's chapter, and only if it is neither
			// saved in memory nor present in the database.
			if (chapter.getChapter_id().equals(bean.getChapter_id()) && !chapter.isSaved()
					&& !DataSupport.isExist(OfflineCourseChapterBean.class, "orgName = ? and user_id = ? and chapter_id = ?",
					orgName, user_id, chapter.getChapter_id())) {
				chapter.save();
			}
		}
	}

	private void setState(OfflineCourseSectionBean bean, String state) {
		// Memory always changes; the database changes only for sections already saved, so a
		// never-started section keeps its state only in the list.
		bean.setDown_state(state);
		if (bean.isSaved()) {
			ContentValues values = new ContentValues();
			values.put("down_state", state);
			DataSupport.updateAll(OfflineCourseSectionBean.class, values, WHERE, orgName, user_id, bean.getChild_id());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Linear search over the rows; null when no listed section has that id.
	 */
	private OfflineCourseSectionBean find(String child_id) {
		for (Object row : rows) {
			if (row instanceof OfflineCourseSectionBean && ((OfflineCourseSectionBean) row).getChild_id().equals(child_id)) {
				return (OfflineCourseSectionBean) row;
			}
		}
		return null;
	}

	/** 下载器的通知：69905 开始，69906 进度，69907 完成，69908 暂停或等待网络 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			OfflineCourseSectionBean bean = find(msg.getData().getString("downFile_id"));
			// Messages for sections not in this list are ignored.
			if (bean == null) {
				return true;
			}
			switch (msg.what) {
			case 69905:
				setState(bean, "downloading");
				break;
			case 69906:
				bean.setCompeleteSize(msg.getData().getInt("length"));
				adapter.notifyDataSetChanged();
				break;
			case 69907:
				// On finish the progress is set to the full size and the downloader is dropped.
				bean.setCompeleteSize(bean.getFileSize());
				setState(bean, "finish");
				downloaders.remove(bean.getChild_id());
				break;
			case 69908:
				bean.setCompeleteSize(msg.getData().getInt("allCompeleteSize"));
				// Any reported state other than waitting is shown as pause, so continuRequest
				// restarts only sections still waiting for the network.
				setState(bean, "waitting".equals(msg.getData().getString("down_state")) ? "waitting" : "pause");
				break;
			}
			return true;
		}
	});

	/** 断网时暂停下载（等待网络） */
	private BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// When the network is lost, every running downloader is paused with style "2" and the
			// map is cleared, so a later tap starts a fresh downloader.
			if (!PhoneUtils.isNetworkOk(context)) {
				for (OfflineDownloader downloader : downloaders.values()) {
					downloader.pause();
					downloader.setPauseStyle("2");
				}
				downloaders.clear();
			}
		}
	};

	/** 网络恢复：继续等待网络的下载 */
	@Override
	public void continuRequest() {
		for (Object row : rows) {
			// Restarts every section that is waiting for the network, one new downloader each.
			if (row instanceof OfflineCourseSectionBean && "waitting".equals(((OfflineCourseSectionBean) row).getDown_state())) {
				start((OfflineCourseSectionBean) row);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the offline button and opens the offline list for this course.
		Intent intent = new Intent(this, OfflineCourseListActivity.class);
		intent.putExtra("course_id", course_id);
		intent.putExtra("course_name", course_name);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Downloads still registered are paused so no worker keeps running after the screen
		// closes.
		unregisterReceiver(netReceiver);
		for (OfflineDownloader downloader : downloaders.values()) {
			downloader.pause();
		}
		super.onDestroy();
	}
}
