/*
 * Builds the About menu as a list of navigation entries, all added in onCreate through addNavItem
 * from NavListActivity. Most entries carry a fixed web address, and one opens
 * AboutConservationInitiativesActivity by class. A personal web-page entry is put first only when
 * the current user from BeardsApp has a non-empty web ID. The other lifecycle overrides only
 * forward to the superclass.
 */
package org.solberio.beards;

import android.os.Bundle;

import java.util.Locale;

import org.solberio.beards.webservice.DUBeardsUser;

public class AboutActivity extends NavListActivity {

    ///////////////////////////////////////////////////////////////////////////
    //
    //                       Activity Overrides
    //
    ///////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    String authUrl;

        //---------- Beard's Web Page ---------
	    
	    DUBeardsUser beardsUser = BeardsApp.instance().getBeardsUser();
	    // An empty web ID leaves the personal entry out, so the list then starts at About BFC. The
	    // field must be non-null for length() to be called.
	    if (beardsUser.beardsUserWebID.length() > 0) {
	    	authUrl = "http://www.wetlands.example/apps/beards/authorization.aspx";
	    	authUrl += "?webID=" + BeardsApp.instance().getBeardsUser().beardsUserWebID;
	    	// The stored password is lowercased with the default locale before Utils.sha1, so a
	    	// password saved as Duck1 and one saved as duck1 give the same pwd value.
	    	// ConservationActivity.onClick builds the same URL.
	    	authUrl += "&pwd=" + Utils.sha1(Settings.instance().getStringSetting("password").toLowerCase(Locale.getDefault()));
		    
	        addNavItem(new NavItem(
	            "View Your Beard's Web Page",
	            0,	       
	            authUrl,
	            true
	            ));
	    }

        //---------- About BFC ---------

        addNavItem(new NavItem(
        	"About BFC",
            0,	       
            "http://www.wetlands.example/conservation/beards-for-conservation/wetland-trust-beards-for-conservation?isWin8=1&poe=beardsapp",
            false
        	));

        //---------- Conservation Initiatives ---------

        addNavItem(new NavItem(
    		"Conservation Initiatives",
            0,	       
            AboutConservationInitiativesActivity.class
            ));

        //---------- Mobile Apps ---------

        addNavItem(new NavItem(
        	"WT Mobile Apps",
            0,	       
            "http://www.wetlands.example/hunting/mobile-apps?isWin8=1&poe=bfcapp",
            false
        	));

        //---------- About ---------

        addNavItem(new NavItem(
    		"About Wetland Trust",
            0,	       
            "http://www.wetlands.example/about-us?isWin8=1&poe=bfcapp",
            false
        	));

        //---------- Comments / Feedback ---------

        addNavItem(new NavItem(
    		"Comments & Feedback",
            0,	       
            "http://www.wetlands.example/forms/mobileappfeedback/default.aspx?isWin8=1&poe=bfcapp",
            false
        	));
}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
