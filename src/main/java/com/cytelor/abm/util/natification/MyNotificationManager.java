/*
 * Posts and clears status-bar notifications and plays short alert sounds. messageNotification
 * posts under the caller's ID and applies the user's reminder setting through
 * setNotificationParameters. callNotification posts silently under the fixed ID 100003. The cancel
 * methods remove the fixed IDs 100001 to 100003. Each bell call plays a raw resource on its own
 * MediaPlayer.
 */
package com.cytelor.abm.util.natification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;

import com.cytelor.abm.R;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.StringUtils;

public class MyNotificationManager {
	/**
	 * Any stored bell path becomes the sound first. Mode 1 adds only sound, 2 only vibration, 3
	 * both, and 4 neither; other values keep just the custom sound. Example: mode 3 with no path
	 * ORs in DEFAULT_SOUND and DEFAULT_VIBRATE.
	 */
	private static void setNotificationParameters(Context context,
			Notification notification) {
		byte bType = AndroidUtil.getUserMessageRemind(context);
		String path = Config.Global.getChatBellPath(context);
		if (StringUtils.isNotEmpty(path)) {
			notification.sound = Uri.parse(path);
		}
		switch (bType) {
		case 1:
			if (StringUtils.isEmpty(path)) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			break;
		case 2:
			// Clears any custom sound set above, so mode 2 only vibrates.
			notification.sound = null;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			break;
		case 3:
			if (StringUtils.isEmpty(path)) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			break;
		case 4:
			notification.sound = null;
			notification.vibrate = null;
			break;
		}
	}

	/**
	 * 震铃提示 说话提醒
	 */
	public static void startMessageBell(Context context) {
		MediaPlayer m;
		m = MediaPlayer.create(context, R.raw.received_message);
		m.seekTo(0);
		m.setWakeMode(context, PowerManager.FULL_WAKE_LOCK);
		m.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		m.start();
	}

	/**
	 * 扫码成功提示
	 */
	public static void startRingBell(Context context) {
		MediaPlayer m;
		m = MediaPlayer.create(context, R.raw.qr_sacn);
		m.seekTo(0);
		m.setWakeMode(context, PowerManager.FULL_WAKE_LOCK);
		m.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		m.start();
	}

	public static void messageNotification(Context mContext, String tickerText,
			String contentTitle, String contentText, Intent notificationIntent,
			int notifyId) {
		NotificationManager nm = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.msg_remain,
				tickerText, System.currentTimeMillis());
		// LED colour 0xFF0000 blinking 200 ms on and 4000 ms off.
		notification.ledARGB = 0xFF0000;
		notification.ledOnMS = 200;
		notification.ledOffMS = 4000;

		notification.flags = Notification.DEFAULT_SOUND
				| Notification.FLAG_AUTO_CANCEL;

		// Runs after flags are set and before posting, so the sound and vibration it sets go out
		// with this notification.
		setNotificationParameters(mContext, notification);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(mContext.getApplicationContext(),
				contentTitle, contentText, contentIntent);
		nm.notify(notifyId, notification);
	}

	public static void callNotification(Context mContext, String tickerText,
			String contentTitle, String contentText, Intent notificationIntent) {
		NotificationManager nm = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.msg_remain,
				tickerText, System.currentTimeMillis());
		notification.ledARGB = 0xFF0000;
		notification.ledOnMS = 200;
		notification.ledOffMS = 4000;

		// Calls never sound or vibrate. The fixed ID 100003 makes each call replace the previous
		// one, and cancelCallNotification removes it.
		notification.sound = null;
		notification.vibrate = null;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(mContext.getApplicationContext(),
				contentTitle, contentText, contentIntent);
		nm.notify(100003, notification);
	}

	private static void cancelNotification(Context mContext, int id) {
		NotificationManager nm = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
	}

	/**
	 * 清除通话通知
	 */
	public static void cancelCallNotification(Context mContext) {
		cancelNotification(mContext, 100003);
	}

	public static void cancelMessageNotification(Context mContext) {
		// Removes only a message notification that was posted with notifyId 100001.
		cancelNotification(mContext, 100001);
	}

	public static void cancelgroupNotification(Context mContext) {
		cancelNotification(mContext, 100002);
	}
}
