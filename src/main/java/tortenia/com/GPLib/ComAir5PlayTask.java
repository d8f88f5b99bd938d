/*
 * Plays one already encoded ComAir5 command on a background thread. The bytes are copied when the
 * task is built, written to a WAV file on external storage, and handed to a MediaPlayer. Its
 * ComAir5PlayCompletionListener then deletes the file and releases the player.
 */
package tortenia.com.GPLib;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

final class ComAir5PlayTask extends AsyncTask {
	private float volume = 1.0f;  //音量
	
	final ComAir5Wrapper owner;
	/**
	 * A private copy made in the constructor, so later changes to the caller's array do not change
	 * what plays.
	 */
	private byte[] audioData;
	private MediaPlayer mediaPlayer;
    File wavFile;

	public ComAir5PlayTask(ComAir5Wrapper comAir5Wrapper, byte[] audioData,
			float ratio) {
		this.owner=comAir5Wrapper;
		this.audioData=new byte[audioData.length];
		System.arraycopy(audioData, 0, this.audioData, 0, audioData.length); 
		this.volume=ratio;
	}

	@Override
	protected final void onPreExecute() {
		
	}

	private Void playAudio() {
		try {
			byte[] data = audioData;
			// A one-byte array is how the encoder reports an error code, so nothing plays and the
			// task ends.
			if (data.length == 1) {
				return null;
			} else {
				if (mediaPlayer != null) {
					mediaPlayer.stop(); 
					mediaPlayer.release(); 
					mediaPlayer = null;
				}
		        // The other play tasks use this same fixed path, so each play replaces whatever
		        // file an earlier one left there.
		        wavFile = new File(Environment.getExternalStorageDirectory().getPath()+ "/" + "encpcm.wav");  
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
		        mediaPlayer.setOnCompletionListener(new ComAir5PlayCompletionListener(this)); 
			}
		} catch (Exception e) {
			// Any I/O or player failure is only printed. The task still returns null, and no
			// completion listener is attached.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return playAudio();
	}

	@Override
	protected final void onPostExecute(Object result) {
		
	}

}
