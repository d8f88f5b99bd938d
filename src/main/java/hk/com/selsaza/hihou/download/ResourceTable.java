/*
 * Maps gift, music and hamburger drawable resources to string keys of the form "group_item", and
 * maps those keys back to receipt icons and raw music resources. The static initializer fills
 * every table once, when the class loads. Send keys are looked up by resource id; receipt icons
 * and music ids are then looked up by those keys; getCategories hands out page lists of drawable
 * ids grouped by category. A music image reaches its playable resource in two steps: getMusicKey
 * turns the drawable into a key such as "5_8", then getMusicId turns that key into the raw
 * resource. All tables are static and shared by every caller, and lookups of unregistered entries
 * give null or -1.
 */
package hk.com.selsaza.hihou.download;

import hk.com.selsaza.hibou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table contains the relation between resource file and its corresponding
 * resource ID.
 */
public final class ResourceTable {
	/**
	 * Music key such as "5_1" to its raw music resource id, read by getMusicId.
	 */
	private static Map musicIds = new HashMap();
	/**
	 * Gift key to the icon shown on a receipt. Only some send keys are registered here, so
	 * getReceiptIcon returns -1 for keys such as "2_3" or "4_1".
	 */
	private static Map receiptIcons = new HashMap();
	/**
	 * Keyed by boxed Integer drawable ids. The raw Map autoboxes the int passed to put and get, so
	 * lookups match by Integer equality.
	 */
	private static Map musicKeys = new HashMap();   //use music resources  images to find keys
	/**
	 * Hamburger frame drawable to its key. Several frames share one key, so a key cannot be turned
	 * back into a single frame.
	 */
	private static Map hamburgerKeys = new HashMap();
	/**
	 * Gift drawable to send key. Every drawable on the food, fruit and health pages below has an
	 * entry here.
	 */
	private static Map sendKeys = new HashMap();
	/**
	 * Category name to its list of pages. It is filled in the static block and handed out live by
	 * getCategories.
	 */
	private static Map categories = new HashMap();

