/*
 * Tracks the single current audio or video call in static state shared by the whole process, with
 * every method but the talk-time accessors synchronized on the class. A call starts with
 * startDailup (outgoing) or startRing (incoming); both wipe the previous call first.
 * setDailupSuccess attaches the server call id and peer to an outgoing call, and startCall marks
 * the call connected. stopCall resets everything to idle when either id matches.
 */
package com.cytelor.abm.call;

import com.cytelor.abm.enumeration.CallTypes;
import com.cytelor.abm.util.CommonUtil;

/**
 * 音视频通话控制类
 */
public final class CallManager {
	
	private static final int STATUS_IDLE = 0;
	
	/** 呼叫 */
	private static final int STATUS_DIALUP = 1;
	
	/** 被呼叫 */
	private static final int STATUS_RING = 2;
	
	/** 呼叫中 */
	private static final int STATUS_CALLING = 4;
	
	/**
	 * Bit set built from the STATUS_ flags: one role bit (DIALUP or RING), plus the CALLING bit
	 * once connected, or 0 when idle.
	 */
	private static int mStatus = STATUS_IDLE;
	
	/**
	 * 当前通话对端用户id
	 */
	private static int mUserId;
	
	/** 呼叫http返回的通话id */
	private static long mCallId;
	
	/** 本地的通话id */
	private static long mLocalCallId;
	
	private static long mTalkTime;
	private static byte mCallType;
	
	/**
	 * Resets all fields, so ids, peer and type from the previous call never leak into the next
	 * one.
	 */
	private static void init() {
		mStatus = STATUS_IDLE;
		mUserId = 0;
		mCallId = 0l;
		mLocalCallId = 0l;
		mTalkTime = 0l;
		mCallType = 0;
	}
	
	public static synchronized void startDailup(byte callType) {
		init();
		
		mStatus = STATUS_DIALUP;
		// Gives the outgoing call an id before the server has answered, so later replies can be
		// matched to it through getLocalCallId and isDailupSuccess.
		mLocalCallId = CommonUtil.genSecondId();
		mCallType = callType;
	}
	
	public static synchronized void setDailupSuccess(long callId, int userId) {
		mCallId = callId;
		mUserId = userId;
	}
	
	public synchronized static long getLocalCallId() {
		return mLocalCallId;
	}
	
	/**
	 * @param localCallId
	 * @param userId
	 * @return true or false
	 */
	public static synchronized boolean isDailupSuccess(long localCallId, int userId) {
		// Both the local id and the peer must match; a reply for an older dial-up or another user
		// returns false.
		return mLocalCallId == localCallId && mUserId == userId;
	}
	
	public static synchronized void startRing(int userId, long callId, byte callType) {
		init();
		
		mStatus = STATUS_RING;
		mUserId = userId;
		mCallId = callId;
		mCallType = callType;
	}
	
	public static synchronized void startCall(long callId) {
		if (callId == mCallId) {
			// OR keeps the role bit: for an outgoing call 1 | 4 = 5, so isDialuping turns false
			// while isCaller and isCalling are both true.
			mStatus |= STATUS_CALLING;
		}
	}
	
	public static synchronized void stopCall(long localCallId, long callId) {
		// A zero local id is kept out of the local match, so a caller passing 0 can end the call
		// only by its server id.
		if ((localCallId != 0l && localCallId == mLocalCallId) || callId == mCallId) {				
			init();
		}
	}
	
	/**
	 * 声音设备是否空闲
	 * @return true or false
	 */
	public static synchronized boolean isIdle() {
		return !isBusying();
	}
	
	/**
	 * 声音设备是是否被占用
	 * @return true or false
	 */
	public static synchronized boolean isBusying() {
		return mStatus != STATUS_IDLE;
	}
	
	public static synchronized boolean isRinging() {
		// Exact equality, so this is true only before the CALLING bit is set; isCallee still
		// reports the role after connection.
		return mStatus == STATUS_RING;
	}
	
	public static synchronized boolean isDialuping() {
		return mStatus == STATUS_DIALUP;
	}
	
	public static synchronized boolean isCalling() {
		// Mask tests ignore the role bit, so they hold for both caller and callee.
		return (mStatus & STATUS_CALLING) == STATUS_CALLING;
	}
	
	/**
	 * 是否是呼叫端
	 * @return true or false
	 */
	public static synchronized boolean isCaller() {
		return (mStatus & STATUS_DIALUP) == STATUS_DIALUP;
	}
	
	public static synchronized boolean isCallee() {
		return (mStatus & STATUS_RING) == STATUS_RING;
	}
	
	public static synchronized boolean isAudio() {
		return mCallType == CallTypes.AUDIO_CALL.getValue();
	}
	
	public static synchronized boolean isVideo() {
		return mCallType == CallTypes.VIDEO_CALL.getValue();
	}
	
	/**
	 * 是否是当前本地通话
	 * @param localCallId
	 * @return true or false
	 */
	public static synchronized boolean isCurrentLocalCall(long localCallId) {
		return mLocalCallId == localCallId;
	}
	
	public static synchronized boolean isNotCurrentLocalCall(long localCallId) {
		return !isCurrentLocalCall(localCallId);
	}
	
	/**
	 * 是否是当前http通话端id
	 * @param callId
	 * @return true or false
	 */
	public static synchronized boolean isCurrentServerCall(long callId) {
		return mCallId == callId;
	}
	
	public static synchronized boolean isNotCurrentServerCall(long callId) {
		return !isCurrentServerCall(callId);
	}
	
	public static synchronized int getCurrentUserId() {
		return mUserId;
	}
	
	public static synchronized long getCurrentCallId() {
		return mCallId;
	}

	public static long getTalkTime() {
		return mTalkTime;
	}

	public static void setTalkTime(long mTalkTime) {
		// Only the first value after a reset is stored; later calls are ignored until init clears
		// it to 0.
		if (CallManager.mTalkTime == 0l)
		CallManager.mTalkTime = mTalkTime;
	}


}
