/*
 * Adapts a list of Option entries to grid cells that show each name with either a selected or a
 * plain background. setItems replaces the contents, and getView recycles cells through a
 * ViewHolder tag.
 */
package hk.com.selsaza.hihou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.model.Option;
import hk.com.selsaza.hihou.tool.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items = new ArrayList();
	public boolean largeText;
	private Context context;

	public ItemAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list do not
	 * reach it.
	 */
	public final void setItems(List items) {
		this.items.clear();
		for (int i = 0; i < items.size(); ++i) {
			this.items.add(items.get(i));
		}

	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int index) {
		return this.items.get(index);
	}

	public final long getItemId(int index) {
		return index;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {
		View view = null;
		// With no items, every call returns null.
		if (this.items.isEmpty()) {
			return view;
		} else {
			ViewHolder holder;
			Option item;
			// A new cell stores its label in a ViewHolder tag; a recycled cell reads the label
			// back instead of searching for it again.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.grid_item_language_and_theme, (ViewGroup) null);
				holder.label = (CustomTextView) view.findViewById(R.id.item_name);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			item = (Option) this.items.get(index);
			holder.label.setText(item.name);
			// The size is only ever raised to 15; when the flag is false, the layout's size stays.
			if (largeText) {
				holder.label.setTextSize(15);
			}
			// 选中与未选中样式
            if (item.selected)
                view.setBackgroundResource(R.drawable.bg_theme_grid_item_select);
            else
				view.setBackgroundResource(R.drawable.bg_theme_grid_item);
			return view;
		}
	}
}
