package tortenia.com.GPLib;

/**
 * Property sections of the older codec, counted from 1; callers subtract 1.
 */
final class PropertySection {
	/**
	 * Both are 1, so flag and name share one section.
	 */
	static final int SAVE_FLAG_SECTION = 1;
	static final int SAVE_NAME_SECTION = 1;
}
