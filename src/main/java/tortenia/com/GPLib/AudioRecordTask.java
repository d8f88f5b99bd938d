/*
 * Captures 16-bit mono PCM from the microphone and decodes it chunk by chunk off the main thread.
 * onPreExecute builds the recorder on the calling thread at the wrapper's sample rate, and
 * doInBackground reads until recording is cleared. Each decoded value crosses to the main thread
 * through publishProgress and reaches wrapper.CommandDecoded. onPostExecute releases the recorder
 * once the loop has ended.
 */
package tortenia.com.GPLib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import java.util.Arrays;

/**
 * Background task that reads microphone chunks while recording is set, decodes each one and hands
 * every decoded command to the wrapper on the main thread.
 */
final class AudioRecordTask extends AsyncTask<Void, Integer, Void> {
	final ComAir5Wrapper wrapper;
	AudioRecord audioRecord;
	/**
	 * Volatile so that a false written from another thread is seen by the read loop, which then
	 * ends.
	 */
	volatile boolean recording = false;
	private short[] buffer;

	AudioRecordTask(ComAir5Wrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	protected final void onPreExecute() {
		// Runs inside execute(), so audioRecord exists and recording is set before the caller
		// returns; StopComAir5DecodeProcess relies on both.
		int bufferSize = AudioRecord.getMinBufferSize(wrapper.i32SampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize counts bytes, but the array holds that many shorts, so each read asks
		// for twice the minimum in bytes.
		buffer = new short[bufferSize];
		// The recorder's own buffer is ten minimums: a minimum of 1024 bytes gives 10240.
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, wrapper.i32SampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 10);
		recording = true;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		audioRecord.startRecording();
		while (recording) {
			int readSize = audioRecord.read(buffer, 0, buffer.length);
			if (readSize > 0) {
				// Only the samples actually read are passed on; a return of -1 means the chunk
				// held no command, and nothing is published.
				int decoded = ComAir5Wrapper.ComAir5Decode(Arrays.copyOf(buffer, readSize));
				if (decoded != -1) {
					publishProgress(decoded);
				}
			}
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		wrapper.CommandDecoded(values[0]);
	}

	@Override
	protected final void onPostExecute(Void result) {
		// Runs on the main thread after doInBackground returns, so the recorder is never released
		// while a read is in progress.
		audioRecord.release();
	}
}
