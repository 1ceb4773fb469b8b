/*
 * Gives subclasses Cursor column readers that never throw. Each one looks the column up by name
 * and returns a fixed fallback when the column is absent or the read throws. Strings fall back to
 * an empty string and numbers to -1, so callers never get null, but a stored -1 cannot be told
 * apart from a missing value.
 */
package com.cytelor.abm.data;

import android.database.Cursor;

public abstract class  BaseProvider {
	/**
	 * 用contentProvider做数据查询时，用于调用字段对应的值
	 * 
	 * @param cursor
	 *            :内容提供者所查询出来的cursor
	 * @param field
	 *            :想要获取的字段名称
	 * @return :被查询对象中与字段名称相对应的值
	 */
    protected String getString(Cursor cursor, String field) {
        String value = "";
        // getColumnIndex gives -1 for an unknown name, and that is checked before any read is
        // tried.
        int columnIndex = cursor.getColumnIndex(field);
        if (columnIndex == -1) {
            return value;
        }

        try {
            value = cursor.getString(columnIndex);
            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
        }
        return value;
    }

    protected short getShort(Cursor cursor, String field) {
        short value = -1;
        int columnIndex = cursor.getColumnIndex(field);
        if (columnIndex == -1) {
            return value;
        }

        try {
            value = cursor.getShort(columnIndex);
        } catch (Exception e) {
        }
        return value;
    }

    protected byte getByte(Cursor cursor, String field) {
        byte value = -1;
        int columnIndex = cursor.getColumnIndex(field);
        if (columnIndex == -1) {
            return value;
        }

        try {
            // The column is read as an int and narrowed to its low 8 bits, so 300 becomes 44 and
            // 200 becomes -56.
            value = (byte) cursor.getInt(columnIndex);
        } catch (Exception e) {
        }
        return value;
    }

    protected int getInt(Cursor cursor, String field) {
        int value = -1;
        int columnIndex = cursor.getColumnIndex(field);
        if (columnIndex == -1) {
            return value;
        }

        try {
            value = cursor.getInt(columnIndex);
        } catch (Exception e) {
        }

        return value;
    }

    protected long getLong(Cursor cursor, String field) {
        long value = -1l;
        int columnIndex = cursor.getColumnIndex(field);
        if (columnIndex == -1) {
            return value;
        }

        try {
            value = cursor.getLong(columnIndex);
        } catch (Exception e) {
        }

        return value;
    }

}
