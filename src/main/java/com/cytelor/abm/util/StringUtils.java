package com.cytelor.abm.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * null、空串或只含空白字符
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 显示长度：ASCII 字符算 1，中文等其他字符算 2；null 为 0
	 */
	public static int strLen(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += str.charAt(i) < 128 ? 1 : 2;
		}
		return len;
	}

	public static String substring(String str, int len) {
		return substring(str, len, "..");
	}

	/**
	 * 按 strLen 的长度截取：超过 len 时保留不超过 len 的前部并接上 suffix，否则原样返回
	 */
	public static String substring(String str, int len, String suffix) {
		if (strLen(str) <= len) {
			return str;
		}
		int count = 0;
		int end = 0;
		while (end < str.length()) {
			int w = str.charAt(end) < 128 ? 1 : 2;
			if (count + w > len) {
				break;
			}
			count += w;
			end++;
		}
		return str.substring(0, end) + suffix;
	}

	/**
	 * find 在 src 中出现的次数，如 "1,2,3" 中 "," 出现 2 次
	 */
	public static int appearNumber(String src, String find) {
		if (isEmpty(src) || isEmpty(find)) {
			return 0;
		}
		int count = 0;
		int index = src.indexOf(find);
		while (index != -1) {
			count++;
			index = src.indexOf(find, index + find.length());
		}
		return count;
	}

	/**
	 * "chatroom@42" 得 42；不带 "@" 的纯数字原样转换
	 */
	public static int chatroomToId(String room) {
		return Integer.parseInt(room.substring(room.indexOf('@') + 1).trim());
	}

	/**
	 * 逗号分隔的 id 串转成列表，跳过空项
	 */
	public static List<Integer> stringToList(String str) {
		List<Integer> list = new ArrayList<Integer>();
		if (isEmpty(str)) {
			return list;
		}
		for (String s : str.split(",")) {
			s = s.trim();
			if (s.length() > 0) {
				list.add(Integer.valueOf(s));
			}
		}
		return list;
	}

	public static String listToString(List<?> list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/**
	 * "yyyy-MM-dd" 转日期，解析不了返回 null
	 */
	public static Date stringToDate(String str) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}
}
