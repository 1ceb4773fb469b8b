package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;

/**
 * 解析消息的接口
 */
public interface MsgParser {
	/**
	 * 解析消息
	 */
	public Message Parser(byte msg[]);
}
