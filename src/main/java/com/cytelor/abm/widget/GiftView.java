/*
 * Custom view that plays a gift animation: a GIF file is decoded into a Movie and redrawn every
 * frame until a time limit passes, optionally with a looping sound. playJifImage starts a run by
 * setting the start time and limit, starting the sound and decoding the file. onDraw then scales
 * and draws the current frame and invalidates itself; once isTimeOut holds or no movie is present,
 * it calls finish. finish clears isPlaying, releases the sound through endCallBell and notifies
 * the GiftPlayOver listener only when a player was released. showCoin separately shows a centered
 * toast with a coin amount.
 */
package com.cytelor.abm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.net.buffer.IoBuffer;
import com.cytelor.abm.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 可播放gif图片 赠送礼物的播放
 */
public class GiftView extends View {
    /**
     * gif解码
     */
    private Movie mMovie;
    /**
     * 起始时间
     */
    private long mMovieStart;
    /**
     * 音效 赠送礼物播放的声音
     */
    private MediaPlayer bell = null;
    /**
     * 播放时间(毫秒)
     */
    private int playTime = 5 * 1000;
    /**
     * 播放开始时间
     */
    private long startTime;
    /**
     * 是否在播放中
     */
    private boolean isPlaying;
    /**
     * Context
     */
    private Context mContext;
    /**
     * Set through setGiftPlayOver; it may stay null, which finish checks.
     */
    private GiftPlayOver giftPlayOver;

    public GiftView(Context context) {
        super(context);
        this.mContext = context;
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public GiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * 是否在播放动画
     *
     * @return
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 设置结束监听
     *
     * @param giftPlayOver
     */
    public void setGiftPlayOver(GiftPlayOver giftPlayOver) {
        this.giftPlayOver = giftPlayOver;
    }

    /**
     * 运行gif文件
     *
     * @param pathFile 文件路径
     * @param playS 播放时长(秒)
     * @param isFirst true播放音效 false只播放动画
     */
    public void playJifImage(String pathFile, int playS, boolean isFirst) {
        // A new run is ignored while the previous one is within its limit; startTime starts at 0,
        // so the first call always passes. With playS 5, a call made 3 s after the last start
        // returns at once.
        if (isNotTimeOut()) {
            return;
        }

        isPlaying = true;
        this.playTime = playS * 1000;
        // 开始计时
        this.startTime = System.currentTimeMillis();
        // 需要时播放音效
        if (isFirst) {
            startBell();
        }
        InputStream is = null;
        try {
            is = new FileInputStream(pathFile);
            byte[] b = inputStreamToByte(is);

            // 空文件则删除
            if (b.length == 0) {
                // The empty file is deleted, but decoding still runs on the empty array.
                File fileForever = new File(pathFile);
                fileForever.delete();
            }
            mMovie = Movie.decodeByteArray(b, 0, b.length);
            // Triggers onDraw, which keeps itself going by invalidating on each frame.
            invalidate();

        } catch (Exception e) {
            // Ends the run: clears isPlaying and, if a sound player exists, releases it and
            // notifies the listener.
            finish();
            LogUtil.e("礼物播放转换错误" + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private byte[] inputStreamToByte(InputStream is) throws IOException {
        // Copies the stream in 1024-byte reads into an IoBuffer first sized by available(), then
        // flips the buffer and returns its array.
        IoBuffer inBuffer = IoBuffer.allocate(is.available());
        byte[] buff = new byte[1024];
        int rc = 0;
        while ((rc = is.read(buff)) != -1) {
            inBuffer.put(buff, 0, rc);
        }
        inBuffer.flip();
        return inBuffer.array();
    }

    /**
     * 停止礼物view的所有效果 并清空gif数据
     */
    public void stopPlay() {
        finish();
        mMovie = null;
    }

    /**
     * 开始播放声音
     */
    private void startBell() {
        AudioManager audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        // Releases any earlier player, so each view holds at most one.
        endCallBell();
        bell = MediaPlayer.create(mContext, R.raw.gift);
        if (bell == null) {
            return;
        }

        // With ringer not normal or ring volume at zero the player is kept but not started;
        // finish still releases it and notifies the listener.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL
                || audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0) {
            return;
        }
        // The sound loops until endCallBell stops it, and the wake mode keeps the screen bright
        // while it plays.
        bell.setLooping(true);
        bell.seekTo(0);
        bell.setWakeMode(mContext, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
        bell.start();
    }

    /**
     * 结束播放礼物音效
     *
     * @return
     */
    private synchronized boolean endCallBell() {
        // Returns false when no player exists (for example when isFirst was false or create
        // returned null), and finish then skips played().
        if (bell == null) {
            return false;
        } else {
            if (bell.isPlaying()) {
                bell.stop();
            }
            bell.release();
            bell = null;
            return true;
        }
    }

    /**
     * 礼物播放结束操作
     */
    private void finish() {
        this.isPlaying = false;
        if (endCallBell() && giftPlayOver != null) {
            giftPlayOver.played();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isTimeOut()) {
            // Returning without drawing and without calling invalidate ends the redraw loop.
            finish();
            return;
        }

        // mMovieStart is set on the first draw and never reset, so later runs take their frame
        // phase from that first draw.
        long now = android.os.SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }

        if (mMovie != null) {
            // Fits the movie inside the view. A 400x200 movie in a 200x200 view gives 200/400 =
            // 0.5, and 0.5*200 = 100 fits. A 300x600 movie in a 400x300 view gives 300/600 = 0.5.
            float scale = 1.f;
            // 如果gif原始图片宽于view
            if (mMovie.width() > getWidth()) {
                scale = (float) getWidth() / mMovie.width();
                // 缩放后仍高于view则按高度缩放
                if (scale * mMovie.height() > getHeight()) {
                    scale = (float) getHeight() / mMovie.height();
                }
            } else {
                // 判断高度
                if (mMovie.height() > getHeight()) {
                    scale = (float) getHeight() / mMovie.height();
                }
            }
            if (scale != 1.0f) {
                canvas.scale(scale, scale);
            }
            // 图片显示时长为0则按1000毫秒计
            int dur = mMovie.duration();
            if (dur == 0) {
                dur = 1000;
            }
            // 计算位置
            int relTime = (int) ((now - mMovieStart) % dur);
            mMovie.setTime(relTime);
            // 在canvas中绘制gif图片
            mMovie.draw(canvas, getWidth() / 2 - (mMovie.width() * scale) / 2,
                    getHeight() / 2 - (mMovie.height() * scale) / 2);
            // 再次绘制自己
            invalidate();
        } else {
            finish();
        }
    }

    /**
     * 判断是否未超时
     *
     * @return
     */
    private boolean isNotTimeOut() {
        return !isTimeOut();
    }

    /**
     * 判断是否超时
     *
     * @return
     */
    private boolean isTimeOut() {
        // The comparison is strict, so the run is still live at exactly playTime milliseconds.
        return (System.currentTimeMillis() - startTime) > playTime;
    }


    /**
     * 显示获得功德金的提示
     *
     * @param coin
     */
    public void showCoin(int coin) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast, null);
        // 显示获取记录
        TextView tvToast = (TextView) view.findViewById(R.id.txtCoin);
        // A coin of 10 shows "+ 10功德金"; the toast layout must contain txtCoin.
        tvToast.setText("+ " + String.valueOf(coin) + "功德金");
        Toast toast = new Toast(mContext);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
