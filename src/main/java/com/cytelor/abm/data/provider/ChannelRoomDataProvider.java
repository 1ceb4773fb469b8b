/*
 * Keeps a local list of room ids, each tagged with a byte flag, and returns the matching rooms'
 * details by joining to roominfo. Methods without a database argument open and close their own
 * DatabaseHelper connection and log errors instead of throwing them.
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

public final class ChannelRoomDataProvider extends BaseProvider {
	public static final String TABLE_NAME = "channelroom";
	public static final String ID = "_id";
	public static final String ROOM_ID = "room_id";
	public static final String FLAG = "flag";
	
	private Context mContext;
	public ChannelRoomDataProvider(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns one page of rooms with the given flag that also have a roominfo row, or null if the
	 * query fails. There is no order by clause, so the query does not fix the row order. The page
	 * uses ' limit offset,count', so offset 10 and limit 5 skip 10 rows and take the next 5.
	 */
	public List<RoomInfo> list(byte flag, int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<RoomInfo> roomInfos = new ArrayList<RoomInfo>();
		Cursor c = null;
		try {
			StringBuilder channelUser = new StringBuilder();
			channelUser
					.append("select a.room_id,b.room_name,b.avatar,b.in_num,b.max_num,b.description,b.time,b.act_status")
					.append(" from channelroom a ")
					.append("left join roominfo b on a.room_id=b.room_id")
					.append(" where a.room_id=b.room_id ")
					.append("and a.flag=? ")
					.append("limit " + offset + "," + limit);
			c = db.rawQuery(channelUser.toString(), new String[] { String.valueOf(flag) });
			while (c.moveToNext()) {
				roomInfos.add(this.parseEntity(c));
			}
		} catch (Exception e) {
			LogUtil.e("channel room list " + e.getMessage());
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return roomInfos;
	}

	private RoomInfo parseEntity(Cursor cursor) {
		RoomInfo roomInfo = new RoomInfo();
		roomInfo.setRoomId(this.getInt(cursor, "room_id"));
		roomInfo.setRoomName(this.getString(cursor, "room_name"));
		roomInfo.setAvatar(this.getString(cursor, "avatar"));
		roomInfo.setInNum(this.getInt(cursor, "in_num"));
		roomInfo.setMaxNum(this.getInt(cursor, "max_num"));
		roomInfo.setActStatus(this.getByte(cursor, "act_status"));
		roomInfo.setDescription(this.getString(cursor, "description"));
		roomInfo.setTime(this.getLong(cursor, "time"));
		return roomInfo;
	}

	/**
	 * Wrapper for a single insert on its own connection; failures are logged and swallowed.
	 */
	public void insert(int roomId, byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			this.insert(db, roomId, flag);
		} catch (Exception e) {
			LogUtil.e("channel room insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Uses the caller's connection, leaves it open and lets exceptions propagate. The parameter
	 * named type is written to the flag column.
	 */
	public void insert(final SQLiteDatabase db, int roomId, byte type) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert or replace into channelroom(room_id,flag) values(?,?);");
		db.execSQL(sql.toString(), new String[] { String.valueOf(roomId),
				String.valueOf(type) });
	}
	
	/**
	 * Removes every row with this flag and returns how many were removed, or 0 on error.
	 */
	public int delete(byte type) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			int ret = db.delete(TABLE_NAME, FLAG+"=?",
					new String[]{String.valueOf(type)});
			return ret;
		} catch (Exception e) {
			LogUtil.e("channel room delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		
		return 0;
	}
}
