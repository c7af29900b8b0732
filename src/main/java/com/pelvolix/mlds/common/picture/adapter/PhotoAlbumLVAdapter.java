/*
 * Fills each album row: the album's first image is loaded from local storage into the row image,
 * and the label shows the folder's last path segment followed by its file count.
 */
package com.pelvolix.mlds.common.picture.adapter;

import android.content.Context;

import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.picture.bean.PhotoAlbumLVItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qdg.mlds.business.main.R;

import java.io.File;
import java.util.List;

public class PhotoAlbumLVAdapter extends SimpleBaseAdapter{

	public PhotoAlbumLVAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.common_photo_album_lv_item;
	}

	@Override
	public void initEvent(Object data) {
		PhotoAlbumLVItem item = (PhotoAlbumLVItem)data;
		String firstImagePath = item.getFirstImagePath();
		ImageLoader.getInstance().displayImage("file://"+firstImagePath, ImageView(R.id.select_img_gridView_img));
		TextView(R.id.select_img_gridView_path).setText(getPathNameToShow(item));
	}

	/**
	 * Keeps only the text after the last separator. Example: /sdcard/DCIM/Camera with 12 files
	 * gives Camera(12). With no separator, lastIndexOf is -1 and the whole path is kept.
	 */
	private String getPathNameToShow(PhotoAlbumLVItem item) {
		String pathName = item.getPathName();
		int lastIndexOf = pathName.lastIndexOf(File.separator);
		return pathName.substring(lastIndexOf+1)+"("+item.getFileCount()+")";
	}

}
