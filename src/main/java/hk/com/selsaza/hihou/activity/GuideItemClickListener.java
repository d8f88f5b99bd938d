/*
 * Opens a screen for a tapped use-guide row. The last row in the adapter opens
 * InformationActivity; any other row opens ShowGuideActivity with the row Caption's guideType as
 * the TYPE_GUIDE extra. With six rows, position 5 opens InformationActivity and its guideType is
 * not used.
 */
package hk.com.selsaza.hihou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import hk.com.selsaza.hihou.model.Caption;

final class GuideItemClickListener implements AdapterView.OnItemClickListener{

	final UseGuideActivity activity;
	GuideItemClickListener(UseGuideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> listView, View view,
			int position, long id) {
		if (listView.getAdapter().getCount() - 1 == position) {
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), InformationActivity.class);
			activity.startActivity(intent);
		} else {
			Caption gid = (Caption) listView.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.putExtra("TYPE_GUIDE", gid.guideType);
			intent.setClass(activity.getApplicationContext(), ShowGuideActivity.class);
			activity.startActivity(intent);
		}
	}


}
