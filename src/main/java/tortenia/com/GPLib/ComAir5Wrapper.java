/*
 * Connects the ComAir5 native library to the ComAirController interface. Commands are encoded
 * natively into audio bytes, which the play tasks then play. Decoding starts an AudioRecordTask
 * and reports each decoded command to a shared display helper. StartComAir5DecodeProcess applies
 * the sample rate and initialises the codec before recording. StopComAir5DecodeProcess stops
 * recording, uninitialises the codec and resets the command count.
 */
package tortenia.com.GPLib;

import android.content.Context;
import android.util.Log;

import hk.com.selsaza.hihou.interfaces.ComAirController;
import hk.com.selsaza.hihou.interfaces.TriggerListener;
import hk.com.selsaza.hihou.model.Rating;

public class ComAir5Wrapper implements ComAirController {
	/**
	 * Static, so one helper serves every wrapper instance and stays in place after the controller
	 * that set it.
	 */
	static DisplayCommandValueHelper displayCmdHelper;
	/**
	 * Numbers the decoded commands. The first command after a stop is reported as 0, because the
	 * count is passed before it is incremented.
	 */
	private static int m_i32CommandCnt;// 声控命令计数

	static String DBGTag = "GPComAir5Wrapper";
	static {
		// A failed load is only logged. Any later call to a native method then throws
		// UnsatisfiedLinkError.
		try {
			Log.i(DBGTag, "Trying to load GPComAir5Lib.so ...");
			System.loadLibrary("GPComAir5Lib");
		} catch (UnsatisfiedLinkError ule) {
			Log.e(DBGTag, "Cannot load GPComAir5Lib.so ...");
			ule.printStackTrace();
		}
	}
	private ComAir5PlayTask player;
	private Context mContext;
	public int i32SampleRate = 44100;
	AudioRecordTask recorder;
	int decodedCmdValue = -1;

	public ComAir5Wrapper() {
	}

	static native int ComAir5Decode(short[] inputPCM);
	public native int GetComAir5Property(int propTarget, int property);
	private static native int InitComAir5();
	static native byte[] PlayComAir5Cmd(int i32Cmd, float ratio);
	/**
	 * 接收到的命令处理
	 * 
	 * @param i32Cmd
	 */
	public void CommandDecoded(int i32Cmd) {
		decodedCmdValue = i32Cmd;
		if (displayCmdHelper != null) {
			displayCmdHelper.onCommandDecoded(m_i32CommandCnt, decodedCmdValue);
		}
		m_i32CommandCnt++;
	}
	public void PlayComAirCmd(int cmd, float ratio) {
		Log.e(DBGTag, "PlayComAirCmd ... cmd = " + cmd);

		// Encodes at a fixed ratio of 1.0, and the caller's ratio only becomes the playback
		// volume. For example, 0.5 plays both channels at half volume. A one-byte result carries
		// an error code.
		byte[] bTmp = PlayComAir5Cmd(cmd, 1.0f);
		if (bTmp.length == 1) {
			Log.d("Encode Error", " err =" + bTmp[0]);
			return;
		}
		player = new ComAir5PlayTask(this, bTmp, ratio);
		player.execute();
	}
	TriggerListener mPlayComAirFinishListener;

	public void setPlayComAirFinishListener(TriggerListener l) {
		this.mPlayComAirFinishListener = l;
	}

	@Override
	public void PlayComAirCmdList(Integer[] cmdLst) {
		Log.e(DBGTag, "PlayComAirCmd ... cmd = " + cmdLst);
		ComAir5ListPlayTask player = new ComAir5ListPlayTask(this);
		player.execute(new Integer[][] { cmdLst });
	}

	@Override
	public void PlayComAirCmdList(int device, Rating[] rs, float rate) {

	}
	@Override
	public native int SetComAir5Property(int propTarget,int property, Object Prop);

	@Override
	public int StartComAir5DecodeProcess() {
		// Both encoder and decoder get i32SampleRate before InitComAir5. The init result is
		// overwritten, so the method returns only the result of the decode start.
		SetComAir5Property(ComAir5PropertyTarget.eComAir5PropertyTarget_Decode.ordinal(), ComAir5Property.eComAir5Property_SampleRate.ordinal(), i32SampleRate);
		SetComAir5Property(ComAir5PropertyTarget.eComAir5PropertyTarget_Encode.ordinal(), ComAir5Property.eComAir5Property_SampleRate.ordinal(), i32SampleRate);
		int i32Ret = InitComAir5();
		i32Ret = StartComAir5Decode();
		recorder = new AudioRecordTask(this);
		recorder.execute(new Void[0]);
		return i32Ret;
	}
	private static native int StartComAir5Decode();
	
	@Override
	public int SetComAirDecodeMode(int iNumber) {
		return 0;
	}
	
	@Override
	public int SetComAirEncodeMode(int iNumber) {
		return 0;
	}
	
	@Override
	public int SetComAirProperty(int ePropertySection1, int ePropertyOffset1, Object pvalue) {
		return 0;
	}
	
	@Override
	public int StopComAir5DecodeProcess() {
		// Uses the recorder created by StartComAir5DecodeProcess, so a start must come before this
		// call.
		recorder.recording = false;
		if (recorder.audioRecord.getState() == 3) {
			recorder.audioRecord.stop();
		}
		int i32Ret = StopComAir5Decode();
		i32Ret = UnitComAir5();
		m_i32CommandCnt = 0;
		return i32Ret;
	}
	private static native int StopComAir5Decode();
	@Override
	public void SetDisplayCommandValueHelper(DisplayCommandValueHelper helper) {
		displayCmdHelper = helper;
	}
	private static native int UnitComAir5();
	
	@Override
	public int StopComAirDecodeProcess() {
		return 0;
	}

}
