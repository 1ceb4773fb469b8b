/*
 * Stores messages in the SQLite table messages and reads them back as Msg objects, one row per
 * msg_id. Each public method gets a database from DatabaseHelper, logs and swallows exceptions
 * through LogUtil, and passes the database to DatabaseHelper.closeDb in finally. updateMessage is
 * the upsert path: in one transaction it calls isExists and then add or the private update. Those
 * two share one rule: status 0 clears new_count, and any other status adds one unread item. readed
 * and newCount work on the same new_count and msg_status pair.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.Msg;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class MsgDataProvider extends BaseProvider {
    private Context mContext;

    /**
     * list and isExists build their SQL from these names, but the other statements spell the
     * column names out literally, so a renamed column must change in both places.
     */
    public static final String TABLE_NAME = "messages";
    public static final String ID = "_id";
    public static final String MSG_ID = "msg_id";
    public static final String USER_ID = "user_id";
    public static final String MSG_TYPE = "msg_type";
    public static final String MSG_CATEGRORY = "msg_category";
    public static final String CONTENT = "content";
    public static final String NEW_COUNT = "new_count";
    public static final String CREATE_TIME = "create_time";
    public static final String MSG_STATUS = "msg_status";

    public MsgDataProvider(Context context) {
        super();
        mContext = context;
    }

    /**
     * Returns one page of messages, with higher msg_status first and then newest create_time
     * first. size is the LIMIT and offset the rows skipped, so size 20 with offset 40 gives the
     * third page of twenty. On error the rows read so far are returned, not null.
     */
    public List<Msg> list(int size, int offset) {
        List<Msg> list = new ArrayList<Msg>();
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select ");
            sql.append(ID);
            sql.append(",");
            sql.append(MSG_ID);
            sql.append(",");
            sql.append(USER_ID);
            sql.append(",");
            sql.append(MSG_TYPE);
            sql.append(",");
            sql.append(MSG_CATEGRORY);
            sql.append(",");
            sql.append(CONTENT);
            sql.append(",");
            sql.append(NEW_COUNT);
            sql.append(",");
            sql.append(CREATE_TIME);
            sql.append(",");
            sql.append(MSG_STATUS);
            sql.append(" from messages order by msg_status desc,");
            sql.append(CREATE_TIME);
            sql.append(" desc limit ? offset ?");
            // rawQuery takes only String arguments, so size and offset are bound as text.
            String[] params = new String[] { String.valueOf(size), String.valueOf(offset) };
            cursor = db.rawQuery(sql.toString(), params);

            while (cursor.moveToNext()) {
                Msg entity = new Msg();
                // _id is selected but not copied; msg_id is the identifier exposed on Msg.
                entity.setMsgId(getInt(cursor, MSG_ID));
                entity.setUserId(getInt(cursor, USER_ID));
                entity.setMsgType(getByte(cursor, MSG_TYPE));
                entity.setMsgCategory(getByte(cursor, MSG_CATEGRORY));
                entity.setContent(getString(cursor, CONTENT));
                entity.setNewCount(getInt(cursor, NEW_COUNT));
                entity.setCreateTime(getLong(cursor, CREATE_TIME));
                entity.setMsgStatus(getByte(cursor, MSG_STATUS));
                list.add(entity);
            }
        } catch (Exception e) {
            LogUtil.e("msg list " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return list;
    }

    /**
     * Inserts the message if no row has this msg_id, otherwise overwrites it and sets create_time
     * to now. An exception skips setTransactionSuccessful, so endTransaction rolls back and
     * neither the insert nor the update is kept.
     */
    public void updateMessage(int entityId, int userId, byte msgType, byte msgCategory,
                              String content, byte msgStatus) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        db.beginTransaction();
        try {
            if (!isExists(entityId, db)) {
                add(entityId, userId, msgType, msgCategory, content, msgStatus, db);
            } else {
                update(entityId, userId, msgType, msgCategory, content, msgStatus,
                        System.currentTimeMillis(), db);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("msg updateMessage " + e.getMessage());
        } finally {
            db.endTransaction();
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * Inserts a row stamped with the current time. new_count starts at 0 for status 0 and at 1
     * otherwise, so a first message with status 1 already counts as one unread. Exceptions reach
     * updateMessage, which rolls back.
     */
    private void add(int entityId, int userId, byte msgType, byte msgCategory, String content,
            byte msgStatus, SQLiteDatabase db) {
        int newCount = (msgStatus == 0) ? 0 : 1;
        Object[] params = new Object[] { entityId, userId, msgType, msgCategory, content, newCount,
                System.currentTimeMillis(), msgStatus };
        String sql = "insert into messages(msg_id,user_id,msg_type,msg_category,content,"
                + "new_count,create_time,msg_status) values(?,?,?,?,?,?,?,?)";
        db.execSQL(sql, params);
    }

    /**
     * Uses the caller's database without closing it and tests for at least one row with this
     * msg_id. A query error is logged and reported as not existing, which makes updateMessage
     * attempt an insert.
     */
    private boolean isExists(int entityId, SQLiteDatabase db) {
        boolean isExists = false;
        Cursor cursor = null;
        try {
            String[] columns = new String[] { ID };
            String selection = "msg_id=?";
            String[] selectionArgs = new String[] { String.valueOf(entityId) };
            cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
            if (cursor.moveToNext()) {
                isExists = true;
            }
        } catch (Exception e) {
            LogUtil.e("msg isExists " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExists;
    }

    /**
     * Overwrites every field of the row with this msg_id. Status 0 forces new_count to 0. Any
     * other status increments it, so three such updates on a row at 0 leave it at 3. Errors go to
     * the caller.
     */
    private void update(int entityId, int userId, byte msgType, byte msgCategory, String content,
            byte msgStatus, long time, SQLiteDatabase db) {
        if (msgStatus == 0) {
            Object[] params = new Object[] { userId, msgType, msgCategory, content, time, (byte) 0,
                    entityId };
            String sql = "update messages set user_id=?,msg_type=?,msg_category=?,content=?,"
                    + "create_time=?,new_count=0,msg_status=? where msg_id=?";
            db.execSQL(sql, params);
        } else {
            Object[] params = new Object[] { userId, msgType, msgCategory, content, time, msgStatus,
                    entityId };
            String sql = "update messages set user_id=?,msg_type=?,msg_category=?,"
                    + "content=?,new_count=new_count+1,create_time=?,msg_status=? where msg_id=?";
            db.execSQL(sql, params);
        }
    }

    /**
     * Updates an existing row only, with msg_type fixed to 1 and status 0, which resets new_count,
     * and with the caller's time. No transaction is used, and nothing is inserted when msg_id is
     * absent.
     */
    public void update(int entityId, int userId, byte msgCategory, String content, long time) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            update(entityId, userId, (byte) 1, msgCategory, content, (byte) 0, time, db);
        } catch (Exception e) {
            LogUtil.e("msg update " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * Same as the overload above, but the caller chooses msg_type.
     */
    public void update(int entityId, int userId, byte msgCategory, String content, long time,
            byte msgType) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            update(entityId, userId, msgType, msgCategory, content, (byte) 0, time, db);
        } catch (Exception e) {
            LogUtil.e("msg update " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * Zeroing both columns removes the row from newCount and sorts it after unread rows in list.
     */
    public void readed(int entityId) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            String sql = "update messages set new_count=0, msg_status=0 where msg_id=?";
            Object[] params = new Object[] { entityId };
            db.execSQL(sql, params);
        } catch (Exception e) {
            LogUtil.e("msg readed " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * Sums new_count only over rows with msg_status 1; rows with any other nonzero status are not
     * counted. Errors give 0.
     */
    public int newCount() {
        int newCount = 0;
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        Cursor cursor = null;
        try {
            String sql = "select sum(new_count) from messages where msg_status=?";
            String[] params = new String[] { String.valueOf(1) };
            cursor = db.rawQuery(sql, params);
            if (cursor.moveToNext()) {
                newCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.e("msg newCount " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return newCount;
    }

    /**
     * Deletes only when both msg_id and msg_type match, and returns the number of rows removed,
     * which is 0 when nothing matched or on error.
     */
    public int delete(int entityId, byte msgType) {
        int result = 0;
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            String selection = "msg_id=? and msg_type=?";
            String[] params = new String[] { String.valueOf(entityId), String.valueOf(msgType) };
            result = db.delete(TABLE_NAME, selection, params);
        } catch (Exception e) {
            LogUtil.e("msg delete " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
        return result;
    }

    public void deleteAllMsg() {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            String sql = "delete from messages";
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.e("delete all msg " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }
}
