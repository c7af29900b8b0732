/*
 * Downloads one course section file as five byte ranges on parallel threads, and resumes from
 * progress saved for each range. getDownloaderInfors() must run before download(). On a first
 * download it reads the file length, preallocates the local file and saves a range plan; otherwise
 * it rebuilds the totals from the saved ranges. Each MyThread writes its bytes into its own slice
 * of the shared file and adds to allCompeleteSize under the downloader's lock. It also hands
 * database updates to its own UpdataSQLThread looper and progress messages to mHandler. The last
 * thread to end either marks the section finished and starts encryption, or reports a pause or a
 * waiting state, depending on pauseStyle.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.AESUtils;
import com.pelvolix.mlds.common.utils.FileCoderUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.component.download.back.MultiDownloadDao;
import com.pelvolix.mlds.component.download.back.MultiDownloadInfo;
import com.pelvolix.mlds.component.download.back.MultiDownloader;
import com.pelvolix.mlds.component.download.back.MultiDownloading;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 
 * @ClassName OfflineDownloader
 * @Description 多线程断点下载
 * 
 */
public class OfflineDownloader extends MultiDownloader {

	/**日志标签*/
	private static final String TAG = "MyThread_single_time";

	/** 当前的状态 */
	private int state = INIT;
	/** 初始状态 */
	private final static int INIT = 1;
	/** 下载状态 */
	private final static int DOWNLOADING = 2;
	/** 暂停状态 */
	private final static int PAUSE = 3;
	//true 时使用新版本的下载方法
	private boolean newDownLoadFlag = true;

	/**标记暂停模式*/
	private String pauseStyle = "0";

	/** 每更新一次完成度需要緩存的大小 */
	private final static int UPDATA_FRENQUENCY = 5;
	/** 每个线程的下载信息 */
	private List<MultiDownloadInfo> infos;

	private String urlstr;
	private String localfile;
	/** 连接数 */
	private int threadcount;
	/** 文件总长度 */
	private int fileSize;
	/** 已完成多少 */
	private int allCompeleteSize = 0;// 所有线程的完成度之和，为了显示到前台
	/**
	 * Key of the saved ranges in dao; together with orgName and user_id it also selects the
	 * section row updated through DataSupport.
	 */
	private String downFile_id;
	private String course_id;

	private MultiDownloadDao dao;

	private OfflineCourseSectionBean childBean;
	private String user_id;
	private String orgName;

	/**
	 * Receives the start, progress, finish and pause messages, which are sent from the worker
	 * threads and from the calling thread.
	 */
	private Handler mHandler;

	private Context context;

	/**
	 * 构造函数
	 * @param context
	 * @param childBean
	 * @param mHandler
	 */
	public OfflineDownloader(Context context, OfflineCourseSectionBean childBean, Handler mHandler) {
		this.context = context;
		this.childBean = childBean;
		this.orgName = childBean.getOrgName();
		this.user_id = childBean.getUser_id();
		this.course_id = childBean.getCourse_id();
		this.downFile_id = childBean.getChild_id();
		this.urlstr = childBean.getDown_url();
		this.localfile = childBean.getSavelocalUrl();
		this.mHandler = mHandler;
		// Only copies values from the bean; nothing touches the network or the database until
		// getDownloaderInfors().
		dao = new MultiDownloadDao(orgName, user_id);
	}

	/**
	 * 判断是否正在下载
	 * 
	 * @return
	 */
	public boolean isdownloading() {
		return state == DOWNLOADING;
	}

