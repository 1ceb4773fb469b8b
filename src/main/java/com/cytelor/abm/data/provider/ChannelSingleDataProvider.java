/*
 * Keeps a local list of user ids, each tagged with a byte flag. It returns the matching users'
 * details from userinfo one page at a time and reports whether a user id appears in the list under
 * any flag. Methods without a database argument open and close their own DatabaseHelper connection
 * and log errors instead of throwing them.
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

public final class ChannelSingleDataProvider extends BaseProvider {
	public static final String TABLE_NAME = "channelsingle";
	public static final String ID = "_id";
	public static final String USER_ID = "user_id";
	public static final String FLAG = "flag";
	private Context mContext;

	public ChannelSingleDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * Returns one page of users with the given flag, in ascending _id order, or null if the query
	 * fails. The repeated join condition drops ids that have no userinfo row, and the page is
	 * written as ' limit offset,count'.
	 */
	public List<UserInfo> list(byte flag, int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UserInfo> userInfos = new ArrayList<UserInfo>();
		Cursor c = null;
		try {
			StringBuilder channelUser = new StringBuilder();
			channelUser
					.append("select a._id, a.flag,b.user_id,b.name,")
					.append("b.avatar,b.birthday,b.sex,b.category_id,")
					.append("b.distance,b.signature,b.status,b.last_login_time,")
					.append("b.last_update_time,b.intro")
					.append(" from channelsingle a ")
					.append("left join userinfo b on a.user_id=b.user_id")
					.append(" where a.user_id=b.user_id ")
					.append("and a.flag=? ")
					.append("order by a._id asc")
					.append(" limit " + offset + "," + limit);
			c = db.rawQuery(channelUser.toString(),
					new String[] { String.valueOf(flag) });
			while (c.moveToNext()) {
				userInfos.add(this.parseEntity(c));
			}
		} catch (Exception e) {
			LogUtil.e("channel anchor list " + e.getMessage());
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return userInfos;
	}

	/**
	 * Along with the user fields, copies the row's flag from channelsingle onto the UserInfo, so
	 * callers can see which flag the entry was stored under.
	 */
	private UserInfo parseEntity(Cursor cursor) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(this.getInt(cursor, "user_id"));
		userInfo.setAvatar(this.getString(cursor, "avatar"));
		userInfo.setName(this.getString(cursor, "name"));
		userInfo.setBirthday(this.getString(cursor, "birthday"));
		userInfo.setSex(this.getByte(cursor, "sex"));
		userInfo.setUserType(this.getByte(cursor, "user_type"));
		userInfo.setFlag(this.getByte(cursor, "flag"));
		userInfo.setDistance(this.getInt(cursor, "distance"));
		userInfo.setSignature(this.getString(cursor, "signature"));
		userInfo.setCategoryId(this.getInt(cursor, "category_id"));
		userInfo.setStatus(this.getString(cursor, "status"));
		userInfo.setLastSyncTime(this.getLong(cursor, "last_update_time"));
		userInfo.setLastLoginTime(this.getLong(cursor, "last_login_time"));
		userInfo.setIntro(this.getString(cursor, "intro"));
		return userInfo;
	}

	/**
	 * Opens a connection for one insert and swallows any failure after logging it.
	 */
	public void insert(int userId, byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			this.insert(db, userId, flag);
		} catch (Exception e) {
			LogUtil.e("channel anchor insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Runs on the caller's connection, neither closing it nor catching errors, so several inserts
	 * can share one open database.
	 */
	public void insert(final SQLiteDatabase db, int userId, byte flag) {
		StringBuilder anchor = new StringBuilder();
		anchor.append("insert or replace into channelsingle(user_id,flag)")
				.append(" values(?,?);");
		db.execSQL(anchor.toString(), new String[] { String.valueOf(userId),
				String.valueOf(flag) });
	}

	/**
	 * Removes all rows with this flag and returns the number removed, or 0 on error.
	 */
	public int delete(byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			int ret = db.delete(TABLE_NAME, FLAG + "=?",
					new String[] { String.valueOf(flag) });
			return ret;
		} catch (Exception e) {
			LogUtil.e("channel anchor delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}

		return 0;
	}

	public boolean isMaster(int userId) {
		return isMaster(String.valueOf(userId));
	}

	/**
	 * Negates isMaster. Because isMaster reports a query error as false, an error makes this
	 * method return true.
	 */
	public boolean isNotMaster(int userId) {
		return !isMaster(String.valueOf(userId));
	}

	/**
	 * Returns true when the user id has a row under any flag, since the flag column is not
	 * checked. Errors are logged and reported as false.
	 */
	public boolean isMaster(String userId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor c = null;
		try {
			String masterUser = "select user_id from channelsingle where user_id=?";
			c = db.rawQuery(masterUser, new String[] { userId });
			if (c.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.e("master isMaster " + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			DatabaseHelper.closeDb(db);
		}

		return false;
	}
}
