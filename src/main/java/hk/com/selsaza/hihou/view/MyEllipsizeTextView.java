/*
 * TextView subclass that claims to always hold focus, so TextView logic checking isFocused behaves
 * as if focused.
 */
package hk.com.selsaza.hihou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyEllipsizeTextView extends TextView {
	
	public MyEllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyEllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEllipsizeTextView(Context context) {
		super(context);
	}

	/**
	 * Answers true whatever the real focus state, so focus-dependent drawing such as marquee
	 * ellipsizing can run without actual input focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
	
}
