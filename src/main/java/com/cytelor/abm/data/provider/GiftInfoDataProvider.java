/*
 * Manages three gift tables: giftinfo holds each gift's details, heatgifts lists gift ids, and
 * mygifts pairs gift ids with owned counts. Read methods join the id-only tables to giftinfo and
 * map every row through one shared parseEntity. Methods that take an SQLiteDatabase run on the
 * caller's connection and let exceptions reach the caller, which lets several writes share one
 * open database. The other public methods open the database through DatabaseHelper.getDB, log any
 * exception and close it in finally. List reads and find return null when their query fails.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物信息表 操作 ，包括礼物类表、热门礼物组、礼物仓库
 */
public final class GiftInfoDataProvider extends BaseProvider {
	
	private Context mContext;
	
	public GiftInfoDataProvider (Context context) {
		mContext = context;
	}
    
    public static final String GIFTINFO_TABLE_NAME = "giftinfo";
    public static final String HEAT_GIFTS_TABLE_NAME = "heatgifts";
    public static final String MYGIFTS_TABLE_NAME = "mygifts";
    /**
     * These column names are shared by queries on all three tables and by parseEntity, so renaming
     * one affects every query that uses it.
     */
    public static final String ID = BaseColumns._ID;
    public static final String GIFT_ID = "gift_id";
    public static final String CATEGORY_ID = "category_id";
    public static final String GIFT_TYPE = "gift_type";
    public static final String GIFT_NAME = "gift_name";
    public static final String GIFT_NUM = "gift_num";
    public static final String GIFT_SRC = "gift_src";
    public static final String GIFT_PRICE = "gift_price";
    public static final String GIFT_URL = "gift_url";
    public static final String GIFT_THUMBLE_URL = "gift_thumb_url";
    public static final String GIFT_LOAD_TIME = "gift_load_time";
    public static final String UNIT = "gift_unit";
    public static final String TIME = "time";
    public static final String STATUS = "status";
    public static final String USER_ID = "user_id";