	/**
	 * Each page array lists drawables in page order, which need not follow their numbering. For
	 * example, foodPage2 jumps from 3_11 to 3_14, so a gift's key must come from sendKeys, never
	 * from its position on a page.
	 */
	private static final int[] foodPage1 = { R.drawable.send_food__3_1,
		R.drawable.send_food__3_2, R.drawable.send_food__3_3,
		R.drawable.send_food__3_4, R.drawable.send_food__3_5,
		R.drawable.send_food__3_6, R.drawable.send_food__3_7,
		R.drawable.send_food__3_8 };
	private static final int[] foodPage2 = { 
		R.drawable.send_food__3_9, R.drawable.send_food__3_10,
		R.drawable.send_food__3_11, R.drawable.send_food__3_14,
		R.drawable.send_food__3_15, R.drawable.send_food__3_16 };
	private static final int[] foodPage3 = { R.drawable.send_food__3_12,
		R.drawable.send_food__3_13, R.drawable.send_food__3_17,
		R.drawable.send_food__3_18, R.drawable.send_food__3_19,
		R.drawable.send_food__3_20, R.drawable.send_food__3_21,
		R.drawable.send_food__3_22 };
	private static final int[] foodPage4 = { R.drawable.send_food__3_23,
		R.drawable.send_food__3_24, R.drawable.send_food__3_25,
		R.drawable.send_food__3_26, R.drawable.send_food__3_27,
		R.drawable.send_food__3_28, R.drawable.send_food__3_29 };
	private static final int[] fruitPage1 = { R.drawable.send_fruit__2_1,
		R.drawable.send_fruit__2_2, R.drawable.send_fruit__2_3,
		R.drawable.send_fruit__2_4, R.drawable.send_fruit__2_5,
		R.drawable.send_fruit__2_6, R.drawable.send_fruit__2_7,
		R.drawable.send_fruit__2_8 };
	private static final int[] fruitPage2 = { 
		R.drawable.send_fruit__2_9, R.drawable.send_fruit__2_10,
		R.drawable.send_fruit__2_17, R.drawable.send_fruit__2_11, 
		R.drawable.send_fruit__2_12, R.drawable.send_fruit__2_25,
		R.drawable.send_fruit__2_26, R.drawable.send_fruit__2_27,
		R.drawable.send_fruit__2_28 };
	private static final int[] fruitPage3 = { R.drawable.send_fruit__2_13,
		R.drawable.send_fruit__2_14, R.drawable.send_fruit__2_15,
		R.drawable.send_fruit__2_16, R.drawable.send_fruit__2_19 };
	private static final int[] fruitPage4 = { R.drawable.send_fruit__2_18,
		R.drawable.send_fruit__2_20, R.drawable.send_fruit__2_21,
		R.drawable.send_fruit__2_22, R.drawable.send_fruit__2_23, 
		R.drawable.send_fruit__2_24};
	private static final int[] healthPage1 = { R.drawable.send_health__4_1,
		R.drawable.send_health__4_2, R.drawable.send_health__4_3 };
	private static final int[] healthPage2 = { R.drawable.send_health__4_4,
		R.drawable.send_health__4_5, R.drawable.send_health__4_6 };
	private static final int[] healthPage3 = { R.drawable.send_health__4_7,
		R.drawable.send_health__4_8, R.drawable.send_health__4_9 };
	/**
	 * One array of drawables per hamburger group, 9, 34 and 9 entries long.
	 */
	private static final int[] hamburger01Frames = {
		R.drawable.hamburger_01_0,
		R.drawable.hamburger_01_1,
		R.drawable.hamburger_01_2,
		R.drawable.hamburger_01_3,
		R.drawable.hamburger_01_4,
		R.drawable.hamburger_01_5,
		R.drawable.hamburger_01_6,
		R.drawable.hamburger_01_7,
		R.drawable.hamburger_01_8 };
	private static final int[] hamburger02Frames = {
		R.drawable.hamburger_02_0,
		R.drawable.hamburger_02_1,
		R.drawable.hamburger_02_2,
		R.drawable.hamburger_02_3,
		R.drawable.hamburger_02_4,
		R.drawable.hamburger_02_5,
		R.drawable.hamburger_02_6,
		R.drawable.hamburger_02_7,
		R.drawable.hamburger_02_8,
		R.drawable.hamburger_02_9,
		R.drawable.hamburger_02_10,
		R.drawable.hamburger_02_11,
		R.drawable.hamburger_02_12,
		R.drawable.hamburger_02_13,
		R.drawable.hamburger_02_14,
		R.drawable.hamburger_02_15,
		R.drawable.hamburger_02_16,
		R.drawable.hamburger_02_17,
		R.drawable.hamburger_02_18,
		R.drawable.hamburger_02_19,
		R.drawable.hamburger_02_20,
		R.drawable.hamburger_02_21,
		R.drawable.hamburger_02_22,
		R.drawable.hamburger_02_23,
		R.drawable.hamburger_02_24,
		R.drawable.hamburger_02_25,
		R.drawable.hamburger_02_26,
		R.drawable.hamburger_02_27,
		R.drawable.hamburger_02_28,
		R.drawable.hamburger_02_29,
		R.drawable.hamburger_02_30,
		R.drawable.hamburger_02_31,
		R.drawable.hamburger_02_32,
		R.drawable.hamburger_02_33 };
	private static final int[] hamburger06Frames = {
		R.drawable.hamburger_06_0,
		R.drawable.hamburger_06_1,
		R.drawable.hamburger_06_2,
		R.drawable.hamburger_06_3,
		R.drawable.hamburger_06_4,
		R.drawable.hamburger_06_5,
		R.drawable.hamburger_06_6,
		R.drawable.hamburger_06_7,
		R.drawable.hamburger_06_8 };
	/**
	 * Each list holds int[] arrays, one per page, in the order they are added in the static block.
	 */
	private static List foodGroups = new ArrayList();
	private static List fruitGroups = new ArrayList();
	private static List healthGroups = new ArrayList();
	private static List hamburgerGroups = new ArrayList();
	private static List miscGroups = new ArrayList();
	
