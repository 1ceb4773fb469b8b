/*
 * Keeps the sharelist table of (share_id, flag) rows, which group shares under a flag value, and
 * reads them back joined with full details from the shareinfo table. Each public method opens its
 * own database through DatabaseHelper.getDB and closes it in a finally block.
 * addShare(SQLiteDatabase, ...) is the one method that works on a database the caller already
 * holds and leaves it open. Failures are logged rather than thrown, so list returns null, delete
 * returns 0 and addShare does nothing.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享列表
 */
public final class ShareListDataProvider extends BaseProvider {

	/**
	 * Used only to get a database on each call; no connection is held between calls.
	 */
	private Context mContext;
	public static final String TABLE_NAME = "sharelist";
	public static final String ID = "_id";
	public static final String SHARE_ID = "share_id";
	public static final String FLAG = "flag";

	public ShareListDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * 获取指定标记的分享列表
	 */
	public List<ShareInfo> list(byte flag, int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareInfo> list = new ArrayList<ShareInfo>();
		Cursor c = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ");
			sql.append("a._id, a.flag,");
			sql.append("b.share_id,b.share_user_id,b.type,b.time,b.play_time,b.score,b.score_times,b.my_score,b.view_count,b.comment_count,b.tag,b.description,b.cover_url,b.content ");
			// The where condition a.share_id=b.share_id drops sharelist rows that have no
			// shareinfo row, so only shares with stored details come back.
			sql.append("from sharelist a left join shareinfo b on a.share_id=b.share_id where a.share_id=b.share_id and a.flag=? ");
			// SQLite reads "limit offset,limit" as skip then take: offset 20 and limit 10 return
			// the 21st to 30th rows in ascending _id order.
			sql.append("order by a._id asc limit " + offset + "," + limit);
			c = db.rawQuery(sql.toString(), new String[] { String.valueOf(flag) });
			while (c.moveToNext()) {
				list.add(parseEntity(c));
			}
		} catch (Exception e) {
			LogUtil.e("sharelist " + e.getMessage());
			// Null here, against an empty list when nothing matches, lets callers tell a failed
			// query from an empty result.
			return null;
		} finally {
			// The cursor is closed before the database it reads from, on success and on failure
			// alike.
			if (null != c)
				c.close();
			DatabaseHelper.closeDb(db);
		}
		return list;
	}

	/**
	 * Copies one joined row into a ShareInfo by column name, so every name read here must appear
	 * in the select list built in list.
	 */
	private ShareInfo parseEntity(Cursor c) {
		ShareInfo info = new ShareInfo();
		info.setShareId(getInt(c, "share_id"));
		info.setShareUserId(getInt(c, "share_user_id"));
		info.setType(getByte(c, "type"));
		info.setTime(getLong(c, "time"));
		info.setPlayTime(getInt(c, "play_time"));
		info.setScore(getInt(c, "score"));
		info.setScoreTimes(getInt(c, "score_times"));
		info.setMyScore(getByte(c, "my_score"));
		info.setViewCount(getInt(c, "view_count"));
		info.setCommentCount(getInt(c, "comment_count"));
		info.setTag(getString(c, "tag"));
		info.setShareDescription(getString(c, "description"));
		info.setCoverUrl(getString(c, "cover_url"));
		info.setContent(getString(c, "content"));
		
		return info;
	}

	/**
	 * 添加分享
	 */
	public void addShare(int shareId, byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Exceptions from the inner overload are caught and only logged here, so the caller
			// cannot see a failed insert.
			addShare(db, shareId, flag);
		} catch (Exception e) {
			LogUtil.e("add share " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 添加分享
	 */
	public void addShare(SQLiteDatabase db, int shareId, byte flag) {
		// Neither catches nor closes, so exceptions reach the caller and db stays open for further
		// statements. If a table constraint reports a conflict, "insert or ignore" keeps the
		// existing row and skips the new one, so an existing flag is not changed.
		db.execSQL("insert or ignore into " + TABLE_NAME + "(share_id,flag) values(?,?)", new String[] { String.valueOf(shareId), String.valueOf(flag) });
	}

	/**
	 * 删除分享记录
	 * 
	 * @param shareId 分享ID
	 */
	public int delete(int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Returns how many rows were removed for this share under any flag; the finally block
			// closes the database after that count is taken.
			return db.delete(TABLE_NAME, SHARE_ID + "=" + shareId, null);
		} catch (Exception e) {
			LogUtil.e("share delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}

	/**
	 * 删除指定标记的所有分享
	 */
	public int delete(byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Removes every row carrying this flag, whatever its share_id; 0 means no row matched
			// or the delete threw.
			return db.delete(TABLE_NAME, FLAG + "=?", new String[] { String.valueOf(flag) });
		} catch (Exception e) {
			LogUtil.e("share delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
}
