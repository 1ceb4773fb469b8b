/*
 * Caches the gifts a share received in the sharegift table and reads them back a page at a time.
 * list left-joins userinfo for the sender's sex, name, birthday and avatar. parseEntity splits
 * each row into a GiftInfo and a UserInfo wrapped in one ShareGift. Each call opens and closes the
 * database through DatabaseHelper.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.pojo.ShareGift;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享收到的礼物
 */
public final class ShareGiftDataProvider extends BaseProvider {
	private Context mContext;
	public ShareGiftDataProvider(Context context) {
		mContext = context;
	}
	
	public static final String TABLE_NAME = "sharegift";
	public static final String ID = "_id";
	public static final String SHARE_ID = "share_id";
	public static final String USER_ID = "user_id";
	public static final String GIFT_ID = "gift_id";
	public static final String GIFT_NUM = "gift_num";
	public static final String GIFT_NAME = "gift_name";
	public static final String UNIT = "gift_unit";
	public static final String GIFT_THUMB_URL = "gift_thumb_url";
	
	
	/**
	 * Returns one page in ascending _id order: offset rows are skipped and at most maxCount
	 * follow, so offset 20 with maxCount 10 yields the 21st to 30th gifts. It returns an empty
	 * list when nothing matches and null when the query throws.
	 */
	public List<ShareGift> list(final int shareId, int maxCount,int offset){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareGift> gifts = null;
		Cursor cursor = null;
		try {
			gifts = new ArrayList<ShareGift>();
			final StringBuilder sql = new StringBuilder();
			sql.append("select a."+USER_ID+",a."+GIFT_ID+",a."+GIFT_NUM+",a."+GIFT_NAME+",a."+UNIT+",a."+GIFT_THUMB_URL)
				.append(",b.sex")
				.append(",b.name")
				.append(",b.birthday")
				.append(",b.avatar")
				.append(" from "+TABLE_NAME+" a")
				.append(" left join userinfo b")
				.append(" on a."+USER_ID+"=b.user_id")
				.append(" where a."+SHARE_ID+"=? order by a."+ID+" asc limit "+offset+","+maxCount);
			cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(shareId)});
			while(cursor.moveToNext()){
				gifts.add(parseEntity(cursor));
			}
		} catch (Exception e) {
			LogUtil.e("sharelist "+e.getMessage());
			// The finally block still runs after this return, so the cursor and database are
			// closed on failure too.
			return null;
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		
		return gifts;
	}
	
	/**
	 * The user id is read from the sharegift row itself, so it is set even when no userinfo row
	 * joined and the other user columns came back null.
	 */
	private ShareGift parseEntity(Cursor cursor){
		GiftInfo gift = new GiftInfo();
		gift.setGiftId(getInt(cursor, GIFT_ID));
		gift.setName(getString(cursor, GIFT_NAME));
		gift.setGiftNum(getInt(cursor, GIFT_NUM));
		gift.setThumbUrl(getString(cursor, GIFT_THUMB_URL));
		gift.setUnit(getString(cursor, UNIT));
		
		UserInfo user = new UserInfo();
		user.setUserId(getInt(cursor, USER_ID));
		user.setSex(getByte(cursor, "sex"));
		user.setName(getString(cursor, "name"));
		user.setBirthday(getString(cursor, "birthday"));
		user.setAvatar(getString(cursor, "avatar"));
		
		ShareGift data = new ShareGift();
		data.setGift(gift);
		data.setUser(user);
		return data;
	}
	
	public void add(final int shareId, final int userId, final int giftId,
			final int giftNum,String giftName, String unit,String thumbUrl){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			Object args[] = new Object[]{shareId, userId, giftId, giftNum, giftName, unit, thumbUrl};
			// With insert or replace, a row that collides with an existing unique key is replaced
			// rather than rejected.
			db.execSQL("insert or replace into "+ TABLE_NAME+
					"("+SHARE_ID+","+USER_ID+","+GIFT_ID+","+GIFT_NUM+","+GIFT_NAME+","+UNIT+","+GIFT_THUMB_URL+") values(?,?,?,?,?,?,?);",args);	
		} catch (Exception e) {
			LogUtil.e("sharegift insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Returns the row count reported by SQLiteDatabase.delete, or 0 when the delete throws, so a 0
	 * result covers both cases.
	 */
	public int deleteWithShareId(final int shareId){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, SHARE_ID+"="+shareId, null);
		} catch (Exception e) {
			LogUtil.e("share gift delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
}
