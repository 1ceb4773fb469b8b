/*
 * Process-wide static state shared between parts of the app: two tab constants, a held keyguard
 * lock, the account last entered for password recovery, and a gift box sync flag. The keyguard
 * methods form a pair: newLockKeyguardLock takes and disables a lock only when none is held and
 * the keyguard is showing. releaseLockKeyguardLock re-enables it and clears the field so a later
 * call can take a new one.
 */
package com.cytelor.abm.data;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;

/**
 * 数据共享管理类 一些本地共享参数及Util管理类
 * 
 */
public class ShareData {

	public final static int LATEST_CONTACT_TAB_LOCAL = 1;
	public final static int LATEST_CONTACT_TAB_FRIEND = 2;

	// keyguard management
	private static KeyguardLock localKeyguardLock = null;

	public static KeyguardLock getLocalKeyguardLock() {
		return localKeyguardLock;
	}

	/**
	 * 恢复系统锁屏
	 */
	public static void releaseLockKeyguardLock() {
		if (localKeyguardLock != null) {
			localKeyguardLock.reenableKeyguard();
			// Clearing the field lets the next newLockKeyguardLock call create a fresh lock.
			localKeyguardLock = null;
		}
	}

	/**
	 * 收到消息时点亮解锁屏幕
	 */
	public static void newLockKeyguardLock(Context mContext) {
		// A second call while a lock is held does nothing, so calls cannot stack more than one
		// disabled lock.
		if (localKeyguardLock == null) {
			KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
			// If the keyguard is not showing, no lock is created and the field stays null.
			if (km.inKeyguardRestrictedInputMode()) {
				localKeyguardLock = km.newKeyguardLock("print");
				localKeyguardLock
						.disableKeyguard();
			}
		}
	}

	private static String lastestFindPasswordAccount;

	public static String getLastestFindPasswordAccount() {
		return lastestFindPasswordAccount;
	}

	public static void setLastestFindPasswordAccount(String lastestFindPasswordAccount) {
		ShareData.lastestFindPasswordAccount = lastestFindPasswordAccount;
	}

	private static boolean giftBoxSyncing;

	public static boolean isGiftBoxSyncing() {
		return giftBoxSyncing;
	}

	public static void setGiftBoxSyncing(boolean giftBoxSyncing) {
		ShareData.giftBoxSyncing = giftBoxSyncing;
	}
}
