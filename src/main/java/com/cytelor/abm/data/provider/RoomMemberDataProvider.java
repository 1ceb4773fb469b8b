/*
 * Records which user ids belong to which room in the roommember table. It lists a room's members,
 * joined with userinfo, as UserInfo objects, optionally filtered by a name prefix. Each public
 * method opens and closes the database through DatabaseHelper and logs errors. A failed list
 * returns null, and a failed insert or delete has no effect.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间成员 数据库 操作
 * 
 * 
 */
public final class RoomMemberDataProvider extends BaseProvider {
	public static final String TABLE_NAME = "roommember";
	public static final String ID = "_id";
	public static final String ROOM_ID = "room_id";

	private Context mContext;

	public RoomMemberDataProvider(Context context) {
		this.mContext = context;
	}

	/**
	 * Private; it is reached only through list(int, String) when the name is empty.
	 */
	private List<UserInfo> list(int roomId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UserInfo> userInfos = new ArrayList<UserInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ");
			sql.append("b.user_id,");// 用户ID
			sql.append("b.sex,");// 用户性别
			sql.append("b.birthday,");// 用户生日
			sql.append("b.name,");// 用户名称
			sql.append("b.avatar,");// 用户头像图片URL
			sql.append("b.signature");// 用户个性签名
			// This is a left join with no condition on b, so a member with no userinfo row still
			// appears, with null user columns.
			sql.append(" from roommember a left join userinfo b on a.user_id=b.user_id");
			sql.append(" where a.room_id=?");
			cursor = db.rawQuery(sql.toString(),
					new String[] { String.valueOf(roomId) });
			while (cursor.moveToNext()) {
				userInfos.add(parseEntity(cursor));
			}
			return userInfos;
		} catch (Exception e) {
			LogUtil.e("room user list " + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * An empty name falls back to the unfiltered list. Otherwise, for example, "Li" becomes the
	 * pattern "Li%" and matches names that start with Li. SQLite's like ignores ASCII case by
	 * default, so "li" also matches "Lily".
	 */
	public List<UserInfo> list(int roomId, String name) {
		if (StringUtils.isEmpty(name)) {
			return list(roomId);
		}
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UserInfo> userInfos = new ArrayList<UserInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ");
			sql.append("b.user_id,");// 用户ID
			sql.append("b.sex,");// 用户性别
			sql.append("b.birthday,");// 用户生日
			sql.append("b.name,");// 用户名称
			sql.append("b.avatar,");// 用户头像图片URL
			sql.append("b.signature");// 用户个性签名
			sql.append(" from roommember a left join userinfo b on a.user_id=b.user_id");
			sql.append(" where name like ?");
			sql.append(" and a.room_id=? ");
			cursor = db.rawQuery(sql.toString(),
					new String[] { name + "%", String.valueOf(roomId) });
			while (cursor.moveToNext()) {
				userInfos.add(parseEntity(cursor));
			}
			return userInfos;
		} catch (Exception e) {
			LogUtil.e("room user list " + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Reads the six user columns by name; nothing is taken from roommember itself.
	 */
	private UserInfo parseEntity(Cursor cursor) {
		UserInfo user = new UserInfo();
		user.setUserId(getInt(cursor, "user_id"));
		user.setSex(getByte(cursor, "sex"));
		user.setBirthday(getString(cursor, "birthday"));
		user.setName(getString(cursor, "name"));
		user.setAvatar(getString(cursor, "avatar"));
		user.setSignature(getString(cursor, "signature"));
		return user;
	}

	public void insert(int roomId, int userId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			StringBuilder sql = new StringBuilder();
			// With insert or replace, a row that conflicts with a uniqueness constraint is removed
			// before this pair is written, so such a duplicate raises no error.
			sql.append("insert or replace into ").append(TABLE_NAME);
			sql.append("(").append(ROOM_ID).append(",");
			sql.append("user_id").append(")");
			sql.append(" values(?,?);");
			db.execSQL(sql.toString(), new String[] {
					String.valueOf(roomId),
					String.valueOf(userId) });
		} catch (Exception e) {
			LogUtil.e("room user insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Removes every member of the room, not a single user, and returns the number of rows removed,
	 * or 0 on failure.
	 */
	public int delete(int roomId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, ROOM_ID
					+ "=?", new String[] { String.valueOf(roomId) });
		} catch (Exception e) {
			LogUtil.e("room user delete " + e.getMessage());
			return 0;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

}
