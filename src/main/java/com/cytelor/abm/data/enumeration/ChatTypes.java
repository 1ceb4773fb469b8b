/*
 * Byte codes for a conversation's kind: single 1, group 2, missed calls 3.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 会话类型
 * 
 * 
 */
public interface ChatTypes {

	public final byte SINGLE = 1;
	public final byte GROUP = 2;

	public final byte MISSED_CALLS = 3;
}
