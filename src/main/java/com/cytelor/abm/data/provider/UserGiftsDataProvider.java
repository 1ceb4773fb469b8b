/*
 * Stores the gifts each user holds in the `usergifts` table and reads them back as `GiftInfo`
 * objects. `insert` writes one gift row with `insert or replace`, `getGiftsList` reads every row
 * for a user id through `parseEntity`, and `deleteGifts` removes all rows for a user. Each method
 * opens the database through `DatabaseHelper`, logs any exception, and closes it in `finally`.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the same per-call open and close pattern as the other providers, keeping only the context
 * between calls.
 */
public final class UserGiftsDataProvider extends BaseProvider {

	public static final String TABLE_NAME = "usergifts";

	/**
	 * Needed by every method to obtain a database handle from `DatabaseHelper`.
	 */
	private Context mContext;

	public UserGiftsDataProvider(Context context) {
		mContext = context;
	}

	public static final String ID = "_id";
	public static final String USER_ID = "user_id";
	public static final String GIFT_ID = "gift_id";
	public static final String GIFT_NUM = "gift_num";
	public static final String TOTAL_AMOUNT = "total_amount";
	public static final String GIFT_NAME = "gift_name";
	public static final String GIFT_THUMB_URL = "gift_thumb_url";
	public static final String UNIT = "gift_unit";

	/**
	 * Returns one `GiftInfo` per row whose user_id matches, in cursor order.
	 */
	public List<GiftInfo> getGiftsList(int userId ) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		StringBuilder sb = new StringBuilder().append("select ")
                .append(TOTAL_AMOUNT).append(",")
                .append(USER_ID).append(",")
                .append(GIFT_ID).append(",")
                .append(GIFT_NUM).append(",")
                .append(GIFT_NAME).append(",")
                .append(GIFT_THUMB_URL).append(",")
                .append(UNIT)
                .append(" from ")
                .append(TABLE_NAME)
                .append(" where ")
                .append(USER_ID).append("=?");

		// Starts empty, so a user with no gift rows gets an empty list rather than null.
		List<GiftInfo> mGiftInfos = new ArrayList<GiftInfo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sb.toString(),
					new String[] { String.valueOf(userId) });

			while (cursor.moveToNext()) {
				mGiftInfos
						.add(parseEntity(cursor));
			}
		} catch (Exception e) {
			LogUtil.e("getGiftsList " + e.getMessage());
			// On a query error the list built so far is dropped and null is returned, so callers
			// must handle both null and empty.
			mGiftInfos = null;
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseHelper.closeDb(db);
		}
		return mGiftInfos;
	}

	/**
	 * Reads each field by column name, so it only needs the select list in `getGiftsList` to
	 * include these seven columns.
	 */
	private GiftInfo parseEntity(Cursor cursor) {
		GiftInfo giftInfo = new GiftInfo();
		giftInfo.setGiftId(getInt(cursor,GIFT_ID));
		giftInfo.setName(getString(cursor,GIFT_NAME));
		giftInfo.setGiftNum(getInt(cursor,GIFT_NUM));
		giftInfo.setThumbUrl(getString(cursor,GIFT_THUMB_URL));
		giftInfo.setUnit(getString(cursor,UNIT));
		giftInfo.setUserId(getInt(cursor,USER_ID));
		giftInfo.setTotalAmount(getInt(cursor,TOTAL_AMOUNT));
		return giftInfo;
	}

	/**
	 * Values in `args` must follow the column order of the statement, where unit comes before the
	 * thumbnail URL even though the parameters list them the other way round.
	 */
	public void insert(int userId, int giftId, final int giftNum,
			final int totalAmount, final String giftName, String giftUnit,
			final String thumb_url) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			Object[] args = new Object[] { userId, giftId, giftNum, totalAmount,
					giftName, giftUnit, thumb_url };
			// On a unique-constraint conflict SQLite deletes the old row first, so the new values
			// overwrite the stored gift entirely.
			db.execSQL(
					"insert or replace into "
							+ TABLE_NAME
							+ "("
							+ USER_ID
							+ ","
							+ GIFT_ID
							+ ","
							+ GIFT_NUM
							+ ","
							+ TOTAL_AMOUNT
							+ ","
							+ GIFT_NAME
							+ ","
							+ UNIT
							+ ","
							+ GIFT_THUMB_URL
							+ ") "
							+ "values(?,?,?,?,?,?,?);",args);
		} catch (Exception e) {
			LogUtil.e("usergifts insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Returns how many rows were deleted for the user, or 0 when the delete throws, so 0 can mean
	 * either no rows or a failure.
	 */
	public int deleteGifts(int userId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// The finally block still closes the database after this return value is computed.
			return db.delete(TABLE_NAME,
					USER_ID + "=" + userId, null);
		} catch (Exception e) {
			LogUtil.e("usergifts deleteGifts " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}

}
