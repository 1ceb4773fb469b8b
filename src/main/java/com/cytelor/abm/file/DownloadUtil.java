/*
 * Downloads a URL into the sutra cache folder and resumes from where an earlier attempt stopped.
 * The size of the local file becomes the start offset of an HTTP Range request, and the bytes
 * received are written from that offset on. After each chunk, progress goes to the caller's
 * Handler as message 10, with the expected total in arg1 and the bytes held so far in arg2. Any
 * exception is only logged, and the partial file stays on disk for the next call.
 */
package com.cytelor.abm.file;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {

    private Context mContext;

    public DownloadUtil(Context pContext) {
        mContext = pContext;
    }

    public void download(Handler handler, String path) {
        // The file name is the ".tmp" form from getCacheSutraFileName, so the partial download
        // never has the same name as the finished sutra file that getCacheSutra checks.
        File f = new File(FileManager2.getSutraSaveDir(), FileManager2.getCacheSutraFileName(path));
        f.getParentFile().mkdirs();
        // The existing length is the resume offset, and 0 when the file is absent. A first call
        // therefore asks for "bytes=0-".
        int startPos = localSize(f);
        try {
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;
            URL url = new URL(path);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            // Identity encoding keeps the reported content length equal to the raw bytes written,
            // and the progress total depends on that.
            con.setRequestProperty("Accept-Encoding", "identity");
            con.setRequestProperty("http.socket.timeout", "5000");
            // resume from the bytes already stored locally
            con.setRequestProperty("Range", "bytes=" + startPos + "-");
            con.connect();
            // A ranged response reports only the remaining bytes, so the stored part is added
            // back. Example: 4000 bytes stored and 6000 left gives a total of 10000. An unknown
            // length (-1) makes the total startPos - 1, so the body is skipped.
            int fileSize = con.getContentLength() + startPos;
            if (startPos < fileSize) {
                is = con.getInputStream();
                randomAccessFile = new RandomAccessFile(f, "rw");
                // Seeking to the old length puts new bytes after the ones already stored instead
                // of over them.
                randomAccessFile.seek(startPos);
                byte[] temp = new byte[1024];
                int len;
                while ((len = is.read(temp)) != -1) {
                    startPos += len;
                    randomAccessFile.write(temp, 0, len);
                    // startPos has already counted this chunk, so arg2 reaches the total when the
                    // stream ends.
                    handler.obtainMessage(10, fileSize, startPos).sendToTarget();
                }
            }
            if (randomAccessFile != null)
                randomAccessFile.close();
            if (is != null)
                is.close();
            if (con != null)
                con.disconnect();
        } catch (Exception e) {
            Log.i("hmjd", "下载失败");
            e.printStackTrace();
        }
    }

    private int localSize(File f) {
        int s = 0;
        if (f.exists()) {
            s = (int) f.length();
        }
        return s;
    }
}
