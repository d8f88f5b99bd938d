/*
 * Flag and name offsets, as compile-time int constants.
 */
package tortenia.com.GPLib;

/**
 * Property offsets within a section of the older codec, counted from 1; callers subtract 1.
 */
final class PropertyOffset {
	static final int SAVE_FLAG = 1;
	static final int SAVE_NAME = 2;
}
