package hk.com.selsaza.hihou.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hk.com.selsaza.hibou.R;
import tortenia.com.GPLib.Toy;

/** Settings: job 9 (toy volume). */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	@Test
	public void volumeButtonsAndLevelBarSendVolumeCodes() {
		Toy toy = new Toy();
		InteractiveActivity.mode = 100;
		Setup setup = Robolectric.buildActivity(Setup.class).setup().get();
		View bar = setup.findViewById(R.id.volume_progressbar);
		View reduce = setup.findViewById(R.id.btn_volume_reduce);
		View increment = setup.findViewById(R.id.btn_volume_increment);

		reduce.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		increment.performClick(); // the bar is up: this press sends nothing
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT }) {
			bar.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, bar.getVisibility());

		increment.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		Toy.idleUntil(() -> toy.heard.size() == 12);
		assertEquals(Arrays.asList(6, 1, 6, 2, 6, 3, 6, 2, 6, 1, 6, 3), toy.heard);
	}
}
