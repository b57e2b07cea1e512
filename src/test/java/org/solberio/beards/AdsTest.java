/*
 * Checks the ad web view on a details screen after login. The bundled ad page is shown when the
 * service starts with ads on, and the view is hidden under the default ads-off service.
 */
package org.solberio.beards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsTest extends BeardsTestCase {

	private WebView adAfterLogin() throws Exception {
		seedUser();
		logIn();
		NavDetailsActivity screen = Robolectric.buildActivity(NavDetailsActivity.class).setup().get();
		return screen.findViewById(R.id.baseAdWebView);
	}

	@Test
	public void screensShowTheAdWhenTheServiceSaysSo() throws Exception {
		// The service from @Before has ads off, so it is stopped and a new one is started on the
		// same port with ads on.
		service.stop();
		startService(true);
		WebView ad = adAfterLogin();
		assertTrue(shown(ad));
		assertEquals("file:///android_asset/ad.html", shadowOf(ad).getLastLoadedUrl());
	}

	@Test
	public void screensHideTheAdWhenAdsAreOff() throws Exception {
		assertFalse(shown(adAfterLogin()));
	}
}
