/*
 * Shrinks the text one unit at a time, starting from MAX_MAX_SIZE and never going below minSize,
 * until it fits the width minus horizontal padding. It refits when the text or the width changes,
 * and it measures with a private copy of the Paint.
 */
package hk.com.selsaza.hihou.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

/*
 * Auto re-sizing text view.
 */
public final class AutoSizeTextView extends TextView {

	/*! Current text size */
	private float currentSize;

	/*! Minimum text size */
	private float minSize;

	/*! Minimum allowed minimum text size */
	public static float MIN_MIN_SIZE = 20.0F;
	public static float MAX_MAX_SIZE = 80.0F;

	/*! Paint used for text layout computations */
	private Paint paint;

	public AutoSizeTextView(Context context) {
		super(context);
		paint = new Paint();
		paint.set(getPaint());
		currentSize = MAX_MAX_SIZE;
		minSize = MIN_MIN_SIZE;
	}

	/**
	 * With COMPLEX_UNIT_PX the size comes back unchanged, so all sizes here are pixels.
	 */
	private float toPixels(float size) {
		Context context = getContext();
		Resources resources;
		if (context == null) {
			resources = Resources.getSystem();
		} else {
			resources = context.getResources();
		}
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size,
				metrics);
	}

	private void fitText(String text, int width) {
		if (width > 0) {
			int avaliableWidth = width - getPaddingLeft() - getPaddingRight();
			float size = currentSize;
			// Example: with 280 px available and text 300 px wide at size 80, it tries 79, 78 and
			// so on, and stops at the first size that fits or clamps at 20.
			while (true) {
				paint.setTextSize(toPixels(size));
				if (!(size > minSize && paint.measureText(text) > avaliableWidth)) {
					break;
				}
				size -= 1.0F;
				if (size <= minSize) {
					size = minSize;
					break;
				}
			}
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			String text = getText().toString();
			fitText(text, w);
		}
	}

	protected final void onTextChanged(CharSequence text, int start,
			int before, int after) {
		super.onTextChanged(text, start, before, after);
		String content = text.toString();
		// Before layout getWidth is 0, and fitText does nothing for a width of 0.
		int width = getWidth();
		fitText(content, width);
	}
}