	static {
		// Static fields are initialized in textual order before this block runs, so the page
		// arrays and maps above are already set when used here.
		foodGroups.add(foodPage1);
		foodGroups.add(foodPage2);
		foodGroups.add(foodPage3);
		foodGroups.add(foodPage4);	
		fruitGroups.add(fruitPage1);
		fruitGroups.add(fruitPage2);
		fruitGroups.add(fruitPage3);
		fruitGroups.add(fruitPage4);	
		healthGroups.add(healthPage1);
		healthGroups.add(healthPage2);
		healthGroups.add(healthPage3);
		// Hamburger groups are read by position, so the order of these adds fixes which frame
		// array each index returns.
		hamburgerGroups.add(hamburger01Frames);
		hamburgerGroups.add(hamburger02Frames);
		hamburgerGroups.add(hamburger02Frames);
		hamburgerGroups.add(hamburger02Frames);
		hamburgerGroups.add(hamburger02Frames);
		hamburgerGroups.add(hamburger06Frames);
		// Only these four names are registered; looking up any other name in getCategories() gives
		// null.
		categories.put("TYPE_FOOD", foodGroups);
		categories.put("TYPE_FRUIT", fruitGroups);
		categories.put("TYPE_HEALTH", healthGroups);
		categories.put("TYPE_HAMBURGER", hamburgerGroups);

		// Send keys take the form group_item, with group 2 for fruit, 3 for food and 4 for health,
		// matching the drawable names.
		sendKeys.put(R.drawable.send_fruit__2_1, "2_1");
		sendKeys.put(R.drawable.send_fruit__2_2, "2_2");
		sendKeys.put(R.drawable.send_fruit__2_3, "2_3");
		sendKeys.put(R.drawable.send_fruit__2_4, "2_4");
		sendKeys.put(R.drawable.send_fruit__2_5, "2_5");
		sendKeys.put(R.drawable.send_fruit__2_6, "2_6");
		sendKeys.put(R.drawable.send_fruit__2_7, "2_7");
		sendKeys.put(R.drawable.send_fruit__2_8, "2_8");
		sendKeys.put(R.drawable.send_fruit__2_9, "2_9");
		sendKeys.put(R.drawable.send_fruit__2_10, "2_10");
		sendKeys.put(R.drawable.send_fruit__2_11, "2_11");
		sendKeys.put(R.drawable.send_fruit__2_12, "2_12");
		sendKeys.put(R.drawable.send_fruit__2_13, "2_13");
		sendKeys.put(R.drawable.send_fruit__2_14, "2_14");
		sendKeys.put(R.drawable.send_fruit__2_15, "2_15");
		sendKeys.put(R.drawable.send_fruit__2_16, "2_16");
		sendKeys.put(R.drawable.send_fruit__2_17, "2_17");
		sendKeys.put(R.drawable.send_fruit__2_18, "2_18");
		sendKeys.put(R.drawable.send_fruit__2_19, "2_19");
		sendKeys.put(R.drawable.send_fruit__2_20, "2_20");
		sendKeys.put(R.drawable.send_fruit__2_21, "2_21");
		sendKeys.put(R.drawable.send_fruit__2_22, "2_22");
		sendKeys.put(R.drawable.send_fruit__2_23, "2_23");
		sendKeys.put(R.drawable.send_fruit__2_24, "2_24");
		sendKeys.put(R.drawable.send_fruit__2_25, "2_25");
		sendKeys.put(R.drawable.send_fruit__2_26, "2_26");
		sendKeys.put(R.drawable.send_fruit__2_27, "2_27");
		sendKeys.put(R.drawable.send_fruit__2_28, "2_28");
		sendKeys.put(R.drawable.send_food__3_1, "3_1");
		sendKeys.put(R.drawable.send_food__3_2, "3_2");
		sendKeys.put(R.drawable.send_food__3_3, "3_3");
		sendKeys.put(R.drawable.send_food__3_4, "3_4");
		sendKeys.put(R.drawable.send_food__3_5, "3_5");
		sendKeys.put(R.drawable.send_food__3_6, "3_6");
		sendKeys.put(R.drawable.send_food__3_7, "3_7");
		sendKeys.put(R.drawable.send_food__3_8, "3_8");
		sendKeys.put(R.drawable.send_food__3_9, "3_9");
		sendKeys.put(R.drawable.send_food__3_10, "3_10");
		sendKeys.put(R.drawable.send_food__3_11, "3_11");
		sendKeys.put(R.drawable.send_food__3_12, "3_12");
		sendKeys.put(R.drawable.send_food__3_13, "3_13");
		sendKeys.put(R.drawable.send_food__3_14, "3_14");
		sendKeys.put(R.drawable.send_food__3_15, "3_15");
		sendKeys.put(R.drawable.send_food__3_16, "3_16");
		sendKeys.put(R.drawable.send_food__3_17, "3_17");
		sendKeys.put(R.drawable.send_food__3_18, "3_18");
		sendKeys.put(R.drawable.send_food__3_19, "3_19");
		sendKeys.put(R.drawable.send_food__3_20, "3_20");
		sendKeys.put(R.drawable.send_food__3_21, "3_21");
		sendKeys.put(R.drawable.send_food__3_22, "3_22");
		sendKeys.put(R.drawable.send_food__3_23, "3_23");
		sendKeys.put(R.drawable.send_food__3_24, "3_24");
		sendKeys.put(R.drawable.send_food__3_25, "3_25");
		sendKeys.put(R.drawable.send_food__3_26, "3_26");
		sendKeys.put(R.drawable.send_food__3_27, "3_27");
		sendKeys.put(R.drawable.send_food__3_28, "3_28");
		sendKeys.put(R.drawable.send_food__3_29, "3_29");
		sendKeys.put(R.drawable.send_health__4_1, "4_1");
		sendKeys.put(R.drawable.send_health__4_2, "4_2");
		sendKeys.put(R.drawable.send_health__4_3, "4_3");
		sendKeys.put(R.drawable.send_health__4_4, "4_4");
		sendKeys.put(R.drawable.send_health__4_5, "4_5");
		sendKeys.put(R.drawable.send_health__4_6, "4_6");
		sendKeys.put(R.drawable.send_health__4_7, "4_7");
		sendKeys.put(R.drawable.send_health__4_8, "4_8");
		sendKeys.put(R.drawable.send_health__4_9, "4_9");
		
		// register gift receiptIcons here.
		receiptIcons.put("2_1", R.drawable.rece_fruit__2_1);
		receiptIcons.put("2_2", R.drawable.rece_fruit__2_2);
		receiptIcons.put("2_4", R.drawable.rece_fruit__2_4);
		receiptIcons.put("2_5", R.drawable.rece_fruit__2_5);
		receiptIcons.put("2_6", R.drawable.rece_fruit__2_6);
		receiptIcons.put("2_7", R.drawable.rece_fruit__2_7);
		receiptIcons.put("2_17", R.drawable.rece_fruit__2_17);
		receiptIcons.put("2_18", R.drawable.rece_fruit__2_18);
		receiptIcons.put("2_23", R.drawable.rece_fruit__2_23);
		receiptIcons.put("3_3", R.drawable.rece_food__3_3);
		receiptIcons.put("3_8", R.drawable.rece_food__3_8);
		receiptIcons.put("3_9", R.drawable.rece_food__3_9);
		receiptIcons.put("3_10", R.drawable.rece_food__3_10);
		receiptIcons.put("3_11", R.drawable.rece_food__3_11);
		receiptIcons.put("3_12", R.drawable.rece_food__3_12);
		receiptIcons.put("3_13", R.drawable.rece_food__3_13);
		receiptIcons.put("3_14", R.drawable.rece_food__3_14);
		receiptIcons.put("3_15", R.drawable.rece_food__3_15);
		receiptIcons.put("3_17", R.drawable.rece_food__3_17);
		receiptIcons.put("3_18", R.drawable.rece_food__3_18);
		receiptIcons.put("3_19", R.drawable.rece_food__3_19);
		receiptIcons.put("3_20", R.drawable.rece_food__3_20);
		receiptIcons.put("3_21", R.drawable.rece_food__3_21);
		
		// register music ids here.
		musicIds.put("5_1", R.raw.music_5_1);
		musicIds.put("5_2", R.raw.music_5_2);
		musicIds.put("5_3", R.raw.music_5_3);
		musicIds.put("5_4", R.raw.music_5_4);
		musicIds.put("5_5", R.raw.music_5_5);
		musicIds.put("5_6", R.raw.music_5_6);
		musicIds.put("5_7", R.raw.music_5_7);
		musicIds.put("5_8", R.raw.music_5_8);
		musicIds.put("5_9", R.raw.music_5_9);
		musicIds.put("5_10", R.raw.music_5_10);

		// register hamburger keys here.
		hamburgerKeys.put(R.drawable.hamburger_02_32, "1_1");
		hamburgerKeys.put(R.drawable.hamburger_02_21, "1_2");
		// Two frames register "1_2" and two register "1_4". Every listed frame comes from
		// hamburger02Frames, so frames from the other groups get null from getHamburgerKey.
		hamburgerKeys.put(R.drawable.hamburger_02_4, "1_2");
		hamburgerKeys.put(R.drawable.hamburger_02_12, "1_3");
		hamburgerKeys.put(R.drawable.hamburger_02_3, "1_4");
		hamburgerKeys.put(R.drawable.hamburger_02_17, "1_4");

		// register gift music keys here.
		musicKeys.put(R.drawable.music_gq_01, "5_1");
		// These ten drawables are the same ids ThemeRegistry uses as theme keys, and each key here
		// has a matching entry in musicIds.
		musicKeys.put(R.drawable.music__5_2, "5_2");
		musicKeys.put(R.drawable.music_sdlr_thumb, "5_3");
		musicKeys.put(R.drawable.music_srdg_thumb, "5_4");
		musicKeys.put(R.drawable.music__5_5, "5_5");
		musicKeys.put(R.drawable.music_gu_01, "5_6");
		musicKeys.put(R.drawable.music__5_7, "5_7");
		musicKeys.put(R.drawable.music_jgs_thumb, "5_8");
		musicKeys.put(R.drawable.music_twdh_01, "5_9");
		musicKeys.put(R.drawable.music_sfq_01, "5_10");
		
	}

