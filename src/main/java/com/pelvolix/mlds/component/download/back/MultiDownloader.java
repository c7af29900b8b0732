package com.pelvolix.mlds.component.download.back;

/**
 * 多线程断点下载器的基类
 */
public abstract class MultiDownloader {

	/** 获取下载器信息（新下载时分段并保存，续传时读取已保存的分段） */
	public abstract MultiDownloading getDownloaderInfors();

	/** 开始下载 */
	public abstract void download();

	/** 暂停下载 */
	public abstract void pause();

	/** 删除下载信息 */
	public abstract void delete(String downFile_id);
}
