/*
 * Shows the signed-in user's photos one at a time, with previous and next buttons that wrap around
 * and a delete that must be confirmed. onStart asks the web service for the user's photo list, and
 * onCompleted stores it and calls loadPhoto, which brings photoIndex into range and updates the
 * title, buttons and image. Delete goes through a yes/no dialog whose positive button sends the
 * delete request. When that request completes, the entry is removed locally and the view is
 * redrawn. photoIndex and beardsUserPhotos are the state every handler reads, and the list stays
 * null until the first successful load.
 */
package org.solberio.beards;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import org.solberio.beards.webservice.DUBeardsUserPhoto;
import org.solberio.beards.webservice.DeleteBeardsUsersPhotoByBeardsPhotoIDRequest;
import org.solberio.beards.webservice.GetBeardsUserPhotosByBeardsUserIDRequest;
import org.solberio.beards.webservice.WebService;
import org.solberio.beards.webservice.WebServiceRequest;

public class ViewPhotoActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener,
		WebServiceRequest.OnResponseListener
{
	/**
	 * Position in beardsUserPhotos; after a button click it may sit one past either end, and
	 * loadPhoto wraps it back into range.
	 */
	private int						photoIndex;
	/**
	 * Null until the photo list request succeeds; loadPhoto treats null the same as an empty list.
	 */
	private ArrayList<DUBeardsUserPhoto> beardsUserPhotos;
	private UrlImageView			photoUrlImageView;
	private Button 					leftButton;
	private Button 					rightButton;
	private Button 					deleteButton;

	//----------------------------------------------------------------------------------------------------
	// BaseActivity overloads.
	//----------------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewphotoactivity);

		photoUrlImageView = (UrlImageView)findViewById(R.id.photoUrlImageView);
		leftButton = (Button)this.findViewById(R.id.leftButton);
		rightButton = (Button)this.findViewById(R.id.rightButton);
		deleteButton = (Button)this.findViewById(R.id.deleteButton);

		// The starting photo comes from the launching intent and defaults to 0; it is not
		// range-checked until loadPhoto runs after the list arrives.
		photoIndex = this.getIntent().getIntExtra("photoIndex", 0);
		beardsUserPhotos = null;
		this.setTitle(this.getResources().getString(R.string.photos_photos));
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Reloading on every start means returning to this screen fetches the list again but keeps
		// photoIndex, which loadPhoto then brings back into range.
		loadPhotos();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	//---------------------------------------------------------------------------------------------------- 
	// OnClickListener overloads.
	//---------------------------------------------------------------------------------------------------- 
	public void onClick(View v)
	{
		final int id = v.getId();
		if (id == R.id.leftButton)
		{
			// The decrement may reach -1; loadPhoto wraps that to the last photo.
			photoIndex--;
			loadPhoto();
		}
		else if (id == R.id.rightButton)
		{
			photoIndex++;
			loadPhoto();
		}
		else if (id == R.id.deleteButton)
		{
			// The dialog uses this activity as its button listener, so the choice arrives in
			// onClick(DialogInterface, int); it cannot be dismissed without picking an answer.
			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCancelable(false);
			alert.setTitle(this.getString(R.string.alert_confirm_title));
			alert.setMessage(this.getString(R.string.viewphoto_confirm_delete_photo));
			alert.setNeutralButton(this.getString(R.string.alert_confirm_no), this);
			alert.setPositiveButton(this.getString(R.string.alert_confirm_yes), this);
		    alert.show();
		}
	}

	//---------------------------------------------------------------------------------------------------- 
	// DialogInterface.OnClickListener overloads.
	//---------------------------------------------------------------------------------------------------- 
	public void onClick(DialogInterface dialog, int item)
	{
		// Only the "yes" button of the delete confirmation deletes the photo.
		if (item == DialogInterface.BUTTON_POSITIVE)
		{
			// Deletes the photo currently shown; the reply comes back to onCompleted, which
			// removes the local entry only after the server reports success.
			WebService.instance().deleteBeardsUsersPhotoByBeardsPhotoID(this, beardsUserPhotos.get(photoIndex).beardsPhotoID);
			showProgressBar(true);
		}
	}

	//----------------------------------------------------------------------------------------------------
	// OnResponseListener overloads.
	//----------------------------------------------------------------------------------------------------
	public void onCompleted(WebServiceRequest request)
	{
		// Both request types hide the progress bar, and a non-OK HTTP status shows an error dialog
		// with a plain OK button and no listener, leaving local state unchanged.
		if (request instanceof GetBeardsUserPhotosByBeardsUserIDRequest)
		{
			showProgressBar(false);
			if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
	            alert.setCancelable(false);
				alert.setTitle(getString(R.string.alert_error_title));
				alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
				alert.setNeutralButton(getString(R.string.alert_error_ok), null);
		        alert.show();
	        }
			else
			{
				GetBeardsUserPhotosByBeardsUserIDRequest.Response resp = (GetBeardsUserPhotosByBeardsUserIDRequest.Response)request.getResponse();
				beardsUserPhotos = resp.beardsUserPhotos;
				loadPhoto();
			}
		}
		else if (request instanceof DeleteBeardsUsersPhotoByBeardsPhotoIDRequest)
		{
			showProgressBar(false);
			if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
	            alert.setCancelable(false);
				alert.setTitle(getString(R.string.alert_error_title));
				alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
				alert.setNeutralButton(getString(R.string.alert_error_ok), null);
		        alert.show();
	        }
			else
			{
				// Removing at photoIndex shifts later photos down, so the index now points at the
				// next one; if the last photo was removed, loadPhoto wraps the index to 0.
				beardsUserPhotos.remove(photoIndex);
				loadPhoto();
			}
		}
	}
	
	//----------------------------------------------------------------------------------------------------
	// Helper methods.
	//----------------------------------------------------------------------------------------------------
	private void loadPhotos()
	{
		WebService.instance().getBeardsUserPhotosByBeardsUserID(this, BeardsApp.instance().getBeardsUser().beardsUserID);
		showProgressBar(true);
	}

	private void loadPhoto()
	{
		// The title starts in its 0-of-0 form and is overwritten below only when there are photos
		// to show.
		setTitle(String.format(getString(R.string.viewphoto_title), 0, 0));
		// All three buttons are disabled for an empty or unloaded list, which keeps the click
		// handlers from indexing into it.
		Boolean enabled = beardsUserPhotos != null && beardsUserPhotos.size() > 0;
		leftButton.setEnabled(enabled);
		rightButton.setEnabled(enabled);
		deleteButton.setEnabled(enabled);
		// Clearing the image first means nothing stale stays visible when the new photo has no
		// usable URL.
		photoUrlImageView.setImageUrl(null);
		if (enabled)
		{
			// Wrap-around with 3 photos: index -1 becomes 2 and index 3 becomes 0; the title then
			// gets photoIndex+1 and the size, for example 3 and 3.
			if (photoIndex < 0)
				photoIndex = beardsUserPhotos.size()-1;
			if (photoIndex >= beardsUserPhotos.size())
				photoIndex = 0;
			setTitle(String.format(getString(R.string.viewphoto_title), photoIndex+1, beardsUserPhotos.size()));
			DUBeardsUserPhoto photo = beardsUserPhotos.get(photoIndex);
			// The image URL is the base URL from app settings followed directly by the file name,
			// and it is set only when both are non-empty.
			if (photo.beardsPhotoFileName.length() > 0 && BeardsApp.instance().getAppSettings().appSettingsPhotoBaseURL.length() > 0)
				photoUrlImageView.setImageUrl(BeardsApp.instance().getAppSettings().appSettingsPhotoBaseURL + photo.beardsPhotoFileName);
		}
	}
}
