/*
 * Stores and reads the browser's URL history in the SQLite table urlhistory through
 * DatabaseHelper. addUrlHistory is static and gets its database from the context passed in. list
 * uses the context given to the constructor. Both close the database in a finally block whether or
 * not the query fails. parseEntity turns one cursor row into a UrlHistory using the BaseProvider
 * column getters.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.UrlHistory;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器地址浏览历史
 *
 */
public class UrlHistoryDataProvider extends BaseProvider {

	/**
	 * These constants are the table and column names that the query and parseEntity rely on.
	 */
	public static final String TABLE_NAME = "urlhistory";
	public static final String ID	="_id";
	public static final String URL = "url";
	public static final String BROWSETIME	="browsetime";
	public static final String URLTITLE="urltitle";

	private Context mContext;

	/**
	 * 构造
	 * @param context
	 */
	public UrlHistoryDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * 解析
	 * @param cursor
	 * @return
	 */
	private UrlHistory parseEntity(Cursor cursor) {
		UrlHistory entity = new UrlHistory();
		entity.setId(getInt(cursor,ID));
		entity.setUrl(getString(cursor,URL));
		entity.setBrowseTime(getLong(cursor,BROWSETIME));
		entity.setUrlTitle(getString(cursor, URLTITLE));
		return entity;
	}

	public static int addUrlHistory(UrlHistory entity,
			Context context) {
		// The method returns 1 on success. Any exception is logged and turns this into 0.
		int num = 1;
		SQLiteDatabase db = DatabaseHelper.getDB(context);
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("replace INTO urlhistory (url, browsetime,urltitle) VALUES (?,?,?);");
			sql.append("delete from urlhistory WHERE id <"
					+ "(select max(id)-20 FROM urlhistory);");
			
			// The bound values are url, browse time and title, in that order, to match the three
			// placeholders.
			Object userObject[] = {entity.getUrl(),entity.getBrowseTime(),entity.getUrlTitle()};
		    db.execSQL(sql.toString(), userObject);
			
		} catch (Exception ex) {
			LogUtil.e("add UrlHistory queue " + ex.getMessage());
			num = 0;
		}finally{
			DatabaseHelper.closeDb(db);
		}

		return num;
	}
	
	public List<UrlHistory> list(){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UrlHistory> searchList = new ArrayList<UrlHistory>();
		Cursor cursor = null;
		try{
			StringBuilder sql = new StringBuilder();
			sql.append("select a.url,a.browsetime,a.urltitle from "+ UrlHistoryDataProvider.TABLE_NAME +" a ");
			// Newest rows come first, ordered by _id descending, and at most 20 rows are returned.
			sql.append("order by a._id desc LIMIT 20");
			cursor = db.rawQuery(sql.toString(), null);
			while (cursor.moveToNext()) {
				UrlHistory entity = parseEntity(cursor);
				searchList.add(entity);
			}
		} catch (Exception ex) {
			LogUtil.e("share queue list " + ex.getMessage());
			// On failure the caller gets null rather than an empty list, so callers must check for
			// null.
			searchList = null;
		} finally {
			// The cursor is closed before the database that produced it.
			if (cursor != null) {
				cursor.close();
				cursor=null;
			}
			DatabaseHelper.closeDb(db);
		}	
		return searchList;
	}
	
}
