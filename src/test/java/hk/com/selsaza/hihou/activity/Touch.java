/*
 * Test helpers shared by the activity tests. start builds an activity through its full setup, and
 * played checks the screen's SoundPool shadow. tap, swipe and pass feed touches and time through
 * the main looper. All touches take their times from the uptime clock, so gestures and animations
 * share the one timeline that pass moves forward.
 */
package hk.com.selsaza.hihou.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The user's side of the screen: starting a screen, a finger on it (touches go in through the
 * activity, as the system sends them), time passing and the sounds it plays.
 */
final class Touch {

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Whether the screen's SoundPool (its field soundPool) has played the raw sound. */
	static boolean played(Activity activity, int rawId) {
		SoundPool pool = ReflectionHelpers.getField(activity, "soundPool");
		return shadowOf(pool).wasResourcePlayed(rawId);
	}

	/** Taps the middle of the view. */
	static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Start and end are the same centre point and millis is 0, so only a down and an up 50 ms
		// apart are sent.
		swipe(activity, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2,
				at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0);
	}

	/** Moves a finger from one point to another in ten steps over the given time. */
	static void swipe(Activity activity, float fromX, float fromY, float toX, float toY, long millis) {
		long down = SystemClock.uptimeMillis();
		send(activity, down, down, MotionEvent.ACTION_DOWN, fromX, fromY);
		// With millis 0 no moves are sent; otherwise step k lands k tenths of the way, so a drag
		// from 0 to 320 over 300 ms moves first to 32 px at 30 ms.
		for (int step = 1; step <= 10 && millis > 0; step++) {
			send(activity, down, down + millis * step / 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10);
		}
		// The up comes at least 50 ms after the down, so even an instant swipe has some duration.
		send(activity, down, down + Math.max(millis, 50), MotionEvent.ACTION_UP, toX, toY);
		// Idling runs whatever the touch posted before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the time pass a frame (16 ms) at a time, so that animations run as on a screen. */
	static void pass(long millis) {
		for (long passed = 0; passed < millis; passed += 16) {
			// The last step takes the remainder: 1300 ms gives 81 steps of 16 ms and one of 4 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - passed)));
		}
	}

	private static void send(Activity activity, long down, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}
}
