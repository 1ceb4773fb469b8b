package com.cytelor.abm.spell;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）：汉字取第一个读音，小写、不带声调、ü 写作 v；其他字符原样保留
 */
public class PinYinUtil {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 单个字符的拼音，不是汉字时返回 null
	 */
	private static String toPinyin(char c) {
		try {
			String[] arr = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			return (arr == null || arr.length == 0 || arr[0].length() == 0) ? null : arr[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

	/**
	 * 全拼，如 "张三abc" 得 "zhangsanabc"
	 */
	public static String getPingYin(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String py = toPinyin(c);
			if (py == null) {
				sb.append(c);
			} else {
				sb.append(py);
			}
		}
		return sb.toString();
	}

	/**
	 * 全拼，同 getPingYin
	 */
	public static String getFullSpell(String str) {
		return getPingYin(str);
	}

	/**
	 * 首字母，汉字取拼音首字母，其他字符原样，如 "张三abc" 得 "zsabc"
	 */
	public static String getFirstSpell(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String py = toPinyin(c);
			if (py == null) {
				sb.append(c);
			} else {
				sb.append(py.charAt(0));
			}
		}
		return sb.toString();
	}
}
