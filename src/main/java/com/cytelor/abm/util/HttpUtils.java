package com.cytelor.abm.util;

import com.cytelor.abm.file.FileManager2;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private static final int TIMEOUT = 10000;

	/**
	 * GET 下载 url 并写入 file；只有返回 200 时才写，失败只记日志
	 */
	public static void getAndWriteFile(String url, File file) {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				FileManager2.saveFileToCache(is, file);
			} else {
				LogUtil.e("getAndWriteFile " + url + " code=" + conn.getResponseCode());
			}
		} catch (Exception e) {
			LogUtil.e("getAndWriteFile " + url + " " + e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
