/*
 * Provides a shared screen frame for subclass activities: a title bar with a progress spinner, a
 * content area and a web-view ad strip. onCreate installs the frame layout and caches its views.
 * The overridden setContentView then inflates a subclass layout into the content area instead of
 * replacing the whole screen, so subclasses must call super.onCreate before setContentView.
 * onStart reloads the ad each time, showing it only when ads are enabled in the app settings and
 * the network is up.
 */
package org.solberio.beards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BaseActivity extends Activity {

    ///////////////////////////////////////////////////////////////////////////
    //
    //                       Activity Overrides
    //
    ///////////////////////////////////////////////////////////////////////////
    
    private FrameLayout baseTitleFrameLayout;
    private TextView baseTitleTextView;
    private ProgressBar baseTitleProgressBar;
    private LinearLayout baseContentLinearLayout;
    private WebView baseAdWebView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//---------- reference ---------
		
        super.setContentView(R.layout.baseactivity);
        // The frame was set through super.setContentView, which bypasses this class's override.
        // Calling the override there would inflate into a content area that is still null.
        baseTitleFrameLayout = (FrameLayout)findViewById(R.id.baseTitleFrameLayout);
        baseTitleTextView = (TextView)findViewById(R.id.baseTitleTextView);
        baseTitleProgressBar = (ProgressBar)findViewById(R.id.baseTitleProgressBar);
        baseContentLinearLayout = (LinearLayout)findViewById(R.id.baseContentLinearLayout);
        baseAdWebView = (WebView)findViewById(R.id.baseAdWebView);
        
        //---------- initialize ---------

        baseTitleFrameLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the spinner's space, so showing it later does not shift
        // the title text.
        baseTitleProgressBar.setVisibility(View.INVISIBLE);
        
        baseAdWebView.setBackgroundColor(Color.TRANSPARENT);
        baseAdWebView.setVisibility(View.GONE);
        baseAdWebView.getSettings().setJavaScriptEnabled(true);
        // With caching off, resources the ad page pulls in are requested again on each refreshAd
        // load.
        baseAdWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // links clicked in the ad open outside the app
        baseAdWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                // Returning true stops the web view from navigating itself; the link is handed to
                // whatever app handles ACTION_VIEW.
                return true;
            }
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		//---------- ad ---------
		
		refreshAd();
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
	
    ///////////////////////////////////////////////////////////////////////////
    //
    //                          Methods
    //
    ///////////////////////////////////////////////////////////////////////////
	
	@Override
	public void setContentView(int layoutResID)  {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Passing true attaches the inflated views to the content area, so a second call appends
		// another layout rather than replacing the first.
		layoutInflater.inflate(layoutResID, baseContentLinearLayout, true);
	}
	
	public void setTitle(String title) {
		// A null title hides the whole title bar; any other string, including an empty one, shows
		// it.
		baseTitleFrameLayout.setVisibility(title == null ? View.GONE : View.VISIBLE);
		baseTitleTextView.setText(title);
	}
	
	public void showProgressBar(boolean show) {
		baseTitleProgressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void refreshAd() {
		if (BeardsApp.instance().getAppSettings().appSettingsShowAds && Utils.isNetworkUp()) {
	        baseAdWebView.loadUrl("file:///android_asset/ad.html");
	        baseAdWebView.setVisibility(View.VISIBLE);
		}
		else {
			baseAdWebView.setVisibility(View.GONE);
		}
	}
}
