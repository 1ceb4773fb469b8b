/*
 * Downloads files into a local cache on one background thread and notifies a callback on the
 * handler's thread once each request has been processed. loadFileAsyn skips empty URLs and files
 * already cached; otherwise it adds a Task to the shared list and wakes the worker. The worker
 * downloads only if the file is still missing, then posts the Task to the handler. The loader is
 * created on first use, and its constructor starts the worker.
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

public class SutraFileLoader {

    private static SutraFileLoader sutraFileLoader;

    private boolean isRunning = false;

    /**
     * Bound to the Looper of the thread that first calls instance(); the callback runs there even
     * when the download failed, since no result is passed to it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Task task = (Task) msg.obj;
            task.callback.loadFile();
        }
    };

    private Runnable runnable = new Runnable() {// 正在执行加载的线程
        @Override
        public void run() {
            while (isRunning) {
                while (taskQueue.size() > 0) {
                    Task task = taskQueue.remove(0);
                    // Checked again because an earlier task may already have fetched the same URL.
                    if (!FileManager2.getCacheSutra(task.path)) {
                        HttpUtils.getAndWriteFile(task.path, FileManager2.getCacheSutraFile(task.path));
                    }
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.obj = task;
                        handler.sendMessage(msg);
                    }
                }
                synchronized (this) {
                    try {
                        if (taskQueue.isEmpty()) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        LogUtil.e("wait " + e.getMessage());
                    }
                }
            }
        }
    };

    private List<Task> taskQueue = Collections.synchronizedList(new ArrayList<SutraFileLoader.Task>());

    private SutraFileLoader() {
        isRunning = true;
        new Thread(runnable).start();
    }

    public static SutraFileLoader instance() {
        if (sutraFileLoader == null) {
            sutraFileLoader = new SutraFileLoader();
        }
        return sutraFileLoader;
    }

    public interface FileCallback {
        public void loadFile();
    }

    class Task {
        String path;

        FileCallback callback;

        @Override
        public boolean equals(Object o) {
            Task task = ((Task) o);
            return task.path.equals(path);
        }
    }

    /**
     * When the URL is empty or the file is already cached, it returns without calling
     * fileCallback, so the caller gets no callback in those cases.
     */
    public void loadFileAsyn(String url, FileCallback fileCallback) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (FileManager2.getCacheSutra(url)) {
            return;
        }
        Task task = new Task();
        task.path = url;
        task.callback = fileCallback;
        taskQueue.add(task);
        // notify must be called while holding the runnable's monitor, which the worker holds for
        // its empty check and wait.
        synchronized (runnable) {
            runnable.notify();
        }
    }

}
