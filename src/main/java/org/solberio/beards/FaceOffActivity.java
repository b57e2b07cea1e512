/*
 * Shows two random user photos side by side, each with a thumbs-up button. Each image view's tag
 * holds the photo record it shows. A null tag marks an empty slot, and the next random-photo
 * response fills it, checking slot 1 first. A vote clears the other slot and disables both
 * buttons. It then either adds a vote to the chosen photo, whose completion requests a
 * replacement, or, if the same slot wins twice in a row, requests the replacement directly.
 * requestCount matches each of these requests with one random-photo response and drives the
 * progress bar.
 */
package org.solberio.beards;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import org.solberio.beards.webservice.DUBeardsUserPhoto;
import org.solberio.beards.webservice.GetRandomBeardUsersPhotoRequest;
import org.solberio.beards.webservice.UpdateBeardsUsersPhotoIncrementVotesByBeardsPhotoIDRequest;
import org.solberio.beards.webservice.WebService;
import org.solberio.beards.webservice.WebServiceRequest;

public class FaceOffActivity extends BaseActivity implements View.OnClickListener, WebServiceRequest.OnResponseListener {
	
	private UrlImageView photo1UrlImageView;
	private UrlImageView photo2UrlImageView;
	private Button photo1ThumbsUpButton;
	private Button photo2ThumbsUpButton;
	/**
	 * Incremented once per photo wanted and decremented only when a random-photo response arrives;
	 * a vote increment is balanced by the photo request that follows it.
	 */
	private Integer requestCount;
	/**
	 * 0 means no vote yet; 1 or 2 is the slot that won the last vote.
	 */
	private Integer lastVote;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.faceoffactivity);
        
        this.requestCount = 0;
        this.lastVote = 0;
        
        this.photo1UrlImageView = (UrlImageView)this.findViewById(R.id.photo1UrlImageView);
        this.photo2UrlImageView = (UrlImageView)this.findViewById(R.id.photo2UrlImageView);
        this.photo1ThumbsUpButton = (Button)this.findViewById(R.id.photo1ThumbsUpButton);
        this.photo2ThumbsUpButton = (Button)this.findViewById(R.id.photo2ThumbsUpButton);
        
        this.photo1ThumbsUpButton.setOnClickListener(this);
        this.photo2ThumbsUpButton.setOnClickListener(this);
        // Null tags mark both slots as empty, so loadPhotos asks for two photos.
        this.photo1UrlImageView.setTag(null);
        this.photo2UrlImageView.setTag(null);
        this.loadPhotos();
    }
    
    public void onStart() {
        super.onStart();
    }

    public void onResume() {
	    super.onResume();
    }
    
    public void onPause() {
    	super.onPause();
    }
    
    public void onStop() {
    	super.onStop();
    }

	public void onDestroy() {
    	super.onDestroy();
    	
    	// Drops the image cache kept by UrlImageView when this screen goes away.
    	UrlImageView.clearCache();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo1ThumbsUpButton:
			this.refreshAd();
			// Example: voting for photo 1 twice in a row. The first vote adds to photo 1's votes.
			// The second finds lastVote == 1, adds nothing, and only replaces slot 2.
			if (this.lastVote != 1 && this.photo1UrlImageView.getTag() != null) { // Skip if they vote again for the last image
				// Increment votes for photo 1
				WebService.instance().updateBeardsUsersPhotoIncrementVotesByBeardsPhotoID(this, ((DUBeardsUserPhoto) this.photo1UrlImageView.getTag()).beardsPhotoID);
			}
			else {
				// Only fetch a new photo for the other slot
				WebService.instance().getRandomBeardUsersPhoto(this);
			}
			this.requestCount++;
			// Slot 1 keeps its tag, so the next photo response lands in the cleared slot 2.
			this.photo2UrlImageView.setImageUrl(null);
			this.photo2UrlImageView.setTag(null);
			// Both buttons stay off until the response re-enables them according to which slots
			// hold a photo.
			this.photo1ThumbsUpButton.setEnabled(false);
			this.photo2ThumbsUpButton.setEnabled(false);
			this.lastVote = 1;
			this.showProgressBar(true);
			break;
		case R.id.photo2ThumbsUpButton:
			this.refreshAd();
			if (this.lastVote != 2 && this.photo2UrlImageView.getTag() != null) { // Skip if they vote again for the last image
				// Increment votes for photo 2
				WebService.instance().updateBeardsUsersPhotoIncrementVotesByBeardsPhotoID(this, ((DUBeardsUserPhoto) this.photo2UrlImageView.getTag()).beardsPhotoID);
			}
			else {
				// Only fetch a new photo for the other slot
				WebService.instance().getRandomBeardUsersPhoto(this);
			}
			this.requestCount++;
			this.photo1UrlImageView.setImageUrl(null);
			this.photo1UrlImageView.setTag(null);
			this.photo1ThumbsUpButton.setEnabled(false);
			this.photo2ThumbsUpButton.setEnabled(false);
			this.lastVote = 2;
			this.showProgressBar(true);
			break;
		}
	}
	
	public void onCompleted(final WebServiceRequest request) {
		if (request instanceof GetRandomBeardUsersPhotoRequest) {
			this.requestCount--;
			// Example: at start the count is 2. The first response brings it to 1 and the bar
			// stays on; the second brings it to 0 and the bar is hidden.
			this.showProgressBar(this.requestCount > 0);
			if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK) {
    			AlertDialog.Builder alert = new AlertDialog.Builder(this);
    			alert.setCancelable(false);
    			alert.setTitle(this.getString(R.string.alert_error_title));
    			alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
    			alert.setNeutralButton(this.getString(R.string.alert_error_ok), null);
    			alert.show();				
			}
			else{
				GetRandomBeardUsersPhotoRequest.Response response = (GetRandomBeardUsersPhotoRequest.Response) request.getResponse();
				UrlImageView photoUrlImageView = null;
				// The first empty slot is filled. If both slots are already tagged, the photo is
				// dropped.
				if (this.photo1UrlImageView.getTag() == null) {
					photoUrlImageView = this.photo1UrlImageView;
				}
				else if (this.photo2UrlImageView.getTag() == null) {
					photoUrlImageView = this.photo2UrlImageView;
				}
				if (photoUrlImageView != null) {
					// The URL is the settings' photo base URL followed by the file name. If either
					// part is empty the image is cleared, but the tag is still set, so the slot
					// counts as filled and its button is enabled.
					if (response.beardsUserPhoto.beardsPhotoFileName.length() > 0 && 
							BeardsApp.instance().getAppSettings().appSettingsPhotoBaseURL.length() > 0)
						photoUrlImageView.setImageUrl(BeardsApp.instance().getAppSettings().appSettingsPhotoBaseURL + response.beardsUserPhoto.beardsPhotoFileName);
					else
						photoUrlImageView.setImageUrl(null);
					photoUrlImageView.setTag(response.beardsUserPhoto);
				}
			}
			// After a failed fetch the slot stays empty and its button stays disabled; nothing
			// asks again until the next vote.
			this.photo1ThumbsUpButton.setEnabled(this.photo1UrlImageView.getTag() != null);
			this.photo2ThumbsUpButton.setEnabled(this.photo2UrlImageView.getTag() != null);
		}
		else if (request instanceof UpdateBeardsUsersPhotoIncrementVotesByBeardsPhotoIDRequest) {
			if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK) {
    			AlertDialog.Builder alert = new AlertDialog.Builder(this);
    			alert.setCancelable(false);
    			alert.setTitle(this.getString(R.string.alert_error_title));
    			alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
    			alert.setNeutralButton(this.getString(R.string.alert_error_ok), null);
    			alert.show();				
			}
			
			// Requested whether or not the vote succeeded, so the slot cleared in onClick is
			// refilled and the count raised there is brought back down.
			WebService.instance().getRandomBeardUsersPhoto(this);
			
		}
	}
	
	/**
	 * Requests photos only for slots whose tag is null, counting each request.
	 */
	private void loadPhotos() {
		
		if (this.photo1UrlImageView.getTag() == null) {
			WebService.instance().getRandomBeardUsersPhoto(this);
			this.requestCount++;
		}
		if (this.photo2UrlImageView.getTag() == null) {
			WebService.instance().getRandomBeardUsersPhoto(this);
			this.requestCount++;
		}
		this.photo1ThumbsUpButton.setEnabled(false);
		this.photo2ThumbsUpButton.setEnabled(false);
		this.showProgressBar(this.requestCount > 0);
	}
}
