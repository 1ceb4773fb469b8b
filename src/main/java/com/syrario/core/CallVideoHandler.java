package com.syrario.core;

import android.view.SurfaceView;

import com.cytelor.abm.util.LogUtil;

/**
 * 视频通话：交给 native 引擎
 */
public class CallVideoHandler extends CallHandler {
    private static CallVideoHandler callVideoHandler = null;
    private AndroidVideoWindowImpl mVideoWindow;

    private CallVideoHandler() {
    }

    public static CallVideoHandler instance() {
        if (callVideoHandler == null) {
            callVideoHandler = new CallVideoHandler();
        }
        return callVideoHandler;
    }

    /**
     * 开始视频流：对方的画面画在 videoView 里
     */
    public void startVideoCall(SurfaceView videoView, String pushUrl, String liveUrl) {
        LogUtil.i("startVideoCall push:" + pushUrl + " live:" + liveUrl);
        if (mVideoWindow == null) {
            mVideoWindow = renderWindow(videoView);
        }
        PacketDigest.instance().startVideo(pushUrl, liveUrl, "1", "");
    }

    /**
     * 停止视频流
     */
    public void stopVideoCall(long localCallId, long callId) {
        LogUtil.i("stopVideoCall localCallId:" + localCallId + " callId:" + callId);
        PacketDigest.instance().stopVideo();
        if (mVideoWindow != null) {
            mVideoWindow.stop();
            mVideoWindow = null;
        }
    }
}
