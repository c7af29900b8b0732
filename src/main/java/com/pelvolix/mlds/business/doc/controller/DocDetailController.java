/*
 * Gets a document's file and opens it in a matching viewer. The local path is built from the save
 * directory, a "doc/" or "carch/" folder, and the document id and type. downloadFile opens an
 * existing copy at once, preferring a saved download. Otherwise it fetches the bean's URL into
 * that path through the shared HTTP client while the activity's load dialog shows. openFile picks
 * the EPUB reader, the PDF viewer or the Vitamio player from the type string, and the controller
 * also owns the bottom bar's TabBottomController.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.content.Intent;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.HttpUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;
import com.qdg.mlds.business.main.R;

import org.apache.http.Header;

import java.io.File;

/**
 * 描述：文档详情控制器：下载文件并用对应的查看器打开 <br>
 */
public class DocDetailController implements SimpleActivity.SimpleControllerImpl {
	private DocDetailActivity activity;
	private TabBottomController tabBottomController = new TabBottomController();

	public DocDetailController(DocDetailActivity activity) {
		this.activity = activity;
	}

	public TabBottomController getTabBottomController() {
		return tabBottomController;
	}

	/**
	 * 本地文件：下载的在 doc/，仅查看的在 carch/（随课程文档缓存一起清除）
	 */
	private File docFile(boolean isDownload) {
		DocDetailBean bean = activity.getDetailBean();
		// E.g. id "42" with type "pdf" gives doc/42.pdf for a download and carch/42.pdf for
		// view-only, appended to the save directory.
		return new File(GlobalConstants.saveDownedCourseDir() + (isDownload ? "doc/" : "carch/")
				+ bean.getMy_id() + "." + bean.getType());
	}

	public boolean isDownedDoc() {
		// Only the doc/ copy counts as downloaded; a carch/ view copy does not.
		return docFile(true).exists();
	}

	/** 删除已下载的文件 */
	public void deleteDoc() {
		docFile(true).delete();
	}

	/**
	 * 取得文件后打开；已下载或已缓存的不再请求
	 *
	 * @param isDownload true 下载保存，false 仅查看
	 */
	public void downloadFile(final boolean isDownload) {
		// A saved download is reused even for a view-only request, so the file is not fetched
		// twice.
		File file = isDownedDoc() ? docFile(true) : docFile(isDownload);
		if (file.exists()) {
			openFile(file);
			return;
		}
		// Creates the doc/ or carch/ folder before the response handler writes into the target
		// file.
		file.getParentFile().mkdirs();
		activity.loadDialog.loadDialogShow();
		HttpUtils.getClient().get(activity.getDetailBean().getUrl(), new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File f) {
				activity.loadDialog.loadDialogDismiss();
				if (isDownload) {
					// The "%s" in the text is replaced by hand with the saved path; view-only
					// fetches show no toast.
					ToastUtils.show(activity, activity.preStr(R.string.doc_detail_download_success).replace("%s", f.getPath()));
				}
				openFile(f);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File f) {
				activity.loadDialog.loadDialogDismiss();
				// Removes the partial file so a later call does not find it through exists() and
				// open it as complete.
				f.delete();
				ToastUtils.show(activity, activity.preStr(R.string.doc_detail_download_faile_hint));
			}
		});
	}

	/** pdf、epub 用各自的查看器，音视频用播放器 */
	private void openFile(File f) {
		DocDetailBean bean = activity.getDetailBean();
		// Lowercased and matched with contains, so "PDF" and "pdf" both reach the PDF viewer.
		String type = bean.getType().toLowerCase();
		MediaPlayBean media = new MediaPlayBean();
		media.setMediaTitle(bean.getName());
		media.setMideaUrl(f.getPath());
		Intent intent;
		if (type.contains("epub")) {
			EpubMainActivity.epubImpl = null;
			intent = new Intent(activity, EpubMainActivity.class).putExtra("path", f.getPath());
		} else if (type.contains("pdf")) {
			PDFActivity.pdfImpl = null;
			intent = new Intent(activity, PDFActivity.class).putExtra("serializeEntity", media);
		} else {
			VitamioPlayerActivity.videoImpl = null;
			intent = new Intent(activity, VitamioPlayerActivity.class).putExtra("isCarchLoad", true)
					.putExtra("serializeEntity", media);
		}
		activity.startActivity(intent);
	}
}
