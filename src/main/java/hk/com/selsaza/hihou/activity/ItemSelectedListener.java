/*
 * Plays the activity's selected sound only when the list selection moves to a different position.
 * selectedPosition starts at -1, so the first selection always plays, and selecting the same
 * position again is silent.
 */
package hk.com.selsaza.hihou.activity;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener{

	final InteractiveActivity activity;
	private int selectedPosition = -1;

	ItemSelectedListener(InteractiveActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if (position != selectedPosition) {
			activity.playSound(activity.selectedSoundId);
		}
		selectedPosition = position;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}

}
