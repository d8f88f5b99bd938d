/*
 * Decodes a drawable resource id into a Bitmap through the context's Resources; readBitmap makes
 * exactly the same call under a second name.
 */
package hk.com.selsaza.hihou.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawable resources into bitmaps.
 */
public final class BitmapUtil {

	public static Bitmap getBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Bitmap readBitmap(Context context, int resId) {
		return getBitmap(context, resId);
	}
}
