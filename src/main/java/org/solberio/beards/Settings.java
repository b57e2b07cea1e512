/*
 * Reads and writes named string and boolean values in BeardsApp's default shared preferences,
 * through one lazily created instance. A missing key reads as "" or false, so a stored empty
 * string or false looks the same as an unset key. commit() writes each change before the setter
 * returns.
 */
package org.solberio.beards;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// The user's saved settings, kept in the app's shared preferences.
public class Settings {

	private static Settings instance = null;

	public static Settings instance() {
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}

	/**
	 * The preferences are looked up on each call, so Settings keeps no Context of its own and
	 * needs BeardsApp.instance() to be ready.
	 */
	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(BeardsApp.instance());
	}

	public String getStringSetting(String key) {
		return preferences().getString(key, "");
	}

	public void setStringSetting(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}

	public boolean getBooleanSetting(String key) {
		return preferences().getBoolean(key, false);
	}

	public void setBooleanSetting(String key, boolean value) {
		preferences().edit().putBoolean(key, value).commit();
	}
}
