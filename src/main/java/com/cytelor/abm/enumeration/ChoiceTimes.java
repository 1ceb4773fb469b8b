/*
 * Time-range choices stored as hour counts, so ONE_DAY is 24; 0 means no limit.
 */
package com.cytelor.abm.enumeration;

/**
 * 选择时间范围
 */
public interface ChoiceTimes {
    public static final int NO_LIMIT = 0;//无限制

    public static final int ONE_HOUR = 1; //1小时

    public static final int SIX_HOUR = 6;//6小时

    public static final int ONE_DAY = 24;//1天
}
