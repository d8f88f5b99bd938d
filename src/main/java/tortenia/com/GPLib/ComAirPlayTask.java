/*
 * Plays pre-encoded audio for ComAirWrapper in the background. The copied bytes are written to a
 * fixed WAV file and played by a MediaPlayer. Its ComAirPlayCompletionListener deletes the file,
 * releases the player and, in receive mode, restarts decoding.
 */
package tortenia.com.GPLib;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

final class ComAirPlayTask extends AsyncTask {
	private float volume = 1.0f;  //音量
	
	final ComAirWrapper owner;
	private byte[] audioData;
	MediaPlayer mediaPlayer;
    File wavFile;

	public ComAirPlayTask(ComAirWrapper comAirWrapper, byte[] audioData,
			float ratio) {
		this.owner=comAirWrapper;
		// The copy keeps playback independent of later changes to the caller's array.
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
			// A one-byte array is treated as an encoder error code, so nothing plays.
			if (data.length == 1) {
				return null;
			} else {
				if (mediaPlayer != null) {
					// stop() is called only while the player is playing, but release() runs in
					// either case.
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					
					mediaPlayer.release(); 
					mediaPlayer = null;
				}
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
		        mediaPlayer.setOnCompletionListener(new ComAirPlayCompletionListener(this)); 
			}
		} catch (Exception e) {
			// Failures are only printed. Because the listener is attached last, decoding does not
			// restart when playback never starts.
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
