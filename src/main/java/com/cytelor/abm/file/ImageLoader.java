/*
 * Shows remote images in ImageViews without blocking the caller: a show method first tries the
 * cache and sets the bitmap or a placeholder at once, otherwise it queues a Task for a single
 * background thread. That thread drains the shared synchronized task list, downloads each missing
 * image into a cache file, decodes it and hands the Task to a Handler, which runs the Task's
 * callback on the Handler's thread. Callbacks apply a result only if the view's tag still equals
 * the task's URL, so the show methods set the tag before queueing. The instance is created on
 * first use, and its constructor starts the worker.
 */
package com.cytelor.abm.file;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.cytelor.abm.util.HttpUtils;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageLoader {

    private static ImageLoader imageLoader;

    private boolean isRunning = false;

    /**
     * Built through Handler's no-argument constructor, so it posts to the Looper of the thread
     * that first calls instance(); that thread must have a Looper, such as the UI thread, or
     * construction throws.
     */
    private Handler handler = new MHandler(this);// 将加载结果交给回调

    /**
     * Static nested, so it holds no implicit reference to the loader; the constructor argument is
     * not kept.
     */
    private static class MHandler extends Handler {

        MHandler(ImageLoader t) {
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the worker sends to this handler, so msg.obj is a Task; a null bitmap is passed
            // on so the callback can show its fallback.
            Task task = (Task) msg.obj;
            if (task.callback != null)
                task.callback.loadImage(task.path, task.bitmap);
        }
    }

    private Runnable runnable = new Runnable() {// 正在执行加载的线程
        public void run() {
            while (isRunning) {
                while (taskQueue.size() > 0) {
                    // Oldest task first; requests for the same URL are not merged, so each gets
                    // its own callback.
                    Task task = taskQueue.remove(0);
                    // Checked again because an earlier task may already have written the file for
                    // this URL.
                    task.bitmap = getCacheImage(task.path, task.maxNumOfPixels);
                    if (task.bitmap == null) {
                        // Downloads into the cache file, then decodes that same file with the
                        // requested pixel limit; whatever this returns, null included, is still
                        // posted to the callback.
                        HttpUtils.getAndWriteFile(task.path, FileManager2.getCacheImageFile(task.path));
                        task.bitmap = FileManager2.getImageCacheBitmapWithUrl(task.path, task.maxNumOfPixels);
                    }
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.obj = task;
                        handler.sendMessage(msg);
                    }
                }
                // this is the Runnable, the same monitor loadImageAsyn holds while adding and
                // notifying, so a task cannot be added between the empty check and wait(); wait()
                // releases the monitor while idle.
                synchronized (this) {
                    try {
                        if (taskQueue.isEmpty()) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only logged and the loop carries on.
                        LogUtil.e("queue wait " + e.getMessage());
                    }
                }
            }
        }
    };

    private ImageLoader() {
        isRunning = true;
        new Thread(runnable).start();
    }

    /**
     * The first call creates the loader, which starts the worker thread and binds the handler to
     * the calling thread's Looper.
     */
    public static ImageLoader instance() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }

    /**
     * An empty URL sets an empty tag so a pending result for the view's previous URL is dropped,
     * then shows resId. Otherwise a cached bitmap is shown at once, or resId is shown until the
     * callback replaces it.
     */
    public void showImageAsyn(ImageView imageView, String url, int resId, int maxNumOfPixels) {
        if (StringUtils.isEmpty(url)) {
            imageView.setTag("");
            imageView.setImageResource(resId);
        } else {
            // Set before loadImageAsyn queues the task, because the callback compares this tag
            // with the task path.
            imageView.setTag(url);
            Bitmap bitmap = loadImageAsyn(url, maxNumOfPixels, getImageCallback(imageView, resId));
            if (bitmap == null) {
                imageView.setImageResource(resId);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Same flow as showImageAsyn, but a loaded bitmap also switches the view to CENTER_CROP, while
     * the placeholder keeps the view's current scale type.
     */
    public void showSutraImageAsyn(ImageView imageView, String url, int resId, int maxNumOfPixels) {
        if (StringUtils.isEmpty(url)) {
            imageView.setTag("");
            imageView.setImageResource(resId);
        } else {
            imageView.setTag(url);
            Bitmap bitmap = loadImageAsyn(url, maxNumOfPixels, getSutraImageCallback(imageView, resId));
            if (bitmap == null) {
                imageView.setImageResource(resId);
            } else {
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Uses a separate placeholder view: imgDefault is visible with resId while no bitmap is
     * available and hidden once one is shown; only imageView carries the tag the callback checks.
     */
    public void showImageAsyn(ImageView imageView, ImageView imgDefault, String url, int resId, int maxNumOfPixels) {
        if (StringUtils.isEmpty(url)) {
            imageView.setTag("");
            imgDefault.setVisibility(View.VISIBLE);
            imgDefault.setImageResource(resId);
        } else {
            imageView.setTag(url);
            Bitmap bitmap = loadImageAsyn(url, maxNumOfPixels, getImageCallback(imageView, imgDefault, resId));
            if (bitmap == null) {
                imgDefault.setVisibility(View.VISIBLE);
                imgDefault.setImageResource(resId);
            } else {
                imgDefault.setVisibility(View.GONE);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * In-memory layer keyed by getCacheKey; SoftReferences let the VM reclaim bitmaps under memory
     * pressure, and getCacheImage drops entries whose bitmap has been cleared.
     */
    private Map<String, SoftReference<Bitmap>> caches = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Shared by caller threads and the worker; the synchronized wrapper makes each add, remove and
     * size call atomic, while waiting and waking use the runnable's monitor.
     */
    private List<Task> taskQueue = Collections.synchronizedList(new ArrayList<Task>());

    public interface ImageCallback {
        public void loadImage(String path, Bitmap bitmap);
    }

    /**
     * One queued request; the worker fills bitmap before posting it, and equals compares path
     * only.
     */
    class Task {
        String path;

        Bitmap bitmap;

        int maxNumOfPixels;

        ImageCallback callback;

        @Override
        public boolean equals(Object o) {
            Task task = ((Task) o);
            return task.path.equals(path);
        }
    }

    /**
     * The key is the cache file name up to its first dot plus the pixel limit, so one URL at
     * different sizes gets separate keys; e.g. "img.png" with maxNumOfPixels 40000 gives
     * "img40000". A null file name gives a null key.
     */
    private String getCacheKey(String url, int maxNumOfPixels) {
        String key = FileManager2.getCacheFileName(url);
        if (key == null) {
            return null;
        } else {
            key = key.substring(0, key.indexOf("."));
            key += maxNumOfPixels;
            return key;
        }
    }

    /**
     * 查找缓存的图片，没有则返回空
     * 
     * @param url
     * @param maxNumOfPixels
     * @return
     */
    public Bitmap getCacheImage(String url, int maxNumOfPixels) {
        String key = getCacheKey(url, maxNumOfPixels);
        // With no key there is nothing to look up, so the caller queues a download.
        if (key == null) {
            return null;
        }
        Bitmap bitmap;
        if (caches.containsKey(key)) {
            SoftReference<Bitmap> rf = caches.get(key);
            bitmap = rf.get();
            if (bitmap != null) {
                return bitmap;
            } else {
                caches.remove(key);
            }
        }
        // Falls back to decoding the on-disk cache file on the calling thread, which for the show
        // methods is the thread that called them.
        bitmap = FileManager2.getImageCacheBitmapWithUrl(url, maxNumOfPixels);
        return bitmap;
    }

    /**
     * Returns a cached bitmap directly and queues nothing; otherwise returns null and later
     * delivers the result, possibly null, through callback on the handler's thread.
     */
    public Bitmap loadImageAsyn(String url, int maxNumOfPixels, ImageCallback callback) {
        Bitmap bitmap = getCacheImage(url, maxNumOfPixels);
        if (bitmap != null) {
            return bitmap;
        } else {
            Task task = new Task();
            task.path = url;
            task.callback = callback;
            task.maxNumOfPixels = maxNumOfPixels;
            // notify must be called while holding this monitor, which the worker also holds for
            // its empty check and wait.
            synchronized (runnable) {
                taskQueue.add(task);
                runnable.notify();
            }
        }
        return null;
    }

    private ImageCallback getImageCallback(final ImageView imageView, final int resId) {
        return new ImageCallback() {
            public void loadImage(String path, Bitmap bitmap) {
                // Skips results for a URL the view no longer shows, e.g. a recycled list row whose
                // tag now holds another URL.
                if (imageView != null && path.equals(imageView.getTag().toString())) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(resId);
                    }
                }
            }
        };
    }

    private ImageCallback getSutraImageCallback(final ImageView imageView, final int resId) {
        return new ImageCallback() {
            public void loadImage(String path, Bitmap bitmap) {
                if (imageView != null && path.equals(imageView.getTag().toString())) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        imageView.setImageResource(resId);
                    }
                }
            }
        };
    }

    private ImageCallback getImageCallback(final ImageView imageView, final ImageView imageDefault, final int resId) {
        return new ImageCallback() {
            public void loadImage(String path, Bitmap bitmap) {
                if (imageView != null && path.equals(imageView.getTag().toString())) {
                    if (bitmap != null) {
                        imageDefault.setVisibility(View.GONE);
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageDefault.setVisibility(View.VISIBLE);
                        imageDefault.setImageResource(resId);
                    }
                }
            }
        };
    }
}
