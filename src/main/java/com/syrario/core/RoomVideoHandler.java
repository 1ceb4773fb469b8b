/*
 * Singleton, built on CallHandler, that plays a room stream into a SurfaceView through
 * PacketDigest's native playback. The render window is created once with renderWindow and reused
 * until stopRoomVideo releases it. The rate and camera position passed in choose between
 * startRoomPlay, startRoomPlay2 and a rotated startRVideoPlay. Errors from the native calls are
 * logged, not thrown.
 */
package com.syrario.core;

import android.content.res.Resources;
import android.os.Build;
import android.view.SurfaceView;

import com.cytelor.abm.util.LogUtil;

public class RoomVideoHandler extends CallHandler {
    /**
     * Read from the string field Build.VERSION.SDK and handed to the JNI wrapper before the first
     * window is created.
     */
    private static final int buildVersion = Integer.parseInt(Build.VERSION.SDK);
    AndroidVideoWindowImpl mVideoWindow;
    public static RoomVideoHandler callVedioHandler = null;

    public static RoomVideoHandler instance() {
        if (callVedioHandler == null) {
            callVedioHandler = new RoomVideoHandler();
        }
        return callVedioHandler;
    }

    /**
     * Passes rate 0, so the plain startRoomPlay branch runs; the camera position of 2 is never
     * consulted there.
     */
    public void startRoomVideo(SurfaceView videoView, String aplay_url, Resources r, CallParas callParas) {
        startRoomVideo(videoView, aplay_url, 0, r, callParas, 2);

    }

    public void startRoomVideo(SurfaceView videoView, String aplay_url, int rate, Resources r, CallParas callParas, int cameraPosition) {
        LogUtil.i("startRoomVideo");
        if (mVideoWindow == null) {
            AndroidVideoApi5JniWrapper.setAndroidSdkVersion(buildVersion);
            mVideoWindow = renderWindow(videoView);
        }
        try {
            // Rate only decides which branch runs; every rated call passes 8000. Camera position 0
            // rotates 90, 1 rotates 270, 2 uses no rotation, and any other value uses
            // startRoomPlay2. VideoPlayManager always reaches this branch because it passes its
            // RATE of 8000.
            if (rate > 0) {
                if (cameraPosition == 0) {
                    PacketDigest.instance().startRVideoPlay(aplay_url, 8000, 90);
                } else if (cameraPosition == 1) {
                    PacketDigest.instance().startRVideoPlay(aplay_url, 8000, 270);
                } else if (cameraPosition == 2) {
                    PacketDigest.instance().startRVideoPlay(aplay_url, 8000, 0);
                } else {
                    PacketDigest.instance().startRoomPlay2(aplay_url, 8000);
                }
            } else {
                PacketDigest.instance().startRoomPlay(aplay_url);
            }
        } catch (Exception e) {
            LogUtil.e("====================================================start video err====================================================");
            LogUtil.e(e.getMessage() == null ? "null" : e.getMessage());
        }
        LogUtil.i("************************************startRoomPlay");
    }

    /**
     * The native stop runs on a new thread so the caller does not wait for it. The window is
     * stopped and cleared at once, so the next start builds a fresh one.
     */
    public void stopRoomVideo() {
        LogUtil.i("stopRoomVideo");
        new Thread() {

            @Override
            public void run() {
                try {
                    PacketDigest.instance().stopRoomPlay();
                } catch (Exception e) {
                    LogUtil.e("====================================================stop video err====================================================");
                    LogUtil.e(e.getMessage() == null ? "null" : e.getMessage());
                }
            }
        }.start();
        if (mVideoWindow != null) {
            mVideoWindow.stop();
            mVideoWindow = null;
        }

    }


}
