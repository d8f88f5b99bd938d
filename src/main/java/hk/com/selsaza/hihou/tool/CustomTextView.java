/*
 * TextView whose isFocused always returns true, so TextView behaviour that depends on focus, such
 * as marquee scrolling of ellipsized text, runs without real focus.
 */
package hk.com.selsaza.hihou.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
