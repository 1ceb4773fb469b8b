/*
 * Keeps the nearby users as user_id rows with a bump value in the nearybs table and returns them
 * as UserInfo objects by joining with userinfo. Both list methods read one page, turn each row
 * into a UserInfo with parseEntity, then pass the page through sort so users with an avatar come
 * first. insert writes with insert or replace, and delete empties the table. Each public method
 * opens and closes its own database, except the insert overload that takes the caller's database.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class NearbyDataProvider extends BaseProvider {
    private Context mContext;
    public static final String TABLE_NAME = "nearybs";
    public static final String ID = "_id";
    public static final String USER_ID = "user_id";
    public static final String BUMP = "bump";

    public static int numPosition = 0;

    public NearbyDataProvider(Context context) {
        super();
        mContext = context;
    }

    /**
     * @fun 获取数据库内容
     * @param size 条件：获取条数
     */
    public List<UserInfo> list(int size, int offset) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        List<UserInfo> list = new ArrayList<UserInfo>();
        Cursor cursor = null;
        try {

            StringBuilder sql = new StringBuilder();
            // The where clause a.user_id=b.user_id drops nearby rows that have no userinfo row, so
            // this left join returns only matched pairs.
            sql.append("select a.bump,b.user_id,b.name,b.avatar,b.birthday,b.sex,");
            sql.append("b.category_id,b.user_type,b.distance,b.signature,b.status,");
            sql.append("b.last_login_time,b.last_update_time from nearybs a left join ");
            sql.append("userinfo b on a.user_id=b.user_id where a.user_id=b.user_id ");
            // Orders by _id and uses SQLite's "limit offset,count" form: offset 10 with size 5
            // yields rows 11 to 15. sort then reorders within that page only.
            sql.append("order by a._id asc  limit " + offset + "," + size);

            cursor = db.rawQuery(sql.toString(), new String[] {});

            while (cursor.moveToNext()) {
                list.add(parseEntity(cursor));
            }

            list = sort(list);

        } catch (Exception e) {
            LogUtil.e("nearby list " + e.getMessage());
            // Failure returns null rather than an empty list, so callers must check for null.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return list;
    }

    /**
     * Like list(size, offset) but filtered by sex and update time, with the nearest distance
     * first.
     */
    public List<UserInfo> list(int sex, int timeOut, int size, int offset) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        List<UserInfo> list = new ArrayList<UserInfo>();
        Cursor cursor = null;
        try {

            StringBuffer sql = new StringBuffer();
            long time = 0;
            // timeOut is in hours. With 2, only users updated after now minus 7,200,000 ms
            // qualify. With 0 the cutoff stays 0, so any positive last_update_time passes.
            if (timeOut != 0) {
                time = System.currentTimeMillis() - 60 * 60 * 1000 * timeOut;
            }
            sql.append("select a.bump,b.user_id,b.name,b.avatar,b.birthday,b.sex,");
            sql.append("b.category_id,b.user_type,b.distance,b.signature,b.status,");
            sql.append("b.last_login_time,b.last_update_time from nearybs a left join ");
            sql.append("userinfo b on a.user_id=b.user_id where a.user_id=b.user_id ");
            // A known sex keeps only that value. SexTypes.Unknown instead keeps everyone whose sex
            // differs from Unknown. The same sex value is bound in both cases.
            if (sex != SexTypes.Unknown.getValue()) {
                sql.append("and b.sex=?");
            } else {
                sql.append("and b.sex<>?");
            }
            sql.append(" and b.last_update_time>? order by b.distance asc  limit " + offset + ","
                    + size);
            cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(sex),
                    String.valueOf(time) });

            while (cursor.moveToNext()) {
                list.add(parseEntity(cursor));
            }

            list = sort(list);

        } catch (Exception e) {
            LogUtil.e("nearby list " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return list;
    }

    /**
     * Users with a non-empty avatar come first in their original order, followed by the rest. When
     * no user has an avatar the input list is returned as is. Example: [A no avatar, B, C] becomes
     * [B, C, A].
     */
    private List<UserInfo> sort(List<UserInfo> list) {

        List<UserInfo> numberList = new ArrayList<UserInfo>();

        for (UserInfo userInfo : list) {
            if (StringUtils.isNotEmpty(userInfo.getAvatar())) {
                numberList.add(userInfo);
            }
        }

        if (numberList.isEmpty() == false) {
            for (UserInfo userInfo : list) {
                if (StringUtils.isEmpty(userInfo.getAvatar())) {
                    numberList.add(userInfo);
                }
            }
            return numberList;
        } else {
            return list;
        }
    }

    /**
     * Columns are read by name from the join; last_update_time becomes the UserInfo's last sync
     * time.
     */
    private UserInfo parseEntity(Cursor cursor) {
        UserInfo entity = new UserInfo();
        entity.setUserId(getInt(cursor, "user_id"));
        entity.setAvatar(getString(cursor, "avatar"));
        entity.setName(getString(cursor, "name"));
        entity.setBirthday(getString(cursor, "birthday"));
        entity.setSex(getByte(cursor, "sex"));
        entity.setUserType(getByte(cursor, "user_type"));
        entity.setDistance(getInt(cursor, "distance"));
        entity.setSignature(getString(cursor, "signature"));
        entity.setCategoryId(getInt(cursor, "category_id"));
        entity.setStatus(getString(cursor, "status"));
        entity.setLastSyncTime(getLong(cursor, "last_update_time"));
        entity.setLastLoginTime(getLong(cursor, "last_login_time"));
        entity.setBump(getByte(cursor, "bump"));
        return entity;
    }

    /**
     * Opens a database, writes through the overload below and closes it; errors are logged and
     * dropped.
     */
    public void insert(int userId, byte bump) {

        SQLiteDatabase db = DatabaseHelper.getDB(mContext);

        try {
            insert(db, userId, bump);

        } catch (Exception e) {
            LogUtil.e("nearby insert " + e.getMessage());
            return;
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * Writes on the given database without closing it, so it can run inside the caller's own
     * batch. Exceptions reach the caller.
     */
    public void insert(SQLiteDatabase db, int userId, byte bump) {
        String sql = "insert or replace into nearybs(user_id,bump) values(?,?);";
        String[] param = new String[] { String.valueOf(userId), String.valueOf(bump) };

        db.execSQL(sql, param);
    }

    /**
     * @fun 删除数据库
     */
    public int delete() {

        SQLiteDatabase db = DatabaseHelper.getDB(mContext);

        try {
            // A null where clause deletes every row and returns that count; on error the method
            // falls through to return 0.
            int result = db.delete(TABLE_NAME, null, null);

            return result;
        } catch (Exception e) {
            LogUtil.e("nearby delete " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }

        return 0;
    }

}
