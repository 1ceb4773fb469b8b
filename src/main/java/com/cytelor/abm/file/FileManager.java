/*
 * Builds the picture cache entries for an image. A "middle" version is decoded with downsampling
 * toward about 800 px per side, rotated when a degree is given, and a "small" thumbnail sized from
 * the screen width is derived from it. Both are written through FileManager2's image cache under
 * names taken from the picture URL. The class also sets the temp and record directories, maps
 * picture URLs to their small, big and local forms, and copies or deletes files. The static
 * initializer fixes the paths once and dereferences PtyService.getContext(), so a context must
 * exist before the class loads.
 */
package com.cytelor.abm.file;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileManager {

    private static final String ROOT_PATH_SDCARD;
    private static final String ROOT_PATH_APP;
    public static final String TMP_PATH;
    private static final String RECORD_PATH;
    public static final String TEMPORARY_AVATAR;

    public static final String PICTURE_POSTFIX = ".jpg";
    public static final String VIDEO_POSTFIX = ".mp4";
    public static final String DEST_VIDEO_POSTFIX = ".flv";
    private static final String LOCAL_PICTURE_PREFIX = "local@";
    private static final int PICTURE_SMALL_WIDTH = 300;
    private static final int PICTURE_SMALL_HEIGHT = 300;
    private static final int PICTURE_MIDDLE_SIZE = 800;// 压缩的中图，宽和高均在这个值以下

    static {
        // The root is chosen once here through getRootPath. It is on external storage when that is
        // mounted at class load, and in the app files folder otherwise. TMP_PATH and RECORD_PATH
        // keep that choice for the life of the process.
        ROOT_PATH_SDCARD = Environment.getExternalStorageDirectory().getPath() + "/.syrario";
        ROOT_PATH_APP = PtyService.getContext().getFilesDir().getAbsolutePath() + "/.syrario";
        TMP_PATH = FileManager.getRootPath() + "/tmp";
        RECORD_PATH = FileManager.getRootPath() + "/record";
        new File(TMP_PATH).mkdirs();
        new File(RECORD_PATH).mkdirs();

        TEMPORARY_AVATAR = FileManager.TMP_PATH + "/temporary_avatar.jpg";

    }

    private static String getRootPath() {
        String sdStatus = Environment.getExternalStorageState();
        // A mounted external store takes priority over the app's private files folder.
        if (sdStatus.equals(android.os.Environment.MEDIA_MOUNTED) || (PtyService.getContext() == null)) {
            return ROOT_PATH_SDCARD;
        } else {
            return ROOT_PATH_APP;
        }
    }

    private static FileManager fileManager;

    /**
     * Lazily creates the shared instance, which holds no state of its own. After destory clears
     * it, the next call builds a new one.
     */
    public static FileManager getInstance() {
        if (fileManager == null) {
            fileManager = new FileManager();
        }

        return fileManager;
    }

    public void destory() {
        fileManager = null;
    }

    /**
     * Uses the cached middle image when one exists. Otherwise it decodes the source file, sampled
     * down and rotated, and caches the result. The small picture is always rewritten, and the
     * finally block deletes the source file even when decoding fails or a cached copy was used.
     */
    public Bitmap savePicture(String srcFilePath, String pictureUrl, int screenWidth, int pictrueDegree)
            throws FileNotFoundException {
        Bitmap middleBitmap = getMiddlePicture(pictureUrl);
        try {
            if (middleBitmap == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels, and
                // saveMiddlePicture needs those sizes to pick the sample size.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(srcFilePath, options);
                middleBitmap = saveMiddlePicture(options, srcFilePath, pictureUrl, pictrueDegree);
            }
            saveSmallPictureWithUrl(middleBitmap, pictureUrl, screenWidth);
        } finally {
            deleteFile(srcFilePath);
        }

        return middleBitmap;
    }

    /**
     * Stores the given bitmap as the middle image under the URL, then derives and stores the small
     * one from it.
     */
    public void savePicture(Bitmap bitmap, String pictureUrl, int screenWidth) throws FileNotFoundException {
        FileManager2.saveImageBitmapToCache(bitmap, pictureUrl);
        saveSmallPictureWithUrl(bitmap, pictureUrl, screenWidth);
    }

    /**
     * 保存图片
     * 
     * @param resolver
     * @param srcFilePath 源文件路径
     * @param pictureUrl 服务器图片路径，如2012/01/01/abc.jpg
     * @param screenWidth
     * @param pictrueDegree
     * @param type
     * 
     * @throws FileNotFoundException
     * 
     */
    public Bitmap savePicture(ContentResolver resolver, Uri srcFilePath, String pictureUrl, int screenWidth,
            int pictrueDegree, int type) throws FileNotFoundException {

        Bitmap middleBitmap = getMiddlePicture(pictureUrl);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first stream is used only to read the dimensions. The real decode opens the Uri
        // again, because a stream cannot be read twice.
        BitmapFactory.decodeStream(resolver.openInputStream(srcFilePath), null, options);
        middleBitmap = saveMiddlePicture(resolver, options, srcFilePath, pictureUrl, pictrueDegree, type);
        saveSmallPictureWithUrl(middleBitmap, pictureUrl, screenWidth);
        return middleBitmap;
    }

    private Bitmap getMiddlePicture(String pictureUrl) {
        return FileManager2.getImageCacheBitmapWithUrl(pictureUrl, -1);
    }

    private Bitmap saveMiddlePicture(BitmapFactory.Options options, String filePath, String pictureUrl, int picDegree)
            throws FileNotFoundException {
        options.inJustDecodeBounds = false;
        // Example: a 1600x1200 source gives a sample size of 2, which decodes to 800x600.
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // rotaing
        if (bitmap == null) {
            // A failed decode returns null without writing to the cache. saveSmallPicture then
            // does nothing for a null bitmap.
            bitmap = null;
        } else {
            if (picDegree != 0) {
                bitmap = AndroidUtil.rotaingImageView(picDegree, bitmap);

            }

            FileManager2.saveImageBitmapToCache(bitmap, pictureUrl);

        }
        return bitmap;
    }

    private Bitmap saveMiddlePicture(ContentResolver resolver, BitmapFactory.Options options, Uri filePath,
            String pictureUrl, int picDegree, int type) throws FileNotFoundException {
        options.inJustDecodeBounds = false;
        // Type 1 keeps the full resolution. Every other type is sampled down like the file-based
        // path.
        options.inSampleSize = type != 1 ? computeSampleSize(options.outWidth, options.outHeight) : 1;
        Bitmap bitmap = BitmapFactory.decodeStream(resolver.openInputStream(filePath), null, options);
        if (bitmap == null) {
            bitmap = null;
        } else {
            if (picDegree != 0) {
                bitmap = AndroidUtil.rotaingImageView(picDegree, bitmap);

            }

            FileManager2.saveImageBitmapToCache(bitmap, pictureUrl);

        }
        return bitmap;
    }

    /**
     * Each side above 800 gives its ratio to 800. When both sides exceed it, the two ratios are
     * averaged, and the result is rounded up. Example: 1600x1200 gives (2.0 + 1.5) / 2 = 1.75,
     * which becomes 2. 3000x600 gives 3.75, which becomes 4. 640x480 gives 0, which the decoder
     * treats like 1. The averaging can leave one side above 800: 1700x810 gives 2, which decodes
     * to 850x405.
     */
    private int computeSampleSize(int pictureWidth, int pictureHeight) {
        double tmp = 0;
        if (pictureWidth > PICTURE_MIDDLE_SIZE) {
            tmp = (double) pictureWidth / PICTURE_MIDDLE_SIZE;
        }

        if (pictureHeight > PICTURE_MIDDLE_SIZE) {
            if (tmp == 0) {
                tmp = (double) pictureHeight / PICTURE_MIDDLE_SIZE;
            } else {
                tmp = (tmp + (double) pictureHeight / PICTURE_MIDDLE_SIZE) / 2;
            }
        }

        return (int) Math.ceil(tmp);
    }

    private void saveSmallPictureWithUrl(Bitmap middleBitmap, String pictureUrl, int screenWidth)
            throws FileNotFoundException {
        saveSmallPicture(middleBitmap, getSmallPictureUrl(pictureUrl), screenWidth);
    }

    private void saveSmallPicture(Bitmap middleBitmap, String smallPictureUrl, int screenWidth)
            throws FileNotFoundException {

        if (middleBitmap != null) {
            int width = middleBitmap.getWidth();
            int height = middleBitmap.getHeight();

            int w = 0;
            int h = 0;
            boolean isw = true;

            int target;
            // Both PICTURE_SMALL_WIDTH factors are the same, so this is just height > width.
            // Portrait images limit the height, and the rest limit the width, both to the same
            // target.
            if (height * PICTURE_SMALL_WIDTH > width * PICTURE_SMALL_WIDTH) {
                isw = false;
                target = getSmallPictureScaleWidth(screenWidth);
            } else {
                target = getSmallPictureScaleWidth(screenWidth);
            }
            // Only the bounded side shrinks to the target, and the other side keeps the aspect
            // ratio. Example with target 300: 800x600 becomes 300x225, and 600x800 becomes
            // 225x300. Images already within the target keep their size.
            if (isw) {
                if (width > target) {
                    w = target;
                    h = (int) ((float) height * target / width);
                } else {
                    w = width;
                    h = height;
                }
            } else {
                if (height > target) {
                    w = (int) ((float) width * target / height);
                    h = target;
                } else {
                    w = width;
                    h = height;
                }
            }

            Bitmap smallBitmap = Bitmap.createScaledBitmap(middleBitmap, w, h, true);
            if (smallBitmap != null) {
                FileManager2.saveImageBitmapToCache(smallBitmap, smallPictureUrl); // 把小头像缓存到文件里。
            }
        }
    }

    /**
     * Scales 300 by screenWidth/480. Example: 480 gives 300, 720 gives 450, and 1080 gives 675. A
     * width of 0 or less falls back to 300.
     */
    private int getSmallPictureScaleWidth(int screenWidth) {
        int w = (int) (screenWidth * PICTURE_SMALL_WIDTH / 480F);
        if (w < 1) {
            w = 300;
        }
        return w;
    }

    /**
     * 获取图片的小图的保存路径。
     * 
     * @param pictureUrl
     * @return
     */
    public String getSmallPictureUrl(String pictureUrl) {
        int token = pictureUrl.lastIndexOf(".");
        if (token == -1)
            return "";
        else if (pictureUrl.startsWith("http://img")) {
            return pictureUrl.substring(0, token) + "_100_100_5" + pictureUrl.substring(token);
        } else {
            return pictureUrl.substring(0, token) + ".s" + pictureUrl.substring(token);
        }
    }

    public String getSmallPictureUrlOther(String pictureUrl) {
        int token = pictureUrl.lastIndexOf(".");
        if (token == -1) {
            return "";
        }
        // Unlike getSmallPictureUrl, this always uses the "_100_100_5" form, whatever the URL
        // prefix.
        return pictureUrl.substring(0, token) + "_100_100_5" + pictureUrl.substring(token);
    }

    /**
     * 获取图片的大图的保存路径。
     * 
     * @param pictureUrl
     * @return
     */
    public String getBigPictureUrl(String pictureUrl) {
        int token = pictureUrl.lastIndexOf(".");
        if (token == -1)
            return "";
        else
            return pictureUrl.substring(0, token) + pictureUrl.substring(token);
    }

    /**
     * 获得一个本地图片Url
     * 
     * @param fileSign
     * @return
     */
    public String getLocalPictureUrl(String fileSign) {
        // Example: fileSign "abc" gives "local@/abc.jpg", which isLocalPictureUrl recognises by
        // its prefix.
        return LOCAL_PICTURE_PREFIX + "/" + fileSign + PICTURE_POSTFIX;
    }

    /**
     * 判断是否是本地图片Url
     * 
     * @param pictureUrl
     * @return
     */
    public boolean isLocalPictureUrl(String pictureUrl) {
        // Null or empty input counts as not local.
        if (!StringUtils.isEmpty(pictureUrl) && pictureUrl.startsWith(LOCAL_PICTURE_PREFIX)) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 删除文件
     */
    public void deleteFile(String filePath) {
        File file = new File(filePath);
        // The result of delete is ignored, so a missing or undeletable file is not reported.
        file.delete();
    }

    /*
     * 删除tmp临时文件
     */
    public void deleteTempFile(String filePath) {
        // A plain string prefix test limits deletion to paths under TMP_PATH. Other paths are left
        // alone without notice.
        if (filePath.startsWith(TMP_PATH)) {
            File file = new File(filePath);
            file.delete();
        }
    }

    /**
     * These share temp paths have fixed names, so each new share overwrites the file left by the
     * previous one.
     */
    public static String getSharePhotoTmpPath() {
        return TMP_PATH + "/share_tmp.jpg";
    }

    public static String getShareVideoCoverTmpPath() {
        return TMP_PATH + "/share_video_cover_tmp.jpg";
    }

    public static String getShareVideoTmpPath() {
        return TMP_PATH + "/share_video_tmp.mp4";
    }

    public static String getDestShareVideoTmpPath() {
        return TMP_PATH + "/share_video_tmp.flv";
    }

    public static boolean copyFile(String src, String dest) {
        File resFile = new File(src);
        File destFile = new File(dest);
        return copyFile(resFile, destFile);

    }

    /**
     * Returns false when the source does not exist or the copy throws. Returns true after a full
     * copy, and also for an existing directory, where nothing is copied. Parent folders of the
     * destination are created first.
     */
    public static boolean copyFile(File resFile, File destFile) {
        boolean b = false;
        if (resFile.exists()) {
            if (destFile.getParentFile() != null) {
                destFile.getParentFile().mkdirs();
            }
            if (resFile.isFile()) {
                InputStream ins = null;
                FileOutputStream outs = null;
                try {
                    ins = new FileInputStream(resFile);
                    outs = new FileOutputStream(destFile);
                    byte[] buffer = new byte[1024 * 32];
                    int length = 0;
                    while ((length = ins.read(buffer)) != -1) {
                        outs.write(buffer, 0, length);
                    }
                    outs.flush();

                } catch (Exception e) {
                    // Returning from the catch still runs the finally block, so both streams get
                    // closed.
                    return b;
                } finally {
                    if (ins != null) {
                        try {
                            ins.close();
                        } catch (IOException e) {
                        }
                    }

                    if (outs != null) {
                        try {
                            outs.close();
                        } catch (IOException e) {
                        }
                    }
                }

            }
            b = true;
        }

        return b;
    }

    public static class LoadOptions {
        public boolean smallPictue;
        public int screenWith;

        public LoadOptions(boolean smallPictue, int screenWith) {
            this.smallPictue = smallPictue;
            this.screenWith = screenWith;
        }
    }
}
