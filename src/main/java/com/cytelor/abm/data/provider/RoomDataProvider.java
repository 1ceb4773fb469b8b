/*
 * Stores and reads live-room records in the roominfo table, keyed by room_id, and maps them to
 * RoomInfo. insert writes a full record and stamps last_update_time with the current clock, while
 * insertBaseInfo adds a partial record without touching an existing row. The update methods change
 * only the columns they name, in the row matched by room_id. Every method opens the database
 * through DatabaseHelper and closes it in finally. Failures are logged, never thrown, so a failed
 * write is silent and a failed find returns null.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.util.LogUtil;

/**
 * 直播间 数据库 操作
 * 
 * 
 */
public final class RoomDataProvider extends BaseProvider {

	public static final String TABLE_NAME = "roominfo";
	public static final String ID = "_id";
	public static final String ACT_STATUS = "act_status";
	public static final String CATEGORY_ID = "category_id";
	public static final String ACTOR_ID = "actor_id";
	public static final String DESCRIPTION = "description";
	public static final String IN_NUM = "in_num";
	public static final String MASTER_ID = "master_id";
	public static final String MAX_NUM = "max_num";
	public static final String ROOM_NAME = "room_name";
	public static final String ROOM_ID = "room_id";
	public static final String TIME = "time";
	public static final String LIVEURL = "liveurl";
	public static final String VERSION = "version";
	/**
	 * Set by insert to the moment of writing and read back into RoomInfo as lastSyncTime.
	 */
	public static final String LAST_UPDATE_TIME = "last_update_time";
	public static final String AVATAR="avatar";

	private Context mContext;

