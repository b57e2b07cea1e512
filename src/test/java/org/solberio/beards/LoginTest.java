/*
 * Tests logging in against the local service. It covers what a good login stores, the alerts for a
 * wrong password and for an unreachable service, and remember-me auto-login and its failure. It
 * also covers the forgot-login link, the push receiver, and restoring saved state.
 */
package org.solberio.beards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.TextView;

import com.urbanairship.push.PushManager;

import dubeardsservice.DuBeardsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends BeardsTestCase {

	private static String alertMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * Logs in with the given password, then waits until the latest dialog is not the progress
	 * dialog. A null dialog also passes, so the wait relies on the click showing the progress
	 * dialog first.
	 */
	private void tryLogIn(String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.emailEditText, EMAIL);
		type(login, R.id.passwordEditText, password);
		click(login, R.id.loginButton);
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
	}

	@Test
	public void logInKeepsUserAndSettingsAndOpensHome() throws Exception {
		DuBeardsService.User user = seedUser();
		Intent home = logIn();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(user.id, (int) BeardsApp.instance().getBeardsUser().beardsUserID);
		assertEquals(user.webID, BeardsApp.instance().getBeardsUser().beardsUserWebID);
		// The photo base URL comes from the service: its base URL plus "photos/".
		assertEquals(service.baseUrl() + "photos/", BeardsApp.instance().getAppSettings().appSettingsPhotoBaseURL);
		assertEquals(EMAIL, Settings.instance().getStringSetting("email"));
	}

	@Test
	public void wrongPasswordShowsTheServiceFault() throws Exception {
		seedUser();
		tryLogIn("wrong");
		assertEquals("The email address or password is incorrect.", alertMessage());
		// A failed login leaves the user ID at WebService.ID_INVALID.
		assertEquals(org.solberio.beards.webservice.WebService.ID_INVALID, BeardsApp.instance().getBeardsUser().beardsUserID);
	}

	@Test
	public void unreachableServiceShowsConnectError() throws Exception {
		// With the service stopped, nothing is listening, so the app shows its own connect message
		// rather than a service fault.
		service.stop();
		tryLogIn(PASSWORD);
		assertEquals(BeardsApp.instance().getString(R.string.alert_error_server_connect_message), alertMessage());
	}

	@Test
	public void rememberMeLogsInAtNextLaunch() throws Exception {
		seedUser();
		logIn();
		// logIn never touches remember-me, so it is on after a good login.
		assertTrue(Settings.instance().getBooleanSetting("rememberme"));
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The next login screen logs in with the saved details, opens Home and finishes itself
		// without any input.
		waitFor(next::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void typedPasswordIsSentAfterAutoLoginFails() throws Exception {
		DuBeardsService.User user = seedUser();
		logIn();
		// Changing the hash on the service makes the saved password fail, so the auto-login ends
		// in the service's fault alert.
		user.passwordHash = Utils.sha1("changed1");
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals("The email address or password is incorrect.", alertMessage());
		// "Changed1" lowercased hashes to the new value, so this passes only if the typed password
		// is the one sent.
		type(next, R.id.passwordEditText, "Changed1");
		click(next, R.id.loginButton);
		// Waits until the progress dialog has closed or another dialog has replaced it.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertTrue(next.isFinishing());
	}

	@Test
	public void forgotLoginOpensResetPageOutside() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forgotLoginButton);
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getData().getPath().contains("setPassword"));
	}

	@Test
	public void openedPushStartsTheApp() throws Exception {
		// Creates the receiver class that PushManager has registered, through its no-argument
		// constructor, as Android would.
		BroadcastReceiver receiver = PushManager.shared().getIntentReceiver().getDeclaredConstructor().newInstance();
		receiver.onReceive(BeardsApp.instance(), new Intent(PushManager.ACTION_NOTIFICATION_OPENED));
		Intent started = shadowOf(BeardsApp.instance()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		// NEW_TASK is required because the start comes from the application context, not from an
		// activity.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		receiver.onReceive(BeardsApp.instance(), new Intent("com.urbanairship.push.PUSH_RECEIVED"));
		// A push that arrives without being opened starts nothing.
		assertNull(shadowOf(BeardsApp.instance()).getNextStartedActivity());
	}

	@Test
	public void savedStateIsReadBackAtNextStart() throws Exception {
		DuBeardsService.User user = seedUser();
		logIn();
		// Clears the in-memory values so that restoreState must read them back from what the login
		// saved.
		BeardsApp.instance().getBeardsUser().beardsUserID = 0;
		BeardsApp.instance().getAppSettings().appSettingsPhotoBaseURL = "";
		BeardsApp.instance().restoreState();
		assertEquals(user.id, (int) BeardsApp.instance().getBeardsUser().beardsUserID);
		assertEquals(service.baseUrl() + "photos/", BeardsApp.instance().getAppSettings().appSettingsPhotoBaseURL);
	}
}
