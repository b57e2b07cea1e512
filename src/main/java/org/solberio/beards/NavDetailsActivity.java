/*
 * Shows one web page, given by the "url" extra, in a WebView titled from the optional "title"
 * extra. The page loads once in onCreate with caching off and JavaScript and zoom on. The progress
 * bar shown before loading is hidden when the page finishes or fails. Any link the page tries to
 * follow is handed to another app through ACTION_VIEW instead of loading in this view.
 */
package org.solberio.beards;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NavDetailsActivity extends BaseActivity {
	private WebView detailsWebView;
	private String url;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set the layout of our content view
		setContentView(R.layout.navdetailsactivity);
		
		// Handle input parameters
		url = getIntent().getStringExtra("url");
		
		// Get references to our controls
		detailsWebView = (WebView)findViewById(R.id.detailsWebView);
		
		// Configure the action bar title using the passed-in value, if any
		setTitle(getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : null);
		
		// Configure the web view
		detailsWebView.setBackgroundColor(Color.TRANSPARENT);
		detailsWebView.getSettings().setJavaScriptEnabled(true);
		detailsWebView.getSettings().setSupportZoom(true);
		detailsWebView.getSettings().setBuiltInZoomControls(true);
		// Wide viewport together with overview mode fits pages laid out for wider screens to the
		// screen width on first load.
		detailsWebView.getSettings().setLoadWithOverviewMode(true);
		detailsWebView.getSettings().setUseWideViewPort(true);
		// LOAD_NO_CACHE fetches the page from the network every time the activity opens.
		detailsWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		detailsWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				showProgressBar(false);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				showProgressBar(false);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from navigating itself, so links open elsewhere
				// and this view stays on the page passed in.
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
		});
		
		// Show the progress bar and launch the request
		showProgressBar(true);
		detailsWebView.loadUrl(url);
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
	
	@SuppressWarnings("unused")
	protected void setUrl(final String url) {
		this.url = url;
	}
}