	/**
	 * 获取下载器具体信息
	 * 
	 * @return
	 */
	public MultiDownloading getDownloaderInfors() {
		MultiDownloading downloading;
		// threadcount is also the count of running threads: each MyThread decrements it in
		// finally, and the thread that brings it to 0 decides the outcome, so it must be set
		// before download() starts threads.
		threadcount = 5;
		//目前分为5个线程下载
		if (isFirst(downFile_id)) {
			Log.v("TAG", "isFirst");
			init();
			// Without a length (the lookup failed) no part is saved or started, so the next start
			// asks for it again.
			if (fileSize <= 0) {
				return new MultiDownloading(downFile_id, 0, 0, urlstr);
			}
			// Example: fileSize 1003 gives range 200, so parts 0 to 3 cover bytes 0-199, 200-399,
			// 400-599 and 600-799.
			int range = fileSize / threadcount;
			infos = new ArrayList<MultiDownloadInfo>();
			for (int i = 0; i < threadcount - 1; i++) {
				MultiDownloadInfo info = new MultiDownloadInfo(orgName, user_id, downFile_id, i,
						i * range, (i + 1) * range - 1, 0, urlstr,course_id);
				infos.add(info);
			}
			// The last part runs to fileSize - 1, so it takes the remainder of the division; with
			// 1003 bytes it covers 800-1002, which is 203 bytes.
			MultiDownloadInfo info = new MultiDownloadInfo(orgName,user_id, downFile_id,
					threadcount - 1, (threadcount - 1) * range, fileSize - 1, 0, urlstr,course_id);
			infos.add(info);
			// Saving the plan makes isFirst() false on later calls, so a restart takes the resume
			// branch instead of requesting the length again.
			dao.saveInfos(infos);
			// 创建一个MultiDownloading记录下载器的具体信息
			allCompeleteSize = 0;
			downloading = new MultiDownloading(downFile_id, fileSize, 0, urlstr);
		} else {
			// The resume branch rebuilds fileSize and the starting progress from the saved ranges,
			// without any network call.
			infos = dao.getInfos(downFile_id);
			Log.v("TAG", "not isFirst size=" + infos.size());
			int size = 0;
			int compeleteSize = 0;
			for (MultiDownloadInfo info : infos) {
				compeleteSize += info.getCompeleteSize();
				// Ranges are inclusive at both ends, hence the + 1; summed over the parts this
				// gives back the original fileSize.
				size += info.getEndPos() - info.getStartPos() + 1;
			}
			fileSize = size;
			allCompeleteSize = compeleteSize;
			downloading = new MultiDownloading(downFile_id, size, compeleteSize, urlstr);
		}

		return downloading;
	}

	/**
	 * 初始化文件大小以及下载文件位置
	 */
	private void init() {
		try {
			URL url = new URL(urlstr);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			HttpURLConnectionUtils.addHeader(connection);
			connection.setConnectTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			// getContentLength() returns -1 when the server sends no length, and the catch sets 0;
			// either value makes the fileSize <= 0 check in getDownloaderInfors() stop early.
			fileSize = connection.getContentLength();
			// 在本地创建这样大小的文件
			createFile();
			connection.disconnect();

		} catch (Exception e) {
			e.printStackTrace();
			fileSize = 0;
		}

	}


	/**
	 * 判断本地文件是否存在
	 * @param savelocalUrl
	 * @return
	 */
	public boolean hasFile(String savelocalUrl){
		File downloadFile = new File(savelocalUrl);
		return  downloadFile.exists();
	}

	/**
	 * 在下载位置创建文件
	 */

	private void createFile() throws Exception {
		//初次下载时需要创建文件
		String course_encriptName = AESUtils.encryptStr(childBean.getCourse_name(), "12312123");
		// The encrypted name becomes a directory name, so "/" is replaced to keep it a single path
		// segment.
		course_encriptName = course_encriptName.replace("/", "$");
		File carchDir = new File(GlobalConstants.saveDownedCourseDir() + course_encriptName);
		if (!carchDir.exists()) {
			carchDir.mkdirs();
		}
		File file = new File(localfile);
		if (!file.exists()) {
			file.createNewFile();
		}
		// Preallocating the full length lets every thread seek to its own offset and write there,
		// whatever order the parts arrive in.
		RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
		accessFile.setLength(fileSize);
		accessFile.close();

	}

	/**
	 * 判断是否是第一次下载
	 * 
	 * @return
	 */
	private boolean isFirst(String downFile_id) {
		// Only the presence of saved ranges for this id is checked; the local file itself is not
		// looked at.
		return !dao.isHasInfors(downFile_id);

	}

	/**
	 * 开始下载
	 */
	public void download() {
		// Nothing starts until getDownloaderInfors() has filled infos.
		if (infos != null) {
			// Returning here stops a second call from starting a duplicate set of threads over the
			// same ranges.
			if (state == DOWNLOADING) {
				return;
			}
			state = DOWNLOADING;
			Message message = Message.obtain();
			message.what = 69905;
			//通知界面开始下载
			Bundle bundle = new Bundle();
			bundle.putString("course_id",childBean.getCourse_id());
			bundle.putString("downFile_id",downFile_id);
			message.setData(bundle);
			// Each message object is sent only once, so a fresh one is obtained for every
			// notification.
			mHandler.sendMessage(message);

			Log.i("状态：", "start");
			// 开启多线程进行下载
			for (MultiDownloadInfo info : infos) {
				// One thread per saved range, each starting from its own stored progress.
				new MyThread(info.getThreadId(), info.getStartPos(),
						info.getEndPos(), info.getCompeleteSize(),
						info.getUrl(),info.getDownFile_id()).start();
			}
		}

	}

