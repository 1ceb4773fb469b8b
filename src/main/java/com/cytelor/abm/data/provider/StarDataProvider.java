/*
 * Keeps the star table of (user_id, flag) rows, which mark users under a flag value, and lists
 * them joined with profile data from the userinfo table. list pages through one flag, insert adds
 * or replaces a row and delete(byte) clears a whole flag. Public methods open the database through
 * DatabaseHelper.getDB and close it in finally. insert(SQLiteDatabase, ...) instead works on a
 * database the caller holds, and the other methods log errors rather than throw them.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的用户
 */
public final class StarDataProvider extends BaseProvider {

	private Context mContext;
	public static final String TABLE_NAME = "star";
	public static final String ID = "_id";
	public static final String USER_ID = "user_id";
	public static final String FLAG = "flag";

	public StarDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * 获取用户
	 */
	public List<UserInfo> list(byte flag, int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UserInfo> list = new ArrayList<UserInfo>();
		Cursor c = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select a.flag,b.user_id,b.name,b.avatar,b.birthday,b.sex,b.category_id,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time ");
			// The where condition a.user_id=b.user_id drops star rows whose user has no userinfo
			// row.
			sql.append("from star a left join userinfo b on a.user_id=b.user_id where a.user_id=b.user_id and a.flag=? ");
			// Nearest users first by b.distance; "limit offset,count" with offset 0 and limit 15
			// returns the 15 nearest.
			sql.append("order by b.distance asc limit " + offset + "," + limit);
			c = db.rawQuery(sql.toString(), new String[] { String.valueOf(flag) });
			while (c.moveToNext()) {
				list.add(parseEntity(c));
			}
		} catch (Exception e) {
			LogUtil.e("start list " + e.getMessage());
			// Null marks a failed query, while a flag with no users gives an empty list.
			return null;
		} finally {
			if (null != c)
				c.close();
			DatabaseHelper.closeDb(db);
		}
		return list;
	}

	/**
	 * flag comes from the star row and the rest from userinfo; last_update_time is stored through
	 * setLastSyncTime.
	 */
	private UserInfo parseEntity(Cursor c) {
		UserInfo user = new UserInfo();
		user.setUserId(getInt(c, "user_id"));
		user.setAvatar(getString(c, "avatar"));
		user.setName(getString(c, "name"));
		user.setBirthday(getString(c, "birthday"));
		user.setSex(getByte(c, "sex"));
		user.setUserType(getByte(c, "user_type"));
		user.setFlag(getByte(c, "flag"));
		user.setDistance(getInt(c, "distance"));
		user.setSignature(getString(c, "signature"));
		user.setCategoryId(getInt(c, "category_id"));
		user.setStatus(getString(c, "status"));
		user.setLastSyncTime(getLong(c, "last_update_time"));
		user.setLastLoginTime(getLong(c, "last_login_time"));
		return user;
	}

	/**
	 * 关注用户
	 */
	public void insert(int userId, byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Exceptions from the inner overload are only logged here, so the caller cannot see a
			// failed insert.
			insert(db, userId, flag);
		} catch (Exception e) {
			LogUtil.e("start data insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	public void insert(SQLiteDatabase db, int userId, byte flag) {
		// Neither catches nor closes. When a table constraint reports a conflict, "insert or
		// replace" deletes the existing row and stores the new one, so inserting a user again can
		// change that user's flag.
		db.execSQL("insert or replace into " + TABLE_NAME + "(user_id,flag) values(?,?);", new String[] { String.valueOf(userId), String.valueOf(flag) });
	}

	/**
	 * 删除指定标记的所有记录
	 */
	public int delete(byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Removes every row with this flag and returns how many went, or 0 when the delete
			// threw.
			return db.delete(TABLE_NAME, FLAG + "=?", new String[] { String.valueOf(flag) });
		} catch (Exception e) {
			LogUtil.e("start data delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
}
