/*
 * Reports whether a click came within 500 ms of the previous one, tracked across the whole
 * process.
 */
package com.cytelor.abm.util;

public class ClickUtils {

    private static long lastClickTime = 0;
    private static final int SPACE_TIME = 500;

    /**
     * 防止点击按钮 速度过快 导致同一事件执行2次的问题
     */
    public static synchronized boolean isDoubleClick() {
    	boolean isClick = false;
        long currentTime = System.currentTimeMillis();
        if((currentTime - lastClickTime) > SPACE_TIME) {
        	isClick = false;
        } else {
        	isClick = true;
        }
        // Updated on every call, so taps 300 ms apart keep reporting true.
        lastClickTime = currentTime;
        return isClick;
    }
}
