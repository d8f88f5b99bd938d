package hk.com.selsaza.hihou.model;

/**
 * Has no constructor, so name starts null and selected starts false until set.
 */
public final class Option {
	public String name;
	public boolean selected;
}
