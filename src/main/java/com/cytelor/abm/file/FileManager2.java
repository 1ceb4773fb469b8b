/*
 * Maps URLs and relative paths to cache files under a ".syrario" root, either on external storage
 * or in the app's files folder, with image, video, record, sutra and upload subfolders. A cache
 * name is the MD5 hex of the full URL plus its extension, so a given URL resolves to the same name
 * each time. getCacheFile prefers an existing external copy, then an existing internal one.
 * Writers save bitmaps as JPEG or copy streams into the resolved files.
 */
package com.cytelor.abm.file;

import android.graphics.Bitmap;
import android.os.Environment;

import com.cytelor.abm.codec.DigestUtils;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.bitmap.BitmapUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileManager2 {
    // 定义外部存储卡路径根目录
    public static final String ROOT_PATH_SDCARD = Environment.getExternalStorageDirectory().getPath()
            + "/.syrario";

    // 定义内存存储路径根目录
    public static final String ROOT_PATH_APP = PtyService.getContext().getFilesDir().getAbsolutePath()
            + "/.syrario";
    // 定义内存存储图片文件夹路径
    private static final String IMAGE_PATH = "/image";
    // 定义内存存储视频文件夹路径
    private static final String VIDEO_PATH = "/video";
    // 定义内存存储录音文件夹路径
    private static final String RECORD_PATH = "/record";
    // 定义内存存储佛曲路径
    private static final String SUTRA_PATH = "/sutra";
    // 定义内存存储断点续传路径
    private static final String BP_UPLOAD_PATH = "/upload";
    // 定义内存存储录音文件扩展名
    public static final String RECORD_POSTFIX = ".flv";
    // 定义内存存储录音封面文件扩展名
    public static final String RECORD_COVER_POSTFIX = ".jpg";
    // 定义内存存储录视频文件扩展名
    public static final String RECORD_VIDEO_POSTFIX = ".flv";

    /**
     * 100 is the top of the JPEG quality range, so compress does the least lossy encoding.
     */
    private static final int PICTURE_QULITY = 100;

    /**
     * 
     * @Title: getCacheFile
     * @Description: 获取缓存文件
     * @param path 缓存文件相对url
     * @return 缓存文件
     */
    public static File getCacheFile(String path) {
        // An existing external file wins, then an existing internal one. When neither exists, the
        // result is the external path if storage is mounted and the internal path otherwise, so
        // new files follow the mount state.
        File f = new File(ROOT_PATH_SDCARD + path);
        File f2 = new File(ROOT_PATH_APP + path);
        if (!f.exists()) {
            if (f2.exists()) {
                f = f2;
            } else {
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {
                    f = f2;
                }
            }
        }
        return f;
    }

    public static File getCacheImageFile(String pictureUrl) {
        return FileManager2.getCacheFile(IMAGE_PATH + "/" + FileManager2.getCacheFileName(pictureUrl));
    }

    public static String getCacheImagePath(String pictureUrl) {
        File f = getCacheImageFile(pictureUrl);
        return f.getAbsolutePath();
    }

    public static void saveImageFileToCache(InputStream is, String pictureUrl) {
        File file = getCacheImageFile(pictureUrl);
        saveFileToCache(is, file);
    }

    /**
     * Copies until read returns no bytes and leaves the input stream open for the caller. After a
     * write failure the partial file is deleted.
     */
    public static void saveFileToCache(InputStream is, File file) {
        BufferedOutputStream bos = null;
        int len;
        byte[] buf = new byte[1024];
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));
            while ((len = is.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
        } catch (IOException e) {
            LogUtil.e("saveFileToCache  write" + e.getMessage());
            file.delete();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    LogUtil.e("saveFileToCache close bos " + e.getMessage());
                }
            }
        }
    }

    /**
     * 获得录音文件对象。
     * 
     * @param url
     * @return
     */
    public static File getCacheRecordFile(String url) {
        return FileManager2.getCacheFile(RECORD_PATH + "/" + FileManager2.getCacheFileName(url));
    }

    public static File getCacheVedioFile(String url) {
        return FileManager2.getCacheFile(VIDEO_PATH + "/" + FileManager2.getCacheFileName(url));
    }

    public static File getCacheSutraFile(String url) {
        return FileManager2.getCacheFile(SUTRA_PATH + "/" + FileManager2.getCacheFileName(url));
    }

    public static File getCacheSutraTmpFile(String url) {
        return FileManager2.getCacheFile(SUTRA_PATH + "/" + FileManager2.getCacheSutraFileName(url));
    }

    /**
     * DownloadUtil uses this folder as the parent of its ".tmp" download files.
     */
    public static File getSutraSaveDir() {
        return FileManager2.getCacheFile(SUTRA_PATH + "/");
    }

    /**
     * 判断文件是否存在。
     * 
     * @param path
     * @return true,记录存在。false,记录不存在。
     */
    public static boolean getCacheRecord(String path) {
        boolean b = false;
        // Unlike getCacheFile, only the location matching the current mount state is checked. A
        // file cached internally while external storage is mounted reports false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(ROOT_PATH_SDCARD + path);
            b = f.exists();
        } else {
            File f = new File(ROOT_PATH_APP + path);
            b = f.exists();
        }
        return b;
    }

    /**
     * 判断录音文件是否存在。
     * 
     * @param url
     * @return true,记录存在。false,记录不存在。
     */
    public static boolean getCacheReocrd(String url) {
        return getCacheRecord(RECORD_PATH + "/" + FileManager2.getCacheFileName(url));
    }

    public static boolean getCacheSutra(String url) {
        return getCacheRecord(SUTRA_PATH + "/" + FileManager2.getCacheFileName(url));
    }

    /**
     * 获得缓存的图片
     * 
     * @param path
     * @param maxNumOfPixels
     * @return
     */
    public static Bitmap getCacheBitmap(String path, int maxNumOfPixels) {
        Bitmap sdcard = null;
        // Tries the external copy only when storage is mounted. A null decode from there falls
        // back to the internal copy.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdcard = BitmapUtil.decodeFile(ROOT_PATH_SDCARD + path, maxNumOfPixels);
        }

        if (sdcard == null) {
            return BitmapUtil.decodeFile(ROOT_PATH_APP + path, maxNumOfPixels);
        } else {
            return sdcard;
        }
    }

    private static Bitmap getImageCacheBitmap(String name, int maxNumOfPixels) {
        return getCacheBitmap(IMAGE_PATH + "/" + name, maxNumOfPixels);
    }

    public static Bitmap getImageCacheBitmapWithUrl(String pictureUrl, int maxNumOfPixels) {
        String fileName = FileManager2.getCacheFileName(pictureUrl);
        return getImageCacheBitmap(fileName, maxNumOfPixels);
    }

    /**
     * 将图片保存到缓存中
     * 
     * @param bitmap
     * @param pictureUrl
     */
    public static void saveImageBitmapToCache(Bitmap bitmap, String pictureUrl) {
        File file = FileManager2.getCacheImageFile(pictureUrl);
        // Parent folders are created first, so the first save into an empty cache does not fail on
        // a missing directory.
        file.getParentFile().mkdirs();

        FileOutputStream fos = null;
        try {
            // A null bitmap would throw a
            // NullPointerException.
            fos = new FileOutputStream(file);
            // The boolean returned by compress is not checked, so a failed encode leaves a short
            // or empty file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QULITY, fos);
        } catch (FileNotFoundException e) {
            LogUtil.e("save image bitmap to cache : " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.e("save image bitmap to cache close : " + e.getMessage());
                }
            }
        }
    }

    public static void saveImageBitmapToPath(Bitmap bitmap, String path) {
        File file = new File(path);
        // Writes to the exact given path instead of a URL-derived cache name. Its errors are only
        // logged, as in saveImageBitmapToCache.
        file.getParentFile().mkdirs();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QULITY, fos);
        } catch (FileNotFoundException e) {
            LogUtil.e("save image bitmap to cache : " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.e("save image bitmap to path close : " + e.getMessage());
                }
            }
        }
    }

    /**
     * 获取缓存图片文件名
     * 
     * @param path
     * @return
     */
    public static String getCacheFileName(String path) {
        // Example: "a/b.jpg" gives the MD5 hex of "a/b.jpg" followed by ".jpg". Without a dot the
        // result is null, and callers that concatenate it end up with the file name "null".
        int token = path.lastIndexOf(".");
        if (token == -1)
            return null;
        else
            return DigestUtils.md5Hex(path).concat(path.substring(token));
    }

    public static String getCacheSutraFileName(String path) {
        int token = path.lastIndexOf(".");
        if (token == -1)
            return null;
        else
            return DigestUtils.md5Hex(path).concat(path.substring(token)).concat(".tmp");
    }

    public static String getBigAvatarUrl(String avatarUrl) {
        int token = avatarUrl.lastIndexOf(".");
        if (token == -1)
            return "";
        else
            return avatarUrl.substring(0, token) + ".b" + avatarUrl.substring(token);
    }

    public static String getRecordPath(String url) {
        // The folder is resolved through getCacheFile and created when missing, so the returned
        // path can be written at once.
        File f = getCacheFile(RECORD_PATH);
        if (!f.exists())
            f.mkdirs();
        return f.toString() + "/" + FileManager2.getCacheFileName(url);
    }

    public static String getVideoPath(String url) {
        File f = getCacheFile(VIDEO_PATH);
        if (!f.exists())
            f.mkdirs();
        return f.toString() + "/" + FileManager2.getCacheFileName(url);
    }

    public static String getVideoCoverPath(String url) {
        // Video covers go into the image folder, named from the given URL.
        File f = getCacheFile(IMAGE_PATH);
        if (!f.exists())
            f.mkdirs();
        return f.toString() + "/" + FileManager2.getCacheFileName(url);
    }

    public static File getBpFile(String url) {
        // Files for resumable uploads use the same MD5-plus-extension naming under the upload
        // folder.
        return getCacheFile(BP_UPLOAD_PATH + "/" + FileManager2.getCacheFileName(url));
    }

    public static String getBpFilePath(String url) {
        File f = getBpFile(url);
        return f.getAbsolutePath();
    }
}
