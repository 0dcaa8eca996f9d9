/*
 * Plays short prompt sounds from raw resources on a dedicated background thread through a single
 * MediaPlayer. playAfterDelay estimates how much of the previous prompt is still sounding from
 * startTime and playTime, then posts playResource to the thread's handler after that delay.
 * playResource loads the resource through a raw file descriptor, starts it and replaces the
 * estimated playTime with the measured duration. playResource, stop and release are synchronized
 * because they share mediaPlayer and fd. Muting stops the current sound and makes later calls
 * return 0 without playing.
 */
package com.alibaba.security.biometrics.face.auth.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.security.biometrics.face.auth.report.ErrorReporter;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

public class SoundPlayer implements Player {
    protected boolean muted = false;
    protected Context context;
    protected HandlerThread playThread;
    /**
     * Bound to the play thread's looper, so posted prompts run off the caller's thread, one at a
     * time in posting order.
     */
    protected Handler handler;
    protected ArrayList<Integer> history = new ArrayList<Integer>();
    protected int resId;
    /**
     * Duration in milliseconds of the current prompt, first estimated and then measured once it is
     * prepared.
     */
    protected int playTime;
    /**
     * Wall-clock milliseconds at which the current prompt began or is scheduled to begin; it
     * starts at 0.
     */
    private long startTime;
    protected MediaPlayer mediaPlayer;

    /**
     * Descriptor of the currently loaded resource; it is closed when playback completes, before
     * the next load, or on release.
     */
    protected AssetFileDescriptor fd;

    public SoundPlayer(Context context){
        this.context = context;
        playThread = new HandlerThread("face-sound-play-thread");
        playThread.start();
        handler= new Handler(playThread.getLooper());
        mediaPlayer = new MediaPlayer();
    }



    @Override
    public int playAfterDelay(final int resourceId) {
        if(muted){
            return 0;
        }
        // Queues this prompt behind the one still sounding: if the last one started 500 ms ago
        // with playTime 1600, the new one is posted after 1100 ms, and counts as starting then.
        final  long delayTime = getRemainPlayTime();
        LogUtil.d("=play delayTime=" + delayTime);
        startTime = System.currentTimeMillis() + delayTime;
        // Set to the estimate now, so a call made before this prompt actually starts still sees
        // its length.
        playTime = getResourceDuration(resourceId);
        if(delayTime > 0 ){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playResource(resourceId, null);
                }
            }, delayTime);
        }else{
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playResource(resourceId, null);
                }
            });
        }

        // Total wait for the caller: the queue delay plus this prompt's estimate, e.g. 1100 + 720
        // = 1820 for face_good.
        return (int)(playTime+delayTime);
    }



    public synchronized int playResource(int resourceId, PlayCallback playCallback) {
        LogUtil.d("=play:resid="+resourceId);
        try {
            if(muted){
                LogUtil.d("isMuted");
                // On the muted path the caller is told at once that playback is over, and 0 is
                // returned.
                if(playCallback != null){
                    playCallback.onPlayFinished();
                }
                return 0;
            }
            playTime = getResourceDuration(resourceId);

            resId = resourceId;
            // From KitKat on, the player is recreated for each prompt; MediaPlayer.create returns
            // null on failure, and the null check below then skips playback.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                release();
                mediaPlayer = MediaPlayer.create(context,resourceId);
            }
            if(mediaPlayer != null) {
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                }
                // reset returns the player to the idle state, which setDataSource requires,
                // discarding any source loaded by create.
                mediaPlayer.reset();
                try {
                    if(fd != null) {fd.close();}
                    fd = this.context.getResources().openRawResourceFd(resourceId);
                    mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            try {
                               if(fd != null){
                                   fd.close();
                                   fd = null;
                               }
                            } catch (IOException e) {
                                LogUtil.e(e+"");
                            }
                        }
                    });

                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    startTime = System.currentTimeMillis();
                    // The measured duration replaces the table estimate, so the next
                    // getRemainPlayTime uses the real length.
                    playTime = mediaPlayer.getDuration();
                    LogUtil.i("media time t:"+playTime);
                }catch (Throwable t){
                    ErrorReporter.getInstance().reportError(t);
                    LogUtil.e("faild to play "+t);
                }
            }
            return playTime;
        }catch (Throwable t){
            ErrorReporter.getInstance().reportError(t);
            LogUtil.e("faild to play:resid="+resourceId);
            return 0;
        }
    }

    @Override
    public synchronized void stop() {
        if(isPlaying()){
            // Pausing and stopping a playing player, then resetting it, leaves it idle and ready
            // for a new data source.
            mediaPlayer.pause();
            mediaPlayer.stop();
        }

        if(mediaPlayer != null){
            mediaPlayer.reset();
        }
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        if(muted){
            // Runnables already posted still run, but playResource returns early while muted.
            stop();
        }
    }

    // Estimated playing time in milliseconds of each bundled prompt sound
    public int getResourceDuration(int id)
    {
        if (id == R.raw.face_very_good) {
            return 1600;
        }
        if (id == R.raw.face_good) {
            return 720;
        }
        if (id == R.raw.face_pitch_up) {
            return 1620;
        }
        if (id == R.raw.face_open_mouth) {
            return 1350;
        }
        if (id == R.raw.face_yaw_left_right) {
            return 1600;
        }
        if (id == R.raw.face_blink) {
            return 1400;
        }
        if (id == R.raw.face_ding) {
            return 200;
        }
        // Unknown ids get the same 200 ms as the ding.
        return 200;
    }

    public long getRemainPlayTime(){
        long remainTime = playTime + startTime - System.currentTimeMillis();
        // Before any prompt, startTime is 0, so the remainder is hugely negative and becomes 0;
        // remainders above 3000 ms are also treated as nothing left.
        if(remainTime < 0 || remainTime > 3000){
            remainTime = 0;
        }

        LogUtil.d("=play getRemainPlayTime remainTime="+remainTime+",playtime=" + playTime + ",playBeginTime=" + startTime);
        return remainTime;
    }

    @Override
    public synchronized void release() {
        if(mediaPlayer != null) {
            // Detaches the completion listener so it no longer closes fd after this player is
            // released.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            if(fd != null) {fd.close(); fd = null;}
        } catch (IOException e) {
            LogUtil.e(e+"");
        }
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        // Any throwable from querying the player is treated as not playing.
        try{
            if(mediaPlayer != null){
                isPlaying = mediaPlayer.isPlaying();
            }
        }catch (Throwable t){

        }
        return isPlaying;
    }
}
