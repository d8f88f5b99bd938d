/*
 * Callback that is handed an int array each time ComAir data is received.
 */
package hk.com.selsaza.hihou.interfaces;

public interface ReceiveComAirListener {

	void onReceive(int[] data);
}
