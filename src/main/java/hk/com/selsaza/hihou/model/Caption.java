package hk.com.selsaza.hihou.model;

/**
 * One indexed piece of text with start and end values, stored as given.
 */
public final class Caption {
	public int index;
	public int start;
	public int end;
	public String text;

	public Caption(int index, int start, int end, String text) {
		this.index = index;
		this.start = start;
		this.end = end;
		this.text = text;
	}
}
