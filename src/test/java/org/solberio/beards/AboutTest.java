/*
 * Drives the About list and the Join tab by tapping rows and then starting the activities the app
 * asks for. Each test checks the target activity and the URL its web view loads. Only the first
 * row count is taken without logging in.
 */
package org.solberio.beards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

public class AboutTest extends BeardsTestCase {

	/**
	 * Clicks a row and takes the intent it produced off the started-activity queue, so each tap's
	 * intent is read exactly once.
	 */
	private static Intent tap(NavListActivity list, int position) {
		shadowOf((ListView) list.findViewById(R.id.itemsListView)).performItemClick(position);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void aboutListOpensPagesInsideAndOutside() throws Exception {
		AboutActivity anonymous = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Anonymous users see five rows. Logged in, taps reach positions 0 to 5, so that list has
		// at least six.
		assertEquals(5, ((ListView) anonymous.findViewById(R.id.itemsListView)).getAdapter().getCount());

		seedUser();
		logIn();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Row 0 opens the web in an ACTION_VIEW intent whose webID query parameter is the
		// logged-in user's.
		Intent beardPage = tap(about, 0);
		assertEquals(Intent.ACTION_VIEW, beardPage.getAction());
		assertEquals(BeardsApp.instance().getBeardsUser().beardsUserWebID, beardPage.getData().getQueryParameter("webID"));

		// titles[i] is the expected title of row i + 1. The null skips row 2, which opens the
		// initiatives list checked below rather than a details page.
		String[] titles = { "About BFC", null, "WT Mobile Apps", "About Wetland Trust", "Comments & Feedback" };
		for (int i = 0; i < titles.length; i++) {
			if (titles[i] == null)
				continue;
			Intent details = tap(about, i + 1);
			assertEquals(NavDetailsActivity.class.getName(), details.getComponent().getClassName());
			assertEquals(titles[i], details.getStringExtra("title"));
			// The explicit type witness is needed because T cannot be inferred through the chained
			// get().
			NavDetailsActivity page = BeardsTestCase.<NavDetailsActivity>start(details).get();
			assertEquals(details.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.detailsWebView)).getLastLoadedUrl());
		}

		AboutConservationInitiativesActivity initiatives = BeardsTestCase.<AboutConservationInitiativesActivity>start(tap(about, 2)).get();
		ListView items = initiatives.findViewById(R.id.itemsListView);
		// The initiatives list has 15 rows, and every one of them opens a details page.
		assertEquals(15, items.getAdapter().getCount());
		for (int i = 0; i < 15; i++)
			assertEquals(NavDetailsActivity.class.getName(), tap(initiatives, i).getComponent().getClassName());
	}

	@Test
	public void joinTabLoadsItsPage() throws Exception {
		seedUser();
		HomeActivity home = BeardsTestCase.<HomeActivity>start(logIn()).get();
		ShadowTabSpec join = shadowOf(shadowOf(home.getTabHost()).getSpecByTag(HomeActivity.TAB_JOIN));
		// The Join tab's content intent is started as Android would start it, and its page must
		// load that intent's url extra.
		NavDetailsActivity page = BeardsTestCase.<NavDetailsActivity>start(join.getContentAsIntent()).get();
		assertEquals(join.getContentAsIntent().getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.detailsWebView)).getLastLoadedUrl());
	}
}
