/*
 * Links users to their shares through the share table of (user_id, share_id) pairs, with share
 * details read from the shareinfo table. find(userId, ...) pages through one user's links joined
 * with details. find(int[]) reads details straight from shareinfo for a set of ids, without the
 * link table. Each public method opens the database through DatabaseHelper.getDB and closes it in
 * finally; errors are logged, so the finds return null, the deletes return 0 and insert does
 * nothing.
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
import java.util.Arrays;
import java.util.List;

/**
 * 用户的分享列表
 */
public final class ShareOfUsreDataProvider extends BaseProvider {

	private Context mContext;
	public static final String TABLE_NAME = "share";
	public static final String ID = "_id";
	public static final String USER_ID = "user_id";
	public static final String SHARE_ID = "share_id";

	public ShareOfUsreDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * 查找用户的分享
	 */
	public List<ShareInfo> find(int userId, int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareInfo> list = new ArrayList<ShareInfo>();
		Cursor c = null;
		try {
			// The left join keeps every link row of the user even when shareinfo has no match;
			// rows come newest first by b.time, and "limit offset,count" with offset 0 and limit
			// 20 gives the 20 newest.
			String sql = "select b.share_id,b.share_user_id,b.type,b.time,b.play_time,b.description,b.score,b.comment_count,b.cover_url,b.content from share a left join shareinfo b on a.share_id=b.share_id where a.user_id=? order by b.time desc limit " + offset + "," + limit;
			c = db.rawQuery(sql, new String[] { String.valueOf(userId) });
			while (c.moveToNext()) {
				list.add(parseEntity(c));
			}
		} catch (Exception e) {
			LogUtil.e("Share list " + e.getMessage());
			// Null marks a failed query, while a user with no shares gets an empty list.
			return null;
		} finally {
			if (null != c)
				c.close();
			DatabaseHelper.closeDb(db);
		}
		return list;
	}
	
	/**
	 * 查找ID对应的分享
	 */
	public List<ShareInfo> find(int[] shareId) {
		// A null or empty array returns null, the same value a failed query returns, not an empty
		// list.
		if (null == shareId || shareId.length == 0)
			return null;
		// "[1, 2, 3]" -> "1, 2, 3"
		StringBuffer sids = new StringBuffer(Arrays.toString(shareId));
		// Drops the trailing "]" and then the leading "["; because the values are ints, what
		// remains holds only digits, minus signs, commas and spaces and can go straight into an
		// in-list.
		sids.setLength(sids.length() - 1);
		sids.deleteCharAt(0);
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareInfo> list = new ArrayList<ShareInfo>();
		Cursor c = null;
		try {
			// Results follow b.time descending rather than the order of the given ids, and ids
			// with no shareinfo row are simply absent.
			String sql = "select b.share_id,b.share_user_id,b.type,b.time,b.play_time,b.description,b.score,b.comment_count,b.cover_url,b.content " + " from shareinfo b where b.share_id in (" + sids.toString() + ") order by b.time desc";
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				list.add(parseEntity(c));
			}
		} catch (Exception e) {
			LogUtil.e("Share list " + e.getMessage());
			return null;
		} finally {
			if (null != c)
				c.close();
			DatabaseHelper.closeDb(db);
		}
		return list;
	}

	/**
	 * Reads fewer columns than the sharelist version: score_times, my_score, view_count and tag
	 * are not selected here, so those ShareInfo fields keep whatever values a new ShareInfo starts
	 * with.
	 */
	private ShareInfo parseEntity(Cursor c) {
		ShareInfo info = new ShareInfo();
		info.setShareId(getInt(c, "share_id"));
		info.setShareUserId(getInt(c, "share_user_id"));
		info.setType(getByte(c, "type"));
		info.setTime(getLong(c, "time"));
		info.setPlayTime(getInt(c, "play_time"));
		info.setShareDescription(getString(c, "description"));
		info.setScore(getInt(c, "score"));
		info.setCommentCount(getInt(c, "comment_count"));
		info.setCoverUrl(getString(c, "cover_url"));
		info.setContent(getString(c, "content"));

		return info;
	}

	/**
	 * 添加用户的分享
	 */
	public void insert(int userId, int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// If a table constraint reports the pair as a conflict, "insert or ignore" keeps the
			// existing row and skips this one.
			db.execSQL("insert or ignore into " + TABLE_NAME + "(user_id,share_id) values(?,?);", new String[] { String.valueOf(userId), String.valueOf(shareId) });
		} catch (Exception e) {
			LogUtil.e("share insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 删除用户的所有分享
	 */
	public int deleteOfUser(int userId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Removes only this user's link rows; the shareinfo rows they point to stay in place.
			return db.delete(TABLE_NAME, USER_ID + "=" + userId, null);
		} catch (Exception e) {
			LogUtil.e("share delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}

	/**
	 * 删除分享记录
	 */
	public int delete(int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Removes the link to this share for every user who holds it, and returns the number
			// of rows removed.
			return db.delete(TABLE_NAME, SHARE_ID + "=" + shareId, null);
		} catch (Exception e) {
			LogUtil.e("share delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
}
