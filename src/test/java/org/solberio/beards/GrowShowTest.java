/*
 * Tests the Grow & Show tab. Two tests take a picture with a simulated camera, then confirm or
 * decline the upload. Another checks the alert and the disabled button when there is no camera.
 * The last two cover the Facebook share button, which is enabled only after the user's fetch
 * succeeds.
 */
package org.solberio.beards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import dubeardsservice.DuBeardsService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

public class GrowShowTest extends BeardsTestCase {

	// A JPEG as the camera hands it over.
	static byte[] jpeg(int width, int height) throws Exception {
		// Encodes a width-by-height image with a filled oval as JPEG bytes. FaceOffTest also uses
		// it for its seeded photos.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillOval(0, 0, width, height);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	private static Camera camera(GrowShowActivity growShow) {
		// Reads the activity's private camera field by reflection.
		return ReflectionHelpers.getField(growShow, "camera");
	}

	private GrowShowActivity withCamera() throws Exception {
		// The camera feature and one camera info must exist before the activity is built. Without
		// them it takes the no-camera path tested below.
		shadowOf(BeardsApp.instance().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		seedUser();
		logIn();
		GrowShowActivity growShow = Robolectric.buildActivity(GrowShowActivity.class).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) growShow.findViewById(R.id.cameraSurfaceView)).getFakeSurfaceHolder();
		// No surface is created here, so each registered callback is told by hand. After that the
		// preview must be running.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		assertTrue(shadowOf(camera(growShow)).isPreviewing());
		return growShow;
	}

	private AlertDialog takePicture(GrowShowActivity growShow) throws Exception {
		click(growShow, R.id.takePictureButton);
		// The click only asks for a picture. The callback is then called directly with a 640×480
		// JPEG, as the camera would deliver it.
		growShow.onPictureTaken(jpeg(640, 480), camera(growShow));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(growShow.getString(R.string.growshow_confirm_use_photo), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		return confirm;
	}

	@Test
	public void yesUploadsTheTakenPicture() throws Exception {
		GrowShowActivity growShow = withCamera();
		takePicture(growShow).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The upload has finished once the latest dialog is no longer showing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		DuBeardsService.Photo photo = service.photos.values().iterator().next();
		BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(photo.jpeg));
		// The 640×480 landscape shot arrives 480 wide and 640 high, so the app turns it upright
		// before uploading.
		assertEquals(480, uploaded.getWidth());
		assertEquals(640, uploaded.getHeight());
	}

	@Test
	public void noUploadsNothing() throws Exception {
		GrowShowActivity growShow = withCamera();
		// The neutral button is the "no" answer. One idle of the main looper gives any upload a
		// chance to start.
		takePicture(growShow).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// No progress dialog and no stored photo show that nothing was sent.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(service.photos.isEmpty());
	}

	@Test
	public void withoutCameraAlertsAndDisablesTakePicture() throws Exception {
		seedUser();
		logIn();
		GrowShowActivity growShow = Robolectric.buildActivity(GrowShowActivity.class).setup().get();
		// Without the camera feature, the unsupported alert appears as soon as the screen is
		// built.
		assertEquals(growShow.getString(R.string.growshow_camera_unsupported),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		assertFalse(growShow.findViewById(R.id.takePictureButton).isEnabled());
	}

	@Test
	public void facebookButtonOpensTheShareLink() throws Exception {
		DuBeardsService.User user = seedUser();
		user.goal = 100;
		user.raised = 40;
		logIn();
		GrowShowActivity growShow = Robolectric.buildActivity(GrowShowActivity.class).setup().get();
		// The test waits for both the enabled button and the shown amount, since both follow the
		// user's reply.
		waitFor(() -> growShow.findViewById(R.id.facebookButton).isEnabled() && shown(growShow.findViewById(R.id.amountTextView)));
		// With a goal of 100 and 40 raised, the amount reads as the label plus "40".
		assertEquals(growShow.getString(R.string.conservation_amount_raised) + "40",
				((TextView) growShow.findViewById(R.id.amountTextView)).getText().toString());
		click(growShow, R.id.facebookButton);
		Intent share = shadowOf(growShow).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		// The share link is built from the service base URL, "share/" and the user's web ID.
		assertTrue(share.getDataString().startsWith(service.baseUrl() + "share/" + user.webID));
	}

	@Test
	public void serviceErrorShowsAlertAndFacebookStaysDisabled() throws Exception {
		seedUser();
		logIn();
		// Deleting the users after login makes the screen's own request fail with the service's
		// fault text.
		service.users.clear();
		GrowShowActivity growShow = Robolectric.buildActivity(GrowShowActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("This user account does not exist.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		assertNotNull(growShow);
		// A failed fetch leaves the Facebook button disabled.
		assertFalse(growShow.findViewById(R.id.facebookButton).isEnabled());
	}
}
