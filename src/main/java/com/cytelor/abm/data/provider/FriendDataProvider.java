/*
 * Reads and changes the friends table, which holds only user ids, and joins it to userinfo to
 * build UserInfo objects. Each public method opens the database through DatabaseHelper.getDB and
 * closes it in finally, except insert(SQLiteDatabase, int), which writes on a database the caller
 * opened and leaves it open. The unfiltered and type-filtered list queries pass their rows through
 * sort. sort moves entries whose spelling does not start with a letter to the end, and records
 * where they begin in the static numPosition. On an exception, list methods log and return null,
 * the count returns 0 and the friend checks return false.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.spell.Spell;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 朋友数据表的操作
 * 
 */
public final class FriendDataProvider extends BaseProvider {
    
    /**
     * Used only to obtain the database on each call.
     */
    private Context mContext;
    
    public FriendDataProvider (Context context) {
    	mContext = context;
    }
    
    public static final String TABLE_NAME = "friends";
    public static final String ID = BaseColumns._ID;
    public static final String USER_ID = "user_id";
    //不是字段。记录#开头联系人所在的起始位置
    public static int numPosition = 0;

    /**
     * 获取 所有联系人
     * 
     * @return
     */
    public List<UserInfo> list() {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        List<UserInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder(
                    "select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time,b.remark ");
            sql.append("from " + TABLE_NAME + " a left join userinfo b ");
            sql.append("on a." + USER_ID + "=b.user_id ");
            // The where clause repeats the join condition, so the left join acts as an inner join:
            // friend ids with no userinfo row are dropped rather than returned with empty fields.
            sql.append("where a." + USER_ID + "=b.user_id order by b.spell asc");

            cursor = db.rawQuery(sql.toString(), new String[] {});
            while (cursor.moveToNext()) {
                list.add(parseEntity(cursor));
            }
            // sort reorders this same list in place and returns it. An empty spelling makes charAt
            // throw inside sort, and the catch below then turns the whole result into null.
            list = sort(list);
        } catch (Exception e) {
            LogUtil.e("friend list " + e.getMessage());
            // Callers get null, not an empty list, on any failure, including one raised inside
            // sort.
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
     * 根据联系人类型， 获取 联系人列表
     * 
     * @param userType
     * @param limit
     * @param offset
     * @return
     */
    public List<UserInfo> list(byte userType, int limit, int offset) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        List<UserInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder(
                    "select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time,b.remark ");
            sql.append("from " + TABLE_NAME + " a left join userinfo b ");
            sql.append("on a." + USER_ID + "=b.user_id ");
            // SQLite reads "limit a,b" as offset a, then count b, so offset 20 and limit 10 return
            // rows 21 to 30 of the spell-ordered result. User id 10000 is excluded from every
            // page.
            sql.append("where a." + USER_ID + "=b.user_id and b.user_type=? and a." + USER_ID
                    + " != 10000 order by b.spell asc limit " + offset + "," + limit);

            cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(userType) });
            while (cursor.moveToNext()) {
                list.add(parseEntity(cursor));
            }
            // Paging happens in SQL before sort, so non-letter spellings move only to the end of
            // this page, and numPosition then indexes into this page.
            list = sort(list);
        } catch (Exception e) {
            LogUtil.e("friend list " + e.getMessage());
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
     * 获取联系人列表 带有查询条件
     * 
     * @param word
     * @param userType
     * @param limit
     * @param offset
     * @return
     */
    public List<UserInfo> list(String word, byte userType, int limit, int offset) {
        List<UserInfo> list;
        // An empty word falls back to the type-filtered page, which is sorted and excludes user
        // 10000. The search branch below does neither.
        if (StringUtils.isEmpty(word)) {
            list = list(userType, limit, offset);
        } else {
            // The word is converted by Spell.getFullSpell and lowercased with the default locale,
            // and the result is used as a prefix pattern.
            String spell = Spell.getFullSpell(word).toLowerCase(Locale.getDefault());
            list = new ArrayList<>();
            SQLiteDatabase db = DatabaseHelper.getDB(mContext);
            Cursor cursor = null;
            try {

                StringBuilder sql = new StringBuilder(
                        "select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time,b.remark ");
                sql.append("from " + TABLE_NAME + " a left join userinfo b ");
                sql.append("on a." + USER_ID + "=b.user_id ");
                sql.append("where a." + USER_ID + "=b.user_id and ( b.spell like ? or b.user_id like ? or b.fspell like ? ) and b.user_type"
                        + "=? order by b.spell asc limit " + offset + "," + limit);

                // The same pattern, for example "zh%", is bound three times, so a row matches when
                // its spell, user_id or fspell starts with it. A % or _ inside the word acts as a
                // LIKE wildcard.
                cursor = db.rawQuery(sql.toString(), new String[] { spell + "%", spell + "%", spell + "%", String.valueOf(userType) });
                while (cursor.moveToNext()) {
                    list.add(parseEntity(cursor));
                }
            } catch (Exception e) {
                LogUtil.e("friend list " + e.getMessage());
                list = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseHelper.closeDb(db);
            }
        }
        return list;
    }

    /**
     * 保持 联系人出现#字符的位置
     * 
     * @param pinyinFriends
     * @return
     */
    private List<UserInfo> sort(List<UserInfo> pinyinFriends) {
        // One pass splits the list. Entries whose uppercased first spell character lies between A
        // and Z stay in place, and all others are collected in temp, keeping their relative order.
        List<UserInfo> temp = new ArrayList<>();
        for (int i = 0; i < pinyinFriends.size(); i++) {
            UserInfo friend = pinyinFriends.get(i);
            String pinyin = friend.getSpell();
            char ch = pinyin.toUpperCase(Locale.getDefault()).charAt(0);
            // '@' and '[' sit just before A and just after Z, so only A to Z initials pass this
            // range check.
            if (!(ch > '@' && ch < '[')) {
                temp.add(friend);
                pinyinFriends.remove(i);
                // remove shifts later elements left by one, so stepping i back makes the loop
                // examine the element that moved into slot i.
                i--;
            }
        }
        if (temp != null && !temp.isEmpty()) {
            // 记录#所在的起始位置
            numPosition = pinyinFriends.size();
            int size = temp.size();
            for (int i = 0; i < size; i++) {
                pinyinFriends.add(temp.get(i));
            }
            temp.clear();
        }
        return pinyinFriends;
    }

    /**
     * Maps one joined row to a UserInfo by column name, so it does not depend on the order of
     * columns in the select. last_update_time is stored as the sync time.
     */
    private UserInfo parseEntity(Cursor cursor) {
        UserInfo item = new UserInfo();
        item.setUserId(getInt(cursor, "user_id"));
        item.setAvatar(getString(cursor, "avatar"));
        item.setName(getString(cursor, "name"));
        item.setSpell(getString(cursor, "spell"));
        item.setBirthday(getString(cursor, "birthday"));
        item.setSex(getByte(cursor, "sex"));
        item.setUserType(getByte(cursor, "user_type"));
        item.setDistance(getInt(cursor, "distance"));
        item.setSignature(getString(cursor, "signature"));
        item.setCategoryId(getInt(cursor, "category_id"));
        item.setStatus(getString(cursor, "status"));
        item.setLastSyncTime(getLong(cursor, "last_update_time"));
        item.setLastLoginTime(getLong(cursor, "last_login_time"));
        item.setRemark(getString(cursor, "remark"));
        return item;
    }

    /**
     * 根据用户Id, 添加朋友
     * 
     * @param friendId
     */
    public void insert(int friendId) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            // Any SQL error is logged and swallowed, so the caller cannot tell whether the row was
            // written.
            insert(db, friendId);
        } catch (Exception e) {
            LogUtil.e("friend insert " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * 根据用户Id, 添加朋友
     * 
     * @param db
     * @param friendId
     */
    public void insert(SQLiteDatabase db, int friendId) {
        // With insert or replace, a row that conflicts on a unique or primary key is replaced
        // rather than raising an error. This overload neither closes db nor catches exceptions.
        db.execSQL("insert or replace into " + TABLE_NAME + "(" + USER_ID + ") values(?);", new String[] { String.valueOf(friendId) });
    }

    /**
     * 删除好友
     * 
     * @param userId
     * @return
     */
    public int delete(int userId) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        int result = 0;
        try {
            // userId is an int, so concatenating it yields a clause such as "user_id=42". Returns
            // the number of rows removed, or 0 when none match or the delete fails.
            result = db.delete(TABLE_NAME, USER_ID + "=" + userId, null);
        } catch (Exception e) {
            LogUtil.e("friend delete " + e.getMessage());
            result = 0;
        } finally {
            DatabaseHelper.closeDb(db);
        }
        return result;
    }

    /**
     * 清空所有的好友
     */
    public void clearAll() {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            // Removes every friend row; the userinfo rows the list queries join to are left as
            // they are.
            db.execSQL("delete from " + TABLE_NAME);
        } catch (Exception e) {
            LogUtil.e("friend clearAll " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * 是否朋友关系
     * 
     * @param userId
     * @return
     */
    public boolean isFriend(int userId) {
        // Passes the id as decimal text, the same form the string overload binds into its query.
        return isFriend(String.valueOf(userId));
    }

    /**
     * 是否不是朋友关系
     * 
     * @param userId
     * @return
     */
    public boolean isNotFriend(int userId) {
        return !isFriend(String.valueOf(userId));
    }

    /**
     * 是否为朋友关系
     * 
     * @param userId
     * @return
     */
    public boolean isFriend(String userId) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        boolean isFriend = false;
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select " + USER_ID + " from " + TABLE_NAME + " ");
            sql.append("where " + USER_ID + "=?");
            cursor = db.rawQuery(sql.toString(), new String[] { userId });
            // A single matching row is enough; its value is never read.
            if (cursor.moveToNext()) {
                isFriend = true;
            }
        } catch (Exception e) {
            LogUtil.e("friend isFriend " + e.getMessage());
            // A failed query reports not-a-friend, so isNotFriend returns true on errors.
            isFriend = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return isFriend;
    }

    /**
     * 获取好友的数量
     * 
     * @return
     */
    public int getFriendsNum() {
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        Cursor cursor = null;
        try {
            // count(user_id) skips rows whose user_id is null. An aggregate without group by
            // yields one row, so the else branch only covers an unexpected empty cursor.
            cursor = db.rawQuery("select count(" + USER_ID + ") from " + TABLE_NAME, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            } else {
                count = 0;
            }
        } catch (Exception e) {
            LogUtil.e("friend getFriendsNum " + e.getMessage());
            count = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }

        return count;
    }
}
