/*
 * Chooses whether a property applies to the encoder or the decoder, passed by ordinal.
 */
package tortenia.com.GPLib;

public enum ComAir5PropertyTarget {

	eComAir5PropertyTarget_Encode(0), 
	eComAir5PropertyTarget_Decode(1);
	
	private final int value;
	private ComAir5PropertyTarget(int value) {
		this.value = value;
	}
}
