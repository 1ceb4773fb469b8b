/*
 * Byte flag for asking to be a friend; YES is 0 and NO is 1.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 是否允许询问为好友
 * 
 * 
 */
public interface ChatAskStatus {
	public final byte YES = 0;
	public final byte NO = 1;
}
