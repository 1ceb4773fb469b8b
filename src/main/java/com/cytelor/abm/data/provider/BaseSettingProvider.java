/*
 * Typed getters over string settings: each calls the subclass's find with the key, then parses the
 * text. An empty result, or text that fails to parse, yields 0, false or "" rather than an
 * exception.
 */
package com.cytelor.abm.data.provider;

import com.cytelor.abm.util.StringUtils;

/**
 * 系统基础数据操作
 * 
 * 
 */
public abstract class BaseSettingProvider {


	protected int getInt(int uid) {
		int value = 0;
		String temp = find(uid);
		if (!StringUtils.isEmpty(temp)) {
			try {
				// An unparsable value such as "abc" throws here and is swallowed, leaving value at
				// 0.
				value = Integer.parseInt(temp);
			} catch (Exception e) {
			}
		}
		return value;
	}

	protected long getLong(int uid) {
		long value = 0;
		String temp = find(uid);
		if (!StringUtils.isEmpty(temp)) {
			try {
				value = Long.parseLong(temp);
			} catch (Exception e) {
			}
		}
		return value;
	}

	protected byte getByte(int uid) {
		byte value = 0;
		String temp = find(uid);
		if (!StringUtils.isEmpty(temp)) {
			try {
				// Text outside the byte range, such as "200", fails to parse, so the result is 0.
				value = Byte.parseByte(temp);
			} catch (Exception e) {
			}
		}
		return value;
	}

	protected String getString(int uid) {
		String value = find(uid);
		if (StringUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	protected boolean getBoolean(int uid) {
		boolean value = false;
		String temp = find(uid);
		if (!StringUtils.isEmpty(temp)) {
			try {
				// parseBoolean does not throw; it gives true only for "true" in any letter case,
				// so "1" yields false.
				value = Boolean.parseBoolean(temp);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Subclasses return the stored text for the key, or an empty or null string when none exists.
	 */
	protected abstract String find(int uid);


}
