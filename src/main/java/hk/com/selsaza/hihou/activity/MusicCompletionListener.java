/*
 * When a MediaPlayer started by MusicPlayTask finishes its track, logs the event and has the
 * task's activity restore its view.
 */
package hk.com.selsaza.hihou.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import hk.com.selsaza.hihou.tool.Logger;

/**
 * 声音播放完毕的监听类
 *
 */
final class MusicCompletionListener implements OnCompletionListener {
    
    final MusicPlayTask task;
    
    MusicCompletionListener(MusicPlayTask task) {
        this.task = task;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        Logger.logError("MainActivity", "onCompletion");
        task.activity.restoreView(); //还原界面
    }
}
