/*
 * Opens UseGuideActivity and checks that its six rows split the screen height evenly. It follows a
 * tap on the fruit row into ShowGuideActivity and pages through that guide with buttons and
 * swipes. It also follows the last row into InformationActivity. Touch supplies taps, swipes,
 * passing time and played-sound checks. assertPage checks each page against the FRUIT_PAGES and
 * FRUIT_TEXTS tables and reads the activity's private bitmapCache to find the page's picture.
 */
package hk.com.selsaza.hihou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.view.AutoSizeTextView;

/** The use guide, a guide's pages and the product information. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	private UseGuideActivity guides;
	private ListView list;

	private void openGuides() {
		// the window gets focus once shown; the list fills itself then
		guides = Robolectric.buildActivity(UseGuideActivity.class).setup().windowFocusChanged(true).get();
		list = guides.findViewById(R.id.lv_main);
		Touch.pass(100);
	}

	private Intent tapRow(int position) {
		// Taps the row at that position and, 300 ms later, returns the intent the tap started, or
		// null if it started none.
		Touch.tap(guides, list.getChildAt(position));
		Touch.pass(300);
		return shadowOf(guides).getNextStartedActivity();
	}

	@Test
	public void sixFittedRowsAndAGuidesPagesForwardToTheEndAndBack() {
		openGuides();
		// Rows are expected to be a sixth of the root's height in integer division; a 1200 px root
		// gives 200 px rows.
		int rowHeight = guides.findViewById(R.id.root).getHeight() / 6;
		int[] titles = { R.string.hamburger_title_text, R.string.fruit_title_text, R.string.food_title_text,
				R.string.health_title_text, R.string.music_title_text, R.string.product_title_text };
		assertEquals(6, list.getChildCount());
		for (int i = 0; i < 6; i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			assertEquals(rowHeight, row.getHeight());
			assertTrue("pressed-state background", ((ImageView) row.getChildAt(0)).getBackground() instanceof StateListDrawable);
			assertTrue(((ImageView) row.getChildAt(1)).getDrawable() instanceof BitmapDrawable);
			AutoSizeTextView title = (AutoSizeTextView) row.getChildAt(2);
			assertEquals(guides.getString(titles[i]), title.getText().toString());
			// The title's text size must fit a third of the row, so 200 px rows allow at most 66
			// px.
			assertTrue(title.getTextSize() <= rowHeight / 3);
		}

		Intent open = tapRow(1);
		// The second row opens the guide screen, and only the TYPE_GUIDE extra tells it which
		// guide to show.
		assertEquals("TYPE_FRUIT_GUIDE", open.getStringExtra("TYPE_GUIDE"));
		// Robolectric only records the intent, so the test builds ShowGuideActivity from it by
		// hand.
		ShowGuideActivity pages = Robolectric.buildActivity(ShowGuideActivity.class, open).setup().get();
		Touch.pass(100);
		View previous = pages.findViewById(R.id.ibtn_pre), next = pages.findViewById(R.id.ibtn_next);
		assertEquals(R.drawable.user_guide_fruit_background,
				shadowOf(pages.findViewById(R.id.root).getBackground()).getCreatedFromResId());
		// The first page's bitmap is kept so the return to page 0 at the end can be checked for
		// identity.
		Bitmap firstPicture = assertPage(pages, 0);

		next.performClick();
		assertPage(pages, 1);
		assertTrue(Touch.played(pages, R.raw.swoosh));
		// A swipe from x 250 to 100 in 200 ms goes forward, and the reverse swipe goes back.
		Touch.swipe(pages, 250, 150, 100, 150, 200);
		assertPage(pages, 2);
		Touch.swipe(pages, 250, 150, 100, 150, 200);
		assertPage(pages, 3);
		assertEquals("the last page has no next", View.GONE, next.getVisibility());
		// A forward swipe on the last page, index 3 of 4, leaves the guide where it is.
		Touch.swipe(pages, 250, 150, 100, 150, 200);
		assertPage(pages, 3);

		previous.performClick();
		assertPage(pages, 2);
		assertEquals(View.VISIBLE, next.getVisibility());
		Touch.swipe(pages, 100, 150, 250, 150, 200);
		assertPage(pages, 1);
		previous.performClick();
		// The same Bitmap object comes back, so returning to page 0 serves it from bitmapCache
		// instead of decoding again.
		assertSame("page 1 looks as it did", firstPicture, assertPage(pages, 0));
	}

	private static final int[] FRUIT_PAGES = { R.drawable.user_guide_fruit_switcher_01,
			R.drawable.user_guide_fruit_switcher_02, R.drawable.user_guide_fruit_switcher_03,
			R.drawable.user_guide_fruit_switcher_04 };
	private static final int[] FRUIT_TEXTS = { R.string.fruit_title_text, R.string.fruit_content_text_02,
			R.string.fruit_content_text_03, R.string.fruit_content_text_04 };

	/**
	 * Checks what the fruit guide shows on a page and returns the page's picture. (The picture is
	 * looked for on both of the switcher's views: Robolectric's ViewAnimator keeps its own count
	 * of the view shown.)
	 */
	private static Bitmap assertPage(ShowGuideActivity pages, int index) {
		// Page 0 hides both the previous button and the title, and every later page shows them.
		int shown = index == 0 ? View.GONE : View.VISIBLE;
		assertEquals(shown, pages.findViewById(R.id.ibtn_pre).getVisibility());
		assertEquals(shown, pages.findViewById(R.id.tv_title).getVisibility());
		assertEquals(pages.getString(R.string.fruit_title_text),
				((TextView) pages.findViewById(R.id.tv_title)).getText().toString());
		// The entry for page 0 in FRUIT_TEXTS is the title string, so the first page's content
		// repeats the title.
		assertEquals(pages.getString(FRUIT_TEXTS[index]),
				((TextView) pages.findViewById(R.id.tv_content)).getText().toString());
		// Page 0 uses its own tab background, and pages 1 to 3 share another.
		assertEquals(index == 0 ? R.drawable.user_guide_fruit_tabhost_first : R.drawable.user_guide_fruit_tabhost_other,
				shadowOf(pages.findViewById(R.id.rv_tabhost).getBackground()).getCreatedFromResId());
		// bitmapCache maps drawable ids to soft references. The page's entry must still be held,
		// or get() yields null and no view can match it.
		Map<Integer, SoftReference<Bitmap>> decoded = ReflectionHelpers.getField(pages, "bitmapCache");
		Bitmap picture = decoded.get(FRUIT_PAGES[index]).get();
		ImageSwitcher switcher = pages.findViewById(R.id.is);
		boolean onScreen = false;
		// Both switcher children are searched, and a match in either counts as on screen.
		for (int i = 0; i < switcher.getChildCount(); i++) {
			Drawable drawable = ((ImageView) switcher.getChildAt(i)).getDrawable();
			onScreen |= drawable != null && ((BitmapDrawable) drawable).getBitmap() == picture;
		}
		assertTrue("the page's picture", onScreen);
		return picture;
	}

	@Test
	public void theLastRowShowsTheProductInformationWithTheVersion() throws Exception {
		openGuides();
		// Row 5, the last one, opens InformationActivity rather than a guide.
		Intent open = tapRow(5);
		assertEquals(InformationActivity.class.getName(), open.getComponent().getClassName());
		InformationActivity information = Robolectric.buildActivity(InformationActivity.class, open).setup().get();
		String versionName = information.getPackageManager().getPackageInfo(information.getPackageName(), 0).versionName;
		// The version shown must equal the package's versionName, which is expected to be 1.0.
		assertEquals("1.0", versionName);
		assertEquals(versionName, ((TextView) information.findViewById(R.id.tv_version)).getText().toString());
	}
}
