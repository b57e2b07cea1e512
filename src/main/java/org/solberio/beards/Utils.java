/*
 * Static helpers: whether the app has a connected network, the hex SHA-1 of some text, UTF-8 form
 * encoding for URL parts, and an email check against Android's address pattern.
 */
package org.solberio.beards;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class Utils {

	public static boolean isNetworkUp() {
		ConnectivityManager manager = (ConnectivityManager)BeardsApp.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as down.
		return networkInfo != null && networkInfo.isConnected();
	}

	// Hex SHA-1 of the UTF-8 text.
	public static String sha1(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
				// %02x on a byte gives two lowercase digits, even for negative bytes, so the 20
				// digest bytes make 40 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (Exception ex) {
			// A null text also ends here, because the NullPointerException from getBytes is
			// caught.
			throw new IllegalStateException(ex);
		}
	}

	public static String encodeUrl(String text) {
		try {
			// Spaces become "+" and reserved characters become percent escapes: "a b&c" gives
			// "a+b%26c".
			return URLEncoder.encode(text, "UTF-8");
		}
		catch (UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public static boolean isValidEmail(String email) {
		// matches() requires the whole string to fit the pattern, not just a part of it.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
