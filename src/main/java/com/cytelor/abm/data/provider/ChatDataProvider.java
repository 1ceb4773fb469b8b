/*
 * Stores chat messages in the chatlogs SQLite table and reads them back as Chat objects. Every
 * method opens the database with DatabaseHelper.getDB, runs one statement and closes it with
 * DatabaseHelper.closeDb in a finally block, so no connection is kept between calls. Errors are
 * caught and logged rather than thrown. add and the delete methods then return 0, list and
 * serachDate return whatever rows were read before the failure, and the update methods change
 * nothing. Paging in list is keyed on the local _id column, not on server ids.
 */
package com.cytelor.abm.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.Chat;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Column names and status flag values shared by callers that build or read chatlogs rows. The byte
 * constants only describe values; this class stores whatever status the caller passes.
 */
public final class ChatDataProvider extends BaseProvider {

	public static final String TABLE_NAME = "chatlogs";
	
	public static final String ID = "_id";
	public static final String CHAT_ID = "chat_id";
	public static final String CHAT_TYPE = "chat_type";
	public static final String CHAT_STYLE = "chat_style";
	public static final String CHAT_ACTION = "chat_action";
	public static final String USER_ID = "user_id";
	public static final String CHAT_CATEGORY = "chat_category";
	public static final String PLAY_TIME = "play_time";
	public static final String CONTENT = "content";
	public static final String CREATE_TIME = "create_time";
	public static final String STATUS = "status";
	public static final String DB_ID = "db_id";
	public static final String CHATLOG_ID = "chatlog_id";
	public static final String PLAY_STATUS = "play_status";
	public static final String FRIEND_STATUS = "friend_status";//0陌生人，1好友，2黑名单，3非成员
	public static final String CHAT_ASK_STATUS = "chat_ask_status";//0未点赞或点踩，1点赞，2点踩
	
	/**
	 * 默认status可读标志位(0表示已读)
	 */
	public final static byte STATUS_READ = 0;
	/**
	 * status不可读标志位(1表示未读)
	 */
	public final static byte STATUS_NEW = 1;
	
	/**
	 * 默认是否发送成功(0表示发送成功)
	 */
	public final static byte STATUS_SUCCESS = 0;
	/**
	 * 默认是否发送失败(1表示发送失败)
	 */
	public final static byte STATUS_NOT_SEND = 1;
	
