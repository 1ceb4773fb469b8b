/*
 * Keeps the current room id in one synchronized static field; exitRoom resets it to 0.
 */
package com.cytelor.abm.activity.room;

/**
 * 房间信息管理
 */
public final class RoomManager {

	
	private static int mRoomId = 0;

	private static void init(){
		mRoomId = 0;
	}


	public static synchronized void setRoomId(int roomId) {
		init();
		mRoomId = roomId;
	}
	
	public static synchronized int getRoomId() {
		return mRoomId;
	}
	

	public static synchronized void exitRoom(){
		init();
	}
	
}
