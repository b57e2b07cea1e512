/*
 * Shows a conservation page in a WebView and lets the user adopt that page's priority; both the
 * page URL and the priority come from the launching intent. Each time the page loads, the progress
 * bar is turned on. The WebViewClient turns it off when the page finishes or fails. The select
 * button sends the priority to the web service and shows a progress dialog. onCompleted dismisses
 * that dialog, then either shows the server error or stores the priority on the current user and
 * closes the activity without a transition animation.
 */
package org.solberio.beards;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.solberio.beards.webservice.UpdateBeardsUsersConservationPriorityRequest;
import org.solberio.beards.webservice.WebService;
import org.solberio.beards.webservice.WebServiceRequest;

public class ConservationSelectionActivity extends BaseActivity implements View.OnClickListener, WebServiceRequest.OnResponseListener {
	
	private Button selectButton;
	private WebView detailsWebView;
	private String url;
	private Integer priority;
	private ProgressDialog progressDialog;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.conservationselectionactivity);
        
        this.url = this.getIntent().getStringExtra("url");
        // The priority defaults to 0 when the intent has no "priority" extra, and that 0 is what
        // the select button would send.
        this.priority = this.getIntent().getIntExtra("priority", 0);
                
    	this.detailsWebView = (WebView)this.findViewById(R.id.detailsWebView);
    	this.selectButton = (Button)this.findViewById(R.id.selectButton);
    	
    	this.setTitle(this.getResources().getString(R.string.conservationselection_conservation));
    	this.selectButton.setOnClickListener(this);
    	
    	this.detailsWebView.setBackgroundColor(Color.TRANSPARENT);
    	WebSettings webSettings = this.detailsWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
    	
    	// The client is needed both to clear the progress bar started in onStart and onResume, and
    	// to stop in-page navigation.
    	this.detailsWebView.setWebViewClient(new WebViewClient()
    	{
    		public void onPageFinished(WebView view, String url) {
    			ConservationSelectionActivity.this.showProgressBar(false);
    		}
    		
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				ConservationSelectionActivity.this.showProgressBar(false);
			}
			
			// Open links in an external viewer instead of the embedded page
			public boolean shouldOverrideUrlLoading (WebView view, String url) {
				// Returning true after firing ACTION_VIEW means the WebView never leaves the page
				// given by url.
				Context context = view.getContext();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse (url));
				context.startActivity(intent);
				return true;
			}
    	});    	
    }
    
    public void onStart() {
        super.onStart();
        
	    // onResume always follows onStart, so a fresh start loads the URL here and then reloads it
	    // in onResume.
	    this.showProgressBar(true);
	    this.detailsWebView.loadUrl(this.url);        
    }

    public void onResume() {
	    super.onResume();
	    
        this.showProgressBar(true);
        this.detailsWebView.reload();
    }
    
    public void onPause() {
    	super.onPause();
    }
    
    public void onStop() {
    	super.onStop();
    }

	public void onDestroy() {
    	super.onDestroy();		
	}

	/**
	 * This only replaces the field; the new address is used at the next onStart.
	 */
	protected void setUrl(String url) {
		this.url = url;
	}

	public void onClick(View v) {
	       switch (v.getId()) {
	       case R.id.selectButton:
	    	   // This needs a current user in BeardsApp. Passing this as the listener routes the
	    	   // reply to onCompleted, which dismisses the dialog created on the next line.
	    	   WebService.instance().updateBeardsUsersConservationPriority(this, BeardsApp.instance().getBeardsUser().beardsUserID, this.priority);
	    	   this.progressDialog = ProgressDialog.show(this, null, this.getResources().getString(R.string.conservationselection_updating_priority), true);
	           break;
	       }		
	}

	public void onCompleted(final WebServiceRequest request) {
		if (request instanceof UpdateBeardsUsersConservationPriorityRequest) {
			// The dialog is dismissed before the status check, so it closes on both failure and
			// success.
			this.progressDialog.dismiss();
			
			if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK) {
    			AlertDialog.Builder alert = new AlertDialog.Builder(this);
    			alert.setCancelable(false);
    			alert.setTitle(this.getString(R.string.alert_error_title));
    			alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
    			alert.setNeutralButton(this.getString(R.string.alert_error_ok), null);
    			alert.show();				
			}
			else {
				// The cached user is changed only after the server accepts the update, so the
				// local priority never gets ahead of the server.
				BeardsApp.instance().getBeardsUser().beardsUserConservationPriorityID = this.priority;
				this.finish();
				this.overridePendingTransition(0, 0);
			}
		}
	}
}
