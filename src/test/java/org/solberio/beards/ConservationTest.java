/*
 * Exercises the Conservation tab against the local service. It covers the instruction text for the
 * user's priority, the region list and its pages, and the amount raised. It also covers choosing a
 * region, which stores the priority on the service and changes the tab's text after a resume.
 */
package org.solberio.beards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import dubeardsservice.DuBeardsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class ConservationTest extends BeardsTestCase {

	private static String text(ConservationActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The priority indexes the instructions array directly. Index 0 is the text for a user with no
	 * region chosen yet.
	 */
	private static String instruction(int priority) {
		return BeardsApp.instance().getResources().getStringArray(R.array.conservation_priority_instructions_array)[priority];
	}

	@Test
	public void showsSelectPromptInstructionsAndRegions() throws Exception {
		seedUser();
		logIn();
		ConservationActivity conservation = Robolectric.buildActivity(ConservationActivity.class).setup().get();
		// The text is filled in after the service replies, so the test waits for it instead of
		// reading it once.
		waitFor(() -> text(conservation, R.id.instructionsTextView).equals(instruction(0)));
		assertTrue(shown(conservation.findViewById(R.id.selectTextView)));
		ListView items = conservation.findViewById(R.id.itemsListView);
		// One leading row plus five regions. Position n maps to priority n, as the later taps on
		// rows 1 and 3 show.
		assertEquals(1 + 5, items.getAdapter().getCount());

		click(conservation, R.id.viewButton);
		Uri page = shadowOf(conservation).getNextStartedActivity().getData();
		// The page URL carries the SHA-1 of the lowercased password and the user's web ID.
		assertEquals(Utils.sha1(PASSWORD.toLowerCase()), page.getQueryParameter("pwd"));
		assertEquals(BeardsApp.instance().getBeardsUser().beardsUserWebID, page.getQueryParameter("webID"));
	}

	@Test
	public void showsAmountRaisedWhenGoalIsSet() throws Exception {
		DuBeardsService.User user = seedUser();
		logIn();
		// These are set on the service after login but before the activity is built, so the
		// activity's own request sees them.
		user.goal = 500;
		user.raised = 120;
		ConservationActivity conservation = Robolectric.buildActivity(ConservationActivity.class).setup().get();
		waitFor(() -> shown(conservation.findViewById(R.id.amountTextView)));
		// The label is followed by the raised amount, 120, not by the goal of 500.
		assertEquals(conservation.getString(R.string.conservation_amount_raised) + "120", text(conservation, R.id.amountTextView));
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreensListTheLargePages() throws Exception {
		ConservationActivity conservation = Robolectric.buildActivity(ConservationActivity.class).setup().get();
		shadowOf((ListView) conservation.findViewById(R.id.itemsListView)).performItemClick(1);
		assertEquals("file:///android_asset/ppr-large.html", shadowOf(conservation).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void choosingTheThirdRegionStoresPriorityThree() throws Exception {
		DuBeardsService.User user = seedUser();
		logIn();
		ActivityController<ConservationActivity> controller = Robolectric.buildActivity(ConservationActivity.class).setup();
		ConservationActivity conservation = controller.get();
		shadowOf((ListView) conservation.findViewById(R.id.itemsListView)).performItemClick(3);
		Intent intent = shadowOf(conservation).getNextStartedActivity();
		// The default is 0, which would also mean no priority, so a 3 proves the extra was set.
		assertEquals(3, intent.getIntExtra("priority", 0));
		ConservationSelectionActivity selection = BeardsTestCase.<ConservationSelectionActivity>start(intent).get();
		WebView details = selection.findViewById(R.id.detailsWebView);
		assertEquals("file:///android_asset/mav.html", shadowOf(details).getLastLoadedUrl());
		assertTrue(new String(selection.getAssets().open("mav.html").readAllBytes()).contains("Mississippi Alluvial Valley"));

		click(selection, R.id.selectButton);
		// Select stores the priority and finishes the selection screen. Only after that is the
		// service user's priority checked.
		waitFor(selection::isFinishing);
		assertEquals(3, user.priority);

		// Pausing and resuming the list screen must refresh its instruction text to the one for
		// priority 3.
		controller.pause().resume();
		waitFor(() -> text(conservation, R.id.instructionsTextView).equals(instruction(3)));
	}
}