	/**
	 * 删除下载文件的信息
	 */
	public void delete(String downFile_id) {
		// Removes only the saved range records through dao; the local file and the section row are
		// left unchanged.
		dao.delete(downFile_id);
	}

	/**
	 * 暂停下载
	 */
	public void pause() {
		synchronized (pauseStyle) {
			// "1" makes the last thread to stop send the pause message carrying allCompeleteSize.
			pauseStyle = "1";
		}
		// Worker threads check state after every chunk, so each one stops after at most one more
		// buffer.
		state = PAUSE;
	}

	/**
	 * 重置下载状态
	 */
	public void reset() {
		// After a reset, isdownloading() returns false.
		state = INIT;
	}

	public String getDownFile_id() {
		return downFile_id;
	}

	public void setDownFile_id(String downFile_id) {
		this.downFile_id = downFile_id;
	}

	public OfflineCourseSectionBean getChildBean() {
		return childBean;
	}

	public String getCourse_id() {
		return course_id;
	}

	/**
	 * "2" makes the last thread call disNetConnect(); any value other than "1" or "2" means no
	 * message is sent when the threads stop short.
	 */
	public void setPauseStyle(String pauseStyle) {
		this.pauseStyle = pauseStyle;
	}

	/**
	 * 断网时将下载状态置为等待并通知界面
	 */

	private void disNetConnect(){
		state = PAUSE;
		Message message = Message.obtain();
		message.what = 69908;
		Bundle bundle = new Bundle();
		bundle.putString("course_id", this.childBean.getCourse_id());
		bundle.putString("downFile_id", this.childBean.getChild_id());
		bundle.putInt("allCompeleteSize", allCompeleteSize);
		ContentValues values = new ContentValues();
		// The row and the in-memory bean are both set to "waitting", so the bundle and later
		// readers of either one agree.
		values.put("down_state", "waitting");
		DataSupport.updateAll(OfflineCourseSectionBean.class, values,
				"orgName = ? and user_id = ? and child_id = ?",
				this.orgName,this.user_id,downFile_id);
		this.childBean.setDown_state("waitting");
		bundle.putString("down_state", this.childBean.getDown_state());
		message.setData(bundle);
		mHandler.sendMessage(message);
	}

