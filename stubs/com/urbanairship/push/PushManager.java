// STAND-IN for the Urban Airship push SDK's PushManager: it records which receiver gets the push
// events; no push ever arrives from a service here.
package com.urbanairship.push;

import android.content.BroadcastReceiver;

public class PushManager {

	// The action of the intent sent to the receiver when the user opens a push notification.
	public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";

	private static final PushManager instance = new PushManager();

	private Class<? extends BroadcastReceiver> intentReceiver;

	public static void enablePush() {
	}

	public static PushManager shared() {
		return instance;
	}

	public void setIntentReceiver(Class<? extends BroadcastReceiver> receiver) {
		intentReceiver = receiver;
	}

	// The receiver that a push event is delivered to.
	public Class<? extends BroadcastReceiver> getIntentReceiver() {
		return intentReceiver;
	}
}
