/*
 * Turns NavItem entries into ImageTextListRow views, reusing recycled rows, and picks each row's
 * background and divider from its place in the list.
 */
package org.solberio.beards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class NavListAdapter extends ArrayAdapter<NavItem> {
	public NavListAdapter(Context context, ArrayList<NavItem> items) {
		// Resource id 0 is passed because getView builds its own rows instead of inflating a
		// layout.
		super(context, 0, items);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageTextListRow rowView = ImageTextListRow.createOrConvertView(getContext(), convertView, true);
		final NavItem item = getItem(position);
		// A lone row gets the single style; otherwise index 0 gets top, the last index bottom, and
		// the rest middle, so three rows come out top, middle, bottom.
		rowView.setBackgroundResource(getCount() == 1 ? R.drawable.bg_list_item_single_selector : position == 0 ? R.drawable.bg_list_item_top_selector : position == getCount() - 1 ? R.drawable.bg_list_item_bottom_selector : R.drawable.bg_list_item_middle_selector);
		// Every row except the last shows a divider.
		rowView.showDivider(position != getCount() - 1);
		rowView.setImageResource(item.imageResID);
		rowView.setText(item.title);
		return rowView;
	}
}
