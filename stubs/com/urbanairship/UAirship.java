// STAND-IN for the Urban Airship push SDK, which can't be had here in the API BeardsApp calls.
// It only keeps the application that took off; it talks to no push service.
package com.urbanairship;

import android.app.Application;

public class UAirship {

	private static Application application;

	public static void takeOff(Application app) {
		application = app;
	}

	public static Application getApplication() {
		return application;
	}
}
