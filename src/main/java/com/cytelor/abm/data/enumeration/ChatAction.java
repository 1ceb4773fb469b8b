/*
 * Byte codes for a message's direction: 0 unknown, 1 sent, 2 received.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 消息收发方向
 * 
 * 
 */
public interface ChatAction {
	public final byte UNKNOWN = 0;

	public final byte SEND = 1;

	public final byte RECEIVE = 2;

}
