/*
 * Plays the incoming-call alert and stops it again. startCallBell reads the user's reminder
 * setting and starts a looping ringtone, a repeating vibration, or both. It keeps the player and
 * vibrator in fields so that endCallBell on the same instance can stop and free them.
 * startMessageBell is independent: it plays a bundled short sound once on its own player, which
 * releases itself when the sound ends.
 */
package com.cytelor.abm.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;

import com.cytelor.abm.R;
import com.cytelor.abm.data.Config;

public class StartCallBell {
    private MediaPlayer bell = null;
    private Vibrator vibrator;
    private Context mContext;

    public StartCallBell(Context context) {
        mContext = context;
    }

    public void startCallBell() {
        // 1 plays the ringtone, 2 vibrates and 3 does both; any other value leaves the alert
        // silent.
        byte userCallRemind = AndroidUtil.getUserCallRemind(mContext);
        switch (userCallRemind) {
            case 1:
                startBell();
                break;
            case 2:
                startVibrator();
                break;
            case 3:
                startBell();
                startVibrator();
                break;
        }
    }

    public void startMessageBell(Context context) {
        // Each call creates its own player that is not kept in a field, so endCallBell cannot stop
        // it; the completion listener releases it once the sound finishes.
        MediaPlayer mp = MediaPlayer.create(context,
                R.raw.qr_sacn);
        mp.seekTo(0);
        mp.setWakeMode(context, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp2) {
                mp2.release();
            }
        });
        mp.start();
    }

    private void startBell() {
        AudioManager audioMgr = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        String string = Config.Global.getCallBellPath(mContext);

        Uri parse;
        // An empty stored path falls back to the system default ringtone.
        if (StringUtils.isEmpty(string)) {
            parse = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        } else {
            parse = Uri.parse(string);
        }
        bell = MediaPlayer.create(mContext, parse);
        // MediaPlayer.create returns null when the URI cannot be played, and then nothing rings.
        if (bell == null) {
            return;
        }
        // With the ringer not normal or ring volume 0 the player has already been created and stays
        // assigned to bell, but it is never started. endCallBell still releases it.
        if (audioMgr.getRingerMode() != AudioManager.RINGER_MODE_NORMAL
                || audioMgr.getStreamVolume(AudioManager.STREAM_RING) == 0) {
            return;
        }
        // Looping keeps the ringtone going until endCallBell stops it.
        bell.setLooping(true);
        bell.seekTo(0);
        bell.setWakeMode(mContext, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
        bell.start();
    }

    private void startVibrator() {
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // vibrate reads the array as alternating off and on times, starting with a delay, and
        // repeat index 2 loops from the third entry. The result is a wait of 1000 ms, a 2000 ms
        // buzz, then pause 2000 / buzz 2000 repeated until cancel.
        long pattern[] = new long[]{1000, 2000, 2000, 2000, 2000, 2000};
        vibrator.vibrate(pattern, 2);
    }

    public void endCallBell() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (bell != null) {
            // Only a playing player is stopped, which covers a player that startBell created but
            // never started because of the ringer check. Releasing it and setting the field to
            // null makes a second endCallBell a no-op for the player.
            if (bell.isPlaying()) {
                bell.stop();
            }
            bell.release();
            bell = null;
        }
    }
}
