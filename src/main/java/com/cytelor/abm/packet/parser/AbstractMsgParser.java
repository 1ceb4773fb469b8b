package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;

/**
* 对servermsg进行按协议解析
*/
public abstract class AbstractMsgParser implements MsgParser{
	/**
	 * 数据长度满足最小值要求
	 * @param data 数据
	 * @param len 最小长度要求
	 * @return  满足返回true，否则返回false
	 */
	protected boolean dataMinLength(byte[] data, int len){
		if (null == data || data.length < len) {
			return false;
		}
		return true;
	}
	
	/**
	 * 计算出绝对值
	 * @param len
	 * @return 正值则原样，负值返回999999
	 */
	protected int abs(int len){
		// Any negative length maps to 999999, so a later length check fails instead of reading
		// with a negative count.
		return (len < 0) ? 999999 : len;
	}
	
	@Override
	public abstract Message Parser(byte[] data) ;

}
