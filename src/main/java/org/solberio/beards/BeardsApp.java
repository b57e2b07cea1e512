/*
 * Holds process-wide state: a static instance set in onCreate, the app settings, the current user,
 * and the Urban Airship push startup. onCreate creates empty settings and user objects, fills four
 * of their fields from default SharedPreferences in restoreState, then starts push. Each setter
 * replaces its object and immediately writes the same four fields back through saveState. Other
 * fields of those objects are not persisted here.
 */
package org.solberio.beards;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.solberio.beards.webservice.DUAppSettings;
import org.solberio.beards.webservice.DUBeardsUser;
import org.solberio.beards.webservice.WebService;

public class BeardsApp extends Application {
    
	public static final String APPNAME = "DuBeards";

	private static BeardsApp instance = null;
	
	public static BeardsApp instance() { return instance; }
	
	///////////////////////////////////////////////////////////////////////////
    //
    //                       Application Overrides
    //
    ///////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// This must be set before restoreState, which looks up the preferences through instance()
		// rather than this.
		instance = this;
		
        appSettings = new DUAppSettings();
        beardsUser = new DUBeardsUser();
        
        // restoreState writes into the two objects created just above, so it must come after them.
        restoreState();

        // takeOff has to run before the PushManager calls, which rely on the airship it sets up.
        UAirship.takeOff(this);
        PushManager.enablePush();
        PushManager.shared().setIntentReceiver(UrbanAirshipIntentReceiver.class);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newconfig) {
		super.onConfigurationChanged(newconfig);
	}
	
   ///////////////////////////////////////////////////////////////////////////
    //
    //                      Location Listener Callbacks
    //
    ///////////////////////////////////////////////////////////////////////////

	public void onStatusChanged(String provider, int status, Bundle extras) { }
	
	public void onProviderEnabled(String provider) { }

	public void onProviderDisabled(String provider) { }

	
    ///////////////////////////////////////////////////////////////////////////
    //
    //                          Properties
    //
    ///////////////////////////////////////////////////////////////////////////
	
	private DUAppSettings appSettings;
	public DUAppSettings getAppSettings() { return appSettings; }
	/**
	 * Each assignment persists at once, writing the user fields as well as the settings fields.
	 */
	public void setAppSettings(DUAppSettings settings) { 
		appSettings = settings; 
		saveState();
	}
	
	private DUBeardsUser beardsUser;
	public DUBeardsUser getBeardsUser() { return beardsUser; }
	public void setBeardsUser(DUBeardsUser user) { 
		beardsUser = user; 
		saveState();
	}
	
	/**
	 * restoreState and saveState both use these preference keys, so renaming one leaves previously
	 * saved values unreachable under the new key.
	 */
	public static final String APPSETTINGSSHOWADS = "application.appSettingsShowAds"; 
	public static final String APPSETTINGSPHOTOBASEURL = "application.appSettingsPhotoBaseURL"; 
	public static final String BEARDSUSERID = "application.beardsUserID"; 
	public static final String BEARDSUSERCONSPRIORID = "application.beardsUserConservationPriorityID";
	
    ///////////////////////////////////////////////////////////////////////////
    //
    //                          Methods
    //
    ///////////////////////////////////////////////////////////////////////////
	
    //////////////////////////////
	// Method: restoreState
	//
	public void restoreState() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BeardsApp.instance());
		getAppSettings().appSettingsShowAds = preferences.getBoolean(APPSETTINGSSHOWADS, false);
		getAppSettings().appSettingsPhotoBaseURL = preferences.getString(APPSETTINGSPHOTOBASEURL, "");
		// Missing keys fall back to false, an empty URL and WebService.ID_INVALID, which is what a
		// first launch sees.
		getBeardsUser().beardsUserID = preferences.getInt(BEARDSUSERID, WebService.ID_INVALID);
		getBeardsUser().beardsUserConservationPriorityID = preferences.getInt(BEARDSUSERCONSPRIORID, WebService.ID_INVALID);
	}
	
    //////////////////////////////
	// Method: saveState
	//
	public void saveState() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BeardsApp.instance());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(APPSETTINGSSHOWADS, getAppSettings().appSettingsShowAds);
		editor.putString(APPSETTINGSPHOTOBASEURL, getAppSettings().appSettingsPhotoBaseURL);
		editor.putInt(BEARDSUSERID, getBeardsUser().beardsUserID);
		editor.putInt(BEARDSUSERCONSPRIORID, getBeardsUser().beardsUserConservationPriorityID);
		// commit writes synchronously, so the values are stored by the time a setter returns.
		editor.commit();
	}
}
