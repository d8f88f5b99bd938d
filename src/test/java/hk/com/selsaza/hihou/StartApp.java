/*
 * Follows the app's launch intent through Robolectric, moving into each activity the current one
 * started while that one is finishing itself. It then dumps the visible view tree of the last
 * screen and of every dialog still showing. launch builds each activity up to resumed and lets the
 * main looper run three seconds, so delayed posts such as splash timers fire before the next step
 * is read.
 */
package hk.com.selsaza.hihou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tortenia.com.GPLib.Toy;

/**
 * Starts the app under Robolectric as its launcher would: the manifest's MAIN/LAUNCHER activity,
 * its splash run out, then prints the screen it reached and what that screen shows. Not part of
 * the test run; start it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = launch(intent);
		System.out.println("started " + screen.getClass().getSimpleName());
		Intent next = shadowOf(screen).getNextStartedActivity();
		// The chain continues only while the current screen is finishing, which is what a splash
		// that hands over does. A screen that stays open ends the loop, and the intent it started
		// is reported at the end.
		while (next != null && screen.isFinishing()) {
			screen = launch(next);
			next = shadowOf(screen).getNextStartedActivity();
		}
		// lets the screen's background work (the update check) answer
		Toy.awaitQueuedTasks();
		System.out.println("reached " + screen.getClass().getSimpleName() + ":");
		print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("over it, a dialog:");
				print(dialog.getWindow().getDecorView(), "  ");
			}
		}
		if (next != null) {
			System.out.println("and it opened " + next.getComponent().getShortClassName());
		}
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component, because the class is loaded from that name.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Three seconds of looper time is fixed, so any post delayed longer than that is still
		// pending when the screen is printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}

	private static void print(View view, String indent) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			// Ids print by resource entry name, for example a line reading "FrameLayout #root";
			// views with NO_ID print only their class name.
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		System.out.println(line);
		// Children are indented two more spaces per level, so the printed nesting mirrors the view
		// hierarchy.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
