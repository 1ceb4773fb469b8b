/*
 * Reads and writes the sutrainfo table, which holds one record of details per sutra keyed by
 * sutra_id. Every public method opens its own database through DatabaseHelper and hands it back to
 * DatabaseHelper.closeDb in a finally block, so callers share no open handle between calls. Errors
 * are logged and swallowed rather than thrown: lookups return null or false, delete returns 0, and
 * writes simply do nothing. Rows can be added in full with insert, which overwrites, or as a stub
 * with insertBaseInfo, which keeps an existing row; updateNum later changes only the num column.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.SutraInfo;
import com.cytelor.abm.util.LogUtil;

public final class SutraInfoDataProvider extends BaseProvider {

    public static final String TABLE_NAME = "sutrainfo";

    public static final String ID = "_id";
    public static final String SUTRA_ID = "sutra_id";
    public static final String NAME = "name";
    public static final String MASTER = "master";
    public static final String LECTION = "lection";
    public static final String DESCRIPTION = "description";
    public static final String BIG_IMG_URL = "big_img_url";
    public static final String SMALL_IMG_URL = "small_img_url";
    public static final String AUDIO_URL = "audio_url";
    public static final String NUM = "num";

    /**
     * Used only to obtain a database from DatabaseHelper in each method.
     */
    private Context mContext;

    public SutraInfoDataProvider(Context context) {
        this.mContext = context;
    }

    /**
     * 查找对应的佛经信息
     */
    public SutraInfo findSutraInfo(int sutraId) {
        // The database is closed in the finally block, so the returned SutraInfo is fully built
        // before that happens.
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        SutraInfo sutraInfo = null;
        Cursor cursor = null;
        try {
            String sql = "select a." + ID + ",a." + SUTRA_ID + ",a." + NAME + ",a." +
                    MASTER + ",a." + LECTION + ",a." + DESCRIPTION + ",a." +
                    BIG_IMG_URL + ",a." + SMALL_IMG_URL + ",a." + AUDIO_URL + ",a." +
                    NUM + " from " + TABLE_NAME + " a ";
            sql += "where a." + SUTRA_ID + "=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(sutraId)});
            // Each matching row overwrites the previous result, so if several rows share this
            // sutra_id the last one returned wins; with no match sutraInfo stays null.
            while (cursor.moveToNext()) {
                sutraInfo = parseEntity(cursor);
            }
        } catch (Exception e) {
            // A query failure is logged and the method returns null, the same as a missing sutra.
            LogUtil.e("sutra find " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        return sutraInfo;
    }

    /**
     * Copies the columns by name into a new SutraInfo; the selected _id column is read by no
     * setter, so the result carries no row id.
     */
    private SutraInfo parseEntity(Cursor cursor) {
        SutraInfo sutraInfo = new SutraInfo();
        sutraInfo.setSutraId(getInt(cursor, SUTRA_ID));
        sutraInfo.setName(getString(cursor, NAME));
        sutraInfo.setMaster(getString(cursor, MASTER));
        sutraInfo.setLection(getString(cursor, LECTION));
        sutraInfo.setDescription(getString(cursor, DESCRIPTION));
        sutraInfo.setBigImgUrl(getString(cursor, BIG_IMG_URL));
        sutraInfo.setSmallImgUrl(getString(cursor, SMALL_IMG_URL));
        sutraInfo.setAudioUrl(getString(cursor, AUDIO_URL));
        sutraInfo.setNum(getInt(cursor, NUM));
        return sutraInfo;
    }


    public void insert(int sutraId, String name, String master, String lection, String description, String bigImgUrl, String smallImgUrl, String audioUrl, int num) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        Object[] objects = new Object[]{sutraId, name, master, lection, description, bigImgUrl, smallImgUrl, audioUrl, num};
        try {
            // With "or replace", a row that conflicts on a uniqueness constraint is deleted and
            // this full row is written in its place, so every column is overwritten.
            db.execSQL("insert or replace into " + TABLE_NAME + "(" + SUTRA_ID + "," + NAME + "," + MASTER + "," + LECTION + "," + DESCRIPTION + "," + BIG_IMG_URL + "," + SMALL_IMG_URL + "," + AUDIO_URL + "," + NUM + ") values(?,?,?,?,?,?,?,?,?);", objects);
        } catch (Exception e) {
            LogUtil.e(" sutra insert " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * 插入基础信息
     */
    public void insertBaseInfo(int sutraId, String name, int num) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        // The order must match the column list in the statement below: sutra_id, name, num.
        Object[] objects = new Object[]{sutraId, name, num};
        try {
            // With "or ignore", an existing conflicting row is left untouched, so this fills in
            // only new sutras; the other columns of a new row take their table defaults.
            db.execSQL("insert or ignore into " + TABLE_NAME + "(" + SUTRA_ID + "," + NAME + "," + NUM + ") values(?,?,?);", objects);
        } catch (Exception e) {
            LogUtil.e("insertBaseInfo " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * 查看佛经数据是否存在
     */
    public boolean existSutraId(int sutraId) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        Cursor cursor = null;
        try {
            String sql = "select " + SUTRA_ID + " from " + TABLE_NAME + " where " + SUTRA_ID + "=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(sutraId)});
            // The finally block still runs after this value is computed, so the cursor is closed
            // after moveToNext has answered whether any row exists.
            return cursor.moveToNext();
        } catch (Exception e) {
            LogUtil.e("sutra existSutraId " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(db);
        }
        // Reached only when the query threw, so a failure reads as "not present".
        return false;
    }

    public int delete(int sutraId) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        int affected = 0;
        try {
            // The result is the number of rows removed, 0 if none matched or the delete failed.
            affected = db.delete(TABLE_NAME, SUTRA_ID + "=?", new String[]{String.valueOf(sutraId)});
        } catch (Exception e) {
            LogUtil.e("SutraInfo delete " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
        return affected;
    }

    public void updateNum(int sutraId, int num) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            // Both values are bound as strings; no count of updated rows is returned, so a missing
            // sutra_id passes silently.
            db.execSQL("update " + TABLE_NAME + " set " + NUM + "=? where " + SUTRA_ID + "=?", new String[]{String.valueOf(num), String.valueOf(sutraId)});
        } catch (Exception e) {
            LogUtil.e("num update " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

}
