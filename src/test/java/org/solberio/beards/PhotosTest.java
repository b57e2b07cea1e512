/*
 * Drives the photo screens under Robolectric against seeded accounts. The grid lists thumbnails
 * and opens the tapped photo. The viewer steps through photos with wrap-around and deletes only
 * after the positive answer to a confirmation. With no photos, the viewer's controls are off. Each
 * test seeds photos through userWithPhotos before any screen starts, and each uses waitFor
 * wherever a screen fills in asynchronously.
 */
package org.solberio.beards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import dubeardsservice.DuBeardsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PhotosTest extends BeardsTestCase {

	/**
	 * Adds count photos named photo0, photo1 and so on for one seeded user, each JPEG built from
	 * the sizes 320 + i and 240, and only then logs in; a count of 0 leaves the user with no
	 * photos.
	 */
	private void userWithPhotos(int count) throws Exception {
		DuBeardsService.User user = seedUser();
		for (int i = 0; i < count; i++)
			service.addPhoto(user.id, "photo" + i, GrowShowTest.jpeg(320 + i, 240));
		logIn();
	}

	private static String title(ViewPhotoActivity view) {
		return ((TextView) view.findViewById(R.id.baseTitleTextView)).getText().toString();
	}

	@Test
	public void gridShowsThumbnailsAndOpensTheTappedPhoto() throws Exception {
		userWithPhotos(2);
		GrowShowActivity growShow = Robolectric.buildActivity(GrowShowActivity.class).setup().get();
		click(growShow, R.id.photosButton);
		PhotosActivity photos = BeardsTestCase.<PhotosActivity>start(shadowOf(growShow).getNextStartedActivity()).get();
		GridView grid = photos.findViewById(R.id.photosGridView);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		// Asks the adapter for the second cell directly; it must be a UrlImageView, whose image
		// arrives later, hence the wait below.
		UrlImageView second = (UrlImageView) grid.getAdapter().getView(1, null, grid);
		waitFor(() -> second.getDrawable() != null);
		// 120 is the width the service scales every upload's thumbnail to, so this checks that the
		// cell shows the thumbnail rather than the full photo.
		assertEquals(120, second.getDrawable().getIntrinsicWidth());

		// Grid position 1 must come through unchanged as the zero-based photoIndex extra of the
		// viewer intent.
		grid.performItemClick(second, 1, 1);
		Intent view = shadowOf(photos).getNextStartedActivity();
		assertEquals(ViewPhotoActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(1, view.getIntExtra("photoIndex", -1));
	}

	@Test
	public void viewPhotosWrapsAroundAndDeletes() throws Exception {
		userWithPhotos(3);
		Intent intent = new Intent(BeardsApp.instance(), ViewPhotoActivity.class).putExtra("photoIndex", 2);
		ViewPhotoActivity view = Robolectric.buildActivity(ViewPhotoActivity.class, intent).setup().get();
		// photoIndex 2 is zero-based and the title is one-based, so the third of three photos
		// reads 3 of 3.
		waitFor(() -> title(view).equals("3 of 3"));
		// Right from the last photo wraps to the first, and left from the first wraps back to the
		// last.
		click(view, R.id.rightButton);
		assertEquals("1 of 3", title(view));
		click(view, R.id.leftButton);
		assertEquals("3 of 3", title(view));

		// The neutral button of the confirmation dismisses it and leaves all three photos; only
		// the positive button removes the shown photo, here photo2.jpg.
		click(view, R.id.deleteButton);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals(3, service.photos.size());
		click(view, R.id.deleteButton);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete finishes asynchronously, so the test waits for the title to show the smaller
		// count before checking the store.
		waitFor(() -> title(view).endsWith("of 2"));
		assertEquals(2, service.photos.size());
		assertFalse(service.photos.values().stream().anyMatch(p -> p.fileName.equals("photo2.jpg")));
	}

	@Test
	public void viewPhotosWithNoPhotosDisablesButtons() throws Exception {
		userWithPhotos(0);
		// With no photoIndex extra and no photos, the title reads 0 of 0 and the navigation and
		// delete buttons are all disabled.
		ViewPhotoActivity view = Robolectric.buildActivity(ViewPhotoActivity.class).setup().get();
		waitFor(() -> title(view).equals("0 of 0"));
		assertFalse(view.findViewById(R.id.leftButton).isEnabled());
		assertFalse(view.findViewById(R.id.rightButton).isEnabled());
		assertFalse(view.findViewById(R.id.deleteButton).isEnabled());
	}
}
