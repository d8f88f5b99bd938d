/*
 * Static wrappers over android.util.Log that write error or info messages only when currentLevel
 * is above the matching level constant.
 */
package hk.com.selsaza.hihou.tool;

import android.util.Log;

public final class Logger {

	private static int errorLevel = 1;
	private static int warnLevel = 2;
	private static int infoLevel = 3;
	private static int debugLevel = 4;
	private static int verboseLevel = 5;

	// Messages are only written when currentLevel exceeds the method's level
	private static int currentLevel = 1;

	public static void logError(String tag, String msg) {
		if (currentLevel > errorLevel)
			Log.e(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		if (currentLevel > infoLevel)
			Log.i(tag, msg);
	}

}
