/*
 * Covers the settings screen: picking and confirming a language, picking a theme, the portrait
 * toggle that restarts the app, and the volume buttons with their level bar. Every test starts
 * with consent and en_US stored in config, so no screen opens a prompt first. open() clicks a
 * button, checks which activity the click started and starts that intent, so chains of screens are
 * followed as a user would follow them. The portrait test swaps in a SecurityManager so that the
 * restart's System.exit throws instead of ending the JVM.
 */
package hk.com.selsaza.hihou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.security.Permission;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.model.Option;
import tortenia.com.GPLib.Toy;

/** Settings: language, theme, toy volume and portrait. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
	private final SharedPreferences config = RuntimeEnvironment.getApplication()
			.getSharedPreferences("config", Context.MODE_PRIVATE);

	@Before
	public void consented() {
		config.edit().putBoolean("privacy_confirm", true).putString("language", "en_US").commit();
	}


	/** Clicks a settings button and starts the screen it opens. */
	private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		// The intent is taken from the screen that was clicked, so the check fails if the click
		// started nothing or the wrong class.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Touch.start(type, next);
	}

	private static Option row(ListView list, int position) {
		// Each row is an Option whose selected flag marks the ticked row.
		return (Option) list.getAdapter().getItem(position);
	}

	@Test
	public void confirmedLanguageReopensSettingsInItAndBackKeepsTheOldOne() {
		Setup setup = Touch.start(Setup.class, null);
		SelectLanguage languages = open(setup, R.id.btn_select_language, SelectLanguage.class);
		ListView list = languages.findViewById(R.id.lv_language);
		assertTrue("the stored one is marked", row(list, 0).selected);
		// Clicking position 2 moves the tick and, before any confirm, relabels the confirm button
		// in that row's language.
		list.performItemClick(null, 2, 2);
		assertTrue(row(list, 2).selected);
		assertFalse(row(list, 0).selected);
		assertEquals("確定", ((Button) languages.findViewById(R.id.btn_confirm)).getText().toString());
		// Back finishes the list without writing config, so en_US stays stored.
		languages.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(languages.isFinishing());
		assertEquals("en_US", config.getString("language", null));

		languages = open(setup, R.id.btn_select_language, SelectLanguage.class);
		list = languages.findViewById(R.id.lv_language);
		list.performItemClick(null, 2, 2);
		// Confirm stores zh_TW, finishes the screens opened before it and starts a new Setup whose
		// labels come from the new language.
		Setup reopened = open(languages, R.id.btn_confirm, Setup.class);
		assertEquals("zh_TW", config.getString("language", null));
		assertTrue("the registered screens close", setup.isFinishing());
		assertTrue(languages.isFinishing());
		assertEquals("語言", ((Button) reopened.findViewById(R.id.btn_select_language)).getText().toString());
	}

	private static int windowColour(Activity activity) {
		// The cast requires the window background to be a plain ColorDrawable.
		return ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
	}

	@Test
	public void confirmedThemeClosesTheHomeMenuWhichReopensInIt() {
		Launcher home = Touch.start(Launcher.class, null);
		assertEquals("winter when none is stored", home.getColor(R.color.winter_background), windowColour(home));
		Setup setup = open(home, R.id.btn_setup, Setup.class);
		SelectTheme themes = open(setup, R.id.btn_select_theme, SelectTheme.class);
		ListView list = themes.findViewById(R.id.lv_themes);
		assertEquals(5, list.getAdapter().getCount());
		// Row 3 of the five is the one marked when no theme is stored.
		assertTrue(row(list, 3).selected);
		list.performItemClick(null, 0, 0);
		assertTrue(row(list, 0).selected);
		assertFalse(row(list, 3).selected);

		// Confirming stores 0 under theme and finishes the home menu; going back from Setup then
		// starts a new Launcher in the spring colour.
		themes.findViewById(R.id.btn_confirm).performClick();
		assertEquals(0, config.getInt("theme", -1));
		assertTrue("the home menu in the old theme closes", home.isFinishing());
		assertTrue(themes.isFinishing());
		Launcher reopened = open(setup, R.id.btn_back, Launcher.class);
		assertEquals(home.getColor(R.color.spring_background), windowColour(reopened));
	}

	@Test
	public void portraitToggleRestartsTheAppInIt() {
		Launcher home = Touch.start(Launcher.class, null);
		Setup setup = Touch.start(Setup.class, null);
		View portrait = setup.findViewById(R.id.btn_portrait);
		assertFalse(portrait.isSelected());
		SecurityManager before = System.getSecurityManager();
		// A NoExit manager is in place only for the click, and the previous manager is restored in
		// finally.
		System.setSecurityManager(new NoExit());
		try {
			// android:onClick hands on what the method throws, wrapped twice
			Throwable refused = assertThrows(IllegalStateException.class, portrait::performClick);
			// The inner SecurityException shows the click ran as far as the exit.
			assertTrue(refused.getCause().getCause() instanceof SecurityException);
		} finally {
			System.setSecurityManager(before);
		}
		// Everything before the exit has run: the flag is stored, the button selected, both
		// screens finished, the process killed and a Main restart queued.
		assertTrue(config.getBoolean("portrait", false));
		assertTrue(portrait.isSelected());
		assertTrue(home.isFinishing());
		assertTrue(setup.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		Intent restart = shadowOf(setup).getNextStartedActivity();
		assertEquals(Main.class.getName(), restart.getComponent().getClassName());
		// Starting Main from that intent shows that it reads the stored flag and asks for
		// portrait.
		assertEquals("the app restarts in portrait", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
				Touch.start(Main.class, restart).getRequestedOrientation());
	}

	/** Lets everything but System.exit, which would end the test JVM. */
	private static final class NoExit extends SecurityManager {
		/**
		 * The empty overrides allow every other check, so only exit is refused.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkPermission(Permission permission, Object context) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("System.exit(" + status + ")");
		}
	}

	@Test
	public void volumeButtonsAndLevelBarSendVolumeCodes() {
		Toy toy = new Toy();
		// mode is static, so the value set here is the one Setup sees.
		InteractiveActivity.mode = 100;
		Setup setup = Touch.start(Setup.class, null);
		View bar = setup.findViewById(R.id.volume_progressbar);
		View reduce = setup.findViewById(R.id.btn_volume_reduce);
		View increment = setup.findViewById(R.id.btn_volume_increment);

		// This press shows the bar and sends; the press that follows, made while the bar is up,
		// does not.
		reduce.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		increment.performClick(); // the bar is up: this press sends nothing
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT }) {
			bar.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		// The bar is still up 1900 ms after the last key and gone by 2100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, bar.getVisibility());

		increment.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Six sends of one pair each (reduce, the four keys and the later increment) make twelve
		// values, waited for in real time.
		Toy.idleUntil(() -> toy.heard.size() == 12);
		assertEquals(Arrays.asList(6, 1, 6, 2, 6, 3, 6, 2, 6, 1, 6, 3), toy.heard);
	}
}
