/*
 * Reads and writes rows of the `userinfo` SQLite table, one row per user_id, and maps them to and
 * from `UserInfo` objects. Reads build an explicit column list, bind the user id as a `?` argument
 * and turn each row into a `UserInfo` with `parseEntity`. Writes come in two kinds: `insert`
 * rewrites a whole row with `insert or replace`, while the `insertBaseInfo` family does `insert or
 * ignore` and then an `update` of chosen columns, so columns it does not name keep their stored
 * values. Each public method opens the database through `DatabaseHelper`, logs and swallows any
 * exception, and closes the database in `finally`.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.spell.Spell;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;

import java.util.Locale;

/**
 * Holds no open database between calls; each public method opens and closes its own handle, and
 * only `addInviter(SQLiteDatabase, int)` works on a handle owned by the caller.
 */
public final class UserDataProvider extends BaseProvider {
	/**
	 * Passed to `DatabaseHelper.getDB` at the start of every public database method.
	 */
	private Context mContext;

	/**
	 * Keeps the context for later calls; no database work happens here.
	 */
	public UserDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * Used directly in every statement, including `alterMoney` and `addInviter`, which refer to it
	 * through the class name.
	 */
	public static final String TABLE_NAME = "userinfo";

	public static final String ID = "_id";
	public static final String USER_ID = "user_id";
	public static final String USER_TYPE = "user_type";
	public static final String NAME = "name";
	public static final String SIGNATURE = "signature";
	public static final String AVATAR = "avatar";
	public static final String BIRTHDAY = "birthday";
	public static final String SEX = "sex";
	public static final String STATUS = "status";
	public static final String CATEGORY_ID = "category_id";
	public static final String SPELL = "spell"; // 全拼
	public static final String RELATION = "relation";
	public static final String VERSION = "version";

	public static final String SCHOOL = "school";
	public static final String FAVORITE = "favorite";
	public static final String JOB = "job";
	public static final String HAUNT = "haunt";
	public static final String PHOTO = "photo";
	public static final String REMARK = "remark";

	public static final String ROOM_ID = "room_id";
	public static final String ROOM_NAME = "room_name";
	public static final String ROOM_AVATAR = "room_avatar";
	public static final String ROOM_DESCRIPTION = "room_description";

	public static final String COIN = "coin";
	public static final String RANK = "rank";
	public static final String FRIENDS = "friends";
	public static final String FANS = "fans";

	public static final String EMAIL = "email";
	public static final String WEIBO = "weibo";

	public static final String LAST_UPDATE_TIME = "last_update_time";

	public static final String MOBILE = "mobile";
	public static final String DISTANCE = "distance";

	public static final String MOBILE_VERIFIED = "mobile_verified";
	public static final String EMAIL_VERIFIED = "email_verified";

	public static final String LAST_LOGIN_TIME = "last_login_time";

	public static final String INVITER_ID = "inviter_id";
	public static final String PHOTO_ID = "photo_id";
	public static final String EXP = "exp";
	public static final String INTRO = "intro";

