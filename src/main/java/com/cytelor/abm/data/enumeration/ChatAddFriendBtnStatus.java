/*
 * Byte flag for the add-friend button: NO is 0 and YES is 1.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 添加为好友按钮状态
 * 
 * 
 */
public interface ChatAddFriendBtnStatus {
	public final byte NO = 0;
	public final byte YES = 1;
}