	/**
	 * 群拉黑人
	 */
	public final static byte STATUS_IS_BLACK = 2;
	/**
	 * 群没有这个人
	 */
	public final static byte STATUS_NOT_MEMBER = 3;
	/**
	 * Used only to obtain the database through DatabaseHelper on each call.
	 */
	private Context mContext;
	public ChatDataProvider(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, or 0 when the duplicate check finds an
	 * existing row or any exception is thrown. Callers therefore cannot tell a duplicate from an
	 * error by the result.
	 */
	public long add(int chat_id,byte chat_type,byte chat_style,byte chat_action,int user_id,
			byte chat_category,int play_time,String content,byte status,long create_time,short dbid,int chatlogId,int frriendStatus){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor c = null;
		try {
			//chat_id不为10000且存在服务器id时，判断该消息是否已存在
			if (chat_id != 10000 && dbid > 0&& chatlogId>0) {
				String[] columns = new String[]{ID};
				String selection = DB_ID+"=? and "+CHATLOG_ID+"=?";
				String[] selectionArgs = new String[]{String.valueOf(dbid),String.valueOf(chatlogId)};
				// The pair db_id plus chatlog_id identifies a server message, so for example dbid
				// 3 and chatlogId 500 already stored means the message is skipped.
				c = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
				if (c.moveToNext()) {
					return 0;
				}
			}
			
			ContentValues values = new ContentValues();
			values.put(CHAT_ID, chat_id);
			values.put(CHAT_TYPE, chat_type);
			values.put(CHAT_STYLE, chat_style);
			values.put(CHAT_ACTION, chat_action);
			values.put(USER_ID, user_id);
			values.put(CHAT_CATEGORY, chat_category);
			values.put(PLAY_TIME, play_time);
			values.put(CONTENT, content);
			values.put(STATUS, status);
			values.put(CREATE_TIME, create_time);
			values.put(DB_ID, dbid);
			values.put(CHATLOG_ID, chatlogId);
			values.put(FRIEND_STATUS, frriendStatus);
			// New messages always start with the ask status cleared, whatever the caller knows.
			values.put(CHAT_ASK_STATUS, 0);
			return db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			LogUtil.e("chat add "+e.getMessage());
			return 0;
		}finally{
			if (c != null) {
				c.close();
			}
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Loads the latest limit messages of a conversation; id 0 means no paging bound.
	 */
	public List<Chat> list(int chat_id,int chat_type,int limit){
		return list(chat_id, chat_type, 0L, limit);
	}
	
	/**
	 * Pages backwards from a known _id toward older messages.
	 */
	public List<Chat> list(int chat_id,int chat_type,long id,int limit){
		return list(chat_id, chat_type, id, limit, false);
	}
	
	/**
	 * @param chat_id 用户id
	 * @param chat_type 会话类型
	 * @param id 条目id(这个条目id是本地数据库的id，并不是服务器的id)
	 * @param limit 取多少条数据
	 * @param isNew 向上加载还是向下加载 （向上加载为false，向下加载为true）
	 */
	public List<Chat> list(int chat_id,int chat_type,long id,int limit,boolean isNew){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<Chat> obj = new ArrayList<Chat>();
		Cursor c = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("select a."+ID+",a."+CHAT_ID+",a."+CHAT_TYPE+",a."+USER_ID+",a."+CHAT_ACTION+",").append(
					"a."+CHAT_CATEGORY+",a."+CHAT_STYLE+",a."+PLAY_TIME+",a."+PLAY_STATUS+",a."+FRIEND_STATUS+",").append(
					"a."+CONTENT+",a."+CREATE_TIME+",a."+STATUS+",a."+CHAT_ASK_STATUS+",").append(
					"b.name,b.avatar,b.sex").append(
					" from "+TABLE_NAME+" as a left"+" join userinfo as b").append(
					" on a."+CHAT_ID+"=b.user_id where a."+CHAT_ID+"=? and a."+CHAT_TYPE+"=?");
			String[] selectionArgs = null;
			// With id 0 no _id condition is added, so only three placeholders are bound: chat_id,
			// chat_type, then limit.
			if (id == 0) {
				selectionArgs = new String[]{String.valueOf(chat_id),String.valueOf(chat_type),String.valueOf(limit)};
			}else{
				if (isNew) {
					sb.append(" and a."+ID+" > ?");
				}else{
					sb.append(" and a."+ID+" < ?");
				}
				// The bound values must follow the placeholder order: chat_id, chat_type, the _id
				// bound, then limit.
				selectionArgs = new String[]{String.valueOf(chat_id),String.valueOf(chat_type),String.valueOf(id),String.valueOf(limit)};
			}
			// Sorting descending with a limit picks the highest matching _id values, so older-page
			// and first-page queries return the messages nearest the bound.
			sb.append(" order by a."+ID+" desc limit ?");
			c = db.rawQuery(sb.toString(), selectionArgs);
			// The cursor is walked from last to first so the list comes out oldest first. Example:
			// ids 1 to 50, limit 20, id 0 gives rows 50 to 31, returned as 31 to 50. A next call
			// with id 31 and isNew false gives 11 to 30.
			for (boolean moveToNext = c.moveToLast(); moveToNext; moveToNext = c.moveToPrevious()) {
				Chat tp = new Chat();
				tp.setId(getLong(c, ID));
				tp.setChatId(getInt(c, CHAT_ID));
				tp.setChatType(getByte(c, CHAT_TYPE));
				tp.setUserId(getInt(c, USER_ID));
				tp.setChatAction(getByte(c, CHAT_ACTION));
				tp.setChatCategory(getByte(c, CHAT_CATEGORY));
				tp.setStyle(getByte(c, CHAT_STYLE));
				tp.setPlayTime(getInt(c, PLAY_TIME));
				tp.setPlayStatus(getByte(c, PLAY_STATUS));
				tp.setContent(getString(c, CONTENT));
				tp.setCreateTime(getLong(c, CREATE_TIME));
				tp.setStatus(getByte(c, STATUS));
				tp.setFriendStatus(getByte(c, FRIEND_STATUS));
				tp.setChatAsk(getByte(c, CHAT_ASK_STATUS));
				obj.add(tp);
			}
		}catch(Exception e){
			LogUtil.e("chat list "+e.getMessage());
		}finally{
			if (c != null) {
				c.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return obj;
	}
	
	/**
	 * Sets the status of the single message with this local _id.
	 */
	public void updateStatus(long id,int status){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			Object[] bindArgs = new Object[]{status, id};
			db.execSQL("update "+TABLE_NAME+" set "+STATUS+"=? where "+ID+"=?", bindArgs);
		}catch(Exception e){
			LogUtil.e("chat updateStatus "+e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Here id is matched against chat_id, not _id, so every message in that conversation with
	 * exactly this create_time gets the new status.
	 */
	public void updateStatus(long id,long createTime,int status){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			Object[] bindArgs = new Object[]{status, id, createTime};
			db.execSQL("update "+TABLE_NAME+" set "+STATUS+"=? where "+CHAT_ID+"=? and "+CREATE_TIME+"=?", bindArgs);
		}catch(Exception e){
			LogUtil.e("chat updateStatus "+e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Play status is never written by add, so this is the only place in this class that sets it.
	 */
	public void updatePlayStatus(long id,int status){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			Object[] bindArgs = new Object[]{status, id};
			db.execSQL("update "+TABLE_NAME+" set "+PLAY_STATUS+"=? where "+ID+"=?", bindArgs);
		}catch(Exception e){
			LogUtil.e("chat updatePlayStatus "+e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Applies the friend status to every stored message of the conversation.
	 */
	public void updateFriendStatus(int chat_id,int friendStatus){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			Object[] bindArgs = new Object[]{friendStatus, chat_id};
			db.execSQL("update "+TABLE_NAME+" set "+FRIEND_STATUS+"=? where "+CHAT_ID+"=?", bindArgs);
		}catch(Exception e){
			LogUtil.e("chat updatePlayStatus "+e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Both _id and chat_id must match, so a _id from another conversation updates nothing.
	 */
	public void updateChatAskStatus(long id,int chat_id,int chatAskStatus){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			Object[] bindArgs = new Object[]{chatAskStatus, id, chat_id};
			db.execSQL("update "+TABLE_NAME+" set "+CHAT_ASK_STATUS+"=? where "+ID+"=? and "+CHAT_ID+"=?", bindArgs);
		}catch(Exception e){
			LogUtil.e("chat updatePlayStatus "+e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Returns the number of rows removed, 1 for an existing _id or 0 if none matched or an error
	 * occurred.
	 */
	public int deleteMessage(long id){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, ID+"=?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			LogUtil.e("chat deleteMessage "+e.getMessage());
			return 0;
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Removes one conversation; both chat_id and chat_type must match, and the count of deleted
	 * rows is returned.
	 */
	public int deleteAllMessage(int chat_id,byte chat_type){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, CHAT_ID+"=? and "+CHAT_TYPE+"=?", new String[]{String.valueOf(chat_id),String.valueOf(chat_type)});
		} catch (Exception e) {
			LogUtil.e("chat deleteAllMessage "+e.getMessage());
			return 0;
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 删除全部聊天
	 */
	public void deleteAllChat(){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// No where clause, so every chat message of every conversation is removed.
			db.execSQL("delete from "+TABLE_NAME);
		} catch (Exception e) {
			LogUtil.e("delete all chat "+e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Searches one conversation by content substring, across all chat types, and returns matches
	 * as Chat objects.
	 */
	public List<Chat> serachDate(int chat_id, String key) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<Chat> obj = new ArrayList<Chat>();
		Cursor c = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("select a."+ID+",a."+CHAT_ID+",a."+CHAT_TYPE+",a."+USER_ID+",a."+CHAT_ACTION+",").append(
					"a."+CHAT_CATEGORY+",a."+CHAT_STYLE+",a."+PLAY_TIME+",a."+PLAY_STATUS+",a."+FRIEND_STATUS+",").append(
					"a."+CONTENT+",a."+CREATE_TIME+",a."+STATUS+",a."+CHAT_ASK_STATUS+",").append(
					"b.name,b.avatar,b.sex").append(
					" from "+TABLE_NAME+" as a left"+" join userinfo as b").append(
					" on a."+CHAT_ID+"=b.user_id where a."+CHAT_ID+"=? and a."+CONTENT+" like ?");
			// The key is wrapped as %key%, so any content containing it matches, and % or _ inside
			// key act as LIKE wildcards.
			String[] selectionArgs = new String[] {chat_id+"", "%"+key+"%"};
			c = db.rawQuery(sb.toString(), selectionArgs);
			// Reads rows from last to first like list does, though this query has no order by
			// clause.
			for (boolean moveToNext = c.moveToLast(); moveToNext; moveToNext = c.moveToPrevious()) {
				Chat tp = new Chat();
				tp.setId(getLong(c, ID));
				tp.setChatId(getInt(c, CHAT_ID));
				tp.setChatType(getByte(c, CHAT_TYPE));
				tp.setUserId(getInt(c, USER_ID));
				tp.setChatAction(getByte(c, CHAT_ACTION));
				tp.setChatCategory(getByte(c, CHAT_CATEGORY));
				tp.setStyle(getByte(c, CHAT_STYLE));
				tp.setPlayTime(getInt(c, PLAY_TIME));
				tp.setPlayStatus(getByte(c, PLAY_STATUS));
				tp.setContent(getString(c, CONTENT));
				tp.setCreateTime(getLong(c, CREATE_TIME));
				tp.setStatus(getByte(c, STATUS));
				tp.setFriendStatus(getByte(c, FRIEND_STATUS));
				tp.setChatAsk(getByte(c, CHAT_ASK_STATUS));
				obj.add(tp);
			}
		} catch (Exception e) {
			LogUtil.e("chat list "+e.getMessage());
		}finally{
			if (c != null) {
				c.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return obj;
	}
}
