/*
 * Integer codes for the screen currently shown, stored and compared through CurrentActivity; the
 * codes run from NONE at zero up to 25, and 5 is not used.
 */
package com.cytelor.abm.service;

public interface ActivityName {
	/**
	 * CurrentActivity's static code is zero before any set call, which equals NONE.
	 */
	public static final int NONE = 0;
	
	public static final int MSG = 1;
	public static final int CHAT = 2;
	public static final int VIDEO = 3;
	public static final int AUDIO = 4;
	
	public static final int FRIEND = 6;
	public static final int HOMEPAGE = 7;
	public static final int STAR = 8;
	public static final int FIND = 9;
	public static final int ANCHOR = 10;
	public static final int CHANNEL = 11;
	public static final int PERSONALINFO = 12;
	public static final int ROOM = 13;
	public static final int USER_INFO = 14;
	public static final int STAR_INFO = 15;
	public static final int VIOP_CALL = 16;
	public static final int SHARE = 17;
	public static final int SHARE_INFO = 18;
	public static final int SHARE_OF_USER = 19;
	public static final int BLACK_LIST = 20;
	public static final int SUTRA_INFO = 21;
	public static final int MYINFOXX = 22;
	public static final int NEW = 23;
	public static final int BUSINESS = 24;
	public static final int BINDXXDETAIL = 25;//绑定信心详情
}
