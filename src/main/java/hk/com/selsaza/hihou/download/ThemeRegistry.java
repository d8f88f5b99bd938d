/*
 * Builds ten Theme objects once, at class load, and indexes them by a drawable resource id that
 * getTheme looks up. Each theme gets a thumbnail array and an optional background array, each
 * holding a drawable followed by two ints. It also gets a list of frame arrays, each holding two
 * drawables followed by two ints. The keys are the same ten music drawables that ResourceTable
 * maps to music keys, so one drawable id can fetch both a theme and its music key. Unregistered
 * ids give null.
 */
package hk.com.selsaza.hihou.download;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.model.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ThemeRegistry {
	/**
	 * Boxed Integer drawable id to Theme; the raw Map autoboxes int keys in put and get.
	 */
	private static Map themes = new HashMap();

	static {
		int[] thumbnail;
		int[] background;
		List frames;

		thumbnail = new int[] { R.drawable.music_jgs_thumb, 79, 355 };
		background = new int[] { R.drawable.music_jgs_background, 79, 355 };
		// A fresh list and fresh arrays are made for each theme because Theme keeps the references
		// it is given. Reusing one list would make every theme share the same frames.
		frames = new ArrayList();
		frames.add(new int[] { R.drawable.music_jgs_frame,
				R.drawable.music_jgs_01, 79, 355 });
		// For each theme, the id passed here is the same drawable as the thumbnail's first element
		// and as its registry key below.
		Theme jgsTheme = new Theme(R.drawable.music_jgs_thumb, frames, thumbnail,
				background);

		thumbnail = new int[] { R.drawable.music__5_2, 0, 270 };
		background = new int[] { R.drawable.music_datiqing_background, 0, 270 };
		frames = new ArrayList();
		frames.add(new int[] { R.drawable.music_dtq_frame,
				R.drawable.music_datiqing01, 0, 354 });		
		Theme dtqTheme = new Theme(R.drawable.music__5_2, frames, thumbnail,
				background);
		
		thumbnail = new int[] { R.drawable.music_srdg_thumb, 113, 445 };
		background = new int[] { R.drawable.music_srdg_background, 113, 445 };
		frames = new ArrayList();
		frames.add(new int[] { R.drawable.music_shengridangao_frame,
				R.drawable.music_srdg_01, 113, 170 });
		Theme srdgTheme = new Theme(R.drawable.music_srdg_thumb, frames, thumbnail,
				background);

		thumbnail = new int[] { R.drawable.music_sdlr_thumb, 79, 453 };
		background = new int[] { R.drawable.music_sdlr_background, 79, 453 };
		// A theme may have several frames, and the list keeps them in the order they are added.
		frames = new ArrayList();
		frames.add(new int[] { R.drawable.music_yj_frame,
				R.drawable.music_yj_01, 0, 244 });		
		frames.add(new int[] { R.drawable.music_sdlrsb_frame,
				R.drawable.music_sdlrsb_01, 62, 646 });
		frames.add(new int[] { R.drawable.music_sdsd_frame,
				R.drawable.music_sdsd_01, 385, 498 });
		Theme sdlrTheme = new Theme(R.drawable.music_sdlr_thumb, frames, thumbnail,
				background);

		thumbnail = new int[] { R.drawable.music_gu_01, 104, 494 };
		// From here on no theme has a background, so Theme.background is null for these six and
		// readers must check for null.
		background = null;
		frames = new ArrayList();
		frames.add(new int[] { R.drawable.music_gu_frame,
				R.drawable.music_gu_01, 104, 494 });
		frames.add(new int[] { R.drawable.music_bz_frame,
				R.drawable.music_bz_01, 22, 521 });
		frames.add(new int[] { R.drawable.music_ds_frame,
				R.drawable.music_ds_01, 88, 0 });
		Theme guTheme = new Theme(R.drawable.music_gu_01, frames, thumbnail,
				background);
		
		thumbnail = new int[] { R.drawable.music__5_5, 147, 427 };
		background = null;
		frames = new ArrayList();
		// The same yj frame values appear in several themes, each time as a new array.
		frames.add(new int[] { R.drawable.music_yj_frame,
				R.drawable.music_yj_01, 0, 244 });
		frames.add(new int[] { R.drawable.music__5_5_frame,
				R.drawable.music__5_5, 147, 427 });
		Theme music55Theme = new Theme(R.drawable.music__5_5, frames, thumbnail, background);
		
		thumbnail = new int[] { R.drawable.music__5_7, 100, 440 };
		background = null;
		frames = new ArrayList();
		frames.add(new int[] { R.drawable.music_yj_frame,
				R.drawable.music_yj_01, 0, 244 });
		frames.add(new int[] { R.drawable.music__5_7_frame,
				R.drawable.music__5_7, 100, 440 });
		Theme music57Theme = new Theme(R.drawable.music__5_7, frames, thumbnail, background);
		
		thumbnail = new int[] { R.drawable.music_gq_01, 99, 479 };
		background = null;
		frames = new ArrayList();
		frames.add(new int[] { R.drawable.music_yj_frame,
				R.drawable.music_yj_01, 0, 244 });		
		frames.add(new int[] { R.drawable.music_gq_frame,
				R.drawable.music_gq_01, 99, 479 });
		Theme gqTheme = new Theme(R.drawable.music_gq_01, frames, thumbnail, background);
		
		thumbnail = new int[] { R.drawable.music_twdh_01, 99, 453 };
		background = null;
		frames = new ArrayList();
		frames.add(new int[] { R.drawable.music_yj_frame,
				R.drawable.music_yj_01, 0, 244 });
		frames.add(new int[] { R.drawable.music_twdh_frame,
				R.drawable.music_twdh_01, 99, 453 });
		Theme twdhTheme = new Theme(R.drawable.music_twdh_01, frames, thumbnail,
				background);
		
		thumbnail = new int[] { R.drawable.music_sfq_01, 70, 534 };
		background = null;
		frames = new ArrayList();
		// Here the yj entry comes second in the list, unlike in the other themes that use it.
		frames.add(new int[] { R.drawable.music_sfq_frame,
				R.drawable.music_sfq_01, 70, 534 });
		frames.add(new int[] { R.drawable.music_yj_frame,
				R.drawable.music_yj_01, 0, 244 });
		Theme sfqTheme = new Theme(R.drawable.music_sfq_01, frames, thumbnail,
				background);

		// register each theme under its thumbnail resource id
		themes.put(R.drawable.music_jgs_thumb, jgsTheme);
		themes.put(R.drawable.music__5_2, dtqTheme);
		themes.put(R.drawable.music_srdg_thumb, srdgTheme);
		themes.put(R.drawable.music_sdlr_thumb, sdlrTheme);
		themes.put(R.drawable.music_gu_01, guTheme);
		themes.put(R.drawable.music__5_5, music55Theme);
		themes.put(R.drawable.music__5_7, music57Theme);
		themes.put(R.drawable.music_gq_01, gqTheme);
		themes.put(R.drawable.music_twdh_01, twdhTheme);
		themes.put(R.drawable.music_sfq_01, sfqTheme);
	}

	// retrieve the theme registered under the given resource id.
	public static Theme getTheme(int themeId) {
		// Boxes the id; any id not registered above, such as a non-music drawable, gives null.
		return (Theme) themes.get(themeId);
	}
}
