/*
 * Exercises the music-theme screen. The thumbnail pages are swiped and snap. Tapping a thumbnail
 * flies its picture in, shows the theme's frame animations or its background, sends a command pair
 * to the Toy and then plays the theme's music. Teardown follows on return, at the end of the music
 * or when the screen pauses. Time moves only through Touch.pass, drawFrames and Toy.idleUntil;
 * scrolling needs drawFrames because only draw passes run it. leave() drains queued background
 * tasks after every test.
 */
package hk.com.selsaza.hihou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import hk.com.selsaza.hibou.R;
import tortenia.com.GPLib.Toy;

/** Music themes. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
	private final Toy toy = new Toy();
	private ActivityController<MusicActivity> controller;
	private MusicActivity activity;
	private View pages;

	@Before
	public void open() {
		ShadowChoreographer.setPaused(true);
		controller = Robolectric.buildActivity(MusicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)).setup();
		activity = controller.get();
		pages = activity.findViewById(R.id.hsl);
		Touch.pass(300);
	}

	@After
	public void leave() {
		Toy.awaitQueuedTasks();
	}

	/**
	 * Frames as a screen shows them: Robolectric runs no draw pass by itself, and the pages scroll
	 * in computeScroll, which drawing calls.
	 */
	private void drawFrames(long millis) {
		View window = activity.getWindow().getDecorView();
		// Each step draws into an offscreen bitmap the size of the decor view, right after the
		// clock moves 16 ms, so computeScroll sees the new time.
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		for (long passed = 0; passed < millis; passed += 16) {
			Touch.pass(16);
			window.draw(canvas);
		}
	}

	private MediaPlayer music() {
		// Reads playTask's field player; the result is null while there is no task or no player.
		return activity.playTask == null ? null : ReflectionHelpers.getField(activity.playTask, "player");
	}

	/** Taps a thumbnail and lets its picture fly to the theme's place. */
	private void tapAndFlyIn(int thumbnail) {
		Touch.tap(activity, activity.findViewById(thumbnail));
		// The fly-in hides the pages and the return button at once, and 2400 ms lets it finish.
		assertEquals(View.GONE, pages.getVisibility());
		assertEquals(View.GONE, activity.returnButton.getVisibility());
		Touch.pass(2400);
	}

	private void assertTakenDown() {
		// The container empties and the button hides at once; the picture's flight back then takes
		// up to 1100 ms.
		assertEquals(View.GONE, activity.returnButton.getVisibility());
		assertEquals(0, activity.container.getChildCount());
		Touch.pass(1100);
		assertEquals("the picture flew back", View.VISIBLE, pages.getVisibility());
		// indexOfChild gives -1 once flyImage has been removed from rootLayout.
		assertEquals(-1, activity.rootLayout.indexOfChild(activity.flyImage));
	}

	@Test
	public void pagesSnapAndATapPlaysItsThemeUntilReturnThenAnotherTapWorks() {
		// Half the pager's width is one page turn.
		int column = pages.getWidth() / 2;
		// 60 px over 2 s is slow and short, so the pager snaps back to 0; the next swipe covers 50
		// px in 50 ms and turns one page.
		Touch.swipe(activity, 250, 100, 190, 100, 2000);
		drawFrames(600);
		assertEquals("a short drag snaps back", 0, pages.getScrollX());
		Touch.swipe(activity, 250, 100, 200, 100, 50);
		drawFrames(600);
		assertEquals("a fling turns one page", column, pages.getScrollX());

		tapAndFlyIn(R.drawable.music_gq_01);
		assertEquals(View.VISIBLE, activity.returnButton.getVisibility());
		assertEquals("background-less theme: its two frame animations", 2, activity.container.getChildCount());
		for (int i = 0; i < 2; i++) {
			View frame = activity.container.getChildAt(i);
			assertTrue(((AnimationDrawable) frame.getBackground()).isRunning());
		}
		// Polled in real time because the command and the music start from background tasks.
		Toy.idleUntil(() -> music() != null && music().isPlaying());
		assertEquals("music_gq_01 gives 5, 1", Arrays.asList(5, 1), toy.heard);
		// The only source other than the command WAV is the theme's raw music, given as an
		// android.resource URI.
		assertEquals(Collections.singletonList(DataSource.toDataSource(
				"android.resource://" + activity.getPackageName() + "/" + R.raw.music_5_1)), toy.otherSources);

		// Return stops the music at once, so the player is gone before the fly-back ends.
		Touch.tap(activity, activity.returnButton);
		assertNull("the music stopped", music());
		assertTakenDown();

		tapAndFlyIn(R.drawable.music_srdg_thumb);
		assertEquals("a theme with a background", 2, activity.container.getChildCount());
		assertTrue(activity.container.getChildAt(0) instanceof ImageView);
		Toy.idleUntil(() -> music() != null && music().isPlaying());
		assertEquals(Arrays.asList(5, 1, 5, 4), toy.heard);
		// The Toy gives every non-WAV source 1000 ms, so passing a second ends this music, and the
		// screen lets the player go and tears down by itself.
		Touch.pass(1000);
		assertNull("the music ended and was let go", music());
		assertTakenDown();
	}

	@Test
	public void aCommandThePhoneCannotPlayStillLeadsToTheMusic() {
		File command = new File(Environment.getExternalStorageDirectory(), "encpcm.wav");
		// Preparing the command WAV throws an IOException; the theme must still reach its music,
		// and heard stays empty.
		ShadowMediaPlayer.addException(DataSource.toDataSource(command.getAbsolutePath()), new IOException("no output"));
		tapAndFlyIn(R.drawable.music__5_2);
		Toy.idleUntil(() -> music() != null && music().isPlaying());
		assertEquals(Collections.emptyList(), toy.heard);
	}

	@Test
	public void leavingDuringTheFlyInUndoesInsteadOfStarting() {
		// Pausing 500 ms into the 2400 ms fly-in must undo it; passing the rest of the time shows
		// that nothing starts later and no command is sent.
		Touch.tap(activity, activity.findViewById(R.drawable.music__5_2));
		Touch.pass(500);
		controller.pause();
		Touch.pass(1900);
		assertTakenDown();
		Toy.awaitQueuedTasks();
		assertEquals(Collections.emptyList(), toy.heard);
	}
}
