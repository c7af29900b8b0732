/*
 * Opens a community attachment when its view is clicked. It first checks that the URL is non-empty
 * and that a network is up; on a connection other than WiFi it asks for confirmation. The URL's
 * ending then picks the handler: mp3 and mp4 stream in the player, and pdf and epub open from a
 * local copy in the "carch/" folder under the course download directory. A missing copy is fetched
 * through LoadDocLengthRun, which this class serves through getDocSize and startDownloadDoc. The
 * download itself goes through FrontDownload, whose result arrives in downloadSuccess or
 * downloadFail. fileSize and path carry state between these callbacks.
 */
package com.pelvolix.mlds.business.community.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvolix.mlds.business.community.bean.AttachList;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.model.media.MP4PlayLayout;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.download.front.FrontDownload;
import com.pelvolix.mlds.component.download.front.LoadDocLengthRun;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;
import com.qdg.mlds.business.main.R;

import java.io.File;

public class OpenResourceListener implements View.OnClickListener, LoadDocLengthRun.DocDownloadImpl,
		FrontDownload.FrontDownloadImpl {

	Context context;
	AttachList bean;
	/**
	 * Size reported through getDocSize and passed on to FrontDownload; it is still 0 if
	 * startDownloadDoc runs first.
	 */
	private int fileSize;
	/**
	 * Local file path set by openPDFOrEpub; downloadSuccess opens whatever path was last set
	 * there.
	 */
	private String path;

	public OpenResourceListener(Context context, AttachList attach) {
		this.bean = attach;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		String uri = bean.getUrl();
		if (!StringUtils.isEmpty(uri)) {
			if (PhoneUtils.isNetworkOk(context)) {
				// Any connection type other than "WIFI" gets the confirmation dialog first.
				// Choosing to continue runs the same dispatch as the WiFi branch.
				if (!"WIFI".equals(PhoneUtils.getNetworkType(context))) {
					show2G3G4G();
				} else {
					isMediaUrlType(bean);
				}
			} else {
				ToastUtils.show(context,
						ResourceUtils.getString(R.string.common_Off_the_net));
			}
		}
	}

	/**
	 * 非WIFI网络时的提示
	 */
	public void show2G3G4G() {
		final CenterPopupWindow popupwindow = new CenterPopupWindow(context, true);
		popupwindow.showPopup(popupwindow.getContentView());
		popupwindow.getTitle().setText(
				ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupwindow.getContent().setText(
				ResourceUtils.getString(R.string.doc_detail_head_look_network_type));
		popupwindow.getLeftBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		popupwindow.getRightBtn().setText(
				ResourceUtils.getString(R.string.doc_detail_head_look_continu));
		popupwindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		popupwindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
				isMediaUrlType(bean);
			}
		});
	}

	private void isMediaUrlType(AttachList attach) {
		String urlType = attach.getUrl();

		if (urlType != null) {
			// Matching is a plain, case-sensitive suffix test. ".../a.mp4" streams, ".../a.MP4"
			// and ".../a.doc" get the unsupported toast, and ".../a.html" does nothing at all.
			if (urlType.endsWith("mp4") || urlType.endsWith("mp3")) { // 视频或音频
				openVideoOrAudio(attach);
			} else if (urlType.endsWith("pdf")) { // pdf
				openPDFOrEpub(attach);
			} else if (!urlType.endsWith("html")) {
				if (urlType.endsWith("epub")) { // epub
					openPDFOrEpub(attach);
				} else {
					ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_tab_dir_unfit));
				}

			}
		}

	}

	private void openPDFOrEpub(AttachList attach) {
		String filename = attach.getUrl().substring(
				attach.getUrl().lastIndexOf("/") + 1);
		path = GlobalConstants.saveDownedCourseDir() + "carch/" + filename;
		// Only existence is checked, so any file already at that path is opened as it is.
		if (isFileThere(filename)) {
			if (attach.getUrl().endsWith("epub")) {
				openEPUB(attach, path);
			} else if (attach.getUrl().endsWith("pdf")) {
				openPDF(attach, path);
			}
		} else {
			// The context must be a BaseActivity, or the cast throws. The size lookup runs on its
			// own thread.
			new Thread(new LoadDocLengthRun((BaseActivity) context, this,
					attach.getUrl())).start();
		}
	}

	private void openVideoOrAudio(AttachList attach) {
		VitamioPlayerActivity.videoImpl = null;
		Intent MP4Intent = new Intent(context, VitamioPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isCarchLoad", true);
		MediaPlayBean bean = new MediaPlayBean();
		// The remote URL goes to the player as the media address; no local copy is made for audio
		// or video.
		bean.setMideaUrl(attach.getUrl());
		bean.setMediaTitle(attach.getName());
		bundle.putSerializable("serializeEntity", bean);
		MP4Intent.putExtras(bundle);
		context.startActivity(MP4Intent);
	}

	// 判断本地是否已有该文件
	private boolean isFileThere(String filename) {
		File fileDowning = new File(GlobalConstants.saveDownedCourseDir()
				+ "carch/" + filename);
		return fileDowning.exists();
	}

	// PDF
	private void openPDF(AttachList attach, String path) {
		VitamioPlayerLayout.isPlayVedioNow = false;
		PDFActivity.pdfImpl = null;
		Intent PDFIntent = new Intent(context, PDFActivity.class);
		Bundle bundle = new Bundle();
		MediaPlayBean bean = new MediaPlayBean();
		bean.setMediaTitle(attach.getName());
		// For PDF, the local path travels in the bean's media-URL field.
		bean.setMideaUrl(path);
		bundle.putSerializable("serializeEntity", bean);
		PDFIntent.putExtras(bundle);
		PDFIntent.setAction(Intent.ACTION_VIEW);
		context.startActivity(PDFIntent);
	}

	// EPUB
	private void openEPUB(AttachList attach, String path) {
		MP4PlayLayout.isPlayVedioNow = false;
		EpubMainActivity.epubImpl = null;
		Intent epubIntent = new Intent(context, EpubMainActivity.class);
		// EPUB gets the path as a plain "path" extra instead of a serialized bean.
		epubIntent.putExtra("path", path);
		context.startActivity(epubIntent);
	}

	@Override
	public void getDocSize(int fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public void startDownloadDoc() {
		String filename = bean.getUrl().substring(
				bean.getUrl().lastIndexOf("/") + 1);
		File file = new File(GlobalConstants.saveDownedCourseDir() + "carch");
		if (!file.exists()) {
			// Creates the "carch" folder and any missing parents before the download writes into
			// it.
			file.mkdirs();
		}
		if (StringUtils.isEmpty(bean.getUrl())) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_tab_dir_unfit));
			return;
		}
		((BaseActivity) context).loadDialog.loadDialogDismiss();
		// The calling activity's loading dialog is closed before the download begins.
		FrontDownload download = new FrontDownload(context, this);
		try {
			download.startDownload(bean.getUrl(), GlobalConstants
					.saveDownedCourseDir()
					+ "carch/" + filename, fileSize);
		} catch (Exception e) {
			// A failure thrown here is only printed; downloadFail is not called on this path.
			e.printStackTrace();
		}
	}

	@Override
	public void downloadSuccess() {
		// The URL suffix again picks the viewer, which opens the file at path.
		if (bean.getUrl().endsWith("epub")) {
			openEPUB(bean, path);
		} else if (bean.getUrl().endsWith("pdf")) {
			openPDF(bean, path);
		}
	}

	@Override
	public void downloadFail() {
		ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_tab_dir_unfit));
	}


}
