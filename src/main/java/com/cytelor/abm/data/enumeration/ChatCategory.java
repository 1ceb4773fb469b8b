/*
 * Byte codes for the kind of content a chat item holds, from text and media through gifts, group
 * chat and server-pushed notices.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 通话文件类型
 * 
 * 
 */
public interface ChatCategory {

	public final byte UNKNOWN = 0;

	public final byte WORD = 1;

	public final byte PICTURE = 2;

	public final byte RECORD = 3;

	public final byte AUDIO = 4;

	public final byte VIDEO = 5;

	public final byte MISSED_CALLS = 6;

	public final byte VIDEOTAPE = 7;

	public final byte GIFT = 8;

	/**
	 * The codes jump from 8 to 13; 9 to 12, 15 to 17 and 19 have no constant in this interface.
	 */
	public final byte TEXT_WRAP = 13;

	public final byte FRIENDS_ADD = 14;

	public final byte VIDEO_SHORT_CHAT = 18;//摇一摇短视频聊天
	public final byte GROUP_CHAT=20;//群聊信息
	//服务器端推送文字消息
    public static final byte Service_Adapter=21;		
	public static final byte System_Info=22;	
	public static final byte Product_Info=23;
	public static final byte Product_Ask=24;	
	//服务器及系统提醒无论在线与否直接弹出
	public static final byte Visit_Remind=25;
}
