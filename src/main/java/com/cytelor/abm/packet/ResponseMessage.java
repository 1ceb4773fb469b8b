/*
 * Base for responses; toByteArray returns null unless a subclass overrides it.
 */
package com.cytelor.abm.packet;

/**
 * 如果需要特殊的拼包，重写 toByteArray 方法即可，否则默认无参构造
 */
public abstract class ResponseMessage extends Message{

	@Override
	public  byte[] toByteArray(){
		return null;
	}
	
}