	// 根据用户ID查找用户信息
	public UserInfo find(int userId) {
		UserInfo userInfo = null;
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        // Selects the profile and room columns but not mobile_verified, email_verified, photo_id
        // or inviter_id, which only `getOwnInfo` selects; the user id is bound as text to the
        // single `?`.
        final StringBuilder sb = new StringBuilder().append("select ")
                .append(USER_ID).append(",")
                .append(RANK).append(",")
                .append(COIN).append(",")
                .append(FRIENDS).append(",")
                .append(FANS).append(",")
				.append(RELATION).append(",")
				.append(USER_TYPE).append(",")
				.append(SEX).append(",")
                .append(CATEGORY_ID).append(",")
                .append(VERSION).append(",")
                .append(LAST_LOGIN_TIME).append(",")
                .append(DISTANCE).append(",")
                .append(MOBILE).append(",")
                .append(NAME).append(",")
                .append(BIRTHDAY).append(",")
                .append(AVATAR).append(",")
                .append(SIGNATURE).append(",")
                .append(STATUS).append(",")
                .append(SCHOOL).append(",")
                .append(FAVORITE).append(",")
                .append(JOB).append(",")
                .append(HAUNT).append(",")
                .append(PHOTO).append(",")
                .append(ROOM_ID).append(",")
                .append(ROOM_NAME).append(",")
                .append(ROOM_AVATAR).append(",")
                .append(ROOM_DESCRIPTION).append(",")
                .append(EMAIL).append(",")
                .append(WEIBO).append(",")
                .append(LAST_UPDATE_TIME).append(",")
                .append(EXP).append(",")
                .append(INTRO).append(",")
                .append(REMARK)
                .append(" from ")
                .append(TABLE_NAME)
                .append(" where ")
                .append(USER_ID).append("=?");
        // Declared outside the try so the finally block can close it even when `rawQuery` throws.
        Cursor cursor = null;

		try {
			cursor = db.rawQuery(sb.toString(),
					new String[] { String.valueOf(userId) });

			// If several rows match, each one is parsed and the last wins; with no match
			// `userInfo` stays null.
			while (cursor.moveToNext()) {
				userInfo = parseEntity(cursor);
			}
		} catch (Exception e) {
			// A failed query is only logged, so callers get null and cannot tell an error apart
			// from a missing user.
			LogUtil.e("user find " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			// Runs after the cursor is closed, whatever the outcome.
			DatabaseHelper.closeDb(db);
		}
		return userInfo;
	}

	/**
	 * Looks up the logged-in account by taking its id from `PacketDigest` and delegating to
	 * `getOwnInfo(int)`; gives null if no row exists for that id.
	 */
	public UserInfo getOwnInfo() {
		return getOwnInfo(PacketDigest.instance().getUserId());
	}

	/**
	 * Same flow as `find`, but the column list adds the verification flags, photo_id and
	 * inviter_id, so the returned object carries those too.
	 */
	public UserInfo getOwnInfo(int id) {
		UserInfo userInfo = null;
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        final StringBuilder sb = new StringBuilder().append("select ")
                .append(USER_ID).append(",")
                .append(RANK).append(",")
                .append(COIN).append(",")
                .append(FRIENDS).append(",")
                .append(FANS).append(",")
                .append(RELATION).append(",")
                .append(USER_TYPE).append(",")
                .append(SEX).append(",")
                .append(CATEGORY_ID).append(",")
                .append(VERSION).append(",")
                .append(LAST_LOGIN_TIME).append(",")
                .append(DISTANCE).append(",")
                .append(MOBILE).append(",")
                .append(NAME).append(",")
                .append(BIRTHDAY).append(",")
                .append(AVATAR).append(",")
                .append(SIGNATURE).append(",")
                .append(STATUS).append(",")
                .append(SCHOOL).append(",")
                .append(FAVORITE).append(",")
                .append(JOB).append(",")
                .append(HAUNT).append(",")
                .append(PHOTO).append(",")
                .append(EMAIL).append(",")
                .append(WEIBO).append(",")
                .append(LAST_UPDATE_TIME).append(",")
                .append(MOBILE_VERIFIED).append(",")
                .append(EMAIL_VERIFIED).append(",")
                .append(PHOTO_ID).append(",")
                .append(INVITER_ID).append(",")
                .append(ROOM_ID).append(",")
                .append(ROOM_NAME).append(",")
                .append(ROOM_AVATAR).append(",")
                .append(ROOM_DESCRIPTION).append(",")
                .append(EXP).append(",")
                .append(INTRO).append(",")
                .append(REMARK)
                .append(" from ")
                .append(TABLE_NAME)
                .append(" where ")
                .append(USER_ID).append("=?");

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sb.toString(),
					new String[] { String.valueOf(id) });
			// Last matching row wins; null is returned when nothing matches or the query throws.
			while (cursor.moveToNext()) {
				userInfo = parseEntity(cursor);
			}
		} catch (Exception e) {
			LogUtil.e("getOwnInfo " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseHelper.closeDb(db);
		}
		return userInfo;
	}

