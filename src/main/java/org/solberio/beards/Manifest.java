/*
 * Declares the app's cloud-to-device message permission name as a string constant.
 */
package org.solberio.beards;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "org.solberio.beards.permission.C2D_MESSAGE";
	}
}
