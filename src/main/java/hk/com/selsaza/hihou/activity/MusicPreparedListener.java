/*
 * Logs when the MediaPlayer reports it is prepared; it changes no state in the task or activity.
 */
package hk.com.selsaza.hihou.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import hk.com.selsaza.hihou.tool.Logger;

/**
 * 已准备播放声音的监听类
 *
 */
final class MusicPreparedListener implements OnPreparedListener {
    
    final MusicPlayTask task;
    
    MusicPreparedListener(MusicPlayTask task) {
        this.task = task;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        Logger.logError("MainActivity", "music onPrepared");
    }
}
