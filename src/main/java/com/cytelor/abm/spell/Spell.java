package com.cytelor.abm.spell;

/**
 * 数据库检索用的拼写：全拼与首字母，交给 PinYinUtil
 */
public class Spell {

	/**
	 * 全拼，如 "张三" 得 "zhangsan"
	 */
	public static String getFullSpell(String str) {
		return PinYinUtil.getFullSpell(str);
	}

	/**
	 * 首字母，如 "张三" 得 "zs"
	 */
	public static String getFullFirstSpell(String str) {
		return PinYinUtil.getFirstSpell(str);
	}
}
