/*
 * Shared singleton that scrambles and restores downloaded course files with AES in CTR mode. The
 * key comes from AESUtils.key, and the IV is fixed. Every call builds a fresh cipher, so the
 * keystream always starts at file offset 0. Applying it once encrypts a file; applying it again
 * restores the file. doEncrypt rewrites the file in place, and doDecrypt writes a separate copy in
 * the cache directory.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * 离线课程文件加解密：AES/CTR，长度不变，加密与解密是同一运算
 */
public class FileCoderUtils {
	private static final String PASSWORD = "mlds-offline-course";
	private static FileCoderUtils instance;

	public static synchronized FileCoderUtils getInstance() {
		if (instance == null) {
			instance = new FileCoderUtils();
		}
		return instance;
	}

	private Cipher cipher() throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		// ENCRYPT_MODE also serves for decryption, because CTR only XORs the data with a
		// keystream. Since each call starts the counter from the beginning, a whole file must go
		// through one call from its first byte.
		cipher.init(Cipher.ENCRYPT_MODE, AESUtils.key(PASSWORD), new IvParameterSpec(new byte[16]));
		return cipher;
	}

	/** 原地加密下载完成的文件 */
	public void doEncrypt(Context context, String path) throws Exception {
		Cipher cipher = cipher();
		RandomAccessFile file = new RandomAccessFile(path, "rw");
		try {
			byte[] buf = new byte[64 * 1024];
			long pos = 0;
			// Each chunk is read, transformed, and then written back over the same bytes after
			// seeking to pos, where the chunk started. CTR output has the same length as its
			// input, so after the write the file pointer sits at pos + n, which is where the next
			// read starts.
			for (int n; (n = file.read(buf)) > 0; pos += n) {
				byte[] out = cipher.update(buf, 0, n);
				file.seek(pos);
				file.write(out);
			}
		} finally {
			file.close();
		}
	}

	/** 解密到缓存目录下的临时文件，返回其路径（播放用） */
	public String doDecrypt(Context context, String path) throws Exception {
		Cipher cipher = cipher();
		// The name comes from the source file's name, so decrypting the same file again overwrites
		// the same cache file.
		File out = new File(context.getCacheDir(), "play_" + new File(path).getName());
		FileInputStream in = new FileInputStream(path);
		FileOutputStream os = new FileOutputStream(out);
		try {
			byte[] buf = new byte[64 * 1024];
			for (int n; (n = in.read(buf)) > 0; ) {
				os.write(cipher.update(buf, 0, n));
			}
		} finally {
			in.close();
			os.close();
		}
		return out.getAbsolutePath();
	}
}
