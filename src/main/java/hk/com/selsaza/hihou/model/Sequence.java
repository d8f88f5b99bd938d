package hk.com.selsaza.hihou.model;

/**
 * Frame and sound arrays are kept by reference, so later changes to the passed arrays show through
 * here.
 */
public final class Sequence {
	public int duration;
	public int startFrame;
	public int endFrame;
	public int[] frames;
	public int loopCount;
	public int[] sounds;

	public Sequence(int duration, int startFrame, int endFrame, int[] frames, int loopCount, int[] sounds) {
		this.duration = duration;
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.frames = frames;
		this.loopCount = loopCount;
		this.sounds = sounds;
	}
	
	/**
	 * Gives only the class, such as "class hk.com.selsaza.hihou.model.Sequence", never field values.
	 */
	@Override
	public final String toString() {
		return this.getClass().toString();
	}
}
