/*
 * Hosts a list of navigation rows and opens a row's target when it is tapped. The protected
 * addNavItem fills the list created in onCreate, and the first onStart binds that same list to a
 * NavListAdapter.
 */
package org.solberio.beards;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class NavListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ArrayList<NavItem> navItemList;
	private ListView itemsListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set the layout of our content view
		setContentView(R.layout.navlistactivity);
		
		// Initialize our collections
		navItemList = new ArrayList<NavItem>();
		
		// Get references to our controls
		itemsListView = (ListView)findViewById(R.id.itemsListView);
		
		// Configure the action bar title using the passed-in value, if any
		setTitle(getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : null);
		
		// Set listview event handlers
		itemsListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Bind the list view to our adapter if necessary
		if (itemsListView.getAdapter() == null) {
			itemsListView.setAdapter(new NavListAdapter(this, navItemList));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside the list are ignored.
		if ((position >= 0) && (position < navItemList.size())) {
			final NavItem item = navItemList.get(position);
			// A non-empty URL takes precedence over actionClass; an empty URL string falls through
			// to the class check.
			if ((item.actionUrl != null) && (item.actionUrl.length() > 0)) {
				// actionUrlExternal is unboxed here, so it must not be null whenever a URL is set.
				if (!item.actionUrlExternal) {
					final Intent intent = new Intent(this, NavDetailsActivity.class);
					intent.putExtra("title", item.title);
					intent.putExtra("url", item.actionUrl);
					startActivity(intent);
				} else {
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.actionUrl));
					startActivity(intent);
				}
			} else if (item.actionClass != null) {
				// Class targets also receive the row title as the "title" extra, which both
				// NavListActivity and NavDetailsActivity read into their title.
				final Intent intent = new Intent(this, item.actionClass);
				intent.putExtra("title", item.title);
				startActivity(intent);
			}
		}
	}
	
	protected void addNavItem(final NavItem navItem) {
		// Null items are dropped without notice.
		if (navItem != null) {
			navItemList.add(navItem);
		}
	}
}
