/*
 * Groups a theme's id, frame list, thumbnail and background, storing the given references without
 * copying.
 */
package hk.com.selsaza.hihou.model;

import java.util.List;

public final class Theme {
	private int themeId;
	public List frames;
	public int[] thumbnail;
	public int[] background;

	public Theme(int themeId, List frames, int[] thumbnail, int[] background) {
		this.themeId = themeId;
		this.frames = frames;
		this.thumbnail = thumbnail;
		this.background = background;
	}
}
