/*
 * Runs one background worker thread that fetches queued URLs which are not yet in the record
 * cache, then reports back through a Handler. loadFileAsyn adds a Task to a synchronized list and
 * notifies the worker. The worker drains the list and writes each file with
 * HttpUtils.getAndWriteFile into FileManager2's record file for that URL. It then posts the task
 * to the Handler, whose handleMessage calls the task's callback. The singleton constructor starts
 * the thread, which loops while isRunning is true.
 */
package com.cytelor.abm.file;

import android.os.Handler;
import android.os.Message;

import com.cytelor.abm.util.HttpUtils;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileLoader {

    private static FileLoader fileLoader = null;
    private boolean isRunning = false;
    private List<Task> taskQueue;

    private FileLoader() {
        taskQueue = Collections.synchronizedList(new ArrayList<Task>());
        isRunning = true;
        new Thread(runnable).start();
    }

    /**
     * The first call creates the instance and starts the worker thread, and later calls return
     * that same instance.
     */
    public static FileLoader instance() {
        if (fileLoader == null) {
            fileLoader = new FileLoader();
        }
        return fileLoader;
    }

    public void loadFileAsyn(String url, FileCallback fileCallback) {
        if (!StringUtils.isEmpty(url)) {
            // A URL that is already cached is dropped here, so its callback is never called.
            if (!FileManager2.getCacheReocrd(url)) { // 判断url是否已经缓存
                Task task = new Task();
                task.path = url;
                task.callback = fileCallback;
                // The queue is a synchronized list shared with the worker thread.
                taskQueue.add(task);
                synchronized (runnable) {
                    // Wakes the worker thread, which waits only while the queue is empty.
                    runnable.notify();
                }
            }
        }
    }

    /**
     * Built without a Looper argument, so it binds to the thread that first calls instance(). That
     * thread must have a Looper, and callbacks run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Task task = (Task) msg.obj;
            FileCallback fcallback = task.callback;
            fcallback.loadFile();
        }

    };

    private Runnable runnable = new Runnable() {
        public void run() {
            while (isRunning) {
                while (taskQueue.size() > 0) {
                    Task task = taskQueue.remove(0);
                    // Checked again because the same URL may be queued twice and an earlier task
                    // may already have fetched it. The callback is posted either way.
                    if (!FileManager2.getCacheReocrd(task.path)) {
                        HttpUtils.getAndWriteFile(task.path, FileManager2.getCacheRecordFile(task.path));
                    }
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.obj = task;
                        handler.sendMessage(msg);
                    }
                }
                // Inside this anonymous class, "this" is the same object as the runnable field.
                // The emptiness check and the wait therefore hold the monitor that loadFileAsyn
                // notifies on, so a task added after the check still wakes the thread.
                synchronized (this) {
                    try {
                        if (taskQueue.isEmpty()) {
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                        LogUtil.e("wait " + e.getMessage());
                    }
                }
            }
        }
    };

    class Task {
        FileCallback callback; // 加载文件的监听回调方法
        String path; // 文件的url

        /**
         * Two tasks count as equal when their paths match; the callback is ignored.
         */
        public boolean equals(Object o) {
            Task task = (Task) o;
            if (task.path.equals(this.path)) {
                return true;
            }
            return false;
        }
    }

    public interface FileCallback {
        void loadFile();
    }

}
