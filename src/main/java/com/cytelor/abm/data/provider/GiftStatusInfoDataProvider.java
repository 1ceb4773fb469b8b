/*
 * Reads and writes rows of the giftstatus SQLite table, one row per gift message, keyed by _id.
 * Every public method opens a handle through DatabaseHelper.getDB, runs one query or statement,
 * and releases the handle with DatabaseHelper.closeDb in a finally block, closing any cursor
 * first. Exceptions are logged through LogUtil and swallowed, so callers see a failure only
 * through return values: null from getGiftStatus, 0 or -1 from addGiftStatus, 0 from getGiftSrc,
 * and nothing from updateStatus. Row reads go through parseGiftStatusEntity, which maps columns by
 * name with BaseProvider's typed getters.
 */
package com.cytelor.abm.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.GiftStatusInfo;
import com.cytelor.abm.util.LogUtil;

/** 礼物状态 */
public final class GiftStatusInfoDataProvider extends BaseProvider {
	public static final String GIFTSTATUS_TABLE_NAME = "giftstatus";
	public static final String GIFT_ID = "gift_id";
	public static final String GIFT_NUM = "gift_num";
	public static final String GIFT_NAME= "gift_name";
	public static final String GIFT_TOTAL_PRICE = "gift_totalprice";
	public static final String GIFT_INPRICE = "gift_inprice";
	
	public static final String GIFT_THUMB_URL = "gift_thumb_url";
	public static final String GIFT_SRC = "gift_src";
	public static final String TIME = "time";
	public static final String Gift_UNIT = "gift_unit";

	public static final String STATUS = "status";
	public static final String GIFT_URL = "gift_url";
	public static final String GIFT_TYPE = "gift_type";
	public static final String USER_ID = "user_id";

	/**
	 * Row key matched by the where clauses of getGiftStatus, updateStatus and getGiftSrc; it is a
	 * separate column from GIFT_ID, and no select list or insert here includes it.
	 */
	public static final String ID = "_id";
	
	/**
	 * Passed to DatabaseHelper.getDB on every call; no database handle is kept between calls.
	 */
	private Context mContext;

	public GiftStatusInfoDataProvider(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 获取礼物信息
	 * 
	 * @param id
	 * @return
	 */
	public GiftStatusInfo getGiftStatus(String id) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor c = null;
		// Starts as an empty object, so a lookup that matches no row returns a blank
		// GiftStatusInfo rather than null; null comes back only when an exception is caught.
		GiftStatusInfo info = new GiftStatusInfo();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select ");
			sb.append(GIFT_ID).append(",");
			sb.append(GIFT_NAME).append(",");
			sb.append(GIFT_TOTAL_PRICE).append(",");
			sb.append(GIFT_INPRICE).append(",");
			sb.append(GIFT_NUM).append(",");
			sb.append(GIFT_URL).append(",");
			sb.append(GIFT_THUMB_URL).append(",");
			sb.append(Gift_UNIT).append(",");
			sb.append(TIME).append(",");
			sb.append(GIFT_SRC).append(",");
			sb.append(GIFT_TYPE).append(",");
			sb.append(STATUS).append(",");
			sb.append(USER_ID);

			sb.append(" from ").append(GIFTSTATUS_TABLE_NAME);
			sb.append(" where ").append(ID).append("=?");

			String sql = sb.toString();
			c = db.rawQuery(sql.toString(),
					new String[] { String.valueOf(id) });
			// Each matching row replaces info, so if several rows shared an _id the last one read
			// would be returned.
			while (c.moveToNext()) {
				info = parseGiftStatusEntity(c);
			}
		} catch (Exception e) {
			LogUtil.e("gift status getGiftStatus " + e.getMessage());
			info = null;
		} finally {
			if (c != null) {
				c.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return info;
	}

	/**
	 * Builds a GiftStatusInfo from the cursor's current row by column name, so the select list in
	 * getGiftStatus must contain every column read here; _id is not read.
	 */
	private GiftStatusInfo parseGiftStatusEntity(Cursor c) {
		GiftStatusInfo info = new GiftStatusInfo();
		info.setGiftId (getInt(c, GIFT_ID));
		info.setUserId(getInt(c, USER_ID));
		info.setGiftNum(getInt(c, GIFT_NUM));
		info.setGiftTotalprice(getInt(c, GIFT_TOTAL_PRICE));
		info.setGiftInprice(getInt(c, GIFT_INPRICE));
		info.setGiftName(getString(c, GIFT_NAME));
		info.setGiftUnit(getString(c, Gift_UNIT));
		info.setGiftThumbUrl(getString(c, GIFT_THUMB_URL));
		info.setGiftSrc((getByte(c, GIFT_SRC)));
		info.setGiftUrl(getString(c, GIFT_URL));
		info.setGiftType((getByte(c, GIFT_TYPE)));
		info.setTime(getLong(c, TIME));
		info.setStatus(getByte(c, STATUS));
		return info;
	}

	/**
	 * 添加礼物消息
	 * 
	 * @return
	 */
	public long addGiftStatus(int gift_id, int user_id, int gift_num,
			int gift_totalprice, int gift_inprice,String gift_name,String gift_unit,String gift_thumb_url,
			String gift_url, byte gift_type, byte gift_src, long time,
			byte status) {
		ContentValues cv = null;
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			cv = new ContentValues();
			cv.put(GIFT_ID, gift_id);
			cv.put(USER_ID, user_id);
			cv.put(GIFT_NUM, gift_num);
			cv.put(GIFT_TOTAL_PRICE, gift_totalprice);
			cv.put(GIFT_INPRICE, gift_inprice);
			cv.put(GIFT_NAME, gift_name);
			cv.put(Gift_UNIT, gift_unit);
			cv.put(GIFT_THUMB_URL, gift_thumb_url);
			cv.put(GIFT_URL, gift_url);
			cv.put(GIFT_TYPE, gift_type);
			cv.put(GIFT_SRC, gift_src);
			cv.put(TIME, time);
			cv.put(STATUS, status);
			// SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails without
			// throwing; a thrown exception yields 0 instead. _id is not supplied, so its value is
			// left to the table.
			return db.insert(GIFTSTATUS_TABLE_NAME, null, cv);
		} catch (Exception e) {
			LogUtil.e("gift status addGiftStatus " + e.getMessage());
			return 0;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 更新发送状态
	 * 
	 * @param id
	 * @param status
	 */
	public void updateStatus(String id, int status) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Changes only the status column of the row whose _id equals id; an unknown id changes
			// no row and reports nothing.
			db.execSQL("update " + GIFTSTATUS_TABLE_NAME + " set " + STATUS
					+ "=? where " + ID + "=?", new Object[] { status, id });
		} catch (Exception e) {
			LogUtil.e("gift status updateStatus " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 获取礼物来源
	 * 
	 * @param id
	 * @return
	 */
	public byte getGiftSrc(String id) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor c = null;
		// 0 is also the result for a missing row or a caught exception, so it cannot be told apart
		// from a stored source of 0.
		byte gift_src = 0;
		try {
			String sql = "select " + GIFT_SRC + " from "
					+ GIFTSTATUS_TABLE_NAME + " where " + ID + "=?";
			c = db.rawQuery(sql, new String[] { id });
			// Only the first matching row is read; the break ends the loop after it.
			while (c.moveToNext()) {
				gift_src = getByte(c, GIFT_SRC);
				break;
			}
		} catch (Exception e) {
			LogUtil.e("gift status getGiftSrc " + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return gift_src;
	}
}
