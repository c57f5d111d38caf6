/*
 * Builds the request token by hashing the action plus today's date.
 */
package com.melbetor.milkstop.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 请求令牌：MD5(action + 当天日期yyyyMMdd) 的32位小写十六进制
 */
public class TokenUtil {

	public static String getToken(String action) {
		// Uses the device's default time zone, so the token changes at local midnight.
		String text = action + new SimpleDateFormat("yyyyMMdd").format(new Date());
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking maps each byte to 0 through 255, so -1 prints as "ff" and 5 as "05". The
				// 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
