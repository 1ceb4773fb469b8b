/*
 * Stores comments on shares in the local sharecomment table and reads them back. Reads left-join
 * userinfo to attach the commenter's name, avatar and sex, and each row is mapped through
 * parseEntity. getComentList also drops rows whose content equals one fixed phrase. Each public
 * method gets the database from DatabaseHelper.getDB and passes it to DatabaseHelper.closeDb in
 * finally, and errors are logged rather than thrown.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.ShareComment;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分享评论
 */
public final class ShareCommentProvider extends BaseProvider{
	/**
	 * Used only to obtain the database on each call.
	 */
	private Context mContext;
	public ShareCommentProvider(final Context context) {
		mContext = context;
	}
	
	public static final String TABLE_NAME = "sharecomment";
	public static final String ID = "_id";
	
	public static final String COMMENT_ID = "comment_id";
	public static final String SHARE_ID = "share_id";
	public static final String USER_ID = "user_id";
	public static final String COMMENT_CONTENT = "comment_content";
	public static final String IS_REPLY = "is_reply";
	public static final String COMMENT_TIME = "comment_time";
	
	/**
	 * Builds a ShareComment from the current cursor row. The name, avatar and sex columns come
	 * from the left-joined userinfo row, so they are SQL null when the commenter has no userinfo
	 * entry.
	 */
	private ShareComment parseEntity(Cursor cursor) {
		ShareComment comment = new ShareComment();
		comment.setCommentId(getInt(cursor, COMMENT_ID));
		comment.setShareId(getInt(cursor, SHARE_ID));
		comment.setUserId(getInt(cursor, USER_ID));
		comment.setCommentContent(getString(cursor, COMMENT_CONTENT));
		comment.setIsReply(getByte(cursor, IS_REPLY));
		comment.setCommentTime(getLong(cursor, COMMENT_TIME));
		
		comment.setUserName(getString(cursor, "name"));
		comment.setAvatar(getString(cursor, "avatar"));
		
		comment.setSex(getByte(cursor, "sex"));
		return comment;
	}

	/**
	 * Returns one share's comments in ascending _id order. lastTime is the LIMIT count, so 20
	 * yields at most the first 20 comments. An empty list means no comments, and null means the
	 * query threw.
	 */
	public List<ShareComment> getList(final int shareId, final int lastTime) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareComment> comments = new ArrayList<ShareComment>();
		Cursor cursor = null;
		try {
			final String sql = "select a._id,a."+COMMENT_ID+",a."+SHARE_ID+",a."+USER_ID+",a."
					+COMMENT_CONTENT+",a."+COMMENT_TIME+",b.name"
					+",b.avatar,b.sex"+
					" from "+TABLE_NAME+" a left join userinfo b on a."+
					USER_ID+"=b.user_id where a."+SHARE_ID+"=? order by a."+ID+" asc limit "+lastTime;
			// shareId is bound as a parameter, while the limit is concatenated into the SQL text.
			cursor = db.rawQuery(sql, new String[] {String.valueOf(shareId)});
			while (cursor.moveToNext()) {
				comments.add(parseEntity(cursor));
			}
			return comments;
		} catch (Exception e) {
			LogUtil.e("ShareComment list " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}
	
	/**
	 * Runs the same query and ordering as getList, then removes every comment whose content equals
	 * the fixed phrase. The limit applies before that filter, so a limit of 10 with 3 matching
	 * rows returns 7 comments.
	 */
	public List<ShareComment> getComentList(final int shareId, final int lastTime) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareComment> comments = new ArrayList<ShareComment>();
		Cursor cursor = null;
		try {
			final String sql = "select a._id,a."+COMMENT_ID+",a."+SHARE_ID+",a."+USER_ID+",a."
					+COMMENT_CONTENT+",a."+COMMENT_TIME+",b.name"
					+",b.avatar,b.sex"+
					" from "+TABLE_NAME+" a left join userinfo b on a."+
					USER_ID+"=b.user_id where a."+SHARE_ID+"=? order by a."+ID+" asc limit "+lastTime;
			cursor = db.rawQuery(sql, new String[] {String.valueOf(shareId)});
			while (cursor.moveToNext()) {
				comments.add(parseEntity(cursor));
			}
			// Removing through the Iterator lets the list shrink while it is walked without a
			// ConcurrentModificationException.
			Iterator<ShareComment> iterator = comments.iterator(); 
			if(comments != null &&! comments.isEmpty()){
				while (iterator.hasNext()) {
					ShareComment commentload = iterator.next();
					if(commentload.getCommentContent().equals("喜爱这个感悟！")){
						iterator.remove();
					}
				}
			}
			
			return comments;
		} catch (Exception e) {
			LogUtil.e("ShareComment list " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;

	}
	
	/**
	 * Writes one comment row. With insert or replace, a row that collides with an existing unique
	 * key is deleted and rewritten instead of rejected. is_reply is not in the column list.
	 */
	public void add(final int commentId,final int shareId,final int userId,
			final String content,final long commentTime) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL("insert or replace into "+TABLE_NAME+
					"("+COMMENT_ID+","+SHARE_ID+","+USER_ID+","+COMMENT_CONTENT+", "+COMMENT_TIME+") values(?,?,?,?,?);", 
					new Object[] { commentId,shareId,userId,content,commentTime});
		} catch (Exception e) {
			LogUtil.e("add " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	public void clearWithShareId(final int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Removes every comment of shareId, with the int concatenated into the statement.
			db.execSQL("delete from "+TABLE_NAME+" where "+SHARE_ID+"="+shareId);
		} catch (Exception e) {
			LogUtil.e("comment clearAll " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Matches on share id plus comment_time, so all comments of that share with the same timestamp
	 * are removed together.
	 */
	public void deleteShareIdComment(final int shareId,final long commentTime) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL("delete from "+TABLE_NAME+" where "+SHARE_ID+"=?"+" and "+COMMENT_TIME+"=?"
					, new Object[] { shareId,commentTime});
		} catch (Exception e) {
			LogUtil.e("comment delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
}
