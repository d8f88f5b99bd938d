/*
 * Three decode modes, each holding an integer divisor of 1, 2 or 3.
 */
package tortenia.com.GPLib;

public enum DecodeMode {
    eDecodeMode_1Sec(1),
    eDecodeMode_05Sec(2),
    eDecodeMode_025Sec(3);

    final int divisor;

    private DecodeMode(int divisor) {
        this.divisor = divisor;

    }
}
