/*
 * Keeps a fans table of user ids and reads those fans' profiles from userinfo as UserInfo objects.
 * The listing methods map each row with parseEntity. The unfiltered lists then pass through sort,
 * which moves users whose spell does not start with a letter A to Z to the end. sort records in
 * the static numPosition the index where that tail begins. numPosition is shared by all instances
 * and only changes when such users exist. Every call opens and closes its own database through
 * DatabaseHelper, and the list methods return null on any exception.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.spell.Spell;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FansDataProvider extends BaseProvider {

	public static final String TABLE_NAME = "fans";
	
	public static final String ID = "_id";
	public static final String USER_ID = "user_id";
	private Context mContext;
	/**
	 * Index of the first non-letter entry after the last sort that found any. It is never reset,
	 * so it can reflect an earlier call.
	 */
	public static int numPosition = 0;
	
	public FansDataProvider(Context mContext) {
		this.mContext = mContext;
	}
	
	public List<UserInfo> list(){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UserInfo> obj = new ArrayList<UserInfo>();
		Cursor c = null;
		try {
			StringBuffer sb = new StringBuffer();
			// The where clause repeats the join condition, so fans without a userinfo row are left
			// out.
			sb.append("select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,")
				.append("b.distance,b.signature,b.status,b.last_login_time,b.last_update_time")
				.append(" from "+TABLE_NAME+" a left join userinfo b on a."+USER_ID+"=b.user_id where a."+USER_ID+"=b.user_id order by b.spell asc");
			c = db.rawQuery(sb.toString(), new String[]{});
			while (c.moveToNext()) {
				obj.add(parseEntity(c));
			}
			// A spell that is null or empty makes sort throw, which the catch turns into a null
			// result.
			obj = sort(obj);
		} catch (Exception e) {
			LogUtil.e("fan list "+e.getMessage());
			return null;
		}finally{
			if (c != null) {
				c.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return obj;
	}
	
	
	public List<UserInfo> list(int limit, int offset){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UserInfo> obj = new ArrayList<UserInfo>();
		Cursor c = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,")
				.append("b.distance,b.signature,b.status,b.last_login_time,b.last_update_time")
				.append(" from "+TABLE_NAME+" a left join userinfo b on a."+USER_ID+"=b.user_id where a."+USER_ID+"=b.user_id limit "+offset+","+limit);
			c = db.rawQuery(sb.toString(), new String[]{});
			while (c.moveToNext()) {
				obj.add(parseEntity(c));
			}
			// sort only reorders this page, so numPosition refers to positions within the page.
			obj = sort(obj);
		} catch (Exception e) {
			LogUtil.e("fan list "+e.getMessage());
			return null;
		}finally{
			if (c != null) {
				c.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return obj;
	}
	
	/**
	 * An empty keyword falls back to the full sorted list. Otherwise results are ordered by spell
	 * and are not passed through sort, so numPosition is left unchanged.
	 */
	public List<UserInfo> list(String keywords){
		List<UserInfo> obj = null;
		if (StringUtils.isEmpty(keywords)) {
			obj = list();
		}else {
			// Input is turned into its full spell in lower case so that typed names match the
			// stored spell column.
			keywords = Spell.getFullSpell(keywords).toLowerCase(Locale.getDefault());
			obj  = new ArrayList<UserInfo>();
			SQLiteDatabase db = DatabaseHelper.getDB(mContext);
			Cursor c = null;
			try {
				String sql = "select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,"
						+"b.distance,b.signature,b.status,b.last_login_time,b.last_update_time"
						+" from "+TABLE_NAME+" a left join userinfo b on a."+USER_ID+"=b.user_id where a."+USER_ID+"=b.user_id"
						+" and (b.spell like ? or b.user_id like ? or b.fspell like ?) order by b.spell asc";
				// The same keyword is a prefix match on spell, user_id and fspell; for example
				// "zh" matches spell "zhang".
				c = db.rawQuery(sql, new String[]{keywords+"%",keywords+"%",keywords+"%"});
				while (c.moveToNext()) {
					obj.add(parseEntity(c));
				}
			} catch (Exception e) {
				LogUtil.e("fan list "+e.getMessage());
				return null;
			}finally{
				if (c != null) {
					c.close();
				}
				DatabaseHelper.closeDb(db);
			}
		}
		return obj;
	}
	
	
	
	/**
	 * Works in place on the given list. It only upper-cases the first character of spell to test
	 * it against A to Z.
	 */
	private List<UserInfo> sort(List<UserInfo> list){
	  List<UserInfo> numbers = new ArrayList<UserInfo>();
	  for (int i = 0; i < list.size(); i++) {
	   UserInfo obj = list.get(i);
	   String s = obj.getSpell();
	   char c = s.toUpperCase(Locale.getDefault()).charAt(0);
	   if (c >= 'A' && c <= 'Z') {
	            
	   }else{
	    numbers.add(obj);
	    // Removing shifts later items left, so i is stepped back to test the item now at the same
	    // index. Example: spells li, 3d, wang become li, wang, 3d, with numPosition set to 2.
	    list.remove(i);
	    i--;
	   }
	  }
	  
	  if (numbers != null && !numbers.isEmpty()) {
	   numPosition = list.size();
	   for (int i = 0; i < numbers.size(); i++) {
	    list.add(numbers.get(i));
	   }
	   numbers.clear();
	  }
	  return list;
	 }
	
	private UserInfo parseEntity(Cursor c){
		UserInfo obj = new UserInfo();
		obj.setUserId(getInt(c, "user_id"));
		obj.setAvatar(getString(c, "avatar"));
		obj.setName(getString(c, "name"));
		obj.setSpell(getString(c, "spell"));
		obj.setBirthday(getString(c, "birthday"));
		obj.setSex(getByte(c, "sex"));
		obj.setUserType(getByte(c, "user_type"));
		obj.setDistance(getInt(c, "distance"));
		obj.setSignature(getString(c, "signature"));
		obj.setCategoryId(getInt(c, "category_id"));
		obj.setStatus(getString(c, "status"));
		obj.setLastSyncTime(getLong(c, "last_update_time"));
		obj.setLastLoginTime(getLong(c, "last_login_time"));
		return obj;
	}
	
	public void insert(int userId){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			insert(db, userId);
		} catch (Exception e) {
			LogUtil.e("fan insert "+e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Runs on a database the caller already holds, so it neither catches errors nor closes db.
	 */
	public void insert(SQLiteDatabase db,int userId){
		db.execSQL("insert or replace into "+TABLE_NAME+"("+USER_ID+") values(?);", new String[]{String.valueOf(userId)});
	}
	
	public int delete(int userId){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// userId is an int placed directly in the where clause; the count of deleted rows is
			// returned, or 0 after an error.
			return db.delete(TABLE_NAME, USER_ID+"="+userId, null);
		} catch (Exception e) {
			LogUtil.e("fan delete "+e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
	
	public void clearAll(){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Empties the fans table only; userinfo rows are untouched.
			db.execSQL("delete from "+TABLE_NAME);
		} catch (Exception e) {
			LogUtil.e("fan clearAll "+e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}

}
