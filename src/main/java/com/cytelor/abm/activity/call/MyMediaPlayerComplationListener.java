/*
 * Replays a MediaPlayer each time it completes until a set number of plays is reached, then runs
 * the BellPlayOver callback instead of restarting; a play count of zero makes it replay without
 * end.
 */
package com.cytelor.abm.activity.call;

import android.media.MediaPlayer;

public class MyMediaPlayerComplationListener implements MediaPlayer.OnCompletionListener {

    private int playTimes,currentPlayTimes;
    private MediaPlayer player;
    private BellPlayOver bellPlayOver;


    public MyMediaPlayerComplationListener(int playTimes,MediaPlayer player,BellPlayOver bellPlayOver){
        this.playTimes =playTimes;
        this.player = player;
        this.bellPlayOver = bellPlayOver;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        currentPlayTimes++;
        // Example: with playTimes 3, the first two completions restart the player and the third
        // runs the callback; with 0 the condition never holds.
        if(currentPlayTimes>=playTimes&&playTimes!=0){
            if(bellPlayOver!=null){
                bellPlayOver.run();
            }
        }else{
            if(player!=null){
                player.start();
            }
        }

    }
}
