/*
 * Caches shares in the shareinfo table at two levels, recorded in the flag column. The summary
 * writers store SHARE_FLAG_SIMPLE, and insert stores SHARE_FLAG_DETAIL. insert replaces a
 * conflicting row outright, while both insertBaseInfo overloads use insert or ignore so a stored
 * row survives. insertBaseShareScoreInfo and the name-carrying insertBaseInfo follow their insert
 * with an update, so those columns are refreshed either way. findShareInfo and existShareId read
 * rows back, and the update methods change scores, counters and comment totals in place. Each
 * method gets the database from DatabaseHelper, releases it in finally, and logs exceptions
 * instead of rethrowing them.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.LogUtil;

public final class ShareInfoDataProvider extends BaseProvider{
	/**
	 * Used only to fetch the database on each call.
	 */
	private Context mContext;
	
	public ShareInfoDataProvider(Context context) {
		mContext = context;
	}
	
	public static final String TABLE_NAME = "shareinfo";
	public static final String ID = "_id";
	public static final String SHARE_ID = "share_id";
	public static final String SHARE_USER_ID = "share_user_id";
	public static final String NAME = "name";
	public static final String AVATAR = "avatar";
	public static final String TYPE = "type";
	public static final String TIME = "time";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String PLAY_TIME = "play_time";
	public static final String SCORE = "score";
	public static final String SCORE_TIMES = "score_times";
	public static final String MY_SCORE = "my_score";
	public static final String VIEW_COUNT = "view_count";
	public static final String COMMENT_COUNT = "comment_count";
	public static final String TAG = "tag";
	public static final String DESCRIPTION = "description";
	public static final String COVER_URL = "cover_url";
	public static final String CONTENT = "content";
	public static final String FLAG = "flag";
	public static final String PUSH_INDUSTRY = "push_industry";
	public static final String IS_SHOW = "is_show";
	public static final String UNREASON = "unreason";
	
	
	/**分享简略信息*/
	public static final byte SHARE_FLAG_SIMPLE = 1;
	/**分享详细信息*/
	public static final byte SHARE_FLAG_DETAIL = 2;
	
	/**
	 * Returns the share with this id, or null when there is no row or the query throws. If several
	 * rows match, each pass overwrites share, so the last row wins.
	 */
	public ShareInfo findShareInfo(final int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		ShareInfo share = null;
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select a."+ID+",a."+SHARE_ID+", a."+SHARE_USER_ID+",a."+NAME+",a."+AVATAR+",a."+TYPE+",a."+TIME
					+",a."+WIDTH+",a."+HEIGHT+",a."+PLAY_TIME+",a."+SCORE+",a."+SCORE_TIMES+",a."+MY_SCORE
					+", a."+VIEW_COUNT+",a."+COMMENT_COUNT+",a."+TAG+",a."+DESCRIPTION+",a."+COVER_URL
					+",a."+CONTENT+",a."+FLAG+",a."+PUSH_INDUSTRY+",a."+IS_SHOW+",a."+UNREASON).append(" from ")
					.append(TABLE_NAME).append(" a").append(" where a."+SHARE_ID+"=?");
			cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(shareId)});
			while(cursor.moveToNext()){
				share = parseEntity(cursor);
			}
		} catch (Exception e) {
			LogUtil.e("share find "+e.getMessage());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return share;
	}
	
	/**
	 * Maps the current row onto a ShareInfo. findShareInfo selects every column constant of this
	 * class, so each getter here finds its column.
	 */
	private ShareInfo parseEntity(Cursor cursor){
		ShareInfo share = new ShareInfo();
		share.setShareId(getInt(cursor, SHARE_ID));
		share.setShareUserId(getInt(cursor, SHARE_USER_ID));
		// NAME and AVATAR are read from the columns selected above.
		share.setName(getString(cursor, NAME));
		share.setAvatar(getString(cursor, AVATAR));
		share.setType(getByte(cursor, TYPE));
		share.setTime(getLong(cursor, TIME));
		share.setWidth(getInt(cursor, WIDTH));
		share.setHeight(getInt(cursor, HEIGHT));
		share.setPlayTime(getInt(cursor, PLAY_TIME));
		share.setScore(getInt(cursor, SCORE));
		share.setScoreTimes(getInt(cursor, SCORE_TIMES));
		share.setMyScore(getByte(cursor, MY_SCORE));
		share.setViewCount(getInt(cursor, VIEW_COUNT));
		share.setCommentCount(getInt(cursor, COMMENT_COUNT));
		share.setTag(getString(cursor, TAG));
		share.setShareDescription(getString(cursor, DESCRIPTION));
		share.setCoverUrl(getString(cursor, COVER_URL));
		share.setContent(getString(cursor, CONTENT));
		share.setFlag(getByte(cursor, FLAG));
		share.setPushIndustry(getByte(cursor, PUSH_INDUSTRY));
		share.setIsShow(getInt(cursor, IS_SHOW));
		share.setUnreason(getString(cursor, UNREASON));
		return share;
	}
	
	/**
	 * Writes the full record with flag SHARE_FLAG_DETAIL. Insert or replace deletes a conflicting
	 * row before inserting, so name and avatar, which are not in the column list, do not keep
	 * their previous values.
	 */
	public void insert(final int shareId,final int userId,final byte type,final long time,
			final int width,final int height,final int playTime,final int score,
			final int scoreTimes,final byte myScore,final int viewCount,final int commentCount,
			final String tag,final String description,final String coverUrl,final String content
			,final int push_Industry,final int isShow,String unreason) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// The 19 values map one to one onto the column order below. The flag is written as a
			// literal rather than bound, so adding a column means changing the list and this array
			// at the same position.
			Object args[] = new Object[]{shareId, userId, type, time,width,height,playTime,score,scoreTimes,myScore,viewCount,commentCount,tag,description,coverUrl,content,push_Industry,isShow,unreason};
			
			db.execSQL("insert or replace into "+TABLE_NAME+
					"("+SHARE_ID+","+SHARE_USER_ID+","+TYPE+","+TIME+","+WIDTH+","+HEIGHT+","+PLAY_TIME+","
					+SCORE+","+SCORE_TIMES+","+MY_SCORE+","+VIEW_COUNT+","+COMMENT_COUNT+","+TAG
					+","+DESCRIPTION+","+COVER_URL+","+CONTENT+","+PUSH_INDUSTRY+","+IS_SHOW+","+UNREASON+","+FLAG+") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"+SHARE_FLAG_DETAIL+");", args);	
	
		} catch (Exception e) {
			LogUtil.e(" share insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**shareinfo简单信息*/
	public void insertBaseInfo(final int shareId,final int userId,final byte type,final long time,final int playTime,final String description,final String coverUrl){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			Object args[] = new Object[]{shareId, userId, type, time,playTime, description, coverUrl};
			// Writes a summary row with flag SHARE_FLAG_SIMPLE. When the new row conflicts with a
			// stored one, insert or ignore leaves the stored row untouched, so a detailed record
			// keeps its flag and fields.
			db.execSQL("insert or ignore into "+TABLE_NAME+
					"("+SHARE_ID+","+SHARE_USER_ID+","+TYPE+","+TIME+","+PLAY_TIME+","
					+DESCRIPTION+","+COVER_URL+","+FLAG+") values(?,?,?,?,?,?,?,"+SHARE_FLAG_SIMPLE+");", args);
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**ShareScore insert shareInfo 表*/
	public void insertBaseShareScoreInfo(final int shareId,final int shareUserId,final String name,final int score,final int commentCount,final byte myScore,
			final String avatar,final byte type,final long time,final int playTime,final String description,final String coverUrl,final int pushIndustry,final int isShow,String unreason){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			Object args[] = new Object[]{shareId,shareUserId,name,avatar,type,time,playTime,description,coverUrl,pushIndustry,isShow,unreason};  
			
			// Rewrites the row with flag SHARE_FLAG_SIMPLE from score-list data. On conflict the
			// old row is deleted first, so a formerly detailed record loses its width, height,
			// view count, tag and content.
			db.execSQL("insert or replace into "+TABLE_NAME+"("+SHARE_ID+","+SHARE_USER_ID+","+NAME+","+AVATAR+","+TYPE+","+TIME
					+","+PLAY_TIME+","+DESCRIPTION+","+COVER_URL+","+PUSH_INDUSTRY+","+IS_SHOW+","+UNREASON+","+FLAG+")"
					+" values(?,?,?,?,?,?,?,?,?,?,?,?,"+SHARE_FLAG_SIMPLE+");", args);
			// Fills score, comment_count and my_score, which the insert leaves out, and sets name
			// and avatar again. It matches every row with this share_id.
			db.execSQL(
					"update "+TABLE_NAME+" set name=?,avatar=?,score=?,comment_count=?,my_score=? where share_id=?", new Object[]{name,avatar,score,commentCount,myScore,shareId});
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**插入分享简单信息，并更新名字和头像*/
	public void insertBaseInfo(final int shareId,final int userId,final String name,final String avatar,final byte type,final long time,final int playTime,final String description,final String coverUrl){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			Object args[] = new Object[]{shareId, userId, name,avatar,type, time,playTime, description, coverUrl};
			// Uses the same insert or ignore as the shorter overload, so an existing row keeps all
			// its columns at this step.
			db.execSQL("insert or ignore into "+TABLE_NAME+"("+SHARE_ID+","+SHARE_USER_ID+","+NAME+","+AVATAR+","+TYPE+","+TIME
					+","+PLAY_TIME+","+DESCRIPTION+","+COVER_URL+","+FLAG+")"
					+" values(?,?,?,?,?,?,?,?,?,"+SHARE_FLAG_SIMPLE+");", args);
			// This update runs whether or not the insert was ignored, so a row that already
			// existed still gets the new name and avatar.
			db.execSQL(
					"update "+TABLE_NAME+" set name=?,avatar=? where share_id=?", new Object[]{name,avatar,shareId});
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Returns true as soon as one row with this share_id is found. It returns false when none
	 * exists or the query throws.
	 */
	public boolean existShareId(final int shareId){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		try {
			String sql = "select "+SHARE_ID+" from "+TABLE_NAME+" where "+SHARE_ID+"=?";
			cursor = db.rawQuery(sql, new String[]{String.valueOf(shareId)});
			if(cursor.moveToNext()){
				return true;
			}
		} catch (Exception e) {
			LogUtil.e("share existShareId "+e.getMessage());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return false;
	}
	
	
	/**
	 * Deletes by share_id and returns the number of rows removed, or 0 on an exception.
	 */
	public int delete(final int shareId){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, SHARE_ID+"=?", new String[]{String.valueOf(shareId)});
		} catch (Exception e) {
			LogUtil.e("ShareInfo delete "+e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
	
	/**
	 * Overwrites the score, score count and my_score of one share, with the numbers bound as
	 * strings. No row is created if the share is absent.
	 */
	public void updateScore(final int shareId,final int score,final int scoreTimes,final byte myScore){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL("update "+TABLE_NAME+" set "+SCORE+"=?, "+SCORE_TIMES+"=?, "+MY_SCORE+"=? where share_id=?", 
					new String[]{String.valueOf(score),String.valueOf(scoreTimes),String.valueOf(myScore),String.valueOf(shareId)});
		} catch (Exception e) {
			LogUtil.e("score update " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Applies parallel arrays, where index i holds every value for shareIds[i]. For example, with
	 * shareIds {5, 9} and scores {40, 12}, share 5 gets score 40 and share 9 gets 12.
	 */
	public void updateStatistics(final int[] shareIds,final int[] scores,
			final int[] scoreTimess,final int[] viewCounts,final int[] commentCounts){
		// Null arrays, an empty id array or arrays of differing length return before the database
		// is opened, so no row is touched.
		if(shareIds==null||scores==null||scoreTimess==null||viewCounts==null||commentCounts==null) return;
		if(shareIds.length==0) return;
		if(shareIds.length!=scores.length||shareIds.length!=scoreTimess.length
				||shareIds.length!=viewCounts.length||shareIds.length!=commentCounts.length) return;
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Each share is updated by its own statement with no transaction, so an exception at
			// index 3 leaves indices 0 to 2 applied and skips the rest.
			for(int i=0;i<shareIds.length;i++){
				db.execSQL("update "+TABLE_NAME+" set "+SCORE+"=?, "+SCORE_TIMES+"=?, "+VIEW_COUNT+"=?, "+COMMENT_COUNT+"=? where share_id=?", 
						new String[]{String.valueOf(scores[i]),String.valueOf(scoreTimess[i]),String.valueOf(viewCounts[i]),String.valueOf(commentCounts[i]),String.valueOf(shareIds[i])});				
			}
		} catch (Exception e) {
			LogUtil.e("statisics update " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	//增加评论数量
	 public void updateCommentCountUpOne(final int shareId){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Adds one inside SQL, so the current count is never read into Java first. A share_id
			// with no row changes nothing.
			db.execSQL("update "+TABLE_NAME+" set "+COMMENT_COUNT+"="+COMMENT_COUNT+"+1"+" where share_id=?", new String[]{String.valueOf(shareId)});
		} catch (Exception e) {
			LogUtil.e("statisics update " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	 //减少评论数量
	 public void updateCommentCountdownOne(final int shareId){
			SQLiteDatabase db = DatabaseHelper.getDB(mContext);
			try {
				// Subtracts one inside SQL in the same way as the increment, also touching only
				// rows with this share_id.
				db.execSQL("update "+TABLE_NAME+" set "+COMMENT_COUNT+"="+COMMENT_COUNT+"-1"+" where share_id=?", new String[]{String.valueOf(shareId)});
			} catch (Exception e) {
				LogUtil.e("statisics update " + e.getMessage());
			} finally {
				DatabaseHelper.closeDb(db);
			}
		
	}
}
