/*
 * Builds and drives the ComAir controller. The constructor configures the codec and, when a
 * receive listener is given, sends decoded commands to a ValueCollector. It then runs one start
 * and one stop of decoding. playComAir and playRepeatComAir send a two-command list, and
 * stopRecord ends decoding. Each of these chooses between the ComAir5Wrapper path and the
 * ComAirWrapper path by isNew.
 */
package tortenia.com.GPLib;

import android.content.Context;
import android.os.Handler;

import hk.com.selsaza.hihou.interfaces.ComAirController;
import hk.com.selsaza.hihou.interfaces.ReceiveComAirListener;
import hk.com.selsaza.hihou.interfaces.TriggerListener;
import hk.com.selsaza.hihou.model.Rating;
import hk.com.selsaza.hihou.tool.Logger;

public class ComAirWrapperControler {

	private static final String TAG = "ComAirWrapperControler";

	private boolean isNew = true; // 是否是新的
	static final int RECEIVED_CMD = 1;

	Handler mHandler = new ControlerHandler(this);

	ReceiveComAirListener mReceiveComAirListener;

	private DisplayCommandValueHelper displayHelper = new ValueCollector(this);

	private ComAirController comairWrapper;

	public ComAirWrapperControler(Context context,
			ReceiveComAirListener receiveComAirListener) {
		if (isNew) {
			comairWrapper = new ComAir5Wrapper();
			// Decode and encode both get a central frequency of 17000 and an iDf value of 200, and
			// raw-data saving for decoding is set to 0. All of these are set before
			// StartComAir5DecodeProcess initialises the codec.
			comairWrapper.SetComAir5Property(
					ComAir5PropertyTarget.eComAir5PropertyTarget_Decode
							.ordinal(),
					ComAir5Property.eComAir5Property_SaveRawData.ordinal(), 0);
			comairWrapper
					.SetComAir5Property(
							ComAir5PropertyTarget.eComAir5PropertyTarget_Decode
									.ordinal(),
							ComAir5Property.eComAir5Property_CentralFreq
									.ordinal(), 17000);// 17KHz 接收频率
			comairWrapper
					.SetComAir5Property(
							ComAir5PropertyTarget.eComAir5PropertyTarget_Encode
									.ordinal(),
							ComAir5Property.eComAir5Property_CentralFreq
									.ordinal(), 17000); // 17KHz
																	// 发送频率
			comairWrapper.SetComAir5Property(
					ComAir5PropertyTarget.eComAir5PropertyTarget_Decode
							.ordinal(),
					ComAir5Property.eComAir5Property_iDfValue.ordinal(),
					200);
			comairWrapper.SetComAir5Property(
					ComAir5PropertyTarget.eComAir5PropertyTarget_Encode
							.ordinal(),
					ComAir5Property.eComAir5Property_iDfValue.ordinal(),
					200);
			// The helper is stored statically in ComAir5Wrapper, so without a listener any helper
			// set earlier stays in place.
			if (receiveComAirListener != null) {
				this.mReceiveComAirListener = receiveComAirListener;
				comairWrapper.SetDisplayCommandValueHelper(displayHelper);
			}
			// The start applies the sample rate, initialises the codec and begins recording. The
			// stop right after it ends recording, uninitialises the codec and resets the command
			// count.
			comairWrapper.StartComAir5DecodeProcess();
			comairWrapper.StopComAir5DecodeProcess();
		} else {
			comairWrapper = new ComAirWrapper(context, receiveComAirListener);
			DecodeMode nIndexDecoMode = DecodeMode.eDecodeMode_05Sec;
			EncodeMode nIndexEncoMode = EncodeMode.eEncodeMode_05Sec;
			comairWrapper.SetComAirDecodeMode(nIndexDecoMode.divisor);
			comairWrapper.SetComAirEncodeMode(nIndexEncoMode.sampleCount);
			// The section and offset constants are made zero-based by subtracting one before they
			// are passed.
			int eProperty = PropertySection.SAVE_FLAG_SECTION - 1;
			int od = PropertyOffset.SAVE_FLAG - 1;
			comairWrapper.SetComAirProperty(eProperty, od, 0);
			eProperty = PropertySection.SAVE_NAME_SECTION - 1;
			od = PropertyOffset.SAVE_NAME - 1;
			String strSaveName = "ZewEhexk";
			comairWrapper.SetComAirProperty(eProperty, od, strSaveName);
		}
	}

	private void playComAir5List(int[] cmds, TriggerListener mPlayComAirFinishListener) {
		// Exactly two commands are accepted. The list task plays the first, waits one second, then
		// plays the second, whose completion restarts decoding and fires the finish listener.
		if (cmds == null || cmds.length != 2) {
			Logger.logError(TAG, "playComAir error commands length != 2");
			return;
		}
		Integer[] cmdList = new Integer[cmds.length];
		for (int i = 0; i < cmds.length; i++) {
			cmdList[i] = cmds[i];
		}
		comairWrapper.PlayComAirCmdList(cmdList);
		// A null listener leaves any earlier listener on the wrapper in place. The cast relies on
		// comairWrapper being a ComAir5Wrapper.
		if (mPlayComAirFinishListener != null) {
			((ComAir5Wrapper) comairWrapper).setPlayComAirFinishListener(mPlayComAirFinishListener);
		}
	}

	public void playComAir(int[] cmds, float ratio) {
		if (isNew) {
			playComAir5List(cmds, null);
		} else {
			Rating[] fCmds = new Rating[] { new Rating(cmds[0], 0.02f),
					new Rating(cmds[1], 1.0f) };
			comairWrapper.PlayComAirCmdList(2, fCmds, 1.0f);
		}

	}

	public void playRepeatComAir(int[] cmds, float ratio) {
		playRepeatComAir(cmds, ratio, null);
	}

	public void playRepeatComAir(int[] cmds, float ratio,
			TriggerListener mPlayComAirFinishListener) {
		if (isNew) {
			playComAir5List(cmds, mPlayComAirFinishListener);
		} else {
			Rating[] fCmds = new Rating[] { new Rating(cmds[0], 0.02f),
					new Rating(cmds[1], 1.0f), new Rating(cmds[0], 0.02f),
					new Rating(cmds[1], 1.0f) };
			comairWrapper.PlayComAirCmdList(4, fCmds, 1.0f);
		}

	}

	/**
	 * Returns the native stop result. On the ComAir5 path this is the result of uninitialising the
	 * codec.
	 */
	public int stopRecord() {
		int stopResult;
		if (isNew) {
			stopResult = comairWrapper.StopComAir5DecodeProcess();
			Logger.logError(TAG, "stopRecordComAir5: " + stopResult);
		} else {
			stopResult = comairWrapper.StopComAirDecodeProcess();
			Logger.logError(TAG, "stopRecord: " + stopResult);
		}
		return stopResult;
	}

}
