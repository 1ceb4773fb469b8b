package com.syrario.core;

import android.content.Context;
import android.media.AudioManager;

import com.cytelor.abm.call.SpeakerphoneManager;
import com.cytelor.abm.util.LogUtil;

/**
 * 语音通话：交给 native 引擎
 */
public class CallAudioHandler extends CallHandler {
    private static CallAudioHandler callAudioHandler = null;

    private CallAudioHandler() {
    }

    public static CallAudioHandler instance() {
        if (callAudioHandler == null) {
            callAudioHandler = new CallAudioHandler();
        }
        return callAudioHandler;
    }

    /**
     * 开始语音流：推自己的流，拉对方的流
     */
    public void startAudioCall(String pushUrl, String liveUrl) {
        LogUtil.i("startAudioCall push:" + pushUrl + " live:" + liveUrl);
        PacketDigest.instance().startAudio(pushUrl, liveUrl);
    }

    /**
     * 停止语音流，并把手机的声音模式恢复为普通模式
     */
    public void stopAudioCall(Context context, long localCallId, long callId) {
        LogUtil.i("stopAudioCall localCallId:" + localCallId + " callId:" + callId);
        PacketDigest.instance().stopAudio();
        SpeakerphoneManager.restoreSpeakerphone((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }
}
