/*
 * Coordinates voice-note recording and playback through PacketDigest's native audio calls, using
 * only static state shared by all callers. One occupation flag marks the microphone or player as
 * busy, and one daemon Timer counts seconds. Recording is limited to 60 seconds, and playback
 * stops after the caller's play time. Play status is written through ChatDataProvider and pushed
 * to the context when it implements RecordTimeoutListener. Starting either action while busy first
 * stops current playback, and replaying the message that is already playing just stops it.
 */
package com.syrario.core;

import android.content.Context;
import android.media.MediaPlayer;

import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RecordManager {
    /**
     * Id of the message being played; 0 means none, and in that case no play status is written.
     */
    private static long currentId=0L;
    private static boolean occupation=false;//麦克风使用占有状态
    private static Timer timer;
    /**
     * Counts whole seconds from -1, so the first tick, which runs immediately, makes it 0.
     */
    private static int recordTime=0;
    static MediaPlayer mp;
    //获取占有状态
    public static boolean isOccupation() {
        return occupation;
    }
    public interface RecordTimeoutListener {
        public void recordTimeout();
        public void recordRefreshView(long msgId, int playStatus);
    }
    /**
     * Only schedules a new timer when none exists; otherwise it only resets the count. Ticks run
     * on the timer thread, so listener callbacks arrive off the main thread.
     */
    private static void startTimer(final int maxTime, final boolean isPlay, final Context context) {
        occupation=true;
        recordTime=-1;
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    recordTime++;
                    if (recordTime < maxTime) {
                    } else {
                        // For playback, reaching maxTime stops the play. For recording, the timer
                        // keeps running, so recordTimeout is called again on each later tick until
                        // stopRecord ends it.
                        if(isPlay){
                            stopPlayRecord(context);
                        }else{
                            if (context instanceof RecordTimeoutListener) {
                                ((RecordTimeoutListener) context).recordTimeout();
                            }
                        }
                    }
                }
            }, 0, 1000);
        }
    }
    private static void endTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * An empty path is ignored. Any playback in progress is stopped before the 60-second recording
     * timer starts.
     */
    public static void startRecord(Context context,String recordPath){
        if(!StringUtils.isEmpty(recordPath)){
            if(occupation){
                stopPlayRecord(context);}
            startTimer(60,false,context);
            LogUtil.v(occupation+" start Record recordPath = "+recordPath);
            PacketDigest.instance().startAudioRecord(recordPath);
        }
    }
    /**
     * Returns the tick count as the length in seconds; for example, stopping just after the tick
     * at 5 seconds returns 5.
     */
    public static int stopRecord(){
        endTimer();
        occupation=false;
        PacketDigest.instance().stopAudioRecord();
        return recordTime;
    }
    /**
     * When the same id is already playing, the call only stops it, which makes a second tap act as
     * a toggle. Otherwise the new id is marked as playing before the native playback starts.
     */
    public static void playRecord(Context context,String recordPath,int playTime,long id){
        if(occupation){
            stopPlayRecord(context);
            if(currentId==id) return;
        }
        LogUtil.v("play recordPath = "+recordPath +"  time="+playTime);
        currentId=id;
        startTimer(playTime,true, context);
        playView(context);
        PacketDigest.instance().startAudioPlay(recordPath);
    }
    /**
     * Acts only while busy. It resets the row's play status, ends the timer, plays the bundled
     * dtmf_10 sound through a new MediaPlayer kept in mp, and stops native playback.
     */
    public static void stopPlayRecord(Context context){
        if(occupation){
            stopView(context);
            endTimer();
            occupation=false;
            mp = MediaPlayer.create(context, R.raw.dtmf_10);
            mp.start();
            PacketDigest.instance().stopAudioPlay();
        }
    }
    /**
     * Writes play status 0 for the current message and tells the listener.
     */
    private static void stopView(Context context){
        if(currentId!=0L){
            ChatDataProvider provider= new ChatDataProvider(context);
            provider.updatePlayStatus(currentId, 0);
            updataView(context, 0);
        }
    }
    /**
     * Writes play status 1 for the current message and tells the listener.
     */
    private static void playView(Context context){
        if(currentId!=0L) {
            ChatDataProvider provider = new ChatDataProvider(context);
            provider.updatePlayStatus(currentId, 1);
            updataView(context, 1);
        }
    }
    private static void updataView(Context context,int playStatus){
        if (context instanceof RecordTimeoutListener) {
            ((RecordTimeoutListener) context).recordRefreshView(currentId,playStatus);
        }
    }
}
