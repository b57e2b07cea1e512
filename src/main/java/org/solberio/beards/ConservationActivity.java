/*
 * Shows five conservation regions in a list under a header that reports the user's goal or raised
 * amount and conservation-priority instructions. onCreate builds the list and header, and onStart
 * fills the header from the stored user. Each onResume asks WebService for that user by ID;
 * onCompleted saves the reply through BeardsApp.setBeardsUser and redraws the header. Tapping a
 * region opens ConservationSelectionActivity with its title, page and 1-based priority number, and
 * the header button opens the user's web page in an outside app.
 */
package org.solberio.beards;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.solberio.beards.webservice.DUBeardsUser;
import org.solberio.beards.webservice.GetBeardsUserByBeardsUserIDRequest;
import org.solberio.beards.webservice.WebService;
import org.solberio.beards.webservice.WebServiceRequest;

public class ConservationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, WebServiceRequest.OnResponseListener {

    /**
     * Backs the list adapter and is filled only in onCreate. An entry's index plus one is the
     * priority number sent when it is tapped.
     */
    private ArrayList<NavItem> navItemList;
    private ListView itemsListView;
    private LinearLayout raisedLinearLayout;
    private TextView selectTextView;
    private TextView amountTextView;
    private Button viewButton;
    private TextView instructionsTextView;
    
    ///////////////////////////////////////////////////////////////////////////
    //
    //                       Activity Overrides
    //
    ///////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//---------- initialize ---------
		
		this.setContentView(R.layout.conservationactivity);

        // The list is created before any addNavItem call below, which would otherwise hit a null
        // list.
        navItemList = new ArrayList<NavItem>();
    	itemsListView = (ListView)findViewById(R.id.itemsListView);
    	
    	// header
    	
    	View header = getLayoutInflater().inflate(R.layout.conservationactivity_header, null, false);
		// The header is not yet in the window, so its views are found on the header itself rather
		// than through the activity.
		raisedLinearLayout = (LinearLayout)header.findViewById(R.id.raisedLinearLayout);
    	selectTextView = (TextView)header.findViewById(R.id.selectTextView);
    	amountTextView = (TextView)header.findViewById(R.id.amountTextView);
    	viewButton = (Button)header.findViewById(R.id.viewButton);
    	instructionsTextView = (TextView)header.findViewById(R.id.instructionsTextView);

