/*
 * Handler tied to an InteractiveActivity that runs the activity's posted actions. Message 10 stops
 * recording and slides the not-received dialog in; message 11 switches the activity back to
 * MODE_MAIN.
 */
package hk.com.selsaza.hihou.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class InteractiveHandler extends Handler {

	final InteractiveActivity activity;

	InteractiveHandler(InteractiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		//停止錄音，並從上方滑入未接收提示
		case 10:
			activity.notReceiveDialog.setVisibility(View.VISIBLE);
			activity.comAir.stopRecord();
			int[] locations = new int[2];
			activity.notReceiveDialog.getLocationInWindow(locations);
			// The dialog is shown first so its window position can be read; it then slides from y
			// equal to minus its height down to that position.
			InteractiveActivity.moveView(activity.notReceiveDialog, locations[0],
					-activity.notReceiveDialog.getHeight(), locations[0], locations[1]);
			break;
		case 11:
			InteractiveActivity.changeMode(activity, InteractiveActivity.MODE_MAIN);
			break;
		}
	}
}