	/**
	 * Copies one cursor row into a new `UserInfo`, reading each value by column name through the
	 * `BaseProvider` getters, so the order of the select list does not matter.
	 */
	private UserInfo parseEntity(Cursor cursor) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(getInt(cursor, USER_ID));

		userInfo.setRank(getInt(cursor, RANK));
		userInfo.setCoin(getInt(cursor, COIN));
		userInfo.setAttentionNum(getInt(cursor, FRIENDS));
		userInfo.setFansNum(getInt(cursor, FANS));
		// Relation, user type, sex and the two verification flags are stored as bytes in
		// `UserInfo`; version is read as a short and the two times as longs.
		userInfo.setRelation(getByte(cursor, RELATION));
		userInfo.setUserType(getByte(cursor, USER_TYPE));
		userInfo.setSex(getByte(cursor, SEX));
		userInfo.setCategoryId(getInt(cursor, CATEGORY_ID));
		userInfo.setVersion(getShort(cursor, VERSION));
		userInfo.setLastLoginTime(getLong(cursor, LAST_LOGIN_TIME));
		userInfo.setDistance(getInt(cursor, DISTANCE));
		userInfo.setMobile(getString(cursor, MOBILE));
		userInfo.setName(getString(cursor, NAME));

		userInfo.setBirthday(getString(cursor, BIRTHDAY));
		userInfo.setAvatar(getString(cursor, AVATAR));
		userInfo.setSignature(getString(cursor, SIGNATURE));
		userInfo.setStatus(getString(cursor, STATUS));
		userInfo.setSchool(getString(cursor, SCHOOL));
		userInfo.setFavorite(getString(cursor, FAVORITE));
		userInfo.setJob(getString(cursor, JOB));
		userInfo.setHaunt(getString(cursor, HAUNT));
		userInfo.setPhoto(getString(cursor, PHOTO));
		userInfo.setRoomId(getInt(cursor, ROOM_ID));
		userInfo.setRoomName(getString(cursor, ROOM_NAME));
		userInfo.setRoomAvatar(getString(cursor, ROOM_AVATAR));
		userInfo.setRoomDescription(getString(cursor, ROOM_DESCRIPTION));
		userInfo.setEmail(getString(cursor, EMAIL));
		userInfo.setWeibo(getString(cursor, WEIBO));
		// The stored `last_update_time`, which `insert` sets to the local clock, comes back as the
		// object's last sync time.
		userInfo.setLastSyncTime(getLong(cursor, LAST_UPDATE_TIME));

		userInfo.setMobileVerified(getByte(cursor, MOBILE_VERIFIED));
		userInfo.setEmailVerified(getByte(cursor, EMAIL_VERIFIED));
		userInfo.setPhoto_id(getString(cursor, PHOTO_ID));
		userInfo.setInviterId(getInt(cursor, INVITER_ID));
		userInfo.setExp(getInt(cursor, EXP));
		userInfo.setIntro(getString(cursor, INTRO));
		userInfo.setRemark(getString(cursor, REMARK));

