package com.syrario.core;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 视频窗口：一个显示对方画面的 SurfaceView 和一个本地预览的 SurfaceView（任一可为 null），
 * 在它们的 surface 可用或销毁时通知监听者，监听者再把窗口交给 native 引擎。
 */
public class AndroidVideoWindowImpl {
    private SurfaceView mVideoRenderingView;
    private SurfaceView mVideoPreviewView;
    private VideoWindowListener mListener;
    private SurfaceHolder.Callback mRenderingCallback;
    private SurfaceHolder.Callback mPreviewCallback;

    public interface VideoWindowListener {
        void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

        void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw);

        void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

        void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw);

        void surfaceCreated(SurfaceHolder holder);
    }

    public AndroidVideoWindowImpl(SurfaceView renderingSurface, SurfaceView previewSurface) {
        mVideoRenderingView = renderingSurface;
        mVideoPreviewView = previewSurface;
    }

    public void setListener(VideoWindowListener l) {
        mListener = l;
    }

    /**
     * 监听两个 surface；surface 尺寸确定后才算可用
     */
    public void init() {
        if (mVideoRenderingView != null) {
            mRenderingCallback = new SurfaceHolder.Callback() {
                public void surfaceCreated(SurfaceHolder holder) {
                    if (mListener != null)
                        mListener.surfaceCreated(holder);
                }

                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (mListener != null)
                        mListener.onVideoRenderingSurfaceReady(AndroidVideoWindowImpl.this, mVideoRenderingView);
                }

                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (mListener != null)
                        mListener.onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl.this);
                }
            };
            mVideoRenderingView.getHolder().addCallback(mRenderingCallback);
        }
        if (mVideoPreviewView != null) {
            mPreviewCallback = new SurfaceHolder.Callback() {
                public void surfaceCreated(SurfaceHolder holder) {
                    if (mListener != null)
                        mListener.surfaceCreated(holder);
                }

                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (mListener != null)
                        mListener.onVideoPreviewSurfaceReady(AndroidVideoWindowImpl.this, mVideoPreviewView);
                }

                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (mListener != null)
                        mListener.onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl.this);
                }
            };
            mVideoPreviewView.getHolder().addCallback(mPreviewCallback);
        }
    }

    /**
     * 窗口不再使用：先告诉监听者窗口已销毁（native 引擎不再往里画），再停止监听
     */
    public void stop() {
        if (mListener != null) {
            if (mRenderingCallback != null)
                mListener.onVideoRenderingSurfaceDestroyed(this);
            if (mPreviewCallback != null)
                mListener.onVideoPreviewSurfaceDestroyed(this);
        }
        if (mVideoRenderingView != null && mRenderingCallback != null) {
            mVideoRenderingView.getHolder().removeCallback(mRenderingCallback);
        }
        if (mVideoPreviewView != null && mPreviewCallback != null) {
            mVideoPreviewView.getHolder().removeCallback(mPreviewCallback);
        }
        mRenderingCallback = null;
        mPreviewCallback = null;
        mListener = null;
    }
}
