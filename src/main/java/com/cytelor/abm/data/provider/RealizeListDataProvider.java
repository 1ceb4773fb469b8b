/*
 * Keeps a table of share ids and reads them back, joined with the shareinfo table, as pages of
 * ShareInfo objects. Each public method gets its own database from DatabaseHelper, runs one
 * statement and closes the database in finally. The exception is addShare(SQLiteDatabase, int),
 * which works on a database the caller opens and closes. Errors are logged through LogUtil rather
 * than thrown, so callers see null, 0 or no effect instead.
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
 * 已实现的表
 * 
 */
public class RealizeListDataProvider extends BaseProvider {

	public static final String TABLE_NAME = "realizelist";
	public static final String ID = "_id";
	public static final String SHARE_ID = "share_id";
	public static final String IS_SHOW = "is_show";
	public static final String PUSH_INDUSTRY = "push_industry";
	public static final String UNREASON = "unreason";// 自定义不合适的理由

	/**
	 * Used only to get the database from DatabaseHelper on each call.
	 */
	private Context mContext;

	public RealizeListDataProvider(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns one page with the highest share id first, or null if the query throws. A page with
	 * no rows is an empty list, not null.
	 */
	public List<ShareInfo> list(int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareInfo> shares = new ArrayList<ShareInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder(
					"select a._id, b.share_id,b.share_user_id,b.name,b.avatar,b.type,b.time,b.play_time,b.score,b.score_times,b.my_score,b.view_count,b.comment_count,b.tag,b.description,b.cover_url,b.content,b.push_industry,b.is_show,b.unreason");
			sql.append(" from realizelist a left join shareinfo b on a.share_id=b.share_id");
			// This where clause drops realizelist rows that have no matching shareinfo row, so the
			// left join returns only matched pairs.
			sql.append(" where a.share_id=b.share_id");
			// Rows whose share_user_id equals this fixed id are left out of every page.
			sql.append(" and b.share_user_id != 2199837");// 排除指定用户的分享
			sql.append(" order by a.share_id");
			sql.append(" desc");
			// SQLite reads "limit offset,count", so offset 20 and limit 10 give the 21st to 30th
			// rows in the descending order.
			sql.append(" limit ").append(offset).append(",").append(limit);
			cursor = db.rawQuery(sql.toString(), new String[] {});
			while (cursor.moveToNext()) {
				shares.add(parseEntity(cursor));
			}
			return shares;
		} catch (Exception e) {
			LogUtil.e("realizelist " + e.getMessage());
			return null;
		} finally {
			// The cursor is closed before the database, and both steps run on success and on
			// failure alike.
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Looks up columns by name through the BaseProvider getters, so the selected a._id column is
	 * never read. Every other selected column goes to one ShareInfo setter.
	 */
	private ShareInfo parseEntity(Cursor cursor) {
		ShareInfo share = new ShareInfo();
		share.setShareId(getInt(cursor, SHARE_ID));
		share.setShareUserId(getInt(cursor, "share_user_id"));
		share.setName(getString(cursor, "name"));
		share.setAvatar(getString(cursor, "avatar"));
		share.setType(getByte(cursor, "type"));
		share.setTime(getLong(cursor, "time"));
		share.setPlayTime(getInt(cursor, "play_time"));
		share.setScore(getInt(cursor, "score"));
		share.setScoreTimes(getInt(cursor, "score_times"));
		share.setMyScore(getByte(cursor, "my_score"));
		share.setViewCount(getInt(cursor, "view_count"));
		share.setCommentCount(getInt(cursor, "comment_count"));
		share.setTag(getString(cursor, "tag"));
		share.setShareDescription(getString(cursor, "description"));
		share.setCoverUrl(getString(cursor, "cover_url"));
		share.setContent(getString(cursor, "content"));
		share.setPushIndustry(getByte(cursor, "push_industry"));

		share.setIsShow(getInt(cursor, "is_show"));
		share.setUnreason(getString(cursor, "unreason"));
		return share;
	}

	public void addShare(int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			addShare(db, shareId);
		} catch (Exception e) {
			LogUtil.e("add share " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);

		}
	}

	/**
	 * Uses the caller's open database and leaves closing it to the caller, and exceptions
	 * propagate, unlike the one-argument overload, which logs them. With insert or ignore, a row
	 * that would break a table constraint is skipped without error.
	 */
	public void addShare(SQLiteDatabase db, int shareId) {
		String sql = "insert or ignore into " + TABLE_NAME + "("
				+ SHARE_ID + ") values(?)";
		db.execSQL(sql, new String[] { String.valueOf(shareId) });
	}

	public int delete(int shareId) {

		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// shareId is an int, so appending it straight into the where clause yields only
			// digits. Returns the number of rows deleted, or 0 on failure.
			return db.delete(TABLE_NAME, SHARE_ID + "=" + shareId, null);
		} catch (Exception e) {
			LogUtil.e("share delete " + e.getMessage());
			return 0;
		} finally {
			DatabaseHelper.closeDb(db);

		}

	}

	/**
	 * 清空表
	 */
	public void clearAllRealizeList() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);

		try {
			String sql = "delete from " + TABLE_NAME;
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.e("clear All realizelist " + e.getMessage());
			return;
		} finally {
			DatabaseHelper.closeDb(db);

		}
	}
	
	/**
	 * 获取最大的share_id
	 */
	public int getMaxShareId(){
		Cursor cursor = null;
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		// Stays 0 when the table is empty or the query fails, so 0 also means "no share id
		// stored".
		int result=0;
		try {
			StringBuilder sql = new StringBuilder();
			// Sorting by share_id descending with limit 1 leaves only the row with the largest id
			// in the cursor.
			sql.append("select * from ");
			sql.append(RealizeListDataProvider.TABLE_NAME);
			sql.append(" order by ");
			sql.append(SHARE_ID);
			sql.append(" desc");
			sql.append(" limit 1");
			cursor = db.rawQuery(sql.toString(), new String[] {});
			if(cursor.moveToNext()){
				result = cursor.getInt(cursor.getColumnIndex(RealizeListDataProvider.SHARE_ID));
			}
		} catch (Exception e) {
			LogUtil.e("getMaxShareId " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

}
