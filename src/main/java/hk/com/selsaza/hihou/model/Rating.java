/*
 * Holds a rank and a score, both set once in the constructor.
 */
package hk.com.selsaza.hihou.model;

public final class Rating {
	private int rank;
	private float score;

	public Rating(int rank, float score) {
		this.rank = rank;
		this.score = score;
	}
}
