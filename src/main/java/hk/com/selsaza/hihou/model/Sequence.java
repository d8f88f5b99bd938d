package hk.com.selsaza.hihou.model;

/**
 * One use guide: the screen background, the tab bar backgrounds of the first and later pages, a
 * picture and a text per page, and the title shown from the second page on. The page and text
 * arrays are kept by reference, so later changes to the passed arrays show through here.
 */
public final class Sequence {
	public int background;
	public int firstTabBar;
	public int otherTabBar;
	public int[] pages;
	public int title;
	public int[] texts;

	public Sequence(int background, int firstTabBar, int otherTabBar, int[] pages, int title, int[] texts) {
		this.background = background;
		this.firstTabBar = firstTabBar;
		this.otherTabBar = otherTabBar;
		this.pages = pages;
		this.title = title;
		this.texts = texts;
	}
	
	/**
	 * Gives only the class, such as "class hk.com.selsaza.hihou.model.Sequence", never field values.
	 */
	@Override
	public final String toString() {
		return this.getClass().toString();
	}
}
