package tortenia.com.GPLib;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class ComAir5PlayCompletionListener implements OnCompletionListener {
	final ComAir5PlayTask task;

	ComAir5PlayCompletionListener(ComAir5PlayTask comAir5PlayTask) {
		this.task=comAir5PlayTask;
	}
	@Override
	public final void onCompletion(MediaPlayer player) {
		// Removes the temporary WAV file written by the play task once playback finishes, and lets
		// the player go.
		task.wavFile.delete();
		player.release();
	}

}
