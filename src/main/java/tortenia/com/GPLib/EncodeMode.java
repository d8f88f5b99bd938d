/*
 * Three encode modes with sample counts of 24, 48 and 96, each double the last.
 */
package tortenia.com.GPLib;

public enum EncodeMode {
    eEncodeMode_1Sec(24),
    eEncodeMode_05Sec(48),
    eEncodeMode_025Sec(96);

    final int sampleCount;

    private EncodeMode(int sampleCount) {
        this.sampleCount = sampleCount;

    }
}
