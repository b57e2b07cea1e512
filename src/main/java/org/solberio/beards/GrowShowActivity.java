/*
 * Shows a live camera preview and lets the user capture a photo, shrink it, JPEG-compress it under
 * a post size limit, confirm it in a dialog and upload it as Base64 through the web service.
 * onResume opens a camera and onPause releases it, while the surface callbacks keep
 * cameraSurfaceHolderReady, so the preview starts only once both a camera and a surface exist.
 * Every web service reply arrives in onCompleted, which tells replies apart by request type: the
 * share-URL reply enables the share button, the user reply replaces the stored user and refreshes
 * the raised-amount panel, and the upload reply only reports failures. A capture runs from
 * takePicture to onPictureTaken to the confirm dialog, whose positive button starts the upload.
 */
package org.solberio.beards;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.solberio.beards.webservice.AddBeardsUserPhotoRequest;
import org.solberio.beards.webservice.DUBeardsUser;
import org.solberio.beards.webservice.GetBeardsUserByBeardsUserIDRequest;
import org.solberio.beards.webservice.GetFacebookShareURLRequest;
import org.solberio.beards.webservice.WebService;
import org.solberio.beards.webservice.WebServiceRequest;

public class GrowShowActivity
    extends BaseActivity
    implements View.OnClickListener, DialogInterface.OnClickListener, WebServiceRequest.OnResponseListener, SurfaceHolder.Callback, Camera.PictureCallback {

    /**
     * PREVIEW_MAXWIDTH caps the chosen camera preview width; both preview limits, scaled by screen
     * density, also bound the image in the confirm dialog.
     */
    private static final int PREVIEW_MAXWIDTH        = 320;
    private static final int PREVIEW_MAXHEIGHT       = 240;
    /**
     * CAPTURED_MAXWIDTH caps the chosen camera picture width, and both captured limits bound the
     * halving loop in onPictureTaken.
     */
    private static final int CAPTURED_MAXWIDTH       = 640;
    private static final int CAPTURED_MAXHEIGHT      = 960;
    /**
     * onPictureTaken encodes at PHOTO_MAXQUALITY first and steps down by 5 toward PHOTO_MINQUALITY
     * while the Base64 text is longer than PHOTO_MAXPOSTSIZE characters.
     */
    private static final int PHOTO_MINQUALITY        = 20;
    private static final int PHOTO_MAXQUALITY        = 80;
    private static final int PHOTO_MAXPOSTSIZE       = 65536;

    private LinearLayout      raisedLinearLayout;
    private TextView          selectTextView;
    private TextView          amountTextView;
    private Button            viewButton;
    private SurfaceView       cameraSurfaceView;
    private Button            photosButton;
    private Button            takePictureButton;
    private Button            faceOffButton;
    private Button            facebookButton;
    /**
     * Non-null only between a successful open in onResume and the release in onPause, or after a
     * failed open leaves it null; every camera use checks it first.
     */
    private Camera            camera;
    /**
     * Index of the opened camera, -1 before any open; setupCamera reads its facing and sensor
     * orientation.
     */
    private int               cameraID;
    private SurfaceHolder     cameraSurfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; gates starting the preview from onResume
     * and taking a picture.
     */
    private boolean           cameraSurfaceHolderReady;
    private boolean           frontCameraSupported;
    private boolean           backCameraSupported;
    private ProgressDialog    progressDialog;
    /**
     * Holds the last compressed capture until the user confirms the upload in the dialog.
     */
    private String            base64Picture;
    /**
     * Stays null until a successful share-URL reply, so the share button does nothing before then.
     */
    private String            shareFacebookURL;

    public void onCreate(Bundle savedInstanceState) {
        // Do Super.
        super.onCreate(savedInstanceState);

        // Set content view.
        setContentView(R.layout.growshowactivity);

        // Get components.
        raisedLinearLayout = (LinearLayout) findViewById(R.id.raisedLinearLayout);
        selectTextView = (TextView) findViewById(R.id.selectTextView);
        amountTextView = (TextView) findViewById(R.id.amountTextView);
        viewButton = (Button) findViewById(R.id.viewButton);
        cameraSurfaceView = (SurfaceView) findViewById(R.id.cameraSurfaceView);
        photosButton = (Button) findViewById(R.id.photosButton);
        takePictureButton = (Button) findViewById(R.id.takePictureButton);
        faceOffButton = (Button) findViewById(R.id.faceOffButton);
        facebookButton = (Button) findViewById(R.id.facebookButton);

        // Initialize components.
        raisedLinearLayout.setVisibility(View.GONE);
        selectTextView.setVisibility(View.GONE);
        amountTextView.setVisibility(View.GONE);

        // Add event handlers
        viewButton.setOnClickListener(this);
        photosButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        faceOffButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);

        // Get surface holder.
        cameraSurfaceHolder = cameraSurfaceView.getHolder();
        cameraSurfaceHolder.addCallback(this);
        // Push-buffer surfaces are what older Android versions need for a camera preview; newer
        // versions ignore this setting.
        cameraSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        cameraSurfaceHolderReady = false;

        // Disable Facebook button until we know if we have a URL.
        facebookButton.setEnabled(false);
        shareFacebookURL = null;

        // Initialize camera related stuff.
        camera = null;
        cameraID = -1;

        // Get Facebook URL if we have a beardsUserID.
        if (BeardsApp.instance().getBeardsUser().beardsUserID != WebService.ID_INVALID) {
            WebService.instance().getFacebookShareURL(this, BeardsApp.instance().getBeardsUser().beardsUserID);
            showProgressBar(true);
        }

        // Determine if front/back cameras are supported.
        frontCameraSupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        backCameraSupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        // With neither camera feature, capture stays disabled and onResume never tries to open a
        // camera.
        if ((frontCameraSupported == false) && (backCameraSupported == false)) {
            takePictureButton.setEnabled(false);
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setCancelable(false);
                alert.setTitle(getString(R.string.alert_error_title));
                alert.setMessage(getString(R.string.growshow_camera_unsupported));
                alert.setNeutralButton(getString(R.string.alert_error_ok), null);
                alert.show();
        }
    }

    public void onStart() {
        // Do Super.
        super.onStart();

        // Refresh graphical view with data.
        refreshView();
    }

    public void onResume() {
        // Do Super.
        super.onResume();

        // Begin camera preview.
        if ((frontCameraSupported == true) || (backCameraSupported == true)) {
            try {
                // Opens index 1 when a front camera is reported, otherwise index 0. If the open or
                // the preview setup throws, the catch releases any camera that did open and
                // retries index 0; if that also throws, the error is only logged.
                camera = Camera.open((frontCameraSupported == true) ? 1 : 0);
                cameraID = (frontCameraSupported == true) ? 1 : 0;
                // When the surface is not ready yet, surfaceCreated starts the preview later.
                if (cameraSurfaceHolderReady)
                    startCameraPreview();
            }
            catch (Exception ex) {
                Log.e("DuBeards", "GrowShowActivity::onResume: " + ex.toString());
                try {
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                    camera = Camera.open(0);
                    cameraID = 0;
                    if (cameraSurfaceHolderReady)
                        startCameraPreview();
                }
                catch (Exception ex2) {
                    Log.e("DuBeards", "GrowShowActivity::onResume: " + ex2.toString());
                }
            }
        }

        //  Get current status.
        WebService.instance().getBeardsUserByBeardsUserID(this, BeardsApp.instance().getBeardsUser().beardsUserID);
        showProgressBar(true);
    }

    public void onPause() {
        // Do Super.
        super.onPause();

        // Stop the live preview and release the camera.
        if (camera != null) {
            stopCameraPreview();
            camera.release();
            camera = null;
        }
    }

    public void onStop() {
        // Do Super.
        super.onStop();
    }

    public void onDestroy() {
        // Do Super.
        super.onDestroy();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photosButton) {
            Intent intent = new Intent(this, PhotosActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.takePictureButton) {
            if (camera != null) {
                // The capture is attempted only with an open camera and an existing surface,
                // otherwise the tap is ignored; the JPEG bytes arrive asynchronously in
                // onPictureTaken.
                if (cameraSurfaceHolderReady)
                    camera.takePicture(null, null, this);
            }
        }
        else if (id == R.id.faceOffButton) {
            Intent intent = new Intent(this, FaceOffActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.facebookButton) {
            // The share button is enabled only for a nonempty URL, and this check repeats that
            // condition before the URL is opened.
            if (shareFacebookURL != null && shareFacebookURL.length() > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareFacebookURL));
                startActivity(intent);
            }
        }
        else if (id == R.id.viewButton) {
            // Open the authorization page in a browser.
            String authUrl = "http://www.conservation-org.example/apps/beards/authorization.aspx";
            authUrl += "?webID=" + BeardsApp.instance().getBeardsUser().beardsUserWebID;
            authUrl += "&pwd=" + Utils.sha1(Settings.instance().getStringSetting("password").toLowerCase(Locale.getDefault()));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl));
            startActivity(intent);
        }
    }

    /**
     * Handles the confirm dialog from onPictureTaken. Only the positive button uploads, and each
     * upload gets a new random UUID string; the neutral button does nothing here.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (base64Picture != null && base64Picture.length() > 0) {
                WebService.instance().addBeardsUserPhoto(this, BeardsApp.instance().getBeardsUser().beardsUserID, UUID.randomUUID().toString(), base64Picture);
                // This progress dialog is dismissed in the AddBeardsUserPhotoRequest branch of
                // onCompleted.
                progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.growshow_uploading_picture), true);
            }
        }
    }

    /**
     * Each branch first hides the progress indicator its request showed, then shows a
     * non-cancelable error alert when the status is not HTTP OK.
     */
    public void onCompleted(WebServiceRequest request) {
        if (request instanceof AddBeardsUserPhotoRequest) {
            progressDialog.dismiss();
            if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setCancelable(false);
                alert.setTitle(getString(R.string.alert_error_title));
                alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
                alert.setNeutralButton(getString(R.string.alert_error_ok), null);
                alert.show();
            }
        }
        else if (request instanceof GetFacebookShareURLRequest) {
            showProgressBar(false);
            if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setCancelable(false);
                alert.setTitle(getString(R.string.alert_error_title));
                alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
                alert.setNeutralButton(getString(R.string.alert_error_ok), null);
                alert.show();
            }
            else {
                GetFacebookShareURLRequest.Response resp = (GetFacebookShareURLRequest.Response) request.getResponse();
                // The URL is stored even when empty, but the button is enabled only for a nonempty
                // one.
                facebookButton.setEnabled((resp.shareURL != null && resp.shareURL.length() > 0) ? true : false);
                shareFacebookURL = resp.shareURL;
            }
        }
        else if (request instanceof GetBeardsUserByBeardsUserIDRequest) {
            showProgressBar(false);
            if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setCancelable(false);
                alert.setTitle(getString(R.string.alert_error_title));
                alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
                alert.setNeutralButton(getString(R.string.alert_error_ok), null);
                alert.show();
            }
            else {
                GetBeardsUserByBeardsUserIDRequest.Response resp = (GetBeardsUserByBeardsUserIDRequest.Response) request.getResponse();
                // Replaces the app-wide user with the server copy so that refreshView shows the
                // current goal and raised amounts.
                BeardsApp.instance().setBeardsUser(resp.beardsUser);
                refreshView();
            }
        }
    }

    /**
     * Turns the display rotation into degrees, then computes the preview orientation and the JPEG
     * rotation from the camera's sensor orientation. Example: a back camera with orientation 90 on
     * a display at ROTATION_0 gives (90 - 0 + 360) % 360 = 90. A front camera with orientation 270
     * at ROTATION_90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0, undoing the mirrored
     * preview. displayRotation always uses the back-camera formula, so that front camera at
     * ROTATION_0 gets 270.
     */
    private void setupCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraID, info);
        Camera.Parameters parameters = camera.getParameters();

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        int displayOrientation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }
        int displayRotation = (info.orientation - degrees + 360) % 360;

        // Preview sizes are limited to 320 pixels wide and picture sizes to 640, both preferring
        // 4:3.
        Camera.Size previewSize = determineBestSize(parameters, PREVIEW_MAXWIDTH, true);
        Camera.Size pictureSize = determineBestSize(parameters, CAPTURED_MAXWIDTH, false);
        // setPreviewDisplay can throw IOException, and setParameters throws on values the camera
        // rejects; either failure is only logged, and startCameraPreview still starts the preview.
        try {
            camera.setPreviewDisplay(cameraSurfaceHolder);
            camera.setDisplayOrientation(displayOrientation);
            parameters.setRotation(displayRotation);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            camera.setParameters(parameters);
        }
        catch (Exception ex) {
            Log.e("DuBeards", "GrowShowActivity::setupCamera: " + ex.toString());
        }
    }

    /**
     * Reruns the full setup on each start, so surface changes and the restart after a capture
     * reapply orientation and sizes.
     */
    private void startCameraPreview() {
        if (camera != null) {
            setupCamera();
            camera.startPreview();
        }
    }

    private void stopCameraPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    // Widest 4:3 size no wider than the given width, else the first supported size.
    private Camera.Size determineBestSize(Camera.Parameters parameters, int width, boolean preview) {
        Camera.Size bestSize = null;
        List<Camera.Size> sizes;
        if (preview)
            sizes = parameters.getSupportedPreviewSizes();
        else
            sizes = parameters.getSupportedPictureSizes();
        for (Camera.Size currentSize : sizes) {
            // The ratio test compares integer quotients, so near-4:3 sizes also pass. Example:
            // 320x240 gives 80 == 80 and passes, 322x240 also gives 80 == 80, and 176x144 gives 44
            // vs 48 and fails.
            boolean isDesiredRatio = (currentSize.width / 4) == (currentSize.height / 3);
            boolean isBetterSize = (null == bestSize) || currentSize.width > bestSize.width;
            boolean isInBounds = currentSize.width <= width;
            if (isDesiredRatio && isInBounds && isBetterSize) {
              bestSize = currentSize;
            }
        }
        if (null == bestSize)
            bestSize = sizes.get(0);
        return (bestSize);
    }

    // SurfaceHolder.Callback implementation.

    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("DuBeards", "GrowShowActivity::surfaceCreated");
        // Starts the preview before setting the ready flag; this is a no-op when no camera is open
        // yet, and onResume then starts it on seeing the flag.
        cameraSurfaceHolder = holder;
        startCameraPreview();
        cameraSurfaceHolderReady = true;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("DuBeards", "GrowShowActivity::surfaceChanged");
        // Restarting the preview reruns setupCamera, reapplying rotation and sizes for the changed
        // surface.
        stopCameraPreview();
        startCameraPreview();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("DuBeards", "GrowShowActivity::surfaceDestroyed");
        // From here until the next surfaceCreated, onResume does not start a preview and the
        // capture button is ignored.
        cameraSurfaceHolderReady = false;
    }

    // PictureCallback implementation.

    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = null;
        try {
            int width;
            int height;
            Bitmap tempBitmap;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes the JPEG, rotates a landscape image by -90 degrees into portrait and swaps
            // its dimensions, then halves both sides until they fit 640x960. Example: 2592x1944
            // becomes 1944x2592, then 972x1296, then 486x648, which fits.
            tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            width = options.outWidth;
            height = options.outHeight;
            if (width > height) {
                Matrix mtx = new Matrix();
                mtx.postRotate(-90);
                tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, width, height, mtx, true);
                width = options.outHeight;
                height = options.outWidth;
            }
            while ((width > CAPTURED_MAXWIDTH) || (height > CAPTURED_MAXHEIGHT)) {
                width /= 2;
                height /= 2;
            }
            bitmap = Bitmap.createScaledBitmap(tempBitmap, width, height, true);
        }
        catch (Exception ex) {
            // Any exception in decoding, rotating or scaling is logged and leaves bitmap null,
            // which leads to the error alert below.
            Log.e("DuBeards", "GrowShowActivity:: " + ex.toString());
        }
        if (bitmap != null) {
            int quality = PHOTO_MAXQUALITY;
            byte[] array;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            array = bos.toByteArray();
            base64Picture = Base64.encodeToString(array, Base64.DEFAULT);
            // Lower the JPEG quality until the encoded photo fits the post size limit or the quality is at its minimum.
            while ((base64Picture.length() > PHOTO_MAXPOSTSIZE) && (quality > PHOTO_MINQUALITY)){
                quality -= 5;
                bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                array = bos.toByteArray();
                base64Picture = Base64.encodeToString(array, Base64.DEFAULT);
            }
            // The dialog image is decoded from the final JPEG bytes, so the user sees the
            // compression that will be uploaded; both buttons call onClick(DialogInterface, int).
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            // The preview limits are treated as density-independent units and converted to pixels.
            imageView.setMaxHeight((int)(PREVIEW_MAXHEIGHT * getResources().getDisplayMetrics().density));
            imageView.setMaxWidth((int)(PREVIEW_MAXWIDTH * getResources().getDisplayMetrics().density));
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(array, 0, array.length));
            alert.setView(imageView);
            alert.setCancelable(false);
            alert.setTitle(getString(R.string.alert_confirm_title));
            alert.setMessage(getString(R.string.growshow_confirm_use_photo));
            alert.setNeutralButton(getString(R.string.alert_confirm_no), this);
            alert.setPositiveButton(getString(R.string.alert_confirm_yes), this);
            alert.show();
        }
        else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCancelable(false);
            alert.setTitle(getString(R.string.alert_error_title));
            alert.setMessage(getString(R.string.growshow_unable_to_take_picture));
            alert.setNeutralButton(getString(R.string.alert_error_ok), null);
            alert.show();
        }
        // The camera stops its preview after a capture, so the preview is restarted whichever way
        // the capture ended.
        startCameraPreview();
    }

    // Refresh contents of view with current data.
    private void refreshView() {
        // A goal of zero or less shows the select prompt instead of the raised amount; the panel
        // and view button are visible in both cases. It runs from onStart and after each user
        // refresh.
        DUBeardsUser beardsUser = BeardsApp.instance().getBeardsUser();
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
            amountTextView.setText(getString(R.string.conservation_amount_raised) + beardsUser.beardsUserRaisedAmount);
        }
    }
}
