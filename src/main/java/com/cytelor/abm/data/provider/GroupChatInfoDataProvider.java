/*
 * Keeps a local SQLite table of group chat rooms keyed by room_id, read back as GroupChatInfo
 * objects and written by several insert and update helpers. find and listContact select the same
 * eleven columns and pass each row to parseEntity, so the select lists and parseEntity must stay
 * in step. The insert overloads use "insert or replace", which on a unique-key conflict deletes
 * the stored row and writes a new one, so columns an overload leaves out fall back to their
 * defaults; updateGcMem instead pairs "insert or ignore" with an update so other columns survive.
 * Each method opens and closes its own database handle and logs exceptions through LogUtil without
 * rethrowing them.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupChatInfoDataProvider extends BaseProvider {
	public static final String TABLE_NAME = "groupchatinfo";
	public static final String ROOM_ID = "room_id";
	public static final String IN_NUM = "in_num";
	public static final String MAX_NUM = "max_num";
	public static final String ACT_STATUS = "act_status";
	public static final String MASTER_ID = "master_id";
	public static final String ROOM_NAME = "room_name";
	public static final String AVATAR = "avatar";
	public static final String DESCRIPTION = "description";
	public static final String TIME = "time";
	public static final String OWNER_ID = "owner_id";
	/**
	 * Set to System.currentTimeMillis() by the nine-argument insert, the contact insert,
	 * updateRoomInfo(int, int, String) and updateGcMem, and read back into the entity's last sync
	 * time.
	 */
	public static final String LAST_UPDATE_TIME = "last_update_time";
	public static final String ID = "_id";
	private Context mContext;

	public GroupChatInfoDataProvider(Context mContext) {
		super();
		this.mContext = mContext;
	}
	/**
	 * Returns the room with this room_id, or null when no row matches or the query throws; if
	 * several rows matched, the last one read would win.
	 */
	public GroupChatInfo find(int roomId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		GroupChatInfo r = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select ");
			sb.append(ROOM_ID).append(",");
			sb.append(IN_NUM).append(",");
			sb.append(MAX_NUM).append(",");
			sb.append(ACT_STATUS).append(",");
			sb.append(MASTER_ID).append(",");
			sb.append(ROOM_NAME).append(",");
			sb.append(AVATAR).append(",");
			sb.append(DESCRIPTION).append(",");
			sb.append(TIME).append(",");
			sb.append(LAST_UPDATE_TIME).append(",");
			sb.append(OWNER_ID);
			

			sb.append(" from ").append(TABLE_NAME);
			sb.append(" where ").append(ROOM_ID).append("=?");
			String sql = sb.toString();
			cursor = db.rawQuery(sql, new String[] { String.valueOf(roomId) });
			while (cursor.moveToNext()) {
				r = parseEntity(cursor);
			}
		} catch (Exception e) {
			LogUtil.e("room find " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return r;

	}

	/**
	 * Returns one page of rooms whose is_contact column equals is_contact, using SQLite's "limit
	 * offset,count" form: offset 20 and limit 10 produce "limit 20,10", which skips 20 rows and
	 * returns up to 10. The flag is bound as a parameter, while offset and limit are written into
	 * the SQL as numbers. On an error the rooms already collected are returned.
	 */
	public List<GroupChatInfo> listContact(int is_contact,int limit, int offset) {

		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		List<GroupChatInfo> listRoomInfo = new ArrayList<GroupChatInfo>();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select ");
			sb.append(ROOM_ID).append(",");
			sb.append(IN_NUM).append(",");
			sb.append(MAX_NUM).append(",");
			sb.append(ACT_STATUS).append(",");
			sb.append(MASTER_ID).append(",");
			sb.append(ROOM_NAME).append(",");
			sb.append(AVATAR).append(",");
			sb.append(DESCRIPTION).append(",");
			sb.append(TIME).append(",");
			sb.append(LAST_UPDATE_TIME).append(",");
			sb.append(OWNER_ID);
			sb.append(" from ").append(TABLE_NAME);
			sb.append(" where ").append("is_contact").append("=?");
			sb.append(" limit ").append(offset + ",").append(limit);
			String sql = sb.toString();
			cursor = db.rawQuery(sql, new String[] { String.valueOf(is_contact) });
			while (cursor.moveToNext()) {
				GroupChatInfo r = null;
				r = parseEntity(cursor);
				listRoomInfo.add(r);
			}
		} catch (Exception e) {
			LogUtil.e("listContact" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return listRoomInfo;
	}

	/**
	 * Reads the cursor's current row by column name; is_contact and _id are not mapped, so a
	 * GroupChatInfo never carries the contact flag, which only isContacts exposes.
	 */
	private GroupChatInfo parseEntity(Cursor cursor) {
		GroupChatInfo r = new GroupChatInfo();
		r.setRoomId(getInt(cursor, ROOM_ID));
		r.setInNum(getInt(cursor, IN_NUM));
		r.setMaxNum(getInt(cursor, MAX_NUM));
		r.setActStatus(getByte(cursor, ACT_STATUS));
		r.setRoomName(getString(cursor, ROOM_NAME));
		r.setAvatar(getString(cursor, AVATAR));
		r.setMasterId(getString(cursor, MASTER_ID));
		r.setDescription(getString(cursor, DESCRIPTION));
		r.setTime(getLong(cursor, TIME));
		r.setLastSyncTime(getLong(cursor, LAST_UPDATE_TIME));
		r.setOwnerId(getString(cursor, OWNER_ID));
		return r;
	}

	/**
	 * Writes a full room row with last_update_time set to now and time taken from the caller;
	 * owner_id and is_contact are not in the column list, so replacing an existing room resets
	 * them to the column defaults.
	 */
	public void insert(int roomId, int inNum, int maxNum, byte actStatus,
			String masterId, String roomName, String avatar,
			String description, long time) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL(
					"insert or replace into groupchatinfo(room_id, in_num, max_num, act_status, master_id, room_name, avatar, description, last_update_time, time) values(?,?,?,?,?,?,?,?,?,?);",
					new Object[] { roomId, inNum, maxNum, actStatus, masterId,
							roomName, avatar, description,
							System.currentTimeMillis(), time });
		} catch (Exception e) {
			LogUtil.e("room insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 插入群聊，状态为1，默认名称
	 * 
	 * @param roomId
	 * @param inNum
	 * @param masterId
	 */
	public void insert(int roomId, int inNum, String masterId) {
		// Default room: capacity 500, act_status 1, no avatar or description, time 0, and a name
		// built from the id, so roomId 42 gives "群聊42".
		insert(roomId, inNum, 500, (byte) 1, masterId, "群聊" + roomId, null,
				null, 0);
	}

	/**
	 * 插入群聊，状态为0，无成员
	 * 
	 * @param roomId
	 */
	public void insert(int roomId) {
		// Same defaults as the three-argument form, but with no members, act_status 0 and a null
		// master_id.
		insert(roomId, 0, 500, (byte) 0, null, "群聊" + roomId, null, null, 0);
	}

	/**
	 * 更新房间信息
	 * 
	 * @param roomId
	 * @param roomName
	 */
	public void updateRoomInfo(int roomId, String roomName) {
		// Changes only room_name; a room_id with no row stays absent rather than being created,
		// and last_update_time is not touched.
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL("update groupchatinfo set room_name=? where room_id=?",
					new Object[] { roomName, roomId });
		} catch (Exception e) {
			LogUtil.e("room insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 
	 * @param roomId
	 * @param act_status
	 */
	public void updateStatus(int roomId, byte act_status) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Sets act_status alone and leaves last_update_time unchanged.
			db.execSQL(
					"update groupchatinfo set  act_status=? where room_id=?",
					new Object[] { act_status, roomId });
		} catch (Exception e) {
			LogUtil.e("setColumnInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 更新参与人数 inNum 和成员
	 * @param roomId
	 * @param inNum
	 * @param masterId
	 */
	public void updateRoomInfo(int roomId, int inNum, String masterId) {
		// Unlike updateGcMem, this does not create a missing row, so it has no effect until the
		// room has been inserted.
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL(
					"update groupchatinfo set in_num=?, master_id=?, last_update_time=? where room_id=?",
					new Object[] { inNum, masterId,
							System.currentTimeMillis(), roomId });
		} catch (Exception e) {
			LogUtil.e("room insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 更新联系人群信息
	 * 
	 * @param roomId
	 * @param roomName
	 * @param inNum
	 * @param masterId
	 * @param ownerId
	 * @param contact
	 */
	public void insert(int roomId, String roomName, int inNum,
			String masterId, String ownerId, int contact) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Contact variant: sets is_contact from contact and stamps last_update_time. max_num,
			// act_status, avatar, description and time are omitted, so a replaced row loses any
			// values they held and takes the column defaults.
			db.execSQL(
					"insert or replace into groupchatinfo(room_id,room_name,in_num,master_id,owner_id,is_contact,last_update_time) values(?,?,?,?,?,?,?);",
					new Object[] { roomId, roomName, inNum, masterId, ownerId,
							contact, System.currentTimeMillis() });
		} catch (Exception e) {
			LogUtil.e(" roominfo insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 更新群成员
	 * 
	 * @param roomId
	 * @param inNum
	 * @param masterId
	 */
	public void updateGcMem(int roomId, int inNum, String masterId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Creates the row if it is missing, then updates only in_num, master_id and
			// last_update_time; name, contact flag and other columns keep their stored values.
			db.execSQL(
					"insert or ignore into groupchatinfo(room_id,in_num,master_id,last_update_time) values(?,?,?,?);",
					new Object[] { roomId, inNum, masterId,
							System.currentTimeMillis() });
			db.execSQL(
					"update groupchatinfo set in_num=?, master_id=?, last_update_time=? where room_id=?",
					new Object[] { inNum, masterId,
							System.currentTimeMillis(), roomId });
		} catch (Exception e) {
			LogUtil.e(" roominfo insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 更新是否联系人
	 * 
	 * @param roomId
	 * @param contact
	 */
	public void updateContact(int roomId, int contact) {
		// Sets is_contact, the flag filtered on by listContact and read by isContacts; a missing
		// room is not created.
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL(
					"update groupchatinfo set  is_contact=? where room_id=?",
					new Object[] { contact, roomId });
		} catch (Exception e) {
			LogUtil.e(" roominfo updateContact " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 判断是否联系人
	 * 
	 * @param roomid
	 * @return
	 */
	public boolean isContacts(int roomid) {
		// Returns true only when the first matching row has is_contact exactly 1; a missing row,
		// any other value or a caught exception all give false.
		boolean is = false;
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		try {
			String sql = "select is_contact from groupchatinfo where room_id=?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(roomid) });
			while (cursor.moveToNext()) {
				int contact = cursor.getInt(cursor.getColumnIndex("is_contact"));
				if (contact == 1) {
					is = true;
				} else {
					is = false;
				}
				break;
			}
		} catch (Exception e) {
			LogUtil.e("iscontact groupchatinfo " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return is;
	}

}
