/*
 * Contract for a view that is added to a parent at a position, dropped, animated by an offset, and
 * queried for readiness and motion.
 */
package hk.com.selsaza.hihou.interfaces;

public interface FloatingView {

	void addToParentAt(int x, int y, int width, int height);

	boolean isReady();

	boolean dropAt(float x, float y);

	void animateMoveBy(int x, int y);

	float getX();

	float getY();

	boolean isMoving();

	void setBackgroundImageResource(int resId);

}
