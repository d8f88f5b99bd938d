/*
 * Listens on the microphone in the background and turns decoded values into pairs for the ComAir
 * receive listener. onPreExecute builds a 44100 Hz mono 16-bit recorder and sets recording.
 * doInBackground reads chunks until recording turns false and passes each chunk to
 * ComAirWrapper.Decode. Values other than -1 are published to onProgressUpdate on the UI thread,
 * which fills received two at a time. onPostExecute releases the recorder.
 */
package tortenia.com.GPLib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.tool.Logger;

final class AudioRecordTask2 extends AsyncTask {
    private short[] buffer;
    private int[] received = new int[2];
    /**
     * The next slot in received, always 0 or 1.
     */
    private int index = 0;
    AudioRecord recorder = null;
    private int bufferSize;
    private int readSize;
    private int sampleRate = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    boolean recording = false;
    final ComAirWrapper wrapper;

    AudioRecordTask2(ComAirWrapper wrapper) {
        this.wrapper = wrapper;
    }

    private Void recordLoop() {
        try {
            this.recorder.startRecording();

            while (this.recording) {
                this.readSize = this.recorder.read(this.buffer, 0, this.bufferSize);
                if(this.readSize > 0) {
                    // Only the samples just read are copied, so Decode never sees stale data from
                    // a shorter read; a zero or negative read is skipped.
                    short[] temp = new short[this.readSize];
                    System.arraycopy(this.buffer, 0, temp, 0, this.readSize);

                    int decoded = ComAirWrapper.Decode(temp);
                    if (decoded != -1) {
                        this.publishProgress(new Integer[]{decoded});
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    protected final Object doInBackground(Object[] params) {
        return this.recordLoop();
    }

    protected final void onPostExecute(Object result) {
        this.recorder.release();
    }

    protected final void onPreExecute() {
        this.bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, this.channelConfig, this.audioFormat);
        this.buffer = new short[this.bufferSize];
        // The recorder's internal buffer is ten times the reported minimum.
        this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, this.sampleRate, this.channelConfig, this.audioFormat, this.bufferSize * 10);
        String message;
        if (this.recorder != null) {
            message = "audiorecord object created";
        } else {
            message = "audiorecord NOT created";
        }

        Log.i("AudioRecorder:onPreExecute()", message);
        this.recording = true;
    }


    protected final void onProgressUpdate(Object[] params) {
        Integer[] values = (Integer[]) params;
        Logger.logError("comair wrapper", "receive: " + values[0]);
        // Values are paired by arrival order: 3 then 7 gives {3, 7}, reported once the second
        // value lands, after which index wraps to 0. The same array goes to the listener each time
        // and is overwritten by later values.
        this.received[this.index] = values[0];
        if(this.index == 1) {
            Logger.logError("ComAirWrapper","data = " + wrapper.mContext.getString(R.string.receive_data,received[0] +  ":" + received[1])+ "!!");
            if(wrapper.mReceiveComAirListener != null)
                wrapper.mReceiveComAirListener.onReceive(this.received);
        }

        this.index++;
        if(this.index >= 2) {
            this.index = 0;
        }
    }
}
