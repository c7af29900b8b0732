/*
 * Encrypts text with AES. The key comes from hashing the password with SHA-256, and the output is
 * Base64 text. key() is shared with FileCoderUtils, so the same password always yields the same
 * key in both places.
 */
package com.pelvolix.mlds.common.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（密钥取密码的 SHA-256 前 16 字节，AES/ECB/PKCS5Padding，结果 Base64）
 */
public class AESUtils {

	public static SecretKeySpec key(String password) throws Exception {
		byte[] k = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
		// Only the first 16 of the 32 digest bytes are used, which gives an AES-128 key.
		return new SecretKeySpec(k, 0, 16, "AES");
	}

	/** 加密字符串，同样的内容和密码总是得到同样的结果（用作目录名） */
	public static String encryptStr(String content, String password) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key(password));
		// NO_WRAP keeps the Base64 output on a single line with no newline characters.
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
