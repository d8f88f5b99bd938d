/*
 * Plays the activity's selection sound when the Gallery's selected position changes, and remembers
 * the last position so that a repeated report for the same item stays silent.
 */
package hk.com.selsaza.hihou.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/**
 * 选中事件监听类，选中项改变时播放选中的声音
 *
 */
final class KitchenItemSelectedListener implements OnItemSelectedListener {
    
    final KitchenActivity activity;
    
    private int selectedPosition;
    
    KitchenItemSelectedListener(KitchenActivity activity) {
        this.activity = activity;
        
        // -1 matches no real position, so the first selection always plays the sound.
        selectedPosition = -1;
    }

    @Override
    public final void onItemSelected(AdapterView parentView, View view, int position,
            long id) {
        if (position != selectedPosition) {
            //播放选中的声音
            activity.playSound(activity.soundSelected);
        }
        
        selectedPosition = position;
    }

    @Override
    public final void onNothingSelected(AdapterView parentView) {
    }
}
