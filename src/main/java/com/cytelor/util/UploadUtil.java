package com.cytelor.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 以 multipart/form-data POST 上传文件
 */
public class UploadUtil {

	private static final int TIMEOUT = 10000;

	/**
	 * 把 file 作为表单字段 "file" 上传到 requestUrl，返回服务器回复的正文（UTF-8），
	 * 即文件在服务器上的地址；回复不是 200 时抛 IOException
	 */
	public static String uploadFile(File file, String requestUrl) throws IOException {
		String boundary = UUID.randomUUID().toString();
		String end = "\r\n";
		HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.write(("--" + boundary + end).getBytes("UTF-8"));
			dos.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + end).getBytes("UTF-8"));
			dos.write(("Content-Type: application/octet-stream" + end + end).getBytes("UTF-8"));
			InputStream is = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					dos.write(buffer, 0, len);
				}
			} finally {
				is.close();
			}
			dos.write((end + "--" + boundary + "--" + end).getBytes("UTF-8"));
			dos.flush();
			dos.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("upload failed, code=" + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			return bos.toString("UTF-8").trim();
		} finally {
			conn.disconnect();
		}
	}
}
