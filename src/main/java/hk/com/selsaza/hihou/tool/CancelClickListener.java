/*
 * Negative-button handler for the update dialog; its onClick does nothing, so pressing the button
 * only closes the dialog.
 */
package hk.com.selsaza.hihou.tool;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final NetworkHelper checker;

	CancelClickListener(NetworkHelper checker) {
		this.checker = checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
