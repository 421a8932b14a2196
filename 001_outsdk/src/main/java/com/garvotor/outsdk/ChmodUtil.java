package com.garvotor.outsdk;

import java.io.IOException;

/**
 * 
 * @brief: 改变某个文件或者目录的访问权限
 * 
 */
public final class ChmodUtil {

	/**
	 * 改变某个文件或者目录的访问权限
	 * 
	 * @param permission
	 *            权限 如：775
	 * @param filePath
	 *            文件绝对路径
	 */

	public static void chmod(String permission, String filePath) {
		String[] command = {"chmod", permission, filePath};
		Runtime runtime = Runtime.getRuntime();
		try {
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