    	//---------- initialize ---------

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Only a screen size of exactly LARGE uses the -large.html pages; other sizes,
            // including extra-large, take the plain pages below. Both branches add the same five
            // titles and icons in the same order.
            addNavItem(new NavItem(
            		"Prairie Pothole Region",
                    R.drawable.ic_ppr,	       
            		"file:///android_asset/ppr-large.html",
            		false
            		));
            addNavItem(new NavItem(
            		"Western Boreal Forest",
                    R.drawable.ic_boreal,	       
            		"file:///android_asset/boreal-large.html",
            		false
            		));
            addNavItem(new NavItem(
	    		    "Mississippi Alluvial Valley",
	                R.drawable.ic_mav,	       
	    		    "file:///android_asset/mav-large.html",
	    		    false
	    		    ));
            addNavItem(new NavItem(
		    	    "Central Valley / Coastal CA",
		            R.drawable.ic_central,	       
		    	    "file:///android_asset/central-large.html",
		    	    false
		    	    ));
            addNavItem(new NavItem(
			    	"Gulf Coastal Prairie",
			        R.drawable.ic_gulf,	       
			    	"file:///android_asset/gulf-large.html",
			    	false
			    	));
        }
        else {
	    	addNavItem(new NavItem(
	            "Prairie Pothole Region",
	            R.drawable.ic_ppr,	       
	            "file:///android_asset/ppr.html",
	            false
	        	));
	
	        addNavItem(new NavItem(
	            "Western Boreal Forest",
	            R.drawable.ic_boreal,	       
	            "file:///android_asset/boreal.html",
	            false
	            ));
	        
		    addNavItem(new NavItem(
		    		"Mississippi Alluvial Valley",
		            R.drawable.ic_mav,	       
		    		"file:///android_asset/mav.html",
		    		false
		    		));
	
		    addNavItem(new NavItem(
		    	"Central Valley / Coastal CA",
		        R.drawable.ic_central,	       
		    	"file:///android_asset/central.html",
		    	false
		    	));
	
		    addNavItem(new NavItem(
		    	"Gulf Coastal Prairie",
		        R.drawable.ic_gulf,	       
		    	"file:///android_asset/gulf.html",
		    	false
		    	));
        }

		// The header must be added before setAdapter on older platform versions. It also shifts
		// every row position by one, which onItemClick undoes.
		itemsListView.addHeaderView(header);
		
        itemsListView.setOnItemClickListener(this);

        itemsListView.setAdapter(new NavListAdapter(this, navItemList));

        // These stay hidden until refreshView in onStart decides which of them to show.
        raisedLinearLayout.setVisibility(View.GONE);
        selectTextView.setVisibility(View.GONE);
        amountTextView.setVisibility(View.GONE);

        viewButton.setOnClickListener(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		//---------- page ---------
		
		refreshView();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		//---------- refresh beards user ---------

    	WebService.instance().getBeardsUserByBeardsUserID(
    			this, 
    			BeardsApp.instance().getBeardsUser().beardsUserID
    			);
    	// The spinner stays on until onCompleted receives this request's reply, whether it
    	// succeeds or fails. The request uses the user ID restored from preferences.
    	showProgressBar(true);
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
	
    ///////////////////////////////////////////////////////////////////////////
    //
    //                       View.OnClickListener Overrides
    //
    ///////////////////////////////////////////////////////////////////////////
	
    @Override
    public void onClick(View v) { 
        //----- viewButton -------------------------
       	if (v.getId() == R.id.viewButton) {
	    	String authUrl;

	    	// The URL takes the same shape as in AboutActivity: the web ID plus Utils.sha1 of the
	    	// lowercased stored password. It is opened in an outside app through ACTION_VIEW.
	    	authUrl = "http://www.wetlands.example/apps/beards/authorization.aspx";
	    	authUrl += "?webID=" + BeardsApp.instance().getBeardsUser().beardsUserWebID;
	    	authUrl += "&pwd=" + Utils.sha1(Settings.instance().getStringSetting("password").toLowerCase(Locale.getDefault()));
	    	
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl));
	    	startActivity(intent);
       }
    }	

	///////////////////////////////////////////////////////////////////////////
    //
    //                       OnItemClickListener Overrides
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Row positions count the header. For example, tapping the header gives 0 - 1 = -1 and is
    	// ignored. The first region at row 1 becomes index 0 and priority 1, and Gulf Coastal
    	// Prairie at row 5 becomes index 4 and priority 5.
    	position -= itemsListView.getHeaderViewsCount();
        if (position >= 0 && position < navItemList.size()) {
            NavItem navItem = navItemList.get(position);
            // An entry without a page address is skipped; every entry added in onCreate has one.
            if (navItem.actionUrl != null && navItem.actionUrl.length() > 0) {
            	Intent intent = new Intent(this, ConservationSelectionActivity.class);
            	intent.putExtra("title", navItem.title);
            	intent.putExtra("url", navItem.actionUrl);
            	intent.putExtra("priority", position + 1);
            	startActivity(intent);
            }
        }
    }
	
    
   ///////////////////////////////////////////////////////////////////////////
    //
    //                       OnResponseListener Overrides
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCompleted(WebServiceRequest request) {
    	// Only the user lookup is handled; replies of any other request type are ignored.
    	if (request instanceof GetBeardsUserByBeardsUserIDRequest) {
    		showProgressBar(false);
    		// On failure the stored user is left unchanged and the header keeps its last state.
    		// The alert cannot be cancelled with back or an outside touch, only by its button.
    		if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK) {
    			AlertDialog.Builder alert = new AlertDialog.Builder(this);
    			alert.setCancelable(false);
    			alert.setTitle(getString(R.string.alert_error_title));
    			alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
    			alert.setNeutralButton(getString(R.string.alert_error_ok), null);
    			alert.show();
    		}
    		else {
    			GetBeardsUserByBeardsUserIDRequest.Response response = (GetBeardsUserByBeardsUserIDRequest.Response)request.getResponse();
       			// setBeardsUser replaces the app's user object and writes its stored fields to
       			// preferences before the header is redrawn from it.
       			BeardsApp.instance().setBeardsUser(response.beardsUser);
       			refreshView();
    		}
    		return;
    	}
    }
	
    ///////////////////////////////////////////////////////////////////////////
    //
    //                          Methods
    //
    ///////////////////////////////////////////////////////////////////////////

    protected void addNavItem(NavItem navItem) {
        // A null item is dropped rather than added, so the list never holds nulls.
        if (navItem != null) {
            navItemList.add(navItem);
        }
    }

    //////////////////////////////
	// Method: refreshView
	//
    private void refreshView() {
		DUBeardsUser beardsUser = BeardsApp.instance().getBeardsUser();
        
		// With a goal of zero or less, the header shows the select prompt and hides the amount;
		// otherwise it shows the amount and hides the prompt. The raised row and view button are
		// shown in both cases.
		if (beardsUser.beardsUserGoalAmount <= 0) {
	        raisedLinearLayout.setVisibility(View.VISIBLE);
	        selectTextView.setVisibility(View.VISIBLE);
	        amountTextView.setVisibility(View.GONE);
	        viewButton.setVisibility(View.VISIBLE);
		}
		else {
	        raisedLinearLayout.setVisibility(View.VISIBLE);
	        selectTextView.setVisibility(View.GONE);
	        amountTextView.setVisibility(View.VISIBLE);
	        viewButton.setVisibility(View.VISIBLE);
	        // The raised amount is appended straight after the label text, with no separator added
	        // here.
	        amountTextView.setText(getString(R.string.conservation_amount_raised) + beardsUser.beardsUserRaisedAmount);
		}

        Integer priorityID = beardsUser.beardsUserConservationPriorityID;
        String [] priorities = getResources().getStringArray(R.array.conservation_priority_instructions_array);
        // The priority ID indexes the instructions array directly. A negative or too-large value,
        // for example -1 or the array length, falls back to entry 0 instead of throwing.
        if (priorityID < 0 || priorityID >= priorities.length) {
        	priorityID = 0;
        }
        instructionsTextView.setText(priorities[priorityID]);
        
	}
    
}
