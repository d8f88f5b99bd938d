package tortenia.com.GPLib;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import hk.com.selsaza.hihou.activity.InteractiveActivity;
import hk.com.selsaza.hihou.tool.Logger;

final class ComAirPlayCompletionListener implements OnCompletionListener {
	final ComAirPlayTask task;

	ComAirPlayCompletionListener(ComAirPlayTask comAirPlayTask) {
		this.task=comAirPlayTask;
	}
	@Override
	public final void onCompletion(MediaPlayer player) {
		task.wavFile.delete();  
		player.release();
		// Unlike the ComAir5 list path, recording restarts after every playback, but only in receive
		// mode with a receive listener set.
		if (InteractiveActivity.mode == InteractiveActivity.MODE_RECEIVE) {
			if (task.owner.mReceiveComAirListener != null) {
				Logger.logError("ComAirWrapper", "开始录音");
				task.owner.StartComAirDecodeProcess();
			}
		}
	}

}
