/*
 * Callback with a single method that takes no arguments and is invoked when a trigger fires.
 */
package hk.com.selsaza.hihou.interfaces;

public interface TriggerListener {

	void onTrigger();
}
