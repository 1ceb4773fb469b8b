/*
 * Plays a video stream for a fixed number of seconds through RoomVideoHandler and shows the
 * elapsed time in a TextView. A daemon Timer counts seconds on its own thread and posts each tick
 * to the handler, so the TextView is only touched on the handler's thread. When the count reaches
 * the limit the timer stops playback, and the end is delivered through the handler to the context
 * if it implements PlayOverListener. The class is a lazily created singleton, so its timer, count
 * and TextView are shared by every caller.
 */
package com.syrario.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayManager {
    private static VideoPlayManager videoPlayManager = null;
    private Timer timer;
    private int playTime = 0;
    /**
     * The handler binds to the looper of the thread that first calls instance(), so that first
     * call must come from a thread with a looper, normally the main thread.
     */
    private Handler handler = new MHandler(this);
    private static final int PLAY_TIME_HANDLER_ID = 1;
    private static final int PLAY_OVER_HANDLER_ID = 2;

    private VideoPlayManager() {
    }

    /**
     * Passed as the rate so RoomVideoHandler always takes its rotated branch.
     */
    private static final int RATE = 8000;
    private TextView txtTime;

    public static VideoPlayManager instance() {
        if (videoPlayManager == null) {
            videoPlayManager = new VideoPlayManager();
        }
        return videoPlayManager;
    }

    /**
     * Holds the manager weakly and dispatches on msg.what, which is cast to a byte before the
     * switch.
     */
    @SuppressLint("HandlerLeak")
    private class MHandler extends Handler {
        WeakReference<VideoPlayManager> outerClass;

        MHandler(VideoPlayManager activity) {
            outerClass = new WeakReference<VideoPlayManager>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayManager act = outerClass.get();
            if (act != null) {
                switch ((byte) msg.what) {
                    case PLAY_TIME_HANDLER_ID:
                        act.showTime();
                        break;
                    case PLAY_OVER_HANDLER_ID:
                        ((PlayOverListener) msg.obj).playOver();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public interface PlayOverListener {
        void playOver();
    }

    /**
     * The count starts at -1, so the immediate first tick shows 0. With maxTime 10, ticks show 0
     * through 9, and the eleventh tick, about 10 seconds in, stops playback.
     */
    private void startTimer(final int maxTime, final Context context) {
        playTime = -1;
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    playTime++;
                    if (playTime < maxTime) {
                        handler.sendEmptyMessage(PLAY_TIME_HANDLER_ID);
                    } else {
                        stopPlayVideo(context);
                    }
                }
            }, 0, 1000);
        }
    }

    private void endTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Sets the shown count back without restarting the timer; the next tick displays 1.
     */
    public void resetTimer() {
        playTime = 0;
    }

    /**
     * The playTime parameter is the limit in seconds, not the counter field. The TextView is
     * stored before the timer starts, so the first tick already has a view to update.
     */
    public void starPlayVideo(Context context, SurfaceView videoSurface, String videoUrl, int playTime, TextView txtTime, int cameraPosition) {
        this.txtTime = txtTime;
        RoomVideoHandler.instance().startRoomVideo(videoSurface, videoUrl,
                RATE, context.getResources(), null, cameraPosition);
        startTimer(playTime, context);
    }

    /**
     * Acts only while the timer runs, so after a timeout a later manual stop does not stop the
     * stream or notify the listener a second time. It can be called from the timer thread, which
     * is why the listener is reached through the handler.
     */
    public void stopPlayVideo(Context context) {
        if (timer != null) {
            endTimer();
            RoomVideoHandler.instance().stopRoomVideo();
            if (context instanceof PlayOverListener) {
                handler.obtainMessage(PLAY_OVER_HANDLER_ID, context)
                        .sendToTarget();
            }
        }
    }

    /**
     * Shows hours only when there are any. For example, 65 seconds gives "01:05" and 3725 gives
     * "01:02:05".
     */
    private void showTime() {
        if (txtTime != null) {
            long hours = playTime / 3600;
            long minutes = (playTime / 60) % 60;
            long seconds = playTime % 60;
            StringBuffer buffer = new StringBuffer();
            if (hours > 0) {
                buffer.append(numberFormat(hours));
                buffer.append(":");
            }
            buffer.append(numberFormat(minutes));
            buffer.append(":");
            buffer.append(numberFormat(seconds));
            txtTime.setText(buffer.toString());
        }
    }

    /**
     * Pads values below 10 with a leading zero.
     */
    private String numberFormat(long num) {
        return (num < 10) ? "0" + String.valueOf(num) : String.valueOf(num);
    }

}
