/*
 * Subclass of ComAir5Wrapper that keeps a context and a receive listener. It starts decoding
 * through AudioRecordTask2 rather than AudioRecordTask. Decode forwards to the inherited static
 * codec unchanged.
 */
package tortenia.com.GPLib;

import android.content.Context;

import hk.com.selsaza.hihou.interfaces.ReceiveComAirListener;

/**
 * The older wrapper: the same codec as ComAir5Wrapper, with decoded pairs handed straight to the
 * receive listener by AudioRecordTask2.
 */
class ComAirWrapper extends ComAir5Wrapper {
	Context mContext;
	ReceiveComAirListener mReceiveComAirListener;

	ComAirWrapper(Context context, ReceiveComAirListener receiveComAirListener) {
		this.mContext = context;
		this.mReceiveComAirListener = receiveComAirListener;
	}

	static int Decode(short[] inputPCM) {
		return ComAir5Decode(inputPCM);
	}

	int StartComAirDecodeProcess() {
		new AudioRecordTask2(this).execute();
		// Always returns 0, whatever later happens in the task.
		return 0;
	}
}
