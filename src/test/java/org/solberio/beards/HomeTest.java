/*
 * Checks the home tab host after login. There must be four tabs, each with its tag, label, icon
 * and target activity. The opening tab is chosen by the user's stored priority, and logging out
 * happens from the menu.
 */
package org.solberio.beards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

public class HomeTest extends BeardsTestCase {

	@Test
	public void fourTabsOpeningOnConservationWithoutPriority() throws Exception {
		seedUser();
		HomeActivity home = BeardsTestCase.<HomeActivity>start(logIn()).get();
		TabHost tabs = home.getTabHost();
		// Each row holds a tag, a label and a target activity class name.
		String[][] expected = {
			{ HomeActivity.TAB_CONSERVATION, "Conservation", ConservationActivity.class.getName() },
			{ HomeActivity.TAB_GROWSHOW, "Grow & Show", GrowShowActivity.class.getName() },
			{ HomeActivity.TAB_JOIN, "Join", NavDetailsActivity.class.getName() },
			{ HomeActivity.TAB_ABOUT, "About", AboutActivity.class.getName() },
		};
		for (String[] tab : expected) {
			ShadowTabSpec spec = shadowOf(shadowOf(tabs).getSpecByTag(tab[0]));
			assertEquals(tab[1], spec.getIndicatorLabel());
			assertNotNull(spec.getIndicatorIcon());
			assertEquals(tab[2], spec.getContentAsIntent().getComponent().getClassName());
		}
		// The seeded user has priority 0, so Home opens on Conservation.
		assertEquals(HomeActivity.TAB_CONSERVATION, tabs.getCurrentTabTag());
	}

	@Test
	public void opensOnGrowShowWithPriority() throws Exception {
		// A non-zero priority, 5 here, makes Home open on Grow & Show instead.
		seedUser().priority = 5;
		HomeActivity home = BeardsTestCase.<HomeActivity>start(logIn()).get();
		assertEquals(HomeActivity.TAB_GROWSHOW, home.getTabHost().getCurrentTabTag());
	}

	@Test
	public void logOutClearsPasswordAndRememberMe() throws Exception {
		seedUser();
		HomeActivity home = BeardsTestCase.<HomeActivity>start(logIn()).get();
		shadowOf(home).clickMenuItem(R.id.logoutMenuItem);
		// Logout empties the saved password and turns remember-me off before starting the login
		// screen.
		assertEquals("", Settings.instance().getStringSetting("password"));
		assertFalse(Settings.instance().getBooleanSetting("rememberme"));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = BeardsTestCase.<LoginActivity>start(next).get();
		// With remember-me off, the next login screen stays open instead of logging in and
		// finishing.
		assertFalse(login.isFinishing());
	}
}