	public RoomDataProvider(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns the room with this id, or null if none is stored or the query throws before any row
	 * is read.
	 */
	public RoomInfo find(int roomId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		RoomInfo room = null;
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ");
			sql.append(ROOM_ID).append(",");
			sql.append(VERSION).append(",");
			sql.append(CATEGORY_ID).append(",");
			sql.append(IN_NUM).append(",");
			sql.append(MAX_NUM).append(",");
			sql.append(ACT_STATUS).append(",");
			sql.append(ACTOR_ID).append(",");
			sql.append(MASTER_ID).append(",");
			sql.append(ROOM_NAME).append(",");
			sql.append(LIVEURL).append(",");
			sql.append(AVATAR).append(",");
			sql.append(DESCRIPTION).append(",");
			sql.append(TIME).append(",");
			sql.append(LAST_UPDATE_TIME);
			sql.append(" from ").append(TABLE_NAME);
			sql.append(" where ").append(ROOM_ID).append("=").append("?");
			cursor = db.rawQuery(sql.toString(),
					new String[] { String.valueOf(roomId) });
			// If several rows share the id, the loop keeps only the last one read.
			while (cursor.moveToNext()) {
				room = parseEntity(cursor);
			}
			return room;
		} catch (Exception e) {
			LogUtil.e("room find " + e.getMessage());
			return room;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Expects every column the find query selects. version is read as a short and act_status as a
	 * byte, matching the types insert binds.
	 */
	private RoomInfo parseEntity(Cursor cursor) {
		RoomInfo room = new RoomInfo();
		room.setRoomId(getInt(cursor, ROOM_ID));
		room.setVersion(getShort(cursor, VERSION));
		room.setCategoryId(getInt(cursor, CATEGORY_ID));
		room.setInNum(getInt(cursor, IN_NUM));
		room.setMaxNum(getInt(cursor, MAX_NUM));
		room.setActStatus(getByte(cursor, ACT_STATUS));
		room.setActorId(getInt(cursor, ACTOR_ID));
		room.setMasterId(getString(cursor, MASTER_ID));
		room.setRoomName(getString(cursor, ROOM_NAME));
		room.setLiveurl(getString(cursor, LIVEURL));
		room.setAvatar(getString(cursor, AVATAR));
		room.setDescription(getString(cursor, DESCRIPTION));
		room.setTime(getLong(cursor, TIME));
		room.setLastSyncTime(getLong(cursor, LAST_UPDATE_TIME));
		return room;
	}

	public void insert(int roomId, short version, int categoryId, int inNum,
			int maxNum, byte actStatus, int actorId, String masterId,
			String roomName, String liveUrl, String avatar,
			String description, long time) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		StringBuilder sql = new StringBuilder();
		// With insert or replace, a new row that conflicts with a uniqueness constraint makes
		// SQLite delete the old row and write this one. Columns not listed here then fall back to
		// their defaults.
		sql.append("insert or replace into ").append(TABLE_NAME);
		sql.append("(").append(ROOM_ID).append(",");
		sql.append(VERSION).append(",");
		sql.append(CATEGORY_ID).append(",");
		sql.append(IN_NUM).append(",");
		sql.append(MAX_NUM).append(",");
		sql.append(ACT_STATUS).append(",");
		sql.append(ACTOR_ID).append(",");
		sql.append(MASTER_ID).append(",");
		sql.append(ROOM_NAME).append(",");
		sql.append(LIVEURL).append(",");
		sql.append(AVATAR).append(",");
		sql.append(DESCRIPTION).append(",");
		// LAST_UPDATE_TIME comes before TIME here, and bindArgs puts System.currentTimeMillis()
		// before time to match. Reordering one without the other swaps the two timestamps.
		sql.append(LAST_UPDATE_TIME).append(",");
		sql.append(TIME).append(")");
		sql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
		// Fourteen bind values fill fourteen placeholders, in the same order as the column list.
		Object[] bindArgs = new Object[] { roomId, version, categoryId, inNum,
				maxNum, actStatus, actorId, masterId, roomName, liveUrl,
				avatar, description, System.currentTimeMillis(),time };
		try {
			db.execSQL(sql.toString(), bindArgs);
		} catch (Exception e) {
			LogUtil.e("room insert " + e.getMessage());
			return;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 
	 * 只更新直播间的房名和描述
	 * @param roomId
	 * @param roomName
	 * @param description
	 */
	public void updateRoomInfo(int roomId,  String roomName, String description){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		StringBuilder sql = new StringBuilder();
		sql.append("update ").append(TABLE_NAME);
		sql.append(" set ").append(ROOM_NAME).append("=?,");
		sql.append(DESCRIPTION).append("=?");
		// SQLite matches column names without regard to case, so ROOM_ID here finds room_id. If no
		// row has this id, the update changes nothing.
		sql.append(" where ROOM_ID=?");
		Object[] bindArgs = new Object[] {  roomName, description, roomId };
		try {
			db.execSQL(sql.toString(), bindArgs);
		} catch (Exception e) {
			LogUtil.e("room insert " + e.getMessage());
			return;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 更新直播间头像
	 * @param roomId
	 * @param avatar
	 */
	public void updateAvatar(int roomId, String avatar){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		StringBuilder sql = new StringBuilder();
		sql.append("update ").append(TABLE_NAME);
		// Only avatar changes; like the other update methods, this does not touch
		// last_update_time.
		sql.append(" set ").append(AVATAR).append("=?");
		sql.append(" where ROOM_ID=?");
		Object[] bindArgs = new Object[] {  avatar, roomId};
		try {
			db.execSQL(sql.toString(), bindArgs);
		} catch (Exception e) {
			LogUtil.e("setColumnInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 
	 * 只更新直播间的直播状态和参与人数
	 * @param roomId
	 * @param actStatus
	 * @param inNum
	 */
	public void updateRoomInfo(int roomId, byte actStatus, int inNum){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		StringBuilder sql = new StringBuilder();
		sql.append("update ").append(TABLE_NAME);
		sql.append(" set ").append(ACT_STATUS).append("=?,");
		sql.append(IN_NUM).append("=?");
		sql.append(" where ROOM_ID=?");
		// actStatus is bound as a byte and inNum as an int. The other columns of the row stay as
		// they were.
		Object[] bindArgs = new Object[] { actStatus, inNum, roomId };
		try {
			db.execSQL(sql.toString(), bindArgs);
		} catch (Exception e) {
			LogUtil.e("room insert " + e.getMessage());
			return;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	

	public void insertBaseInfo(int roomId, int inNum,
			int maxNum, byte actStatus, int actorId, String roomName,
			String avatar, String description, long time) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		StringBuilder sql = new StringBuilder();
		// insert or ignore leaves an existing conflicting row untouched, so this partial record
		// cannot overwrite fuller data written by insert. On a new row, version, category_id,
		// master_id, liveurl and last_update_time are left to their column defaults.
		sql.append("insert or ignore into ").append(TABLE_NAME);
		sql.append("(").append(ROOM_ID).append(",");
		sql.append(IN_NUM).append(",");
		sql.append(MAX_NUM).append(",");
		sql.append(ACT_STATUS).append(",");
		sql.append(ACTOR_ID).append(",");
		sql.append(ROOM_NAME).append(",");
		sql.append(AVATAR).append(",");
		sql.append(DESCRIPTION).append(",");
		sql.append(TIME).append(")");
		sql.append(" values(?,?,?,?,?,?,?,?,?);");
		Object[] bindArgs = new Object[] { roomId, inNum,
				maxNum, actStatus, actorId, roomName,
				avatar, description, time };
		try {
			db.execSQL(sql.toString(), bindArgs);
		} catch (Exception e) {
			LogUtil.e("room insertBaseInfo " + e.getMessage());
			return;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * colunm goes into the statement text as written, while value is bound as a parameter. The
	 * caller must therefore pass an existing column name, such as one of the constants above. Any
	 * other name makes execSQL throw, and the error is only logged.
	 */
	public void setColumnInfo(int roomId, String colunm, String value) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		StringBuilder sql = new StringBuilder();
		sql.append("update ").append(TABLE_NAME);
		sql.append(" set ").append(colunm).append("=?");
		sql.append(" where ROOM_ID=?");
		sql.append(";");
		// value is bound as a String whatever the column's declared type.
		Object[] bindArgs = new Object[] { value, roomId };
		try {
			db.execSQL(sql.toString(), bindArgs);
		} catch (Exception e) {
			LogUtil.e("room setColumnInfo " + e.getMessage());
			return;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

}
