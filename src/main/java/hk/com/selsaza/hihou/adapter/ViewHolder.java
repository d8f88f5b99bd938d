/*
 * Caches a grid cell's label so recycled cells skip lookups.
 */
package hk.com.selsaza.hihou.adapter;

import hk.com.selsaza.hihou.tool.CustomTextView;

final class ViewHolder {
	CustomTextView label;
}
