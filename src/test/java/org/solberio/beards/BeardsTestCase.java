package org.solberio.beards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import dubeardsservice.DuBeardsService;

import java.net.URI;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// Each test runs the app under Robolectric against a fresh DuBeardsService stand-in at the address
// that the build points WebService.ENDPOINT at.
@RunWith(RobolectricTestRunner.class)
public abstract class BeardsTestCase {
	protected static final String EMAIL = "grizzly@example.org";
	protected static final String PASSWORD = "Whiskers1";

	protected DuBeardsService service;

	// Starts the stand-in where WebService.ENDPOINT points, ads off unless asked.
	protected void startService(boolean showAds) throws Exception {
		service = new DuBeardsService(URI.create(System.getProperty("beards.endpoint")).getPort(), showAds);
	}

	@Before
	public void startService() throws Exception {
		startService(false);
	}

	@After
	public void stopService() {
		UrlImageView.clearCache();
		service.stop();
	}

	// Runs the main looper until the condition holds, as the app's replies arrive on it.
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected DuBeardsService.User seedUser() {
		return service.addUser(EMAIL, Utils.sha1(PASSWORD.toLowerCase(Locale.US)), "Grizzly", "Adams", 65);
	}

	// Logs the seeded user in through LoginActivity and waits for it to open Home.
	protected Intent logIn() throws InterruptedException {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.emailEditText, EMAIL);
		type(login, R.id.passwordEditText, PASSWORD);
		click(login, R.id.loginButton);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).peekNextStartedActivity();
	}

	// Starts the activity that an intent of the app names, as Android would.
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	protected static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
