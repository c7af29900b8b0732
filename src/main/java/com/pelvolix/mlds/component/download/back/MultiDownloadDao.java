/*
 * Reads and writes download segment rows through LitePal. Every query is limited to the
 * organization and user given to the constructor and to one downFile_id. Segments are saved once,
 * updated per thread as progress is made, and removed together.
 */
package com.pelvolix.mlds.component.download.back;

import android.content.ContentValues;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 下载分段信息的数据库操作（按机构和用户区分）
 */
public class MultiDownloadDao {
	/**
	 * Arguments must be passed in the order orgName, user_id, downFile_id.
	 */
	private static final String WHERE = "orgName = ? and user_id = ? and downFile_id = ?";
	private String orgName;
	private String user_id;

	public MultiDownloadDao(String orgName, String user_id) {
		this.orgName = orgName;
		this.user_id = user_id;
	}

	/** 是否已有该文件的分段信息 */
	public boolean isHasInfors(String downFile_id) {
		return DataSupport.isExist(MultiDownloadInfo.class, WHERE, orgName, user_id, downFile_id);
	}

	public void saveInfos(List<MultiDownloadInfo> infos) {
		// Locking on LitePal.class makes saves from different threads that use the same lock run
		// one after another. Rows are saved one at a time, not as a single transaction.
		synchronized (LitePal.class) {
			for (MultiDownloadInfo info : infos) {
				info.save();
			}
		}
	}

	public List<MultiDownloadInfo> getInfos(String downFile_id) {
		// Sorted by threadId, so the list follows thread order.
		return DataSupport.where(WHERE, orgName, user_id, downFile_id).order("threadId")
				.find(MultiDownloadInfo.class);
	}

	/** 保存某个线程的完成度 */
	public void updataInfos(String downFile_id, int threadId, int compeleteSize) {
		ContentValues values = new ContentValues();
		// The key must be the column name of the compeleteSize field, spelled the same way.
		values.put("compeleteSize", compeleteSize);
		// The threadId condition is appended as a fourth placeholder and passed as text.
		DataSupport.updateAll(MultiDownloadInfo.class, values, WHERE + " and threadId = ?",
				orgName, user_id, downFile_id, String.valueOf(threadId));
	}

	public void delete(String downFile_id) {
		// Removes every segment row for the file in one call.
		DataSupport.deleteAll(MultiDownloadInfo.class, WHERE, orgName, user_id, downFile_id);
	}
}
