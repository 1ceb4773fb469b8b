/*
 * Keeps a list of room ids in the roomhistory table and reads it back, joined with roominfo, as
 * partial RoomInfo objects with the highest _id first. The public methods open and close their own
 * database through DatabaseHelper and log errors instead of throwing. insert(SQLiteDatabase, int)
 * runs on a database the caller owns.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间 历史 数据库 操作
 * 
 * 
 */
public final class RoomHistoryDataProvider extends BaseProvider {

	public static final String TABLE_NAME = "roomhistory";
	public static final String ID = "_id";
	public static final String ROOM_ID = "room_id";

	private Context mContext;

	public RoomHistoryDataProvider(Context context) {
		this.mContext = context;
	}

	public List<RoomInfo> list() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<RoomInfo> roomInfos = new ArrayList<RoomInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ");
			sql.append("a.room_id,");// 直播间ID
			sql.append("b.room_name,");// 直播间名称
			sql.append("b.avatar,");// 直播间头像
			sql.append("b.in_num,");// 该直播间当前参与人数
			sql.append("b.max_num");// 该直播间允许最大参与人数
			sql.append(" from roomhistory a left join roominfo b on a.room_id=b.room_id");
			// Drops history rows whose room has no roominfo row, so a room shows up here only if
			// it is also stored in roominfo.
			sql.append(" where a.room_id=b.room_id");
			sql.append(" order by a._id desc");
			cursor = db.rawQuery(sql.toString(), new String[] {});

			while (cursor.moveToNext()) {
				roomInfos.add(parseEntity(cursor));
			}
			return roomInfos;
		} catch (Exception e) {
			LogUtil.e("room his list " + e.getMessage());
			// null means the query failed; an empty list means there is no history.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Fills only the five selected fields; the rest of RoomInfo keeps its defaults.
	 */
	private RoomInfo parseEntity(Cursor cursor) {
		RoomInfo roomInfo = new RoomInfo();
		roomInfo.setRoomId(getInt(cursor, ROOM_ID));
		roomInfo.setRoomName(getString(cursor, "room_name"));
		roomInfo.setAvatar(getString(cursor, "avatar"));
		roomInfo.setInNum(getInt(cursor, "in_num"));
		roomInfo.setMaxNum(getInt(cursor, "max_num"));
		return roomInfo;
	}

	public void insert(int roomId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			insert(db, roomId);
		} catch (Exception e) {
			LogUtil.e("room his insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Leaves opening and closing db to the caller and lets exceptions propagate. With insert or
	 * replace, a row that conflicts with a uniqueness constraint is removed before this one is
	 * written.
	 */
	public void insert(SQLiteDatabase db, int roomId) {
		String insert = "insert or replace into " + TABLE_NAME + " ("
				+ ROOM_ID + ")" + " values(?);";
		db.execSQL(insert, new String[] { String.valueOf(roomId) });
	}

	public int delete(int roomId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Removes every history row for the room and returns how many were removed, or 0 on
			// failure.
			return db.delete(TABLE_NAME, ROOM_ID + "=?",
					new String[] { String.valueOf(roomId) });
		} catch (Exception e) {
			LogUtil.e("room his delete " + e.getMessage());
			return 0;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

}
