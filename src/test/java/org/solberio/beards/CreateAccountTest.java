/*
 * Tests the create-account form. Each invalid field must raise its own alert without calling the
 * service. A good form must create the user and log them in, and once the result reaches
 * LoginActivity, Home must open.
 */
package org.solberio.beards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import dubeardsservice.DuBeardsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CreateAccountTest extends BeardsTestCase {

	/**
	 * Fills every field. The last name is always "Adams", and the state is picked by spinner
	 * position.
	 */
	private static void fill(Activity activity, String firstName, int statePosition, String email, String confirmEmail,
			String password, String confirmPassword) {
		type(activity, R.id.firstNameEditText, firstName);
		type(activity, R.id.lastNameEditText, "Adams");
		((Spinner) activity.findViewById(R.id.stateSpinner)).setSelection(statePosition);
		type(activity, R.id.emailEditText, email);
		type(activity, R.id.confirmEmailEditText, confirmEmail);
		type(activity, R.id.passwordEditText, password);
		type(activity, R.id.confirmPasswordEditText, confirmPassword);
	}

	@Test
	public void eachCheckShowsItsAlertAndSendsNothing() {
		CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
		// Each row changes one field of a good form and names the alert it expects: empty first
		// name, state position 0, "grizzly@" in both email fields, unequal emails, empty
		// passwords, and a confirm password differing only in case. That last case shows the
		// comparison is case-sensitive even though the hash is taken of the lowercased password.
		Object[][] cases = {
			{ "", 5, EMAIL, EMAIL, PASSWORD, PASSWORD, R.string.alert_error_first_name_invalid_message },
			{ "Grizzly", 0, EMAIL, EMAIL, PASSWORD, PASSWORD, R.string.alert_error_state_invalid_message },
			{ "Grizzly", 5, "grizzly@", "grizzly@", PASSWORD, PASSWORD, R.string.alert_error_email_invalid_message },
			{ "Grizzly", 5, EMAIL, "other@example.org", PASSWORD, PASSWORD, R.string.alert_error_email_mismatch_message },
			{ "Grizzly", 5, EMAIL, EMAIL, "", "", R.string.alert_error_password_invalid_message },
			{ "Grizzly", 5, EMAIL, EMAIL, PASSWORD, "whiskers1", R.string.alert_error_password_mismatch_message },
		};
		// One activity is reused for every case, and each click's alert is read from the latest
		// dialog.
		for (Object[] c : cases) {
			fill(create, (String) c[0], (Integer) c[1], (String) c[2], (String) c[3], (String) c[4], (String) c[5]);
			click(create, R.id.createButton);
			TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
			assertEquals(create.getString((Integer) c[6]), message.getText().toString());
		}
		// An empty user map proves that no case reached the service.
		assertTrue(service.users.isEmpty());
	}

	@Test
	public void goodFormCreatesUserWithStateIDThenHomeOpens() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.createAccountButton);
		Intent createIntent = shadowOf(login).getNextStartedActivity();
		CreateAccountActivity create = BeardsTestCase.<CreateAccountActivity>start(createIntent).get();
		fill(create, "Grizzly", 5, EMAIL, EMAIL, PASSWORD, PASSWORD);
		click(create, R.id.createButton);
		waitFor(create::isFinishing);

		DuBeardsService.User user = service.users.values().iterator().next();
		// Spinner position 5 is sent as state ID 65, the same ID that seedUser uses.
		assertEquals(65, user.stateID);
		assertEquals(EMAIL, user.email);
		assertEquals(Utils.sha1(PASSWORD.toLowerCase()), user.passwordHash);
		assertEquals(user.id, (int) BeardsApp.instance().getBeardsUser().beardsUserID);

		// Hands the create screen's result code back to the login screen, as Android would when
		// the screen finishes. The login screen then starts Home.
		shadowOf(login).receiveResult(createIntent, shadowOf(create).getResultCode(), null);
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
