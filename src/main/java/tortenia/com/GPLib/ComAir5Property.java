/*
 * Properties that can be set on the native codec. Callers pass ordinal(), which equals each
 * constant's value.
 */
package tortenia.com.GPLib;

public enum ComAir5Property {

	eComAir5Property_RegCode(0),
	eComAir5Property_CentralFreq(1), 
	eComAir5Property_iDfValue(2), 
	eComAir5Property_SampleRate(3), 
	eComAir5Property_SaveRawData(4);
	
	private final int value;
	private ComAir5Property(int value) {
		this.value = value;
	}
	
}