    /**
     * 根据类别Id 获取礼物信息
     * 
     * @param categoryId
     * @return
     */
    public List<GiftInfo> getGifts(int categoryId) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        List<GiftInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            // Only six columns are selected. parseEntity still asks for category, count, type,
            // time, status, user and load time by name, so what those fields receive depends on
            // how BaseProvider's getters treat a column absent from the cursor.
            sql.append("select " + GIFT_ID + "," + GIFT_NAME + "," + GIFT_PRICE + "," + GIFT_URL + "," + GIFT_THUMBLE_URL + "," + UNIT);
            sql.append(" from " + GIFTINFO_TABLE_NAME + " ");
            sql.append(" where " + CATEGORY_ID + "=?");
            cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(categoryId) });
            while (cursor.moveToNext()) {
                list.add(parseEntity(cursor));
            }
        } catch (Exception e) {
            LogUtil.e("gift getGifts " + e.getMessage());
            // A failed query returns null rather than the rows read so far.
            list = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return list;
    }

    /**
     * 获取热门礼物列表
     * 
     * @param limit
     * @return
     */
    public List<GiftInfo> getHeatGiftsList(int limit) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        List<GiftInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select a." + GIFT_ID + ",b." + GIFT_NAME + ",b." + GIFT_PRICE + ",b." + GIFT_URL + ",b." + GIFT_THUMBLE_URL + ",b." + UNIT + " ");
            sql.append(" from " + HEAT_GIFTS_TABLE_NAME + " a ");
            // A left join keeps every heatgifts id, even one with no giftinfo row. Such an entry
            // comes back with only the id from heatgifts and null giftinfo columns in the cursor.
            sql.append(" left join " + GIFTINFO_TABLE_NAME + " b ");
            sql.append(" on a." + GIFT_ID + "=b." + GIFT_ID + " ");
            sql.append(" order by a." + GIFT_ID + " asc");
            // Rows are ordered by ascending gift id before limiting, so limit 8 yields the heat
            // entries with the 8 lowest ids. The limit is concatenated, and in SQLite a negative
            // value means no upper bound.
            sql.append(" limit " + limit);
            cursor = db.rawQuery(sql.toString(), new String[] {});
            while (cursor.moveToNext()) {
                list.add(parseEntity(cursor));
            }
        } catch (Exception e) {
            LogUtil.e("gift getHeatGiftsList " + e.getMessage());
            list = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return list;
    }

    /**
     * 获取热门礼物列表
     * 
     * @return
     */
    public List<GiftInfo> getHeatGiftsList() {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        List<GiftInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select a." + GIFT_ID + ",b." + GIFT_NAME + ",b." + GIFT_PRICE + ",b." + GIFT_URL + ",b." + GIFT_THUMBLE_URL + ",b." + UNIT + " ");
            sql.append(" from " + HEAT_GIFTS_TABLE_NAME + " a ");
            sql.append(" left join " + GIFTINFO_TABLE_NAME + " b ");
            // This is the same join as the limited version but has no order by or limit, so rows
            // come back in whatever order SQLite produces.
            sql.append(" on a." + GIFT_ID + "=b." + GIFT_ID);
            cursor = db.rawQuery(sql.toString(), new String[] {});
            while (cursor.moveToNext()) {
                list.add(parseEntity(cursor));
            }
        } catch (Exception e) {
            LogUtil.e("gift getHeatGiftsList " + e.getMessage());
            list = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return list;
    }

    /**
     * 获取 自己礼品仓库中的 礼物
     * 
     * @return
     */
    public List<GiftInfo> getOwnGiftsList() {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        List<GiftInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            // gift_num comes from mygifts (alias a) and gives the owned count. Name, price and url
            // come from giftinfo, while the thumbnail url and unit are not selected.
            sql.append("select a." + GIFT_ID + ",b." + GIFT_NAME + ",b." + GIFT_PRICE + ",b." + GIFT_URL + ",a." + GIFT_NUM + " ");
            sql.append(" from " + MYGIFTS_TABLE_NAME + " a ");
            sql.append(" left join " + GIFTINFO_TABLE_NAME + " b ");
            sql.append(" on a." + GIFT_ID + "=b." + GIFT_ID);
            cursor = db.rawQuery(sql.toString(), new String[] {});
            while (cursor.moveToNext()) {
                list.add(parseEntity(cursor));
            }
        } catch (Exception e) {
            LogUtil.e("gift getOwnGiftsList " + e.getMessage());
            list = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return list;
    }

    /**
     * Fills every GiftInfo field by column name, whatever the query selected. Each caller selects
     * a different subset, so the fields actually populated depend on the query and on how
     * BaseProvider's getters handle a missing column.
     */
    private GiftInfo parseEntity(Cursor cursor) {
        GiftInfo item = new GiftInfo();
        item.setCategoryId(getInt(cursor, CATEGORY_ID));
        item.setGiftId(getInt(cursor, GIFT_ID));
        item.setName(getString(cursor, GIFT_NAME));
        item.setGiftNum(getInt(cursor, GIFT_NUM));
        item.setGiftType(getByte(cursor, GIFT_TYPE));
        item.setPrice(getInt(cursor, GIFT_PRICE));
        item.setUrl(getString(cursor, GIFT_URL));
        item.setThumbUrl(getString(cursor, GIFT_THUMBLE_URL));
        item.setUnit(getString(cursor, UNIT));
        item.setTime(getLong(cursor, TIME));
        item.setStatus(getByte(cursor, STATUS));
        item.setUserId(getInt(cursor, USER_ID));
        item.setGiftLoadTime(getLong(cursor, GIFT_LOAD_TIME));
        return item;
    }

    /**
     * 添加 礼物信息
     * 
     * @param giftId
     * @param categoryId
     * @param giftType
     * @param giftPrice
     * @param rebateCondition
     * @param rebatePirce
     * @param rebateExpiryTime
     * @param isRebated
     * @param giftName
     * @param giftUrl
     * @param unit
     * @param thumbUrl
     */
    public void insertGiftInfo(int giftId, int categoryId, byte giftType, int giftPrice, int rebateCondition, int rebatePirce, long rebateExpiryTime, byte isRebated, String giftName, String giftUrl, String unit, String thumbUrl) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            // The overload that takes a database does the write. Here any error is logged and
            // swallowed.
            insertGiftInfo(giftId, categoryId, giftType, giftPrice, rebateCondition, rebatePirce, rebateExpiryTime, isRebated, giftName, giftUrl, unit, thumbUrl, db);
        } catch (Exception e) {
            LogUtil.e("gift insertGiftInfo " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * 添加 礼物信息
     * 
     * @param giftId
     * @param categoryId
     * @param giftType
     * @param giftPrice
     * @param rebateCondition
     * @param rebatePirce
     * @param rebateExpiryTime
     * @param isRebated
     * @param giftName
     * @param giftUrl
     * @param unit
     * @param thumbUrl
     * @param db
     */
    public void insertGiftInfo(int giftId, int categoryId, byte giftType, int giftPrice, int rebateCondition, int rebatePirce, long rebateExpiryTime, byte isRebated, String giftName, String giftUrl, String unit, String thumbUrl, SQLiteDatabase db) {
        // The 13 values must stay in the same order as the 13 columns listed below. gift_load_time
        // receives the current time, so every re-insert refreshes it, and thumbUrl is bound last
        // even though it is the twelfth parameter.
        Object[] bindArgs = { giftId, categoryId, giftType, giftPrice, rebateCondition, rebatePirce, rebateExpiryTime,
                isRebated, giftName, giftUrl, unit, System.currentTimeMillis(), thumbUrl };
        // insert or replace swaps a conflicting row for a whole new one, so any giftinfo column
        // not listed here goes back to its default.
        db.execSQL("insert or replace into " + GIFTINFO_TABLE_NAME + "(" + GIFT_ID + ", " + CATEGORY_ID + ", " + GIFT_TYPE + ","
                + GIFT_PRICE + ", rebate_condition," + "rebate_pirce, rebate_expiry_time," + "is_rebated, " + GIFT_NAME + ", " + GIFT_URL + ", " + UNIT + ","
                + GIFT_LOAD_TIME + "," + GIFT_THUMBLE_URL + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?);", bindArgs);
    }

    /**
     * 根据礼物Id 查找 礼物信息
     * 
     * @param giftId
     * @return
     */
    public GiftInfo find(int giftId) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        // Starts from an empty GiftInfo, so an unknown giftId returns that empty object rather
        // than null; null means the query failed. Only gift_id and gift_load_time are selected,
        // and if several rows match, the last one wins.
        GiftInfo item = new GiftInfo();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder("select " + GIFT_ID + "," + GiftInfoDataProvider.GIFT_LOAD_TIME + " from " + GIFTINFO_TABLE_NAME
                    + " where " + GIFT_ID + "=?");
            cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(giftId) });
            while (cursor.moveToNext()) {
                item = parseEntity(cursor);
            }
        } catch (Exception e) {
            LogUtil.e("gift find " + e.getMessage());
            item = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return item;
    }

    private boolean isExists(int giftId, SQLiteDatabase db) {
        boolean result = false;
        String[] columns = { GiftInfoDataProvider.ID };
        String whereClause = GIFT_ID + "=?";
        String[] selectionArgs = { String.valueOf(giftId) };
        Cursor cursor = null;
        try {
            // Looks in mygifts, not giftinfo, for the gift id. Exceptions are not caught here and
            // surface in the caller's catch.
            cursor = db.query(MYGIFTS_TABLE_NAME, columns, whereClause, selectionArgs, null, null, null);
            if (cursor.moveToNext()) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private boolean isNotExists(int giftId, SQLiteDatabase db) {
        return !isExists(giftId, db);
    }

    /**
     * 更新我的礼品仓库 礼品数量
     * 
     * @param giftId
     * @param num
     */
    public void alterGifts(int giftId, int num) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            // A gift not yet in mygifts is inserted with num as its count. An existing one has num
            // added to its count, so num -1 on a count of 3 leaves 2.
            if (isNotExists(giftId, db)) {
                // For a gift not yet owned, a negative num writes nothing, because addMyGifts
                // skips it.
                addMyGifts(giftId, num, db);
            } else {
                StringBuilder sql = new StringBuilder("update " + MYGIFTS_TABLE_NAME + " set " + GIFT_NUM + " =" + GIFT_NUM + "+? where " + GIFT_ID
                        + "=?");
                // The increment happens in SQL, so the current count never has to be read into
                // Java first.
                db.execSQL(sql.toString(), new String[] { String.valueOf(num), String.valueOf(giftId) });
            }
        } catch (Exception e) {
            LogUtil.e("gift alterGifts " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * 添加 我的礼品仓库
     * 
     * @param giftId
     * @param num
     * @param db
     */
    public void addMyGifts(int giftId, int num, SQLiteDatabase db) {
        // Only non-negative counts are written. On a key conflict, insert or replace overwrites
        // the row, so this sets the count rather than adding to it.
        if (num >= 0) {
            StringBuilder sql = new StringBuilder("insert or replace into " + MYGIFTS_TABLE_NAME + "(" + GIFT_ID + "," + GIFT_NUM + ") values(?,?);");
            db.execSQL(sql.toString(), new String[] { String.valueOf(giftId), String.valueOf(num) });
        }

    }

    /**
     * 删除 我的礼品仓库中的所有礼品
     * 
     * @param db
     */
    public void deleteMyGifts(SQLiteDatabase db) {
        // A null where clause deletes every row. The caller's db stays open, and exceptions reach
        // the caller.
        db.delete(MYGIFTS_TABLE_NAME, null, null);
    }
    
    /**
     * 删除 我的礼品仓库中的所有礼品
     */
    public void deleteMyGifts() {
    	SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
        	// Runs the caller-db overload, then logs any error and closes the database opened
        	// above.
        	deleteMyGifts(db);
        } catch (Exception e) {
            LogUtil.e("gift deleteMyGifts " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * 插入热门赠送礼物
     * 
     * @param giftId
     * @param db
     */
    public void addHeatGiftId(Integer giftId, SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("insert or replace into " + HEAT_GIFTS_TABLE_NAME + "(" + GIFT_ID + ") values(?);");
        // String.valueOf on a null Integer gives the text "null", and that text is bound as the
        // id.
        db.execSQL(sql.toString(), new String[] { String.valueOf(giftId) });
    }

    /**
     * 删除所有 热门礼物
     * 
     * @param db
     * @return
     */
    public int deleteHeatGifts(SQLiteDatabase db) {
        // Returns how many heat entries were removed; giftinfo rows stay.
        return db.delete(HEAT_GIFTS_TABLE_NAME, null, null);
    }

    /**
     * 根据类别Id 删除 礼物
     * 
     * @param categoryId
     * @param db
     */
    public int deleteGifts(int categoryId, SQLiteDatabase db) {
        // Removes only the giftinfo rows in this category and returns how many there were.
        // heatgifts and mygifts rows holding those ids remain, and they then join to missing gift
        // details.
        return db.delete(GIFTINFO_TABLE_NAME, CATEGORY_ID + "=?", new String[] { String.valueOf(categoryId) });
    }

}
