/*
 * Drives InteractiveActivity through whole rounds of sending and answering. A picture is tapped
 * out of a gallery, floats up, and is flung or dragged away; the toy then hears two numbers, and
 * toy.answer sends a pair back. The static InteractiveActivity.mode reads 102 while waiting and
 * 100 back on the galleries; receiving says whether the galleries take taps. The Choreographer is
 * paused, so animation frames advance only when Touch.pass moves the clock on.
 */
package hk.com.selsaza.hihou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.view.FloatingBallView;
import tortenia.com.GPLib.Toy;

/** Send a picture to the toy and get its answer. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveActivityTest {
	/**
	 * A fresh toy per test; its heard list collects the numbers the activity sends.
	 */
	private final Toy toy = new Toy();
	private InteractiveActivity activity;

	@Before
	public void framesFollowTheClock() {
		ShadowChoreographer.setPaused(true);
	}

	@After
	public void stopListening() {
		if (activity != null) {
			// Stops the listening the activity started, so it does not carry into the next test.
			activity.comAir.stopRecord();
		}
		// mode is static and outlives the activity, so it is put back to 100 for the next test.
		InteractiveActivity.mode = 100;
	}

	private void open(String type, int pages) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractiveActivity.class)
				.putExtra("extra_type", type);
		activity = Touch.start(InteractiveActivity.class, intent);
		Touch.pass(300);
		int[] galleries = { R.id.gallery_one, R.id.gallery_two, R.id.gallery_three, R.id.gallery_four };
		for (int i = 0; i < galleries.length; i++) {
			// Galleries past the type's page count are GONE: fruit and food show four, health
			// shows three.
			assertEquals(i < pages ? View.VISIBLE : View.GONE, activity.findViewById(galleries[i]).getVisibility());
		}
	}


	private FloatingBallView pickUp(int expectedPicture) {
		return pickUp(activity.findViewById(R.id.gallery_one), expectedPicture);
	}

	/** Taps the picture in the middle of the gallery and lets it float up to the middle. */
	private FloatingBallView pickUp(Gallery gallery, int expectedPicture) {
		// The selected item is the drawable id at the gallery's centre, for example
		// send_fruit__2_2.
		assertEquals(expectedPicture, gallery.getSelectedItem());
		Touch.tap(activity, gallery.getSelectedView());
		FloatingBallView picture = (FloatingBallView) activity.currentView;
		// While a picture floats, the galleries' container is INVISIBLE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_container).getVisibility());
		assertEquals(expectedPicture, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertFalse("still floating up", picture.isReady());
		// 1500 ms lets the float-up finish, with the slide sound played and the picture centred on
		// screenWidth / 2 to within 1 px.
		Touch.pass(1500);
		assertTrue(Touch.played(activity, R.raw.slide));
		assertTrue(picture.isReady());
		assertEquals(activity.screenWidth / 2, picture.getX() + picture.getWidth() / 2, 1);
		return picture;
	}

	private void flingUp(FloatingBallView picture) {
		float x = picture.getX() + picture.getWidth() / 2, y = picture.getY() + picture.getHeight() / 2;
		// Moving 100 px up in 40 ms is a fling. After 400 ms more, the picture has been taken out
		// of its parent.
		Touch.swipe(activity, x, y, x, y - 100, 40);
		Touch.pass(400);
		assertNull(picture.getParent());
	}

	@Test
	public void flungFruitIsSentAndTheToysAnswerDropsItsPictureIn() {
		open("TYPE_FRUIT", 4);
		assertTrue(Touch.played(activity, R.raw.selected));
		FloatingBallView picture = pickUp(R.drawable.send_fruit__2_2);
		flingUp(picture);
		// 102 means the round is now waiting for the toy's answer.
		assertEquals(102, InteractiveActivity.mode);
		Toy.idleUntil(() -> toy.heard.size() == 2);
		// The two numbers heard match the 2_2 in the sent picture's name.
		assertEquals(Arrays.asList(2, 2), toy.heard);

		toy.answer(2, 2);
		ImageView answer = activity.findViewById(R.id.iv_return_view);
		Toy.idleUntil(() -> answer.getVisibility() == View.VISIBLE);
		// Answering 2, 2 shows rece_fruit__2_2, the picture matching the one sent.
		assertEquals(R.drawable.rece_fruit__2_2, shadowOf(answer.getDrawable()).getCreatedFromResId());
		// After 600 ms the answer has dropped to the bottom: its y is the root's height minus its
		// own, to within 1 px.
		Touch.pass(600);
		assertTrue(Touch.played(activity, R.raw.return_sound));
		assertEquals("dropped to the bottom", activity.findViewById(R.id.root_view).getHeight() - answer.getHeight(),
				answer.getY(), 1);

		// 18,000 ms later the round is over: mode is back to 100, the galleries are visible and
		// they take taps.
		Touch.pass(18000);
		assertEquals(100, InteractiveActivity.mode);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_container).getVisibility());
		assertTrue("the galleries take taps again", activity.receiving);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void draggedFoodWithNoAnswerShowsNotReceivedThenTheGalleries() {
		open("TYPE_FOOD", 4);
		FloatingBallView picture = pickUp(R.drawable.send_food__3_2);
		float x = picture.getX() + picture.getWidth() / 2, y = picture.getY() + picture.getHeight() / 2;
		// A slow drag across a full screen width over 2000 ms takes the picture off screen without
		// a fling and plays the swoosh sound.
		Touch.swipe(activity, x, y, x + activity.screenWidth, y, 2000);
		long sent = SystemClock.uptimeMillis();
		assertNull("dragged off the screen", picture.getParent());
		assertTrue(Touch.played(activity, R.raw.swoosh));
		Toy.idleUntil(() -> toy.heard.size() == 2);
		assertEquals(Arrays.asList(3, 2), toy.heard);

		View notReceived = activity.findViewById(R.id.ll_not_receive_dialog);
		// Measured from the send, the not-received dialog is still hidden at 14.9 s and shown at
		// 15.1 s.
		Touch.pass(sent + 14900 - SystemClock.uptimeMillis());
		assertEquals(View.INVISIBLE, notReceived.getVisibility());
		Touch.pass(200);
		assertEquals(View.VISIBLE, notReceived.getVisibility());
		TextView title = activity.findViewById(R.id.tv_not_receive_dialog_title);
		assertEquals("sized in pixels from the dialog", notReceived.getHeight() / 12, title.getTextSize(), 0);
		// An answer that arrives after the dialog is ignored: after a second of real time the
		// answer view is still GONE.
		toy.answer(3, 2);
		long end = System.currentTimeMillis() + 1000;
		Toy.idleUntil(() -> System.currentTimeMillis() > end);
		assertEquals("no longer listening", View.GONE, activity.findViewById(R.id.iv_return_view).getVisibility());

		// At 18.1 s the dialog is hidden and the galleries are visible but still fading in, so
		// taps are refused until 800 ms later.
		Touch.pass(sent + 18100 - SystemClock.uptimeMillis());
		assertEquals(View.INVISIBLE, notReceived.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_container).getVisibility());
		assertFalse("not while fading in", activity.receiving);
		Touch.pass(800);
		assertTrue(activity.receiving);
	}

	@Test
	public void foodFromTheSecondRowGetsItsOwnPictureBack() {
		open("TYPE_FOOD", 4);
		Gallery second = activity.findViewById(R.id.gallery_two);
		// Moves the second gallery on by one, so its centre shows send_food__3_11.
		second.setSelection(second.getSelectedItemPosition() + 1);
		Touch.pass(100);
		flingUp(pickUp(second, R.drawable.send_food__3_11));
		Toy.idleUntil(() -> toy.heard.size() == 2);
		// The pair 3, 11 brings rece_food__3_11, the second row's own answer picture.
		toy.answer(3, 11);
		ImageView answer = activity.findViewById(R.id.iv_return_view);
		Toy.idleUntil(() -> answer.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.rece_food__3_11, shadowOf(answer.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void healthAnswersWithoutAPictureBringTheGalleriesBackAtOnce() {
		open("TYPE_HEALTH", 3);
		flingUp(pickUp(R.drawable.send_health__4_2));
		Toy.idleUntil(() -> toy.heard.size() == 2);
		assertEquals(Arrays.asList(4, 2), toy.heard);

		// A pair that does not match, 4 and 3, leaves mode at 102. The matching 4, 2 ends the
		// round with no answer picture shown.
		toy.answer(4, 3);
		long end = System.currentTimeMillis() + 1000;
		Toy.idleUntil(() -> System.currentTimeMillis() > end);
		assertEquals("another pair changes nothing", 102, InteractiveActivity.mode);
		toy.answer(4, 2);
		Toy.idleUntil(() -> InteractiveActivity.mode == 100);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_container).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_return_view).getVisibility());
	}

	@Test
	public void aTapWhileWaitingReturnsToTheGalleries() {
		open("TYPE_FRUIT", 4);
		flingUp(pickUp(R.drawable.send_fruit__2_2));
		assertFalse("no taps on the galleries while waiting", activity.receiving);
		// Tapping the root while waiting ends the round at once, and the galleries take taps again
		// after the 800 ms fade-in.
		Touch.tap(activity, activity.findViewById(R.id.root_view));
		assertEquals(100, InteractiveActivity.mode);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_container).getVisibility());
		Touch.pass(800);
		assertTrue(activity.receiving);
		// The picture's two numbers still reach the toy after the round has been cancelled.
		Toy.idleUntil(() -> toy.heard.size() == 2);
	}
}
