/*
 * Checks both splash paths of Main, chosen by the portrait flag that createMain stores in the
 * config preferences before the activity is created. The landscape path shows a 2500 ms rotation,
 * and the portrait path shows a still bg_loading background. Both end by starting Launcher and
 * finishing Main.
 */
package hk.com.selsaza.hihou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.RotateAnimation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.activity.Launcher;
import hk.com.selsaza.hihou.activity.Main;

/** Main's splash, then the home menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static ActivityController<Main> createMain(boolean portrait) {
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putBoolean("portrait", portrait).commit();
		return Robolectric.buildActivity(Main.class).create();
	}

	private static void assertHomeMenuStarted(Main main) {
		assertEquals(Launcher.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue("Main leaves the back stack", main.isFinishing());
	}

	@Test
	public void rotatingSplashThenHomeMenu() {
		ActivityController<Main> controller = createMain(false);
		View rotate = controller.get().findViewById(R.id.iv_rotate);
		assertEquals(View.VISIBLE, rotate.getVisibility());
		assertTrue(rotate.getAnimation() instanceof RotateAnimation);
		assertEquals(2500, rotate.getAnimation().getDuration());
		// The clock is read before start/resume/visible; at least 2500 ms having passed afterwards
		// shows that making the activity visible let the rotation run its whole duration.
		long start = SystemClock.uptimeMillis();

		// Drawing the screen runs the rotation out.
		controller.start().resume().visible();
		assertTrue(SystemClock.uptimeMillis() - start >= 2500);
		// Once the rotation is over, the rotating image is GONE rather than only stopped.
		assertEquals(View.GONE, rotate.getVisibility());
		assertHomeMenuStarted(controller.get());
	}

	@Test
	public void portraitStillSplashThenHomeMenu() {
		Main main = createMain(true).start().resume().visible().get();
		assertEquals(R.drawable.bg_loading,
				shadowOf(main.findViewById(R.id.bg_main).getBackground()).getCreatedFromResId());
		// Nothing has started 1400 ms in, and Launcher has started 200 ms later (1600 ms in all),
		// so the still splash ends between those two times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull("still the splash", shadowOf(main).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertHomeMenuStarted(main);
	}
}
