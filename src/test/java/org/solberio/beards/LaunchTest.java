/*
 * Checks what a launch shows. The launcher intent must resolve to LoginActivity, and the push
 * receiver must be registered. A saved email must be filled into the login form while the login
 * button stays visible.
 */
package org.solberio.beards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends BeardsTestCase {

	@Test
	public void launcherShowsLoginWithSavedEmail() throws Exception {
		// The email is saved before the login screen is built, because that screen reads it.
		Settings.instance().setStringSetting("email", EMAIL);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.solberio.beards");
		// The query is limited to this package, so the first match is the app's own launcher
		// activity.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);
		assertEquals(UrbanAirshipIntentReceiver.class, PushManager.shared().getIntentReceiver());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(EMAIL, ((EditText) login.findViewById(R.id.emailEditText)).getText().toString());
		assertTrue(login.findViewById(R.id.loginButton).isShown());
	}
}
