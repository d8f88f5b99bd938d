/*
 * Handles taps on the activity's item list only while activity.receiving is true. The tapped item
 * must be an Integer resource id; the activity switches to mode 101, then pickUp receives the
 * tapped view and that id.
 */
package hk.com.selsaza.hihou.activity;

import android.view.View;
import android.widget.AdapterView;

final class InteractiveItemClickListener implements AdapterView.OnItemClickListener{

	final InteractiveActivity activity;

	InteractiveItemClickListener(InteractiveActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
		if (activity.receiving) {
			int resId = (Integer) listView.getItemAtPosition(position);
			InteractiveActivity.changeMode(activity, 101);
			InteractiveActivity.pickUp(activity, view, resId);
		}
	}
}
