/*
 * Reads and writes strings, booleans and serialized objects in the private "config" preferences
 * file. Objects go through Java serialization and are stored as Base64 text under their key, so
 * getObject reverses saveObject for the same key. Values persist across restarts.
 */
package com.melbetor.milkstop.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences存取（文件config）
 */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously, so the value is on disk when this returns.
		sp(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存可序列化对象（Base64文本），obj为null时删除
	 */
	public static void saveObject(Context context, String key, Object obj) {
		if (obj == null) {
			sp(context).edit().remove(key).commit();
			return;
		}
		// The object and everything it references must be Serializable. Otherwise the exception is
		// printed and the previous value stays.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			// Base64.DEFAULT may wrap lines, and decoding with the same flag accepts them.
			saveString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取对象，不存在或无法读取时返回null
	 */
	public static Object getObject(Context context, String key) {
		String text = getString(context, key, null);
		if (text == null) {
			return null;
		}
		try {
			// Any failure, e.g. bad Base64 or a changed class, yields null, just like a missing
			// key.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			return null;
		}
	}
}
