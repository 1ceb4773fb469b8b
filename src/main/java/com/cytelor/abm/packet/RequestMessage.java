package com.cytelor.abm.packet;

/**
 * Mina 只需要 toByteArray toString
 */
public abstract class RequestMessage extends Message{

	/**
	 * Subclasses must give their own text, which is used for logging the request.
	 */
	@Override
	public abstract String toString();
}
