/*
 * Downscales and recompresses images into a fixed upload folder. Each image is decoded twice: once
 * for its size only, then at a power-of-two sample size. It is then written as JPEG at quality 80
 * under a name taken from its position in the list.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 图片压缩
 */
public class ImageViewUtils {
	/**
	 * Upper limit in pixels for the longest side of the decoded image.
	 */
	private static final int MAX_SIDE = 1024;

	/**
	 * 压缩后图片的存放目录(以"/"结尾)
	 */
	public static String getSaveAddress() {
		return Environment.getExternalStorageDirectory().getPath() + "/mlds/upload/";
	}

	/**
	 * 把图片依次压缩为getSaveAddress()下的photo0.JPEG、photo1.JPEG...，全部成功返回true
	 */
	public static boolean saveTextIMage(List<String> paths) {
		if (paths == null || paths.isEmpty()) {
			return false;
		}
		try {
			File dir = new File(getSaveAddress());
			// Returns false only when the folder is missing and cannot be created.
			if (!dir.exists() && !dir.mkdirs()) {
				return false;
			}
			for (int s = 0; s < paths.size(); s++) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A bounds-only decode reads the width and height without allocating any pixels.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(paths.get(s), opts);
				int side = Math.max(opts.outWidth, opts.outHeight);
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = 1;
				// The sample size doubles until the longest side divided by it is at most 1024.
				// For example, a side of 4000 gives 4000 / 2 = 2000, then 4000 / 4 = 1000, so the
				// sample size is 4. For an unreadable file the reported side is -1, the loop is
				// skipped, and the second decode returns null.
				while (side / opts.inSampleSize > MAX_SIDE) {
					opts.inSampleSize *= 2;
				}
				Bitmap bitmap = BitmapFactory.decodeFile(paths.get(s), opts);
				if (bitmap == null) {
					return false;
				}
				// Files are named by list index (photo0, photo1, ...). Existing files are
				// overwritten, and files already written stay on disk if a later image fails.
				FileOutputStream out = new FileOutputStream(new File(dir, "photo" + s + ".JPEG"));
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				} finally {
					out.close();
					// Recycling after each image frees the pixel memory before the next image is
					// decoded.
					bitmap.recycle();
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
