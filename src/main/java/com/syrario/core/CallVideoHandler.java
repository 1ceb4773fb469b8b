package com.syrario.core;

import com.cytelor.abm.util.LogUtil;

/**
 * 视频通话：交给 native 引擎
 */
public class CallVideoHandler extends CallHandler {
    private static CallVideoHandler callVideoHandler = null;

    private CallVideoHandler() {
    }

    public static CallVideoHandler instance() {
        if (callVideoHandler == null) {
            callVideoHandler = new CallVideoHandler();
        }
        return callVideoHandler;
    }

    /**
     * 停止视频流
     */
    public void stopVideoCall(long localCallId, long callId) {
        LogUtil.i("stopVideoCall localCallId:" + localCallId + " callId:" + callId);
        PacketDigest.instance().stopVideo();
    }
}
