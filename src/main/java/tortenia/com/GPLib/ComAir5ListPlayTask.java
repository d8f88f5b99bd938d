package tortenia.com.GPLib;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

final class ComAir5ListPlayTask extends AsyncTask {
	private float volume = 1.0f;

	final ComAir5Wrapper owner;
	MediaPlayer mediaPlayer;
	File wavFile;

	ComAir5ListPlayTask(ComAir5Wrapper comAir5Wrapper) {
		this.owner = comAir5Wrapper;
	}

	@Override
	protected final Object doInBackground(Object[] cmds) {
		// execute wraps the command array in an Integer[][], so only cmds[0] holds commands.
		return playCommandList((Integer[][]) cmds);
	}

	private Void playCommandList(Integer[]... cmdLst) {
		try {
			playCommand(cmdLst[0][0], false);
			// start returns at once, so this spaces the two plays by one second; a longer first
			// clip is stopped when the second one begins.
			Thread.sleep(1000);
			playCommand(cmdLst[0][1], true); // 放完第二个会开始录音
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	void stopPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Only the second command's completion starts recording. A failure is printed and the second
	 * command still plays after a failed first; a failed second ends as a played one would.
	 */
	private void playCommand(int cmd, boolean startRecording) {
		try {
			byte[] data = ComAir5Wrapper.PlayComAir5Cmd(cmd, 1.0f);

			if (data.length == 1) {
				Log.d("Encode Error", " err =" + data[0]);
				return;
			} else {
				if (mediaPlayer != null) {
					stopPlayer();
				}
				wavFile = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/" + "encpcm.wav");
				if (wavFile.exists()) {
					wavFile.delete();
				}

				try (FileOutputStream fos = new FileOutputStream(wavFile)) {
					fos.write(data);
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(wavFile.getAbsolutePath());
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setVolume(volume, volume);
				mediaPlayer.prepare();
				mediaPlayer.start();
				mediaPlayer
						.setOnCompletionListener(new ComAir5CommandCompletionListener(
								this, startRecording));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// a player that failed to start is let go as it is; stop() is not allowed before prepare
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (startRecording) {
				// on the main thread, where a player's completion arrives
				new Handler(Looper.getMainLooper()).post(
						() -> new ComAir5CommandCompletionListener(this, true).onCompletion(mediaPlayer));
			}
		}
	}
}
