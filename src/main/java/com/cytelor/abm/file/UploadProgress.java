/*
 * Tracks upload progress in a static map and tells registered observers when an upload advances or
 * completes. initUploadProgress records the total for a key. Later updateProgress calls store the
 * sent size, and once it reaches the total the entry is removed and observers are told the upload
 * is over. The get methods look up entries for three fixed command numbers and return the live
 * Progress object.
 */
package com.cytelor.abm.file;

import com.cytelor.abm.util.ByteConvert;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class UploadProgress {

    /**
     * The key is the command number followed by the hex form of the encoded chat id, so one chat
     * id under different commands gives separate entries.
     */
    private final static Map<String, Progress> progressMap = new HashMap<String, UploadProgress.Progress>();

    public final static class Progress {
        public int command;

        public int totalSize;

        public int sendSize;

        public boolean uploadOver;
    }

    private static final List<UploadProgressObserver> observerList = new LinkedList<UploadProgressObserver>();

    public static void attachObserver(final UploadProgressObserver observer) {
        // contains uses equals, so an observer is registered at most once.
        if (!observerList.contains(observer)) {
            observerList.add(observer);
        }
    }

    public static void dettachObserver(final UploadProgressObserver observer) {
        observerList.remove(observer);
    }

    private static void notifyObservers(int command, long chatId, boolean updateMessage) {
        for (final UploadProgressObserver observer : observerList) {
            observer.updateUploadProgress(command, chatId, updateMessage);
        }
    }

    public static void clearProgress() {
        progressMap.clear();
    }

    /**
     * 更新上传进度
     * 
     * @param command
     * @param chatId
     * @param sendSize
     */
    public static void updateProgress(int command, long chatId, int sendSize) {
        // Passes a totalSize of 1, which only matters when no entry exists yet; for an existing
        // key the stored total is used.
        updateProgress(command, chatId, 1, sendSize);
    }

    /**
     * 更新上传进度
     * 
     * @param command
     * @param chatId
     * @param totalSize
     * @param sendSize
     */
    public static void updateProgress(int command, long chatId, int totalSize, int sendSize) {
        // Example: initUploadProgress(101, 5, 500) stores total 500 and sent 0 without notifying.
        // updateProgress(101, 5, 200) stores 200 and notifies with false. updateProgress(101, 5,
        // 500) marks the upload over, removes the entry and notifies with true.
        String key = command + ByteConvert.byteArrayToHexString(encodeJdata(chatId));
        if (progressMap.containsKey(key)) {
            Progress progress = progressMap.get(key);
            progress.sendSize = sendSize;
            progress.uploadOver = sendSize < progress.totalSize ? false : true;
            if (progress.uploadOver) {
                progressMap.remove(key);
            } else {
                progressMap.put(key, progress);
            }
            notifyObservers(command, chatId, progress.uploadOver);
        } else {
            // The first call for a key only records it and notifies no observer; its totalSize is
            // kept, and later calls ignore their own totalSize.
            Progress progress = new Progress();
            progress.command = command;
            progress.totalSize = totalSize;
            progress.sendSize = sendSize;
            progress.uploadOver = sendSize < totalSize ? false : true;
            progressMap.put(key, progress);
        }
    }

    private static String getChatKey(long chatId) {
        return "101" + ByteConvert.byteArrayToHexString(encodeJdata(chatId));
    }

    private static String getGroupChatKey(long chatId) {
        return "704" + ByteConvert.byteArrayToHexString(encodeJdata(chatId));
    }

    private static String getBpKey(long chatId) {
        return "1326" + ByteConvert.byteArrayToHexString(encodeJdata(chatId));
    }

    public static Progress getChatUploadProgress(long chatId) {
        // Ids below 1 return null without a lookup, in line with initUploadProgress, which ignores
        // them.
        return chatId < 1 ? null : progressMap.get(getChatKey(chatId));
    }

    public static Progress getGroupChatUploadProgress(long chatId) {
        return chatId < 1 ? null : progressMap.get(getGroupChatKey(chatId));
    }

    public static Progress getBpUploadProgress(long chatId) {
        return chatId < 1 ? null : progressMap.get(getBpKey(chatId));
    }

    /**
     * 初始化上传进度
     * 
     * @param cmd
     * @param chatId
     * @param totalSize
     */
    public static void initUploadProgress(int cmd, long chatId, int totalSize) {
        if (chatId < 1)
            return;
        updateProgress(cmd, chatId, totalSize, 0);
    }

    /**
     * 从byte[]中解析出long类型id
     * 
     * @param jdata
     * @return
     */
    public static long decodeJdata(final byte[] jdata) {
        // A null array decodes to 0, which the get methods treat as no id.
        return jdata == null ? 0 : ByteConvert.byteArrayToLong(jdata, 0);
    }

    /**
     * 将long类型id转化为byte[]
     * 
     * @param id
     * @return
     */
    public static byte[] encodeJdata(final long id) {
        return ByteConvert.longToByteArray(id);
    }
}
