/*
 * Stores app settings as text values in the settings table, each under a fixed integer key used as
 * its _id, with a static in-memory map in front. Writes go to the database first and update the
 * map only when the write succeeds. Reads check the map, then the database, and remember any value
 * they find. For each key, the public methods pair a write through add with a read through the
 * typed getters inherited from BaseSettingProvider.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 记录各种配置
 * 
 */
public final class SettingDataProvider extends BaseSettingProvider {
	public static final String TABLE_NAME = "settings";
	public static final String ID = "_id";
	public static final String VALUE = "value";

	/** 礼物列表最后同步时间--24小时同步一次 **/
	private static final int LAST_GIFT_MENU_SYNCTIME = 7;
	/** 礼物盒最后同步时间--24小时同步一次 **/
	private static final int LAST_GIFT_BOX_SYNCTIME = 9;

	/** 允许陌生人聊天开关 0-不允许 1-允许 **/
	private static final int STRANGER_CONTACT = 11;
	/** 允许陌生人聊天 **/
	public static final byte NOT_ALLOW_STRANGER = 0;
	public static final byte ALLOW_STRANGER = 1;
	/** 允许聊天开关 **/
	private static final int ALLOW_DAY_CHAT = 12;
	/** 全天允许接受的数据 **/
	public static final int ALL_DAY = 127;
	/** 允许接受消息的天 **/
	private static final int ALLOW_TIME_CHAT = 13;
	/** 默认全天 **/
	public static final String ALL_TIME = "00:00--23:59";
	/** 允许接受消息的时间段 **/
	private static final int DAY_TIME_CHAT = 14;

	/**
	 * Static, so every instance shares it. Keys are the integer ids as strings; for example, 7
	 * becomes "7".
	 */
	private static Map<String, String> cacheData = new HashMap<String, String>();

	private Context mContext;

	/**
	 * Swaps in a new empty map, so later reads go to the database again.
	 */
	public static void clear() {
		cacheData = new HashMap<String, String>();
	}

	public SettingDataProvider(Context context) {
		this.mContext = context;
	}

	private void updateCache(int key, String value) {
		cacheData.put(String.valueOf(key), value);
	}

	private String findInCache(int key) {
		return cacheData.get(String.valueOf(key));
	}

	private void add(int key, String value) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			String sql = "insert or replace into " + TABLE_NAME + "(" + ID
					+ "," + VALUE + ")" + " values(?,?)";
			Object[] bindArgs = new Object[] { key, value };
			db.execSQL(sql, bindArgs);
			// Reached only when execSQL did not throw, so the cache never holds a value the write
			// failed to store.
			updateCache(key, value);
		} catch (Exception e) {
			LogUtil.e("setting add " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);

		}
	}

	/**
	 * A missing key is not cached, so each lookup of an unset key queries the database again.
	 */
	@Override
	protected String find(int key) {
		String value = findInCache(key);
		if (value == null) {
			value = findInDb(key);
			if (value != null) {
				updateCache(key, value);
			}
		}
		return value;
	}

	private String findInDb(int key) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		String value = null;
		try {
			String[] columns = new String[] { ID, VALUE };
			String selection = ID + "=?";
			String[] selectionArgs = new String[] { String.valueOf(key) };
			cursor = db.query(TABLE_NAME, columns, selection, selectionArgs,
					null, null, null);
			// value stays null when no row has this key or the query fails.
			if (cursor.moveToNext()) {
				value = cursor.getString(cursor.getColumnIndex(VALUE));
			}
		} catch (Exception e) {
			LogUtil.e("setting findInDb " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);

		}
		return value;
	}

	public long getLastestSyncGiftMenuTime() {
		return getLong(LAST_GIFT_MENU_SYNCTIME);
	}

	/**
	 * 24hr更新一次礼物菜单
	 * 
	 * @return
	 */
	public boolean needSyncGiftMenu() {
		// 86400000 ms is 24 hours. For example, a sync stored 25 hours ago gives a gap over the
		// limit, so this returns true.
		return (System.currentTimeMillis() - getLastestSyncGiftMenuTime()) > 86400000L;
	}

	public void setLastestSyncGiftMenuTime(long time) {
		add(LAST_GIFT_MENU_SYNCTIME, String.valueOf(time));
	}

	public boolean needSyncGiftBox() {
		return (System.currentTimeMillis() - getLastestSyncGiftBoxTime()) > 86400000L;
	}

	public long getLastestSyncGiftBoxTime() {
		return getLong(LAST_GIFT_BOX_SYNCTIME);
	}

	public void setLastestSyncGiftBoxTime(long time) {
		add(LAST_GIFT_BOX_SYNCTIME, String.valueOf(time));
	}

	public void modifyStrangerContactStatus(byte status) {
		add(STRANGER_CONTACT, String.valueOf(status));
	}

	public boolean allowReceiveStarangerMessage() {
		// Only the stored value 1 counts as allowing; any other value, including 0, means
		// strangers are not allowed.
		return (getStrangerContactStatus() == ALLOW_STRANGER);
	}

	public boolean notReceiveStarangerMessage() {
		return !allowReceiveStarangerMessage();
	}

	private int getStrangerContactStatus() {
		return getByte(STRANGER_CONTACT);
	}

	/**
	 * Writes under key 12 (ALLOW_DAY_CHAT), while modifyAllowDayChatValue uses key 13 and
	 * modifyAllowChatTime uses key 14. Each getter must stay paired with the same key as its
	 * setter.
	 */
	public void modifyAllowChatValue(byte value) {
		add(ALLOW_DAY_CHAT, String.valueOf(value));
	}

	public int getAllowChatValue() {
		return getByte(ALLOW_DAY_CHAT);
	}

	public void modifyAllowDayChatValue(int day) {
		add(ALLOW_TIME_CHAT, String.valueOf(day));
	}

	public int getAllowDayChatValue() {
		return getInt(ALLOW_TIME_CHAT);
	}
	
	
	/**
	 * time is stored exactly as given, without any check of its form.
	 */
	public void modifyAllowChatTime(String time){
		add(DAY_TIME_CHAT,time);
	}

	public String getAllowDayChatTime() {
		return getString(DAY_TIME_CHAT);
	}

}
