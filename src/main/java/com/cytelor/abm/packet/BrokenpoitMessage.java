/*
 * Message subclass whose toByteArray returns null instead of payload bytes.
 */
package com.cytelor.abm.packet;

public class BrokenpoitMessage extends Message{

	@Override
	public byte[] toByteArray() {
		return null;
	}
}
