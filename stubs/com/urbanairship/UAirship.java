// STAND-IN for the Urban Airship push SDK, which can't be had here in the API BeardsApp calls.
// Taking off reaches no push service.
package com.urbanairship;

import android.app.Application;

public class UAirship {

	public static void takeOff(Application app) {
	}
}
