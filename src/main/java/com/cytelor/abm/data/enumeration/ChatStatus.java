/*
 * Byte read state of a chat item: 0 means read, 1 means new.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 通话信息状态
 * 
 * 
 */
public interface ChatStatus {

	public final byte STATUS_READ = 0;

	public final byte STATUS_NEW = 1;
}
