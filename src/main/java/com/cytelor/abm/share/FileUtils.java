package com.cytelor.abm.share;

import com.cytelor.abm.file.FileManager2;

import java.io.File;

/**
 * 分享临时文件
 */
public class FileUtils {

	/** 选图压缩后写入的断点续传目录，与 FileManager2.getBpFile 相同 */
	private static final String BP_UPLOAD_PATH = "/upload";

	/**
	 * 分享发布成功后清空临时目录
	 */
	public static void deleteDir() {
		File dir = FileManager2.getCacheFile(BP_UPLOAD_PATH);
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
		dir.delete();
	}
}
