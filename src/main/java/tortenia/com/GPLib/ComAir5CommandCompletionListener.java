package tortenia.com.GPLib;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import hk.com.selsaza.hihou.activity.InteractiveActivity;
import hk.com.selsaza.hihou.tool.Logger;

/**
 * 播放完成
 * 当 startRecording == true 开始录音
 */
final class ComAir5CommandCompletionListener implements OnCompletionListener {
	final ComAir5ListPlayTask task;
	final boolean startRecording;

	ComAir5CommandCompletionListener(ComAir5ListPlayTask comAir5PlayTask,
			boolean startRecording) {
		this.task = comAir5PlayTask;
		this.startRecording = startRecording;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		task.wavFile.delete();
		// Only the last command of a list carries startRecording. Decoding restarts only with a
		// display helper in receive mode, but the finish listener fires regardless.
		if (startRecording) {
			if (ComAir5Wrapper.displayCmdHelper != null
					&& InteractiveActivity.mode == InteractiveActivity.MODE_RECEIVE) {
				Logger.logError(ComAir5Wrapper.DBGTag, "开始录音");
				task.owner.StartComAir5DecodeProcess();
			}
			if (task.mediaPlayer != null) {
				task.stopPlayer();
			}
			if (task.owner.mPlayComAirFinishListener != null) {
				task.owner.mPlayComAirFinishListener.onTrigger();
			}
		}
	}

}
