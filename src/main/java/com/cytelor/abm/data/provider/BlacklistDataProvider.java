/*
 * Stores a local blacklist of user ids in SQLite and returns the blocked users' details by joining
 * each id to the userinfo table. Methods without a database argument open a connection through
 * DatabaseHelper.getDB and close it, along with any cursor, in a finally block, so no state is
 * kept between calls. The overloads that take an SQLiteDatabase leave opening, closing and error
 * handling to the caller. Errors are logged and returned as null, false or 0 instead of being
 * thrown.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.spell.Spell;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class BlacklistDataProvider extends BaseProvider {
	public static final String TABLE_NAME = "blacklist";
	public static final String ID = "_id";
	public static final String USER_ID = "user_id";
	private Context mContext;

	public BlacklistDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * Returns every blacklisted user that also has a userinfo row, sorted by spell ascending. The
	 * where clause repeats the join condition, so the left join acts as an inner join and ids
	 * without user details are dropped.
	 */
	public List<UserInfo> list() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UserInfo> userInfos = new ArrayList<UserInfo>();
		Cursor c = null;
		try {
			StringBuilder blackList = new StringBuilder();
			blackList
					.append("select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,")
					.append("b.distance,b.signature,b.status,b.last_login_time,b.last_update_time")
					.append(" from blacklist a ")
					.append("left join userinfo b on a.user_id=b.user_id")
					.append(" where a.user_id=b.user_id ")
					.append("order by b.spell asc");
			c = db.rawQuery(blackList.toString(), new String[] {});
			while (c.moveToNext()) {
				userInfos.add(this.parseEntity(c));
			}
		} catch (Exception e) {
			LogUtil.e("black list " + e.getMessage());
			// A failed query returns null, while a blacklist with no matches returns an empty
			// list, so callers must tell the two apart.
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
	 * Runs the same query as list(), one page at a time. SQLite reads ' limit offset,count', so
	 * limit 20 and offset 40 give ' limit 40,20': it skips 40 sorted rows and returns up to the
	 * next 20.
	 */
	public List<UserInfo> list(int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UserInfo> userInfos = new ArrayList<UserInfo>();
		Cursor c = null;
		try {
			StringBuilder blackList = new StringBuilder();
			blackList
					.append("select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,")
					.append("b.distance,b.signature,b.status,b.last_login_time,b.last_update_time")
					.append(" from blacklist a ")
					.append("left join userinfo b on a.user_id=b.user_id")
					.append(" where a.user_id=b.user_id ")
					.append("order by b.spell asc")
					.append(" limit " + offset + "," + limit);
			c = db.rawQuery(blackList.toString(), new String[] {});
			while (c.moveToNext()) {
				userInfos.add(this.parseEntity(c));
			}
		} catch (Exception e) {
			LogUtil.e("black list " + e.getMessage());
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
	 * Filters the blacklist by prefix. Keywords that StringUtils.isEmpty reports as empty fall
	 * back to the unfiltered list().
	 */
	public List<UserInfo> list(String keywords) {
		if (StringUtils.isEmpty(keywords)) {
			return this.list();
		}

		// Keywords are converted to their full spell and lower-cased with the default locale, so
		// they are compared against the stored spell forms.
		String keywordsSpell = Spell.getFullSpell(keywords).toLowerCase(
				Locale.getDefault());
		List<UserInfo> userInfos = new ArrayList<UserInfo>();

		Cursor c = null;
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			StringBuilder blackList = new StringBuilder();
			blackList
					.append("select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,")
					.append("b.distance,b.signature,b.status,b.last_login_time,b.last_update_time")
					.append(" from blacklist a ")
					.append("left join userinfo b on a.user_id=b.user_id")
					.append(" where a.user_id=b.user_id ")
					.append("and ( b.spell like ? ")
					.append("or b.user_id like ? ")
					.append("or b.fspell like ? ) ").append("order by b.spell asc ");
			// The same prefix is bound to all three placeholders. For keywordsSpell 'li', each
			// gets 'li%', which matches users whose spell, user_id or fspell starts with 'li'.
			// fspell is used only for filtering and is not selected.
			c = db.rawQuery(
					blackList.toString(),
					new String[] { keywordsSpell + "%", keywordsSpell + "%",
							keywordsSpell + "%" });
			while (c.moveToNext()) {
				userInfos.add(this.parseEntity(c));
			}
		} catch (Exception e) {
			LogUtil.e("black list " + e.getMessage());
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
	 * Builds one UserInfo from the cursor's current row, reading each column by name through the
	 * BaseProvider getters.
	 */
	private UserInfo parseEntity(Cursor c) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(this.getInt(c, "user_id"));
		userInfo.setAvatar(this.getString(c, "avatar"));
		userInfo.setName(this.getString(c, "name"));
		userInfo.setSpell(this.getString(c, "spell"));
		userInfo.setBirthday(this.getString(c, "birthday"));
		userInfo.setSex(this.getByte(c, "sex"));
		userInfo.setUserType(this.getByte(c, "user_type"));
		userInfo.setDistance(this.getInt(c, "distance"));
		userInfo.setSignature(this.getString(c, "signature"));
		userInfo.setCategoryId(this.getInt(c, "category_id"));
		userInfo.setStatus(this.getString(c, "status"));
		// The last_update_time column is stored as the object's last sync time.
		userInfo.setLastSyncTime(this.getLong(c, "last_update_time"));
		userInfo.setLastLoginTime(this.getLong(c, "last_login_time"));
		return userInfo;
	}

	/**
	 * Opens its own connection for one insert. Any failure is logged and swallowed, so the caller
	 * gets no signal when the user was not added.
	 */
	public void addBlackList(int userId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			this.addBlackList(db, userId);
			LogUtil.e("black addBlackList 1");
		} catch (Exception e) {
			LogUtil.e("black addBlackList " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Uses the caller's connection without closing it or catching errors, so several inserts can
	 * share one open database.
	 */
	public void addBlackList(SQLiteDatabase db, int userId) {
		String sql = "insert or replace into blacklist(user_id) values(?)";
		db.execSQL(sql, new String[] { String.valueOf(userId) });
	}

	/**
	 * Returns the number of rows removed for userId, or 0 when nothing matched or the delete
	 * threw.
	 */
	public int delete(int userId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			int ret = db.delete(TABLE_NAME, USER_ID + "=" + userId, null);
			return ret;
		} catch (Exception e) {
			LogUtil.e("black delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}

		return 0;
	}

	public void clearAllBlackList() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			String sql = "delete from blacklist";
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.e("black clearAllBlackList " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Returns true as soon as one row has this userId. A query error is logged and reported as
	 * false, the same as not found.
	 */
	public boolean isBlackList(int userId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor c = null;
		try {
			String blacklist = "select user_id from blacklist where user_id=?";
			c = db.rawQuery(blacklist, new String[] { String.valueOf(userId) });
			if (c.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.e("black isBlackList " + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			DatabaseHelper.closeDb(db);
		}

		return false;
	}
}
