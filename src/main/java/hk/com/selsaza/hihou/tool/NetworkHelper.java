/*
 * Wraps one Context and reads the running app's installed versionCode from its package manager.
 */
package hk.com.selsaza.hihou.tool;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Holds the context that the version check and its dialog buttons work in.
 */
public final class NetworkHelper {

	public final Context context;

	public NetworkHelper(Context context) {
		this.context = context;
	}

	/**
	 * The installed versionCode, which the server's version is compared with.
	 */
	public final int getLocalVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the app's own package is not found, the stack trace is printed and 0 comes back,
			// so no exception reaches the caller.
			return 0;
		}
	}
}
