/*
 * Reads province and city lists from the public database into Area objects. Each query opens the
 * public database, walks the cursor into a list, and in finally closes the cursor and the
 * database, so one call always pairs one getPublicDB with one closePublicDB. listCity filters
 * cities by their father value, which is matched against the argument.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区数据操作
 * 
 * 
 */
public final class AreaDataProvider extends BaseProvider {
	public final static String ID = "_id";

	public final static String Name = "Name";
    
	public final static String City = "city";
	
	public final static String Father = "father";
	
    public final static String TABLE_NAME = "provinces";
    
	private Context mContext;
	
	public AreaDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * 查询所有的Provinces
	 */
	public List<Area> listProvince() {
		// Opened per call; closed in finally even when the query fails.
		SQLiteDatabase db = DatabaseHelper.getPublicDB(mContext);
		List<Area> areas = new ArrayList<Area>();
		Cursor cursor = null;
		try {
			String sql = "select " + ID +",name from " + TABLE_NAME +" ";
			cursor = db.rawQuery(sql, new String[] {});
			// Any row-level failure is caught below, so the caller gets the rows read so far, or
			// an empty list.
			while (cursor.moveToNext()) {
				areas.add(parseEntity(cursor));
			}
		} catch (Exception e) {
			LogUtil.e("sutra find " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closePublicDB(db);
		}
		return areas;
	}
	private Area parseEntity(Cursor cursor) {
		Area area = new Area();
		// Only id and name are filled; father stays 0 for provinces.
		area.setId(getInt(cursor, ID));
		area.setName(getString(cursor, Name));
		return area;
	}
	/**
	 * 查询所有的Citys
	 */
	public List<Area> listCity(int father) {
		SQLiteDatabase db = DatabaseHelper.getPublicDB(mContext);
		List<Area> areas = new ArrayList<Area>();
		Cursor cursor = null;
		try {
			// The father value is bound as a parameter, so listCity(3) runs the query with father
			// equal to "3".
			String sql = "select " + ID +","+City +","+Father + " from citys where "+Father+"=?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(father)});
			while (cursor.moveToNext()) {
				areas.add(parseEntityCity(cursor));
			}
		} catch (Exception e) {
			LogUtil.e("sutra find " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closePublicDB(db);
		}
		return areas;
	}
	private Area parseEntityCity(Cursor cursor) {
		Area area = new Area();
		area.setId(getInt(cursor, ID));
		area.setName(getString(cursor, City));
		// father holds the same value listCity filtered on, so every Area it returns has the
		// argument as father.
		area.setFather(getInt(cursor, Father));
		return area;
	}

	/**
	 * Area is an inner, non-static class, so each instance needs an enclosing AreaDataProvider, as
	 * parseEntity and parseEntityCity supply.
	 */
	public final class Area {
		private String Name;
		private int id;
		private int father;
		/**
		 * @return the name
		 */
		public String getName() {
			return Name;
		}

		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			Name = name;
		}
		/**
		 * @return the id
		 */
		public int getId() {
			return id;
		}
		/**
		 * @param id the id to set
		 */
		public void setId(int id) {
			this.id = id;
		}
		/**
		 * @return the father
		 */
		public int getFather() {
			return father;
		}
		/**
		 * @param father the father to set
		 */
		public void setFather(int father) {
			this.father = father;
		}
		
	}
}
