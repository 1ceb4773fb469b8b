/*
 * Stores bound-user records in the bindinfo table of the app database. Every method opens the
 * database, runs one statement and closes it in finally, so each call pairs getDB with closeDb.
 * Errors are logged and turned into a default result instead of thrown: null from findBindInfo, 0
 * from delete and GetUseridByAppid, null from list. parseEntity turns a cursor row into a BindInfo
 * and is shared by findBindInfo and list.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.BindInfo;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定用户数据
 * 
 */
public class BindInfoDataProvider extends BaseProvider {
	/**
	 * 用户UID
	 */
	public final static String UID = "uid";
	/**
	 * Besides being stored, status decides which row GetUseridByAppid picks.
	 */
	public final static String STATUS = "status";

	public final static String USERNAME = "username";
	public final static String NICKNAME = "nickname";
	public final static String COMPANY = "company";
	public final static String SALEPHONE = "salephone";
	public final static String SERVICEPHONE = "servicephone";
	public final static String TABLE_NAME = "bindinfo";



	private Context mContext;

	public BindInfoDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * 通过UID查询一个用户资料
	 */
	public BindInfo findBindInfo(String uid) {
		// Opened here and closed in finally whether or not the query succeeds.
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		BindInfo collect = null;
		Cursor cursor = null;
		try {
			String sql = "select a._id,a." + UID + ",a." + STATUS + ",a." + USERNAME+ ",a." + NICKNAME+ ",a." + COMPANY+ ",a." + SALEPHONE+ ",a." + SERVICEPHONE+ " from " + TABLE_NAME + " a where a."
					+ UID + "=?";
			// The uid is bound as a parameter rather than built into the SQL text.
			cursor = db.rawQuery(sql, new String[] {uid});
			while (cursor.moveToNext()) {
				// The loop keeps the last matching row; with no match collect stays null.
				collect = parseEntity(cursor);
			}
		} catch (Exception e) {
			LogUtil.e("sutra find " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return collect;
	}

	/**
	 * 将返回数据添加进Bean
	 */
	private BindInfo parseEntity(Cursor cursor) {
		// Reads the seven columns by name, matching those selected in findBindInfo and list.
		BindInfo bindInfo = new BindInfo();
		bindInfo.setUid(getString(cursor, UID));
		bindInfo.setStatus(getInt(cursor, STATUS));
		bindInfo.setUserName(getString(cursor, USERNAME));
		bindInfo.setNickName(getString(cursor, NICKNAME));
		bindInfo.setCompany(getString(cursor, COMPANY));
		bindInfo.setSalePhone(getString(cursor, SALEPHONE));
		bindInfo.setServicePhone(getString(cursor, SERVICEPHONE));

		return bindInfo;
	}
	/**
	 * 向用户表中插入一条记录
	 */
	public void insert(String uid,int status,String username,String nickname,String company,String salephone,String servicephone) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		// The order of these values must follow the column order in the statement below.
		Object[] objs = new Object[] { uid, status, username, nickname, company,salephone,servicephone };
		try {
			// With "insert or replace", a row that conflicts on a unique or primary key constraint
			// is removed and this row is stored in its place.
			db.execSQL("insert or replace into " + TABLE_NAME + "(" + UID + "," + STATUS + "," + USERNAME + ","
                            + NICKNAME + "," + COMPANY+","+SALEPHONE+","+SERVICEPHONE+") values(?,?,?,?,?,?,?);",
					objs);
		} catch (Exception e) {
			LogUtil.e(" sutra insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 删除一条记录
	 */
	public int delete(String uid) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Returns the number of rows removed; the finally block still closes the database
			// after this value is computed, and 0 is returned on error.
			return db.delete(TABLE_NAME, UID + "=?", new String[] { uid });
		} catch (Exception e) {
			LogUtil.e("BindInfo delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}

	/**
	 * 更新绑定关系
	 */

	public void updateStatus(String uid, int status) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// The status is passed as its string form, e.g. 2 becomes "2", and bound alongside the
			// uid.
			db.execSQL("update " + TABLE_NAME + " set " + STATUS + "=? where " + UID + "=?", new String[] {

			String.valueOf(status), uid });
		} catch (Exception e) {
			LogUtil.e("status update " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 查询所有的绑定关系列表
	 */
	public List<BindInfo> list() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<BindInfo> colls = new ArrayList<BindInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			// Rows come back sorted by username ascending.
			sql.append("select a." + UID + ",a."+STATUS+",a." + USERNAME +",a."+ NICKNAME + ",a." + COMPANY+",a." + SALEPHONE +",a."+ SERVICEPHONE + "  from " + TABLE_NAME + " a order by a."
					+ USERNAME + " asc");
			cursor = db.rawQuery(sql.toString(), new String[] {});
			while (cursor.moveToNext()) {
				colls.add(parseEntity(cursor));
			}
		} catch (Exception e) {
			LogUtil.e("bind list " + e.getMessage());
			// On error the caller gets null, while a table with no rows gives an empty list, so
			// callers must handle both.
			colls = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return colls;
	}

	public static int GetUseridByAppid(Context icontext) {
		SQLiteDatabase db = DatabaseHelper.getDB(icontext);
		int colls = 0;
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			// Takes the uid of the row with the highest status; ties are resolved by SQLite's row
			// order.
			sql.append("select a." + UID + " from " + TABLE_NAME + " a order by a." + STATUS + " desc limit 1");
			cursor = db.rawQuery(sql.toString(), new String[] {});
			while (cursor.moveToNext()) {
				// The uid text is parsed as an int, so a non-numeric uid throws and is turned into
				// 0 below.
				colls = Integer.parseInt(cursor.getString(0));
			}
		} catch (Exception e) {
			LogUtil.e("bind list " + e.getMessage());
			// Failure, like an empty table, yields 0.
			colls = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return colls;
	}

}