	/**
	 * 开线程加密下载完成的文件
	 */
	private void encryptFile(final OfflineCourseSectionBean childBean){
		// Encryption runs on its own thread so the worker's finally block and its lock are not
		// held for the length of the file.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String saveLocalUrl = childBean.getSavelocalUrl();
					FileCoderUtils.getInstance().doEncrypt(context, saveLocalUrl);
					ContentValues values = new ContentValues();
					values.put("cryptState", "encrypt");
					DataSupport.updateAll(OfflineCourseSectionBean.class, values,
							"orgName = ? and user_id = ? and child_id = ?",
							orgName,user_id,downFile_id);
					new File(saveLocalUrl);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}).start();
	}

	// 多线程的创建
	public class MyThread extends Thread {
		private int threadId;
		private int startPos;
		private int endPos;
		/** 已完成进度 */
		private int compeleteSize;
		private String urlstr;
		private String downFile_id;

		/**
		 * size is the byte count this range already completed, taken from the saved record; the
		 * request and the file seek both start at startPos + size.
		 */
		public MyThread(int threadId, int startPos, int endPos, int size,
						String urlstr, String downFile_id) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = size;
			this.urlstr = urlstr;
			this.downFile_id = downFile_id;

		}

		@Override
		public void run() {
			// Each worker owns one database looper thread; it is started before any chunk is read,
			// so getHandler() has a handler to return.
			UpdataSQLThread updataSQLThread = new UpdataSQLThread();
			if(newDownLoadFlag){
				updataSQLThread.start();
			}

			HttpURLConnection connection = null;
			 RandomAccessFile randomAccessFile = null;
			 InputStream is = null;
			try {
				// A part finished before a pause has nothing left to ask for.
				if (this.startPos + this.compeleteSize > this.endPos) {
					return;
				}
				// Example: startPos 200, compeleteSize 50 and endPos 399 send "bytes=250-399" and
				// seek the file to offset 250.
				URL url = new URL(this.urlstr);
				connection = (HttpURLConnection) url.openConnection();
				HttpURLConnectionUtils.addHeader(connection);
				connection.setConnectTimeout(5 * 1000);
				connection.setRequestMethod("GET");
				// 表示设置请求的数据段从哪里开始，到哪里结束
				connection.setRequestProperty("Range", "bytes="+ (this.startPos + this.compeleteSize)+ "-" + this.endPos);
				// 文件开始下载，没完成的从存储的地方继续开始下载不存在则从0开始
				randomAccessFile = new RandomAccessFile(localfile, "rwd");
				// 跳过已下载部分
				randomAccessFile.seek(this.startPos + this.compeleteSize);
				is = connection.getInputStream();
				// Chunks are read in buffers of up to 20 KB; each read is written straight away at
				// the current file offset.
				byte[] buffer = new byte[1024*20];
				int length = 0;
				int notusecount = 0;
				int count = 0;
				long time = System.nanoTime();
				while ((length = is.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, length);
					this.compeleteSize += length;
					// 实时更新数据库
					if(newDownLoadFlag){
						// count runs 0 to 6 before the condition holds, so the per-range record is
						// saved on the 7th read and on every 7th read after that, not on each
						// chunk.
						if(count > UPDATA_FRENQUENCY){
							count = 0;
							// 实时更新数据库
							dao.updataInfos(downFile_id, this.threadId, this.compeleteSize);
						}else{
							count++;
						}
					}else{
						dao.updataInfos(downFile_id, this.threadId, this.compeleteSize);
					}
					// allCompeleteSize is shared by all five workers, so the addition is done
					// under the downloader's lock to keep the sum exact.
					synchronized (OfflineDownloader.this) {
						allCompeleteSize += length;
						if(newDownLoadFlag){
							// The same every-7th-read rule throttles the database and UI
							// notifications.
							if(notusecount > UPDATA_FRENQUENCY){
								notusecount = 0;
								runOnUI(updataSQLThread);
							}else{
								notusecount++;
							}
						}else{
							// This branch writes the total and sends the chunk length with every
							// read.
							ContentValues values = new ContentValues();
							values.put("compeleteSize", allCompeleteSize);
							DataSupport.updateAll(OfflineCourseSectionBean.class, values,
									"orgName = ? and user_id = ? and child_id = ?",
									orgName,user_id,downFile_id);
							Message message = Message.obtain();
							message.what = 69906;
							Bundle bundle = new Bundle();
							bundle.putString("course_id", childBean.getCourse_id());
							bundle.putString("downFile_id", downFile_id);
							bundle.putInt("length", length);
							message.setData(bundle);
							mHandler.sendMessage(message);
						}
					}
					// A pause saves this thread's progress before returning, so a resume requests
					// only the bytes still missing.
					if (state == PAUSE) {
						dao.updataInfos(downFile_id, this.threadId, this.compeleteSize);
						is.close();
						randomAccessFile.close();
						return;
					}
				}
				// The end-of-stream flush saves the exact final count, which the throttled updates
				// inside the loop may have skipped.
				if(newDownLoadFlag){
					dao.updataInfos(downFile_id, this.threadId, this.compeleteSize);
					runOnUI(updataSQLThread);
					long timeConsuming = System.nanoTime() - time;
					Log.e(TAG,"thread_"+this.threadId+"run: "+timeConsuming/1000/1000/1000.0+"秒");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// Holding the lock makes the decrement and the threadcount == 0 test atomic,
					// so exactly one thread sees 0.
					synchronized (OfflineDownloader.this) {
						if(newDownLoadFlag){
							runOnUI(updataSQLThread);
						}
						threadcount--;
						// Every thread quits its own database looper once its last update is queued.
						if (newDownLoadFlag) updataSQLThread.getHandler().getLooper().quitSafely();
						Log.i("当前剩下线程数：", threadcount + "");
						Log.i("完成度和总大小", allCompeleteSize+" , "+fileSize);
						if (threadcount == 0) {
							// The file counts as finished only if the summed bytes equal fileSize;
							// any shortfall from a pause, an error or a closed stream goes to the
							// pause branch.
							if(allCompeleteSize == fileSize){
								Log.i("下载完毕的课程 id 和文件 id 是：", childBean.getCourse_id()+"------"+downFile_id);
								Log.i("状态：", "finish");
								ContentValues values = new ContentValues();
								values.put("down_state", "finish");
								DataSupport.updateAll(OfflineCourseSectionBean.class, values,
										"orgName = ? and user_id = ? and child_id = ?",
										orgName,user_id,downFile_id);
								Message message = Message.obtain();
								message.what = 69907;
								Bundle bundle = new Bundle();
								bundle.putBoolean("next", true);
								bundle.putString("course_id", childBean.getCourse_id());
								bundle.putString("downFile_id", childBean.getChild_id());
								message.setData(bundle);
								mHandler.sendMessage(message);
								encryptFile(childBean);
								// quitSafely exists only on newer API levels. This thread's looper
								// was already quit above, so this call only repeats it.
								if (newDownLoadFlag && PhoneUtils.getSDKVersion() > 18) {
									updataSQLThread.getHandler().getLooper().quitSafely();
								}

							}else{
								Log.i("状态：", "pause");
								// With pauseStyle "0" nothing is sent here, and the row keeps its
								// last saved progress.
								if(pauseStyle.equals("1")){
									Message message = Message.obtain();
									message.what = 69908;
									Bundle bundle = new Bundle();
									bundle.putString("course_id", childBean.getCourse_id());
									bundle.putString("downFile_id", childBean.getChild_id());
									bundle.putInt("allCompeleteSize", allCompeleteSize);
									bundle.putString("down_state", childBean.getDown_state());
									message.setData(bundle);
									mHandler.sendMessage(message);
								}else if(pauseStyle.equals("2")){
									disNetConnect();
								}
							}
						}
					}
					if (is != null) is.close();
					if (randomAccessFile != null) randomAccessFile.close();
					if (connection != null) connection.disconnect();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

		/*
		**通知数据库线程和Ui更新进度
		*/
		private void runOnUI(UpdataSQLThread updataSQLThread){
			// The total is sent to both the database looper and the UI handler; the database write
			// runs off this worker thread.
			long time = System.nanoTime();
			Message databaseMessage = updataSQLThread.getHandler().obtainMessage();
			databaseMessage.what = 0;
			updataSQLThread.getHandler().sendMessage(databaseMessage);

			Message message = mHandler.obtainMessage();
			message.what = 69906;
			Bundle bundle = new Bundle();
			bundle.putString("course_id", childBean.getCourse_id());
			bundle.putString("downFile_id", downFile_id);
			// Here "length" carries the running total, while the other branch in run() sends the
			// size of a single chunk.
			bundle.putInt("length", allCompeleteSize);
			message.setData(bundle);
			mHandler.sendMessage(message);
			time = System.nanoTime() - time;
			Log.e(TAG,"thread_send_handler_time"+time/1000/1000/1000.0+"秒");
		}
	}

	private class UpdataSQLThread extends Thread{
		/**
		 * The handler is created on the looper thread and read by the worker thread, so volatile
		 * makes the new value visible to getHandler().
		 */
		private volatile Handler updataSQLHandler;
		public Handler getHandler(){
			// Waits until run() has made the handler, so no caller fails on a null one.
			while (updataSQLHandler == null) Thread.yield();
			return updataSQLHandler;
		}
		@Override
		public void run() {
			// Looper.prepare() must come before the Handler is built, because the Handler binds to
			// this thread's looper; loop() then blocks until the looper is quit.
			Looper.prepare();
			updataSQLHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what){
						// Message 0 is the only kind handled; it needs no payload because the
						// total is read from the shared field.
						case 0:updateTotalComplete();break;

						default:break;
					}
					return true;
				}
			});
			Looper.loop();
		}

		/**
		 * 更新数据库中的总完成度，进行每个线程各自更新的每一个单位小大小的缓存后刷新
		 */
		private void updateTotalComplete() {
			long time = System.nanoTime();
			ContentValues values = new ContentValues();
			// The total is read when the message is handled, so it can already include chunks
			// added after the message was queued.
			values.put("compeleteSize", allCompeleteSize);
			DataSupport.updateAll(OfflineCourseSectionBean.class, values,
					"orgName = ? and user_id = ? and child_id = ?",
					orgName,user_id,downFile_id);
			time = System.nanoTime() - time;
			Log.e(TAG,"threadSqliteTime: "+time/1000/1000/1000.0+"秒");
		}
	}
}
