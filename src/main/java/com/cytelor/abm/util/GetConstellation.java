/*
 * Maps a birthday string to an index into CNSTLLTIN_IMG through a lazily created shared instance.
 * The string is parsed with StringUtils.stringToDate. The month moves back by one when the day
 * falls before that month's edge day in constellationEdgeDay. An empty or unparsable birthday, or
 * a month that drops below zero, uses index DEFAULT_CNSTLLTIN_IMG instead.
 */
package com.cytelor.abm.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 获取星座图片资源id
 */
public class GetConstellation {

	// 2、定义默认的图片
	private static final int DEFAULT_CNSTLLTIN_IMG = 11;

	public static GetConstellation getConstellation;
	// 1、星座图片数组
	private static final int[] CNSTLLTIN_IMG = new int[0];

	// 3、定义星座分割日
	private static final int[] constellationEdgeDay = new int[] { 20, 19, 21,
			21, 21, 22, 23, 23, 23, 23, 22, 22 };
	// 1月-2月('20),2月-3月('19),3月-4月('21),4月-5月('21),5月-6月('21),6月-7月('22),7月-8月('23),8月-9月('23),9月-10月('23),10月-11月('23),11月-12月('22),12月-1月('22)

	private GetConstellation() {

	}

	public static GetConstellation getInstance() {
		if (getConstellation == null) {
			getConstellation = new GetConstellation();
		}

		return getConstellation;
	}

	/**
	 * 根据生日获取星座图片资源id
	 * 
	 * @param bitrhday
	 * @return
	 */
	public int getConstellationDrawableId(String bitrhday) {
		int drawableId;

		if (StringUtils.isEmpty(bitrhday)) {
			return CNSTLLTIN_IMG[DEFAULT_CNSTLLTIN_IMG];
		}

		Date birthday = StringUtils.stringToDate(bitrhday);

		if (birthday == null) {
			return CNSTLLTIN_IMG[DEFAULT_CNSTLLTIN_IMG];
		}

		// 得到生日日期
		Calendar now = Calendar.getInstance();

		now.setTime(birthday);
		// 得到月份
		int month = now.get(Calendar.MONTH);
		// 得到日
		int day = now.get(Calendar.DAY_OF_MONTH);
		// 处理日
		if (day < constellationEdgeDay[month]) {
			// Day 10 of month 0 drops to month -1 because 10 < 20. Day 25 of month 2 stays at 2
			// because 25 >= 21.
			month = month - 1;
		}

		// 如果月份小于0，使用默认图片
		if (month >= 0) {
			drawableId = CNSTLLTIN_IMG[month];
		} else {
			drawableId = CNSTLLTIN_IMG[DEFAULT_CNSTLLTIN_IMG];
		}

		return drawableId;
	}


}
