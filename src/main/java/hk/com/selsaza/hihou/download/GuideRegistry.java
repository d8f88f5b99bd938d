/*
 * Builds, once at class load, a fixed table from guide type keys to Sequence objects describing
 * each themed user guide, and hands them out by key. Each Sequence gets a background drawable,
 * first-tab and other-tab drawables, four switcher drawables, a title string and four text
 * strings, and the first text entry repeats the title string. getGuide is the only read path, and
 * nothing shown changes the map after the static block.
 */
package hk.com.selsaza.hihou.download;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.model.Sequence;

import java.util.HashMap;
import java.util.Map;

public final class GuideRegistry {
	/**
	 * Raw map keyed by the TYPE_..._GUIDE strings below, with Sequence values, hence the cast in
	 * getGuide.
	 */
	private static Map guides = new HashMap();

	static{
		
		// The array is reassigned with a new one for each guide rather than mutated, so every
		// Sequence keeps its own four-element array.
		int[] backgrounds = new int[] { 
				R.drawable.user_guide_hamburger_switcher_01,
				R.drawable.user_guide_hamburger_switcher_02,
				R.drawable.user_guide_hamburger_switcher_03,
				R.drawable.user_guide_hamburger_switcher_04 };
		
		
		
		Sequence hamburgerSeq = new Sequence(R.drawable.user_guide_hamburger_background,
				R.drawable.user_guide_hamburger_tabhost_first, 
				R.drawable.user_guide_hamburger_tabhost_other,
				backgrounds, R.string.hamburger_title_text, new int[]{
				R.string.hamburger_title_text,
				R.string.hamburger_content_text_02,
				R.string.hamburger_content_text_03,
				R.string.hamburger_content_text_04});
		
		
		guides.put("TYPE_HAMBURGER_GUIDE",hamburgerSeq);
		
		backgrounds = new int[] { 
				R.drawable.user_guide_fruit_switcher_01,
				R.drawable.user_guide_fruit_switcher_02,
				R.drawable.user_guide_fruit_switcher_03,
				R.drawable.user_guide_fruit_switcher_04 };
		
		Sequence fruitSeq = new Sequence(R.drawable.user_guide_fruit_background,
				R.drawable.user_guide_fruit_tabhost_first, 
				R.drawable.user_guide_fruit_tabhost_other,
				backgrounds, R.string.fruit_title_text,new int[]{
				R.string.fruit_title_text,
				R.string.fruit_content_text_02,
				R.string.fruit_content_text_03,
				R.string.fruit_content_text_04
		});
		guides.put("TYPE_FRUIT_GUIDE",fruitSeq);
		
		
		backgrounds = new int[] { 
				R.drawable.user_guide_food_switcher_01,
				R.drawable.user_guide_food_switcher_02,
				R.drawable.user_guide_food_switcher_03,
				R.drawable.user_guide_food_switcher_04};
		
		
		// The food guide pairs its own background, tabs and title with the fruit guide's content
		// strings for pages two to four.
		Sequence foodSeq = new Sequence(R.drawable.user_guide_food_background,
				R.drawable.user_guide_food_tabhost_first, 
				R.drawable.user_guide_food_tabhost_other,
				backgrounds, R.string.food_title_text,new int[]{
				R.string.food_title_text,
				R.string.fruit_content_text_02,
				R.string.fruit_content_text_03,
				R.string.fruit_content_text_04
		});
		
		guides.put("TYPE_FOOD_GUIDE",foodSeq);

		backgrounds = new int[] { 
				R.drawable.user_guide_health_switcher_01,
				R.drawable.user_guide_health_switcher_02,
				R.drawable.user_guide_health_switcher_03,
				R.drawable.user_guide_health_switcher_04};
		
		
		Sequence healthSeq = new Sequence(R.drawable.user_guide_health_background,
				R.drawable.user_guide_health_tabhost_first, 
				R.drawable.user_guide_health_tabhost_other,
				backgrounds, R.string.health_title_text,new int[]{
				R.string.health_title_text,
				R.string.health_content_text_02,
				R.string.health_content_text_03,
				R.string.health_content_text_04
		});
		guides.put("TYPE_HEALTH_GUIDE",healthSeq);

		backgrounds = new int[] { 
				R.drawable.user_guide_music_switcher_01,
				R.drawable.user_guide_music_switcher_02,
				R.drawable.user_guide_music_switcher_03,
				R.drawable.user_guide_music_switcher_04};
		
		Sequence musicSeq = new Sequence(R.drawable.user_guide_music_background,
				R.drawable.user_guide_music_tabhost_first, 
				R.drawable.user_guide_music_tabhost_other,
				backgrounds, R.string.music_title_text,new int[]{
				R.string.music_title_text,
				R.string.music_content_text_02,
				R.string.music_content_text_03,
				R.string.music_content_text_04
		});
		
		guides.put("TYPE_MUSIC_GUIDE",musicSeq);

	}
	
	 
	/**
	 * Keys are exact, case-sensitive string matches; any key not registered above returns null.
	 */
	public static Sequence getGuide(String type){
		return (Sequence) guides.get(type);
	}
}
