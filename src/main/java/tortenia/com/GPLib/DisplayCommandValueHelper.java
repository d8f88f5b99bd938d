/*
 * Callback for decoded commands, given the running count and the command value.
 */
package tortenia.com.GPLib;

public abstract class DisplayCommandValueHelper {
	//收到解码后的命令时调用
	public abstract void onCommandDecoded(int count, int commandValue);

}
