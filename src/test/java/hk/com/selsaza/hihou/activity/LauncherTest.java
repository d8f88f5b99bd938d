/*
 * Checks the launcher's first-start flow and the home menu through the SharedPreferences named
 * config, the same store the app reads. Tests seed or clear that store before starting Launcher.
 * The flows covered are the PrivacyDialog that only a ticked box and OK dismiss, its policy link
 * and its cancel, the language list preselected from the device locale, and where each menu button
 * leads. Screens that a click starts are caught with getNextStartedActivity and then started
 * through Touch.start, so their content can be inspected.
 */
package hk.com.selsaza.hihou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.model.Option;
import hk.com.selsaza.hihou.view.PrivacyDialog;

/** The privacy consent on first start, and the home menu's buttons. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private final SharedPreferences config = RuntimeEnvironment.getApplication()
			.getSharedPreferences("config", Context.MODE_PRIVATE);


	@Test
	public void firstStartAsksForConsentThatOnlyATickedOkGives() {
		Launcher launcher = Touch.start(Launcher.class, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PrivacyDialog);
		// The touch events get explicit times, and the point at -50, -50 lies outside the dialog.
		long now = SystemClock.uptimeMillis();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -50, -50, 0));
		dialog.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, -50, -50, 0));
		// Idling first lets any dismiss posted by the key or the touch run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("Back and taps outside do not close it", dialog.isShowing());

		View ok = dialog.findViewById(R.id.dialog_btn_ok), okPre = dialog.findViewById(R.id.dialog_btn_ok_pre);
		View box = dialog.findViewById(R.id.privacy_view_one);
		// Before the box is ticked, OK is gone and ok_pre is shown instead; both must fit inside
		// the panel.
		assertEquals(View.GONE, ok.getVisibility());
		assertShownWhole(dialog, R.id.dialog_btn_cancel);
		assertShownWhole(dialog, R.id.dialog_btn_ok_pre);
		// Each click on the box swaps which of ok and okPre is visible; the third click ticks it
		// again so OK can be pressed.
		box.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertShownWhole(dialog, R.id.dialog_btn_ok);
		assertEquals(View.VISIBLE, ok.getVisibility());
		assertEquals(View.GONE, okPre.getVisibility());
		box.performClick();
		assertEquals(View.GONE, ok.getVisibility());
		assertEquals(View.VISIBLE, okPre.getVisibility());
		box.performClick();
		ok.performClick();
		assertFalse(dialog.isShowing());
		// A ticked OK stores privacy_confirm and leaves the launcher running.
		assertTrue(config.getBoolean("privacy_confirm", false));
		assertFalse(launcher.isFinishing());

		Touch.start(Launcher.class, null);
		// With the flag stored, a second start shows no dialog, so the latest dialog is still the
		// first one.
		assertEquals("it does not come back", dialog, ShadowDialog.getLatestDialog());
	}

	/** The button lies inside the dialog's panel, as tall as its padding and a line of its text. */
	private static void assertShownWhole(Dialog dialog, int id) {
		TextView button = dialog.findViewById(id);
		View panel = dialog.findViewById(android.R.id.content);
		int[] at = new int[2], frame = new int[2];
		button.getLocationInWindow(at);
		panel.getLocationInWindow(frame);
		// Both rectangles are in window coordinates, so the button's left and right edges must
		// fall within the panel's; the next line checks the same vertically.
		assertTrue(at[0] >= frame[0] && at[0] + button.getWidth() <= frame[0] + panel.getWidth());
		assertTrue(at[1] >= frame[1] && at[1] + button.getHeight() <= frame[1] + panel.getHeight());
		// For example, 12 px of padding top and bottom with a 20 px line needs a height of at
		// least 44, or the label is cut.
		assertTrue(button.getHeight() >= button.getPaddingTop() + button.getLineHeight() + button.getPaddingBottom());
	}

	@Test
	public void cancelClosesTheHomeMenuAndTheLinkOpensThePolicy() {
		Launcher launcher = Touch.start(Launcher.class, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The link starts PrivacyWebActivity; starting it from the caught intent lets the test
		// read the URL its WebView loaded.
		dialog.findViewById(R.id.privacy_view_one_btn).performClick();
		Intent page = shadowOf(launcher).getNextStartedActivity();
		WebView web = Touch.start(PrivacyWebActivity.class, page).findViewById(R.id.web_content);
		assertEquals("http://app.example/privacy.html", shadowOf(web).getLastLoadedUrl());

		// Cancel closes the dialog and finishes the launcher without storing consent.
		dialog.findViewById(R.id.dialog_btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(launcher.isFinishing());
		assertFalse(config.getBoolean("privacy_confirm", false));
	}

	@Test
	public void firstStartOffersTheLanguagesWithTheDevicesPicked() {
		// Locale.setDefault is JVM-wide, so the device locale is put back in finally whatever the
		// loop does.
		Locale device = Locale.getDefault();
		try {
			// Each row holds a language, a country and the value expected to be picked; a French
			// device has no match and gets en_US.
			for (String[] language : new String[][] { { "zh", "TW", "zh_TW" }, { "fr", "FR", "en_US" } }) {
				// Clearing config makes each round a first start, which sends the launcher to
				// SelectLanguage.
				config.edit().clear().commit();
				Locale.setDefault(new Locale(language[0], language[1]));
				Launcher launcher = Touch.start(Launcher.class, null);
				Intent list = shadowOf(launcher).getNextStartedActivity();
				assertEquals(SelectLanguage.class.getName(), list.getComponent().getClassName());
				ListView rows = Touch.start(SelectLanguage.class, list).findViewById(R.id.lv_language);
				String[] values = launcher.getResources().getStringArray(R.array.languageValue);
				for (int i = 0; i < values.length; i++) {
					// Exactly the row whose value equals the expected code is selected, and every
					// other row is not.
					assertEquals(values[i].equals(language[2]), ((Option) rows.getAdapter().getItem(i)).selected);
				}
				assertEquals(language[2], config.getString("language", null));
			}
		} finally {
			Locale.setDefault(device);
		}
	}

	@Test
	public void eachHomeMenuButtonOpensItsScreen() {
		// Consent and a language are stored first, so the launcher goes straight to the home menu.
		config.edit().putBoolean("privacy_confirm", true).putString("language", "en_US").commit();
		Launcher launcher = Touch.start(Launcher.class, null);
		// Each row holds a button id, the activity it must start and the extra_type expected; null
		// skips the extra check.
		Object[][] buttons = {
				{ R.id.btn_sweet, InteractiveActivity.class, "TYPE_FRUIT" },
				{ R.id.btn_food, KitchenActivity.class, "TYPE_HAMBURGER" },
				{ R.id.btn_drink, InteractiveActivity.class, "TYPE_FOOD" },
				{ R.id.btn_health, InteractiveActivity.class, "TYPE_HEALTH" },
				{ R.id.btn_music, MusicActivity.class, "TYPE_RECREATION" },
				{ R.id.btn_message, UseGuideActivity.class, null },
				{ R.id.btn_setup, Setup.class, null } };
		for (Object[] button : buttons) {
			launcher.findViewById((Integer) button[0]).performClick();
			// getNextStartedActivity takes each intent off the queue, so each round sees only its
			// own button's start.
			Intent opened = shadowOf(launcher).getNextStartedActivity();
			assertEquals(((Class<?>) button[1]).getName(), opened.getComponent().getClassName());
			if (button[2] != null) {
				assertEquals(button[2], opened.getStringExtra("extra_type"));
			}
		}
	}
}
