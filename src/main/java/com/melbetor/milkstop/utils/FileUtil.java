/*
 * Removes a file given its path.
 */
package com.melbetor.milkstop.utils;

import java.io.File;

public class FileUtil {

	/**
	 * 删除文件，不存在时什么也不做
	 */
	public static void deleteFile(String path) {
		new File(path).delete();
	}
}
