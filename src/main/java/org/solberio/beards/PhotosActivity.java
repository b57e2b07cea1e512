/*
 * Shows the logged-in user's photos in a grid. Each onStart sends a photos-by-user request for the
 * current user's ID, with this activity as the listener, and shows the progress bar. onCompleted
 * hides the bar, then either alerts on a non-OK status or fills the grid from the response's photo
 * list. Tapping a cell opens ViewPhotoActivity with only that cell's position.
 */
package org.solberio.beards;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import org.solberio.beards.webservice.GetBeardsUserPhotosByBeardsUserIDRequest;
import org.solberio.beards.webservice.WebService;
import org.solberio.beards.webservice.WebServiceRequest;

public class PhotosActivity extends BaseActivity implements AdapterView.OnItemClickListener, WebServiceRequest.OnResponseListener {

	private GridView photosGridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photosactivity);

		photosGridView = (GridView)findViewById(R.id.photosGridView);
		photosGridView.setOnItemClickListener(this);
		setTitle(getResources().getString(R.string.photos_photos));
	}

	@Override
	public void onStart() {
		super.onStart();

		// This runs on every start, not only on creation, so coming back from a photo fetches the
		// list again.
		WebService.instance().getBeardsUserPhotosByBeardsUserID(this, BeardsApp.instance().getBeardsUser().beardsUserID);
		showProgressBar(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ViewPhotoActivity.class);
		// Only the grid index is passed, under the key "photoIndex", not the photo itself.
		intent.putExtra("photoIndex", position);
		startActivity(intent);
	}

	@Override
	public void onCompleted(WebServiceRequest request) {
		// Replies of any other request type that reach this listener are ignored.
		if (request instanceof GetBeardsUserPhotosByBeardsUserIDRequest) {
			showProgressBar(false);
			if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				// Back cannot cancel the alert. The OK button has no listener, so it only
				// dismisses the dialog.
				alert.setCancelable(false);
				alert.setTitle(getString(R.string.alert_error_title));
				alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
				alert.setNeutralButton(getString(R.string.alert_error_ok), null);
				alert.show();
			}
			else {
				// This cast is reached only on an OK status, when the response is the photos
				// Response.
				GetBeardsUserPhotosByBeardsUserIDRequest.Response resp = (GetBeardsUserPhotosByBeardsUserIDRequest.Response)request.getResponse();
				photosGridView.setAdapter(new PhotosAdapter(this, resp.beardsUserPhotos));
			}
		}
	}
}
