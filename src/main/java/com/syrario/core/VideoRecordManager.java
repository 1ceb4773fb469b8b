/*
 * Records a single audio-video clip through PacketDigest's native recorder, limited to 60 seconds,
 * and shows the elapsed time in a TextView. Elapsed time comes from SystemClock.elapsedRealtime
 * against the start timestamp rather than from counting ticks. Each second is posted through the
 * handler to update the view. At the limit the timer ends itself and calls recordTimeout on the
 * context if it implements RecordTimeoutListener. Stopping returns the native duration or, when
 * that is below 1, the measured elapsed seconds.
 */
package com.syrario.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordManager {
    private static VideoRecordManager recordVideoManager = null;
    private Timer timer;
    /**
     * Start timestamp in elapsedRealtime milliseconds, set each time a recording starts.
     */
    private long recordVideoTime = 0;
    private TextView txtRecordTime;
    private Handler handler = new MHandler(this);
    private static final int RECORD_TIME_HANDLER_ID = 1;

    private VideoRecordManager() {
    }

    public static VideoRecordManager instance() {
        if (recordVideoManager == null) {
            recordVideoManager = new VideoRecordManager();
        }
        return recordVideoManager;
    }

    @SuppressLint("HandlerLeak")
    private class MHandler extends Handler {
        WeakReference<VideoRecordManager> outerClass;

        MHandler(VideoRecordManager activity) {
            outerClass = new WeakReference<VideoRecordManager>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoRecordManager act = outerClass.get();
            if (act != null) {
                switch ((byte) msg.what) {
                    case RECORD_TIME_HANDLER_ID:
                        // arg1 carries whole elapsed seconds, and the TextView is the outer field
                        // set by startRecordVideo.
                        act.showRecordTime(txtRecordTime, msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public interface RecordTimeoutListener {
        public void recordTimeout();
    }

    /**
     * Measuring from the timestamp keeps late ticks from adding drift. For example, a tick at 4300
     * ms posts 4 and shows "00:04"; a limit of 60 ends the recording once 60000 ms have passed.
     */
    private void startTimer(final int maxTime, final TextView txtRecordTime, final Context context) {
        recordVideoTime = SystemClock.elapsedRealtime();
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long period = SystemClock.elapsedRealtime() - recordVideoTime;
                    if (period < maxTime * 1000) {
                        handler.obtainMessage(RECORD_TIME_HANDLER_ID, (int) (period / 1000), 0).sendToTarget();
                    } else {
                        // Cancelling from inside the task stops later ticks. The timeout listener
                        // is then called on the timer thread, not the main thread.
                        endTimer();
                        if (context instanceof RecordTimeoutListener) {
                            ((RecordTimeoutListener) context).recordTimeout();
                        }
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
     * Native recording starts before the timestamp is taken, so the measured time starts just
     * after recording begins.
     */
    public void startRecordVideo(Context context, TextView txtRecordTime) {
        this.txtRecordTime = txtRecordTime;
        PacketDigest.instance().startAVSingleRecord();
        startTimer(60, txtRecordTime, context);
    }

    /**
     * The native result is truncated to whole seconds. If it is below 1, the elapsed time since
     * start is used instead; for example, 7900 ms gives 7.
     */
    public int stopRecordVideo() {
        int time = (int) PacketDigest.instance().stopAVSingleRecord();
        endTimer();
        if (time < 1) {
            time = (int) ((SystemClock.elapsedRealtime() - recordVideoTime) / 1000);
        }
        return time;
    }

    public void switchCapture() {
        PacketDigest.instance().switchVCapture();
    }

    /**
     * Public, so it can also be called directly; the TextView must not be null.
     */
    public void showRecordTime(TextView txtRecordTime, int second) {
        long hours = second / 3600;
        long minutes = (second / 60) % 60;
        long seconds = second % 60;
        StringBuffer buffer = new StringBuffer();
        if (hours > 0) {
            buffer.append(numberFormat(hours));
            buffer.append(":");
        }
        buffer.append(numberFormat(minutes));
        buffer.append(":");
        buffer.append(numberFormat(seconds));
        txtRecordTime.setText(buffer.toString());
    }

    private String numberFormat(long num) {
        return (num < 10) ? "0" + String.valueOf(num) : String.valueOf(num);
    }

}
