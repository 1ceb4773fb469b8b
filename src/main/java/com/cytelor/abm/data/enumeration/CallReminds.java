/*
 * Byte codes 0 to 4 for how an incoming call is signalled, UNKNOWN being 0.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 呼叫提醒方式
 * 
 */
public interface CallReminds {

	public final byte UNKNOWN = 0;

	public final byte RING = 1;

	public final byte VIBRATE = 2;

	public final byte RIND_AND_VIBRATE = 3;

	public final byte SILENT = 4;
}
