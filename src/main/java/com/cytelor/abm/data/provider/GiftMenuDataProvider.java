/*
 * Stores gift categories in the giftsmenu table and keeps, for each category, a latestime value
 * that holds either a load time or the FIRST_TIME marker. addGiftMenu writes a category with
 * latestime 0. updateFirsttime stamps it with FIRST_TIME, isFirsttime tests for that marker, and
 * updateLatestime overwrites it with the current time. Methods taking an SQLiteDatabase use the
 * caller's connection, while the rest open and close their own.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.GiftMenu;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class GiftMenuDataProvider extends BaseProvider {
	
	private Context mContext;
	
	public GiftMenuDataProvider (Context context) {
		mContext = context;
	}

    public static final String TABLE_NAME = "giftsmenu";
    public static final String ID = BaseColumns._ID;
    public static final String CATEGORY_ID = "category_id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String LATESTIME = "latestime";
    /**
     * Marker value stored in latestime; isFirsttime compares against it exactly.
     */
    private static final long FIRST_TIME = 99999999999999L;

    /**
     * 获取礼物类别列表
     * 
     * @return
     */
    public List<GiftMenu> list(){
    	SQLiteDatabase db = DatabaseHelper.getDB(mContext);
    	List<GiftMenu> list = new ArrayList<>();
    	Cursor cursor = null;
    	try {
    		StringBuilder sql = new StringBuilder();
    		sql.append("select "+CATEGORY_ID+","+NAME+","+URL+","+LATESTIME);
    		sql.append(" from "+TABLE_NAME+" ");
    		cursor = db.rawQuery(sql.toString(), new String[]{});
    		while(cursor.moveToNext()){
    			list.add(parseEntity(cursor));
    		}
    	} catch (Exception e) {
    		LogUtil.e("gif menu list"+e.getMessage());
            // A failed read returns null rather than a partial list.
            list = null;
    	} finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
    	return list;
    }
    
    /**
     * 根据类别Id, 获取类别信息
     * 
     * @param categoryId
     * @return
     */
    public GiftMenu find(int categoryId){
    	SQLiteDatabase db = DatabaseHelper.getDB(mContext);
    	// Stays null when no row matches or the query fails, so callers cannot tell the two apart.
    	// If several rows match, the last one wins.
    	GiftMenu item = null;
    	Cursor cursor = null;
    	try {
    		StringBuilder sql = new StringBuilder();
    		sql.append("select "+CATEGORY_ID+","+NAME+","+URL+","+LATESTIME);
    		sql.append(" from "+TABLE_NAME+" ");
    		sql.append(" where "+CATEGORY_ID+"=?");
    		cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(categoryId)});
    		while(cursor.moveToNext()){
    			item = parseEntity(cursor);
    		}
    	} catch (Exception e) {
    		LogUtil.e("gif menu find"+e.getMessage());
            item = null;
    	} finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
    	return item;
    }

    private GiftMenu parseEntity(Cursor cursor){
    	GiftMenu item = new GiftMenu();
    	item.setCategoryId(getInt(cursor, CATEGORY_ID));
    	item.setName(getString(cursor, NAME));
    	item.setUrl(getString(cursor, URL));
    	item.setLatestime(getLong(cursor, LATESTIME));
    	return item;
    }
    
    public void addGiftMenu(int categoryId,String name,String url,SQLiteDatabase db) {
    	// latestime is written as the literal 0, so re-adding an existing category through insert
    	// or replace clears any FIRST_TIME marker or load time. This method neither catches
    	// exceptions nor closes db.
    	StringBuilder sql = new StringBuilder("insert or replace into "+TABLE_NAME+"("+CATEGORY_ID+","+NAME+","+URL+","+LATESTIME+") values(?,?,?,"+0+")");
        String args[] = new String[3];
        args[0] = String.valueOf(categoryId);
        args[1] = name;
        args[2] = url;
        db.execSQL(sql.toString(),args);
    }
    
    /**
     * 刷新类别信息加载时间
     * 
     * @param categoryId
     */
    public void updateLatestime(int categoryId){
    	long time = System.currentTimeMillis();
    	updateLatestime(categoryId, time);
    }
    
    public void updateFirsttime(int categoryId){
    	// Both update paths go through updateLatestime(int, long), which logs and ignores
    	// failures.
    	long time = FIRST_TIME;
    	updateLatestime(categoryId, time);
    }
    
    public boolean isFirsttime(int categoryId){
    	boolean result = false;
    	GiftMenu menu = find(categoryId);
    	// A missing category and a failed lookup both give false.
    	if(menu != null){
    		long time = menu.getLatestime();
        	if(time==FIRST_TIME){
        		result = true;
        	} else {
        		result = false;
        	}
    	}
    	return result;
    }
    
    public void updateLatestime(int categoryId,long time){
    	SQLiteDatabase db = DatabaseHelper.getDB(mContext);
    	try {
    		StringBuilder sql =  new StringBuilder("update "+TABLE_NAME+" set "+LATESTIME+"=? where "+CATEGORY_ID+"=?");
    		// time and categoryId are bound as text. An unknown categoryId matches no row, changes
    		// nothing and raises no error.
    		db.execSQL(sql.toString(), new String[]{String.valueOf(time),String.valueOf(categoryId)});
    	} catch (Exception e) {
    		LogUtil.e("gif menu updateLatestime"+e.getMessage());
    	} finally {
            DatabaseHelper.closeDb(db);
        }
    }
    
    /**
     * 删除所有类别
     * 
     * @param db
     */
    public void deleteMenuGifts(SQLiteDatabase db){
    	// A null where clause removes every category row.
    	db.delete(TABLE_NAME, null, null);
    }
    
    /**
     * 删除所有类别
     */
    public void deleteMenuGifts(){
    	SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
        	deleteMenuGifts(db);
        } catch (Exception e) {
            LogUtil.e("gift menu deleteMenuGifts " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }
    
}
