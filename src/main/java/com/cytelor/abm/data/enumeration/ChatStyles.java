package com.cytelor.abm.data.enumeration;

/**
 * 会话框类型，后面待确定
 * 
 * 
 */
public interface ChatStyles {
	/**
	 * 还未确定的样式，根据规范定义后再处理数据
	 */
	public final byte NONE = 0;
	/**
	 * 图文并茂的会话框
	 */
	public final byte TEXT_PHOTO = 1;

	/**
	 * 添加好友
	 */
	public final byte FRIENDS_ADD = 2;
}
