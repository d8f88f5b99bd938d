/*
 * Neutral-button handler that saves the offered version as ignore_version in the private "config"
 * preferences, which VersionCheckTask reads to suppress the dialog for that version.
 */
package hk.com.selsaza.hihou.tool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import hk.com.selsaza.hihou.model.UpdateInfo;

final class IgnoreClickListener implements DialogInterface.OnClickListener {

	final NetworkHelper checker;
	final UpdateInfo info;

	IgnoreClickListener(NetworkHelper checker, UpdateInfo info) {
		this.checker = checker;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int version = info.version;
		Context context = checker.context;
		SharedPreferences preferences = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("ignore_version", version);
		// commit writes synchronously and returns once the value is stored.
		editor.commit();
	}

}
