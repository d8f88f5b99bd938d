/*
 * Plays one raw sound resource for MusicActivity on a background thread. doInBackground runs
 * playMusic, which stops any player this task already holds, creates a new one at quarter volume
 * and starts it only while the return button is visible. It then attaches the prepared and
 * completion listeners. The activity can call stopMusic or stopAndReset later to halt playback.
 */
package hk.com.selsaza.hihou.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import hk.com.selsaza.hihou.tool.Logger;

/**
 * 播放声音的异步任务线程类
 *
 */
final class MusicPlayTask extends AsyncTask {
    
    final MusicActivity activity;
    
    private Context context;
    
    private int resId;
    
    private MediaPlayer player;
    
    public MusicPlayTask(MusicActivity activity, Context context, int resId) {
        this.activity = activity;
        this.context = context;
        this.resId = resId;
    }
    
    private Void playMusic() {
        try {
            stopMusic(); //停止上一次播放
            
            //创建MediaPlayer
            player = MediaPlayer.create(context, resId);
            
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            
            //设置音量
            player.setVolume(0.25f, 0.25f);
            
            if (activity.returnButton.getVisibility() == View.VISIBLE) {
                Logger.logError("MainActivity", "music start");
                player.start(); //开始播放
            }
            
            player.setOnPreparedListener(new MusicPreparedListener(this)); //设置监听
            player.setOnCompletionListener(new MusicCompletionListener(this)); //播放完毕监听
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * 停止播放声音，并在有正在播放的视图时将其停止
     */
    final void stopAndReset() {
        stopMusic();
        if (activity.flyImage != null) {
            activity.restoreView();
        }
    }
    
    /**
     * 停止播放声音
     */
    final void stopMusic() {
        if (player != null) {
            Logger.logError("MainActivity", "music stop");
            player.stop();
            player.release();
            // Nulling the field keeps a later stopMusic from touching the released player.
            player = null;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return playMusic();
    }
}
