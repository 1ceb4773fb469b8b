/*
 * Byte flag sent to the front end: YES is 1, NO is 0.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 返回给前端，是否是新增加的版本，如有新版本可以实现功能的呈现给前端
 * 
 * 
 */
public interface NewRealizeReminds {
	public final byte YES = 1;

	public final byte NO = 0;
}
