/*
 * Maintains the sutralist table, an ordered list of sutra ids, and pages through it joined with
 * sutrainfo for names and counts. list builds SutraInfo objects from the joined rows, newest
 * sutra_id first. addSutra has two forms: one opens and closes its own database, the other writes
 * through a database the caller owns and lets exceptions reach the caller. delete and
 * clearAllSutraList remove list entries only and leave sutrainfo rows in place.
 */
package com.cytelor.abm.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.SutraInfo;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 佛经列表
 */
public class SutraListDataProvider extends BaseProvider {

    public static final String TABLE_NAME = "sutralist";

    public static final String ID = "_id";
    public static final String SUTRA_ID = "sutra_id";

    private Context mContext;

    public SutraListDataProvider(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns an empty list when no rows match and null when the query fails, so callers must
     * handle both.
     */
    public List<SutraInfo> list(int limit, int offset) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        List<SutraInfo> list = new ArrayList<SutraInfo>();
        Cursor cursor = null;
        try {
            String sql = "select a." + ID + ", b." + SutraInfoDataProvider.SUTRA_ID + ",b." + SutraInfoDataProvider.NAME + ",b." +
                    SutraInfoDataProvider.NUM +
                    " from " + TABLE_NAME + " a left join " + SutraInfoDataProvider.TABLE_NAME + " b on a." + SUTRA_ID + "=b." + SutraInfoDataProvider.SUTRA_ID;
            // This condition drops list entries that have no matching sutrainfo row, so only
            // sutras with stored details are returned despite the left join.
            sql += " where a." + SUTRA_ID + "=b." + SutraInfoDataProvider.SUTRA_ID + " order by a." + SUTRA_ID + " desc";
            // SQLite reads "limit x,y" as skip x rows then take y; for example offset 20 and limit
            // 10 return the 21st to 30th rows of the descending order.
            sql += " limit " + offset + "," + limit;
            cursor = db.rawQuery(sql.toString(), new String[]{});
            while (cursor.moveToNext()) {
                SutraInfo sutraInfo = parseEntity(cursor);
                list.add(sutraInfo);
            }
        } catch (Exception e) {
            LogUtil.e("realizelist " + e.getMessage());
            // The finally block still closes the cursor and database before this null is returned.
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
     * Reads only the three sutrainfo columns the list query selects; the other SutraInfo fields
     * stay unset.
     */
    private SutraInfo parseEntity(Cursor cursor) {
        SutraInfo sutraInfo = new SutraInfo();
        sutraInfo.setSutraId(getInt(cursor, SutraInfoDataProvider.SUTRA_ID));
        sutraInfo.setName(getString(cursor, SutraInfoDataProvider.NAME));
        sutraInfo.setNum(getInt(cursor, SutraInfoDataProvider.NUM));
        return sutraInfo;
    }

    /**
     * 添加佛经到列表
     */
    public void addSutra(int sutraId) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            addSutra(db, sutraId);
        } catch (Exception e) {
            LogUtil.e("add sutra " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

    /**
     * Does not close db and does not catch exceptions; the caller owns the database and handles
     * failures, for example when adding several ids on one open connection.
     */
    public void addSutra(SQLiteDatabase db, int sutraId) {
        String[] strings = new String[]{String.valueOf(sutraId)};
        // With "or ignore", an id that would break a uniqueness constraint is skipped instead of
        // raising an error.
        db.execSQL("insert or ignore into " + TABLE_NAME + "(" + SUTRA_ID + ") values(?)", strings);
    }

    /**
     * 从列表删除指定佛经
     */
    public int delete(int sutraId) {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        int result = 0;
        try {
            // The id is an int, so only a number is put into this where clause.
            String sql = SUTRA_ID + "=" + sutraId;
            result = db.delete(TABLE_NAME, sql, null);
        } catch (Exception e) {
            LogUtil.e("sutra delete " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
        return result;
    }

    /**
     * 清空佛经列表
     */
    public void clearAllSutraList() {
        SQLiteDatabase db = DatabaseHelper.getDB(mContext);
        try {
            // Removes every list entry; the sutrainfo rows they pointed to are left unchanged.
            db.execSQL("delete from " + SutraListDataProvider.TABLE_NAME);
        } catch (Exception e) {
            LogUtil.e("clear All sutralist " + e.getMessage());
        } finally {
            DatabaseHelper.closeDb(db);
        }
    }

}
