/*
 * Callback that receives each decode result, with its success flag and data, and a stop notice.
 */
package hk.com.selsaza.hihou.interfaces;

public interface DecodeListener {

	void onDecoded(boolean isSuccess, int[] data);

	void onStopped();

}
