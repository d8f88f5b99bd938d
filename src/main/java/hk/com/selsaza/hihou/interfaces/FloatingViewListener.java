/*
 * Reports when a floating view is removed, with its resource id, and when one has entered.
 */
package hk.com.selsaza.hihou.interfaces;

public interface FloatingViewListener {

	void onRemoved(boolean isInit, int resId);

	void onEntered();
}
