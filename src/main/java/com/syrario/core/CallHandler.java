package com.syrario.core;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 音视频处理的基类，各 Handler 把工作交给 PacketDigest 的 native 方法
 */
public abstract class CallHandler {

    /**
     * 画面窗口：native 渲染器只在它的渲染面存在时往里画，面没了就收回
     */
    protected static AndroidVideoWindowImpl renderWindow(SurfaceView videoView) {
        AndroidVideoWindowImpl window = new AndroidVideoWindowImpl(videoView, null);
        window.setListener(new AndroidVideoWindowImpl.VideoWindowListener() {

            @Override
            public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
                PacketDigest.instance().setVideoWindows(vw);
            }

            @Override
            public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw) {
                PacketDigest.instance().setVideoWindows(null);
            }

            @Override
            public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView sv) {
            }

            @Override
            public void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }
        });
        window.init();
        return window;
    }
}