		return userInfo;
	}

	/**
	 * Writes a complete user row from 38 parameters plus the current time, replacing any row it
	 * conflicts with, so every column not passed here is lost on replacement.
	 */
	public void insert(final int userId, final int rank, final int coin,
			final int friends, final int fans, final byte relation,
			final byte type, final byte sex, final int category,
			final short version, final long last_login, final int distance,
			final String mobile, final String name, final String spell,
			final String fspell, final String birthday, final String avatar,
			final String signature, final String status, final String school,
			final String favorite, final String job, final String haunt,
			final String photo, final int roomId, final String roomName,
			final String roomAvatar, final String roomDescription,
			final String email, final String weibo,
			final byte mobileVerified, final byte emailVerified,
			final String photoId, final int inviterId, final int exp,
			final String intro,final String remark) {
		// User id 10000 always gets "-" as its spell value instead of the one passed in; the same
		// rule appears in every base-info insert below.
		String mSpell = spell;
		if (userId == 10000) {
			mSpell = "-";
		}
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        // Position in this array must match the column list of the statement below: the 32nd
        // value, `System.currentTimeMillis()`, fills last_update_time, which sits between weibo
        // and mobile_verified.
        Object[] args = new Object[] { userId, rank, coin, friends, fans,
                relation, type, sex, category, version, last_login, distance,
                mobile, name, mSpell, fspell, birthday, avatar, signature,
                status, school, favorite, job, haunt, photo, roomId, roomName,
                roomAvatar, roomDescription, email, weibo,
                System.currentTimeMillis(), mobileVerified, emailVerified,
                photoId, inviterId, exp, intro ,remark};

		try {
			// With `insert or replace`, SQLite deletes a row that violates a unique constraint
			// before inserting, which is why the base-info methods avoid this form; "fspell" is
			// written as a literal because it has no constant.
			db.execSQL(
							"insert or replace into "
									+ TABLE_NAME
									+ "("
									+ USER_ID
									+ ","
									+ RANK
									+ ","
									+ COIN
									+ ","
									+ FRIENDS
									+ ","
									+ FANS
									+ ","
									+ RELATION
									+ ","
									+ USER_TYPE
									+ ","
									+ SEX
									+ ","
									+ CATEGORY_ID
									+ ", "
									+ VERSION
									+ ","
									+ LAST_LOGIN_TIME
									+ ","
									+ DISTANCE
									+ ","
									+ MOBILE
									+ ","
									+ NAME
									+ ","
									+ SPELL
									+ ","
									+ "fspell"
									+ ","
									+ BIRTHDAY
									+ ","
									+ AVATAR
									+ ","
									+ SIGNATURE
									+ ","
									+ STATUS
									+ ","
									+ SCHOOL
									+ ","
									+ FAVORITE
									+ ","
									+ JOB
									+ ","
									+ HAUNT
									+ ","
									+ PHOTO
									+ ","
									+ ROOM_ID
									+ ","
									+ ROOM_NAME
									+ ","
									+ ROOM_AVATAR
									+ ","
									+ ROOM_DESCRIPTION
									+ ","
									+ EMAIL
									+ ","
									+ WEIBO
									+ ","
									+ LAST_UPDATE_TIME
									+ ","
									+ MOBILE_VERIFIED
									+ ","
									+ EMAIL_VERIFIED
									+ ","
									+ PHOTO_ID
									+ ","
									+ INVITER_ID
									+ ","
									+ EXP
									+ ","
									+ INTRO
									+ ","
									+ REMARK
									+ ") "
									+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
							args);

		} catch (Exception e) {
			LogUtil.e(" user insert " + e.getMessage());
		} finally {
			// Only the database is closed here; a failed insert is logged and the method returns
			// normally.
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Adds a row with only id, name, spell, first-letter spell and avatar; if a conflicting row
	 * already exists nothing is changed, because no update follows the insert.
	 */
	public void  insertBaseInfoForRoom(int userId, String name, String avatar) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		// Spell is the full spelling of the name lowercased with the device's default locale;
		// fspell comes from `getFullFirstSpell` the same way.
		String spell = Spell.getFullSpell(name).toLowerCase(Locale.getDefault());
		if (userId == 10000) {
			spell = "-";
		}
		Object[] args = new Object[] { userId, name, spell, Spell.getFullFirstSpell(name).toLowerCase(Locale.getDefault()),
				avatar };
		try {
			// `insert or ignore` skips the row silently on a constraint conflict, so an existing
			// user keeps its stored name and avatar.
			db.execSQL("insert or ignore into "
					+ TABLE_NAME
					+ "("
					+ USER_ID
					+ ","
					+ NAME
					+ ","
					+ SPELL
					+ ","
					+ "fspell"
					+ ","
					+ AVATAR
					+ ") values(?,?,?,?,?);", args);
		} catch (Exception e) {
			LogUtil.e("insertBaseInfoForRoom " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Like `insertBaseInfoForRoom` but also stores sex; existing rows are left untouched since
	 * there is no follow-up update.
	 */
	public void insertBaseInfo(int userId, byte sex, String name, String avatar) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		String spell = Spell.getFullSpell(name).toLowerCase(Locale.getDefault());
		if (userId == 10000) {
			spell = "-";
		}
		Object[] args = new Object[] { userId, sex, name, spell, Spell.getFullFirstSpell(name).toLowerCase(Locale.getDefault()),
				avatar };
		try {
			// Six columns and six placeholders, in the same order as `args`.
			db.execSQL("insert or ignore into "
					+ TABLE_NAME
					+ "("
                    + USER_ID
					+ ","
					+ SEX
					+ ","
					+ NAME
                    + ","
					+ SPELL
					+ ","
					+ "fspell"
					+ ","
					+ AVATAR
					+ ") values(?,?,?,?,?,?);", args);
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Creates the row if absent, then always sets birthday; for an existing user, name, sex,
	 * avatar and spell are not changed.
	 */
	public void insertBaseInfo(int userId, byte sex, String name,
			String avatar, String birthday) {
		String spell = Spell.getFullSpell(name).toLowerCase(Locale.getDefault());
		if (userId == 10000) {
			spell = "-";
		}
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Object[] args = new Object[] { userId, sex, name, spell, Spell.getFullFirstSpell(name).toLowerCase(Locale.getDefault()),
				avatar, birthday };
		try {
			// 用replace的话，会将原先数据删除，那么原先数据没有的字段信息会丢失掉
			db.execSQL("insert or ignore into "
					+ TABLE_NAME
					+ "("
					+ USER_ID
					+ ","
					+ SEX
					+ ","
					+ NAME
                    + ","
					+ SPELL
					+ ","
					+ "fspell"
					+ ","
					+ AVATAR
					+ ","
					+ BIRTHDAY
					+ ") values(?,?,?,?,?,?,?);", args);

			// Runs after the insert so that a row skipped by `insert or ignore` still receives the
			// new birthday; if the insert created the row, this writes the same value again.
			db.execSQL("update " + TABLE_NAME + " set " + BIRTHDAY + "=? where "
					+ USER_ID + "=?", new Object[] { birthday, userId });
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Spell and fspell here come from `CommonUtil.displayName(name, remark)`, not from the name
	 * alone, so the spelling stored for sorting or search follows whatever that call returns.
	 */
	public void insertBaseInfo(int userId, byte sex, String name, String avatar, String birthday, String signature,byte type,String remark) {
		// Computed once and reused in both the insert arguments and the update below, so both
		// statements store the same spell.
		String spell = Spell.getFullSpell(CommonUtil.displayName(name,remark)).toLowerCase(Locale.getDefault());
		if (userId == 10000) {
			spell = "-";
		}
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Object[] args = new Object[] { userId, sex, name, spell, Spell.getFullFirstSpell(CommonUtil.displayName(name,remark)).toLowerCase(Locale.getDefault()),
				avatar, birthday, signature ,type,remark};
		try {
			// 用replace的话，会将原先数据删除，那么原先数据没有的字段信息会丢失掉
			db.execSQL("insert or ignore into "
					+ TABLE_NAME
					+ "("
					+ USER_ID
					+ ","
					+ SEX
					+ ","
					+ NAME
					+ ","
					+ SPELL
					+ ","
					+ "fspell"
					+ ","
					+ AVATAR
					+ ","
					+ BIRTHDAY
					+ ","
					+ SIGNATURE
					+ ","
					+ USER_TYPE
                    + ","
                    + REMARK
					+ ") values(?,?,?,?,?,?,?,?,?,?);", args);

			// Refreshes birthday, signature, user type, both spellings and remark for an existing
			// row; name, sex and avatar are set only when the row is first inserted.
			db.execSQL("update " + TABLE_NAME + " set " + BIRTHDAY + "=?,"
					+ SIGNATURE + "=?,"+USER_TYPE+"=?,"+SPELL+"=?,"+"fspell"+"=?,"+REMARK+"=? where " + USER_ID + "=?",
					new Object[] { birthday, signature,type,spell,Spell.getFullFirstSpell(CommonUtil.displayName(name,remark)).toLowerCase(Locale.getDefault()),remark,userId});
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Creates the row if absent and then always overwrites birthday and intro; other columns of an
	 * existing row are kept.
	 */
	public void insertBaseInfo(int userId, byte sex, String name, String avatar, String birthday, String intro) {
		String spell = Spell.getFullSpell(name).toLowerCase(Locale.getDefault());
		if (userId == 10000) {
			spell = "-";
		}
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Object[] args = new Object[] { userId, sex, name, spell, Spell.getFullFirstSpell(name).toLowerCase(Locale.getDefault()),
				avatar, birthday, intro };
		try {
			// 用replace的话，会将原先数据删除，那么原先数据没有的字段信息会丢失掉
			db.execSQL("insert or ignore into "
					+ TABLE_NAME
					+ "("
					+ USER_ID
					+ ","
					+ SEX
					+ ","
					+ NAME
					+ ","
					+ SPELL
					+ ","
					+ "fspell"
					+ ","
					+ AVATAR
					+ ","
					+ BIRTHDAY
					+ ","
					+ INTRO
					+ ") values(?,?,?,?,?,?,?,?);", args);

			// Intro is written even when null is passed, since the bound value replaces whatever
			// was stored.
			db.execSQL("update " + TABLE_NAME + " set " + BIRTHDAY + "=?,"
							+ INTRO + "=? where " + USER_ID + "=?",
					new Object[] { birthday, intro, userId });
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Same two-step pattern, with signature in place of intro: insert if missing, then overwrite
	 * birthday and signature.
	 */
	public void insertBaseInfoForSign(int userId, byte sex, String name, String avatar,
			String birthday, String signature) {
		String spell = Spell.getFullSpell(name).toLowerCase(Locale.getDefault());
		if (userId == 10000) {
			spell = "-";
		}
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Object[] args = new Object[] { userId, sex, name, spell, Spell.getFullFirstSpell(name).toLowerCase(Locale.getDefault()),
				avatar, birthday, signature };
		try {
			db.execSQL("insert or ignore into "
					+ TABLE_NAME
					+ "("
					+ USER_ID
					+ ","
					+ SEX
					+ ","
					+ NAME
					+ ","
					+ SPELL
					+ ","
					+ "fspell"
					+ ","
					+ AVATAR
					+ ","
					+ BIRTHDAY
					+ ","
					+ SIGNATURE
					+ ") values(?,?,?,?,?,?,?,?);", args);
			// Performs the update for both new and existing rows; for a new row it repeats the
			// values just inserted.
			db.execSQL("update " + TABLE_NAME + " set " + BIRTHDAY + "=?,"
					+ SIGNATURE + "=? where " + USER_ID + "=?", new Object[] {
					birthday, signature, userId });
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Insert-if-missing followed by an update of birthday, last login time and distance, so these
	 * three fields always take the passed values.
	 */
	public void insertBaseInfo(int userId, byte sex, String name, String avatar,
			String birthday, long lastLogin, int distance) {
		String spell = Spell.getFullSpell(name).toLowerCase(Locale.getDefault());
		if (userId == 10000) {
			spell = "-";
		}
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Object[] args = new Object[] { userId, sex, name, spell, Spell.getFullFirstSpell(name).toLowerCase(Locale.getDefault()),
				avatar, birthday, lastLogin, distance };
		try {
			db.execSQL("insert or ignore into "
					+ TABLE_NAME
					+ "("
					+ USER_ID
					+ ","
					+ SEX
					+ ","
					+ NAME
					+ ","
					+ SPELL
					+ ","
					+ "fspell"
					+ ","
					+ AVATAR
					+ ","
					+ BIRTHDAY
					+ ","
					+ LAST_LOGIN_TIME
					+ "," + DISTANCE + ") values(?,?,?,?,?,?,?,?,?);", args);

			// Argument order is birthday, lastLogin, distance, then userId for the where clause.
			db.execSQL("update " + TABLE_NAME + " set " + BIRTHDAY + "=?,"
					+ LAST_LOGIN_TIME + "=?," + DISTANCE + "=? where "
					+ USER_ID + "=?", new Object[] { birthday, lastLogin,
					distance, userId });
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Sets one column of one user to a text value; a user with no row is left as is, since an
	 * update changes zero rows.
	 */
	public void setColumnInfo(int userId, String key, String value) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Object[] args = new Object[] { value, userId };
		try {
			// `key` is placed into the statement as a column name rather than bound, so it must be
			// one of this class's column constants; only `value` and `userId` are bound.
			db.execSQL("update " + TABLE_NAME + " set " + key + "=? where "
					+ USER_ID + "=?;", args);
		} catch (Exception e) {
			LogUtil.e("setColumnInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

    /**
     * Adds id, name and both spellings for a user only if no row with that id exists yet, without
     * relying on a unique constraint as `insert or ignore` does.
     */
    public void addStranger(int userId, String name, String spell, String fspell){
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        // `userId` appears twice: first as the inserted value, then as the argument of the `not
        // exists` check.
        Object[] args = new Object[] { userId,name,spell,fspell,
                                       userId };
        try {
            // The `select ... where not exists` form yields zero rows when the user is present, so
            // the insert writes nothing; no existing column is changed.
            db.execSQL("insert into "
                    + TABLE_NAME
                    + "("
                    + USER_ID
                    + ","
                    + NAME
                    + ","
                    + SPELL
                    + ","
                    + "fspell"
                    + ") select ?,?,?,? where not exists"
                    + "(select * from "
                    + TABLE_NAME
                    + " where "
                    + USER_ID + "=?);", args);
        } catch (Exception e) {
            LogUtil.e("addStranger " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

	/**
	 * Adds `money` to the logged-in user's coin column inside SQL; for example coin 100 and money
	 * -30 leave 70.
	 */
	public void alterMoney(int money) {
		int userId = PacketDigest.instance().getUserId();
		// Returns before opening the database when `CommonUtil.isNotUserId` rejects the current
		// id.
		if (CommonUtil.isNotUserId(userId))
			return;
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// The arithmetic happens in the database, so no read of the old value is needed; if
			// the user has no row, zero rows change.
			db.execSQL("update " + UserDataProvider.TABLE_NAME + " set " + UserDataProvider.COIN + " =" + UserDataProvider.COIN + "+? where " + UserDataProvider.USER_ID + "=?", new String[] {
					String.valueOf(money), String.valueOf(userId) });

		} catch (Exception e) {
			LogUtil.e("alterMoney " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Opens and closes its own handle around the two-argument version and logs any failure.
	 */
	public void addInviter(int inviterId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			addInviter(db, inviterId);
		} catch (Exception e) {
			LogUtil.e("inviter addInviter " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Inserts a row containing only inviter_id; it neither catches exceptions nor closes `db`, so
	 * the caller owns both the handle and error handling.
	 */
	public void addInviter(SQLiteDatabase db,int inviterId ) {
		db.execSQL("insert into " + UserDataProvider.TABLE_NAME + "(" + UserDataProvider.INVITER_ID + ") values(?)", new String[] { String.valueOf(inviterId) });
	}
}