	// return the icon to be displayed on receipt.
	public static int getReceiptIcon(String musicKey) {
		Integer receiptIcon;

		// A key that is not registered, including null, makes get return null and the method
		// return -1. For example, "3_3" gives R.drawable.rece_food__3_3, while "3_1" gives -1.
		receiptIcon = (Integer) receiptIcons.get(musicKey);

		if (receiptIcon != null) {
			return receiptIcon.intValue();
		} else {
			// -1 means no receipt icon, so callers must test for it before using the value as a
			// resource id.
			return -1;
		}
	}

	// return hamburger key corresponding to the specified icon;
	public static String getHamburgerKey(int hamburgerIcon) {
		// Boxes the int to an Integer key and returns null for a frame with no registered key,
		// such as hamburger_02_0.
		return (String) hamburgerKeys.get(hamburgerIcon);
	}

	/**
	 * Returns the shared map itself, not a copy, so any change a caller makes to it or its lists
	 * is seen by every later caller.
	 */
	public static Map getCategories() {
		return categories;
	}
	
	// return the music resource id with the given music key.
	public static int getMusicId(String musicKey) {
		Integer musicId;

		// For example, "5_3" gives R.raw.music_5_3, while any key outside "5_1" to "5_10" gives
		// null here and -1 below.
		musicId = (Integer) musicIds.get(musicKey);

		if (musicId != null) {
			return musicId.intValue();
		} else {
			return -1;
		}
	}

	// return the music key from given music resource.
	public static String getMusicKey(int resourceId) {
		// Returns null for any drawable that is not one of the ten music images registered in the
		// static block.
		return (String) musicKeys.get(resourceId);
	}

	// return the sending gift key from given gift resource.
	public static String getSendKey(int resourceId) {
		// Returns null for drawables that are not on a food, fruit or health page, such as the
		// hamburger frames.
		return (String) sendKeys.get(resourceId);
	}
	
}
