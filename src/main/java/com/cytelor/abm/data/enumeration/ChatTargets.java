package com.cytelor.abm.data.enumeration;

/**
 * 推送消息目标接口
 * 
 * 
 */
public interface ChatTargets {
	/**
	 * 未知{默认情况下，接口也是返回空或者null}
	 */
	public final byte UNKNOWN = 0;
	/**
	 * 朋友圈
	 */
	public final byte SHARE = 1;
}
