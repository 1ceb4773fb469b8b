/*
 * Persists notices in the noticemessage table and turns rows into NoticeMessage objects through
 * parseEntity. Callers can insert notices and test isNotExists before inserting. They can read all
 * notices newest notice_id first, fetch the latest inserted one, mark one as read, and trim old
 * rows with updateNoticemessage. Each method opens a database through DatabaseHelper and releases
 * it in finally. Both readers return null on failure.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.NoticeMessage;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class NoticeMessageDataProvider extends BaseProvider {

    private Context mContext;
    public static final String ID = "_id";
    public static final String NOTICE_ID = "notice_id";
    public static final String TITLE = "title";
    public static final String DETAIL = "detail";
    public static final String SORT = "sort";
    public static final String COLOR = "color";
    public static final String TIME = "createtime";
    public static final String READED = "readed";

    public NoticeMessageDataProvider(Context context) {
        super();
        mContext = context;
    }

    /**
     * Returns every notice with notice_id descending; _id>=0 passes any nonnegative _id. Errors
     * return null without logging, so null means failure and an empty list means no notices.
     */
    public List<NoticeMessage> getNoticemessage() {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        List<NoticeMessage> list = new ArrayList<NoticeMessage>();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select notice_id,title,detail,sort,createtime,color,readed from noticemessage where _id>=? order by notice_id desc");

            cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(0) });

            while (cursor.moveToNext()) {
                list.add(parseEntity(cursor));
            }

        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return list;
    }

    private NoticeMessage parseEntity(Cursor cursor) {
        NoticeMessage entity = new NoticeMessage();
        entity.setNoticeId(getInt(cursor, "notice_id"));
        entity.setTitle(getString(cursor, "title"));
        entity.setDetail(getString(cursor, "detail"));
        entity.setSort(getInt(cursor, "sort"));
        entity.setColor(getString(cursor, "color"));
        entity.setTime(getString(cursor, "createtime"));
        entity.setReaded(getInt(cursor, "readed"));
        return entity;
    }

    /**
     * Plain insert with no existence check; isNotExists is the separate test. Errors are logged
     * and dropped.
     */
    public void insertNoticeMessage(int ntoiceId, String title, String detail, int sort,
            String createtime, String color, int readed) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        Object[] params = new Object[] { ntoiceId, title, detail, sort, createtime, color, readed };
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("insert into noticemessage(notice_id, title, detail,");
            sb.append("sort, createtime,color, readed) values(?,?,?,?,?,?,?);");
            db.execSQL(sb.toString(), params);
        } catch (Exception e) {
            LogUtil.e("msg update " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * True when at least one row has this notice_id. There is no catch, so a query error reaches
     * the caller of isNotExists.
     */
    private boolean isExists(int entityId) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        boolean hasData = false;
        Cursor cursor = null;
        try {
            String[] columns = new String[] { ID };
            String selection = "notice_id=?";
            String[] selectionArgs = new String[] { String.valueOf(entityId) };
            cursor = db.query("noticemessage", columns, selection, selectionArgs, null, null, null);
            hasData = cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
                DatabaseHelper.closeDb(db);
            }
        }
        return hasData;
    }

    public boolean isNotExists(int entityId) {
        return !isExists(entityId);
    }

    public void updateNoticemessage() {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            // Keeps only rows within 20 of the highest _id. With a maximum _id of 50, rows up to
            // 30 are deleted and 31 to 50 stay. On an empty table the subquery is NULL and nothing
            // is deleted.
            String sql = "delete from noticemessage where _id <= (select max(_id) - 20 from noticemessage)";
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.e("msg update " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * Reads the row with the highest _id if its notice_id is positive. When no row matches, the
     * result is an empty NoticeMessage, not null; null comes only after an error.
     */
    public NoticeMessage getRecentNotice() {
        NoticeMessage entity = null;
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        entity = new NoticeMessage();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select notice_id,title,detail,sort,createtime,color,readed from noticemessage where _id = (select max(_id) from noticemessage) and notice_id>?");
            cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(0) });

            while (cursor.moveToNext()) {
                entity = parseEntity(cursor);
            }
        } catch (Exception e) {
            LogUtil.e("msg update " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return entity;
    }

    /**
     * Sets readed to 1 on every row with this notice_id.
     */
    public void updateNoticemessageStuats(int notice_id) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);

        Object[] params = new Object[] { 1, notice_id };
        try {
            String sql = "update noticemessage set readed=? where notice_id=?";
            db.execSQL(sql, params);
        } catch (Exception e) {
            LogUtil.e("msg update " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }

    }
}
