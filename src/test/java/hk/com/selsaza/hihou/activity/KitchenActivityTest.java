/*
 * Drives the hamburger kitchen screen end to end. Each test starts the screen with the hamburger
 * type, picks layers from six galleries and swipes down to stack them. It then flings the stack,
 * drags it off the screen or pauses, and checks the sounds, the ImageViews left on the screen, the
 * static state and the command pair the Toy hears. The Choreographer is paused before setup, so
 * animations advance only as far as Touch.pass moves the main looper. Sends run as background
 * tasks, so Toy.awaitQueuedTasks must come before any check of heard.
 */
package hk.com.selsaza.hihou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.download.ResourceTable;
import tortenia.com.GPLib.Toy;

/** Build a hamburger and send it. */
@RunWith(RobolectricTestRunner.class)
public class KitchenActivityTest {
	/**
	 * The order in which chosenLayers reads the galleries, so index 2 is the third gallery's pick.
	 */
	private static final int[] GALLERIES = { R.id.gallery_one, R.id.gallery_two, R.id.gallery_three,
			R.id.gallery_four, R.id.gallery_five, R.id.gallery_six };
	/**
	 * A fresh Toy per test, built before open() starts the screen, installs the media and
	 * microphone hooks before anything plays.
	 */
	private final Toy toy = new Toy();
	private ActivityController<KitchenActivity> controller;
	private KitchenActivity activity;

	@Before
	public void open() {
		// With frames paused, animations get only as far as the main looper clock is stepped.
		ShadowChoreographer.setPaused(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenActivity.class)
				.putExtra("extra_type", "TYPE_HAMBURGER");
		controller = Robolectric.buildActivity(KitchenActivity.class, intent).setup();
		activity = controller.get();
		Touch.pass(300);
	}


	/**
	 * Each gallery's selected item is a drawable id, read in the order of GALLERIES.
	 */
	private List<Integer> chosenLayers() {
		List<Integer> layers = new ArrayList<>();
		for (int id : GALLERIES) {
			layers.add((Integer) ((Gallery) activity.findViewById(id)).getSelectedItem());
		}
		return layers;
	}

	/** The layers stacked on the screen, bottom of the drawing order first. */
	private List<Integer> stack() {
		ViewGroup root = activity.findViewById(R.id.root_view);
		List<Integer> layers = new ArrayList<>();
		for (int i = 0; i < root.getChildCount(); i++) {
			// Only ImageView children count; any other children of root_view are skipped.
			if (root.getChildAt(i) instanceof ImageView) {
				// The id comes from the drawable's shadow, so each layer must have been inflated
				// from a resource.
				layers.add(shadowOf(((ImageView) root.getChildAt(i)).getDrawable()).getCreatedFromResId());
			}
		}
		return layers;
	}

	/**
	 * A swipe straight down. (Any sideways motion over a Gallery starts its fling runnable, which
	 * reposts itself until the clock moves, and Robolectric's clock stands still while it runs.)
	 */
	private void swipeDown() {
		// A straight drag of 320 px over 300 ms hides the gallery container at once; 1300 ms later
		// the stack must be done and the sandwich sound played.
		Touch.swipe(activity, 150, 60, 150, 380, 300);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_container).getVisibility());
		Touch.pass(1300);
		assertTrue(Touch.played(activity, R.raw.sandwich));
		assertTrue("stacked", activity.builder.layoutDone);
	}

	@Test
	public void swipeStacksTheChosenLayersAndAFlingSendsThemOnce() {
		assertTrue(Touch.played(activity, R.raw.selected));
		Touch.swipe(activity, 150, 60, 260, 380, 0); // only where the finger goes down and up counts
		// With millis 0 only the down and up points matter, and ending 110 px to the side builds
		// nothing.
		assertNull("too far across", activity.builder);
		Touch.swipe(activity, 150, 60, 150, 310, 0);
		// 250 px down is short of the 320 px that swipeDown uses, so again nothing is built.
		assertNull("not far enough down", activity.builder);
		List<Integer> chosen = chosenLayers();
		// The default third layer is pinned because the pair expected at the end depends on it.
		assertEquals(R.drawable.hamburger_02_17, (int) chosen.get(2));

		swipeDown();
		List<Integer> stacked = new ArrayList<>(chosen);
		// The screen stacks the layers in reverse, so the last gallery's layer comes first among
		// the ImageViews.
		Collections.reverse(stacked);
		assertEquals(stacked, stack());
		// Touching 40 px inside the builder's top-left corner makes the gesture land on it.
		float x = activity.builder.getX() + 40, y = activity.builder.getY() + 40;
		// A quick upward flick of 100 px in 40 ms, with 10 px of drift, sends the stack; 400 ms
		// later it is off the screen.
		Touch.swipe(activity, x, y, x + 10, y - 100, 40);
		Touch.pass(400);
		assertEquals(Collections.emptyList(), stack());
		assertEquals(KitchenActivity.STATE_DECODE_FINISH, KitchenActivity.state);
		Toy.awaitQueuedTasks();
		assertEquals("hamburger_02_17 gives 1, 4", Arrays.asList(1, 4), toy.heard);

		// A tap after the send resets state to scrolling and shows the galleries again.
		Touch.tap(activity, activity.findViewById(R.id.root_view));
		assertEquals(KitchenActivity.STATE_SCROLL, KitchenActivity.state);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_container).getVisibility());
	}

	@Test
	public void layersWithoutAKeySendTheDefaultPair() {
		Gallery third = activity.findViewById(R.id.gallery_three);
		// Moves the third gallery one item on, to a layer with no key, so that no chosen layer has
		// one.
		third.setSelection(third.getSelectedItemPosition() + 1);
		Touch.pass(100);
		for (int layer : chosenLayers()) {
			assertNull(ResourceTable.getHamburgerKey(layer));
		}

		swipeDown();
		float x = activity.builder.getX() + 40, top = activity.builder.getY() + 40;
		// Dragging 2000 px down over 3 s takes the stack past the edge, which removes builder with
		// a swoosh; keyless layers still send their pair.
		Touch.swipe(activity, x, top, x, top + 2000, 3000);
		assertNull("dragged off the screen", activity.builder);
		assertTrue(Touch.played(activity, R.raw.swoosh));
		Toy.awaitQueuedTasks();
		assertEquals(Arrays.asList(1, 5), toy.heard);
	}

	@Test
	public void leavingTakesTheStackDownWithoutSending() {
		swipeDown();
		assertNotNull(activity.builder);
		// Pausing while a stack is up must clear its ImageViews and reset state without queueing a
		// send, so heard stays empty once the queue drains.
		controller.pause();
		assertEquals(Collections.emptyList(), stack());
		assertEquals(KitchenActivity.STATE_SCROLL, KitchenActivity.state);
		Toy.awaitQueuedTasks();
		assertEquals(Collections.emptyList(), toy.heard);
	}
}
