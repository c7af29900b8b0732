/*
 * Finds image files on external storage and turns them into album rows and photo path lists. The
 * constructor builds the album rows only when isAlbum is true. scan walks the directory tree,
 * scanAll sorts its result newest first, and initAlbums groups that result by parent folder.
 * updateView refills the shared path list, either from one folder or from a full rescan. Callers
 * read both lists through the getters, which return the live lists rather than copies.
 */
package com.pelvolix.mlds.common.picture.controller;

import android.content.Context;
import android.os.Environment;

import com.pelvolix.mlds.common.picture.bean.PhotoAlbumLVItem;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描外部存储中的图片，按文件夹分组
 */
public class SelectPictuerController {
	private List<Object> photoAlbumLVItems = new ArrayList<Object>();//相册列表,第0项为全部图片
	private List<Object> list = new ArrayList<Object>();//当前显示的图片路径

	public SelectPictuerController(Context context, boolean isAlbum) {
		if (isAlbum) {
			initAlbums();
		}
	}

	/**
	 * 外部存储中的全部图片，新的在前
	 */
	private List<File> scanAll() {
		List<File> files = new ArrayList<File>();
		scan(Environment.getExternalStorageDirectory(), files, 0);
		sortByTime(files);
		return files;
	}

	private void scan(File dir, List<File> out, int depth) {
		// The root is depth 0, so only the root and six levels of folders below it are listed. A
		// null from listFiles, for an unreadable path or a non-directory, ends that branch
		// quietly.
		File[] children = dir == null || depth > 6 ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File f : children) {
			// Both dot-named files and dot-named folders are skipped, so the walk never enters
			// hidden folders.
			if (f.getName().startsWith(".")) {
				continue;
			}
			if (f.isDirectory()) {
				scan(f, out, depth + 1);
			} else if (isImage(f)) {
				out.add(f);
			}
		}
	}

	private static boolean isImage(File f) {
		// Matching is case-insensitive because the name is lowercased first, so "IMG.JPG" matches.
		// The ".+" part needs at least one character before the extension.
		return f.getName().toLowerCase().matches(".+\\.(jpg|jpeg|png|gif|bmp|webp)");
	}

	private void sortByTime(List<File> files) {
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Comparing b to a gives descending order, so the most recently modified file
				// comes first.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
	}

	private void initAlbums() {
		List<File> all = scanAll();
		// Insertion order is kept. Because the input is already sorted newest first, folders
		// appear in the order of their newest image, and each folder list starts with its newest
		// image.
		Map<String, List<File>> folders = new LinkedHashMap<String, List<File>>();
		for (File f : all) {
			String folder = f.getParent();
			if (!folders.containsKey(folder)) {
				folders.put(folder, new ArrayList<File>());
			}
			folders.get(folder).add(f);
		}
		// Combined first row: its count covers every image found, and its first image is the
		// newest one overall, or null when the scan found nothing.
		photoAlbumLVItems.add(new PhotoAlbumLVItem(ResourceUtils.getString(R.string.photo_img), all.size(),
				all.isEmpty() ? null : all.get(0).getPath()));
		for (Map.Entry<String, List<File>> e : folders.entrySet()) {
			// get(0) always has an element, because a folder list is created only when a file is
			// about to be added to it.
			photoAlbumLVItems.add(new PhotoAlbumLVItem(e.getKey(), e.getValue().size(), e.getValue().get(0).getPath()));
		}
	}

	/**
	 * 100:指定文件夹的图片；200:全部图片
	 */
	public void updateView(int code, String folderPath) {
		// Clearing first means each call replaces the previous contents instead of appending to
		// them.
		list.clear();
		List<File> files;
		// Code 100 reads only the direct children of folderPath and does not look in subfolders.
		// Any other code rescans the whole storage.
		if (code == 100) {
			files = new ArrayList<File>();
			File[] children = new File(folderPath).listFiles();
			if (children != null) {
				for (File f : children) {
					if (f.isFile() && isImage(f)) {
						files.add(f);
					}
				}
			}
			sortByTime(files);
		} else {
			files = scanAll();
		}
		for (File f : files) {
			list.add(f.getPath());
		}
	}

	public List<Object> getPhotoAlbumLVItems() {
		return photoAlbumLVItems;
	}

	public List<Object> getList() {
		return list;
	}
}
