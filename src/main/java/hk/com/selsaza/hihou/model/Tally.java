package hk.com.selsaza.hihou.model;

/**
 * Mutable pair of a count and a long time value, both public.
 */
public final class Tally {
	public int count;
	public long time;

	public Tally(int count, long time) {
		this.count = count;
		this.time = time;
	}
}
