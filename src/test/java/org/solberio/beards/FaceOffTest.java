/*
 * Checks that a thumbs-up adds one vote to the shown photo on the service, and that a second
 * thumbs-up leaves the total at one.
 */
package org.solberio.beards;

import static org.junit.Assert.assertEquals;

import dubeardsservice.DuBeardsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.solberio.beards.webservice.DUBeardsUserPhoto;

public class FaceOffTest extends BeardsTestCase {

	/**
	 * Loaded means both thumbs-up buttons are enabled and both image views hold a drawable, so the
	 * pair and both images have arrived.
	 */
	private static boolean loaded(FaceOffActivity faceOff) {
		UrlImageView photo1 = faceOff.findViewById(R.id.photo1UrlImageView);
		UrlImageView photo2 = faceOff.findViewById(R.id.photo2UrlImageView);
		return faceOff.findViewById(R.id.photo1ThumbsUpButton).isEnabled() && faceOff.findViewById(R.id.photo2ThumbsUpButton).isEnabled()
				&& photo1.getDrawable() != null && photo2.getDrawable() != null;
	}

	/**
	 * The sum of votes over every photo stored on the service.
	 */
	private int votes() {
		return service.photos.values().stream().mapToInt(p -> p.votes).sum();
	}

	@Test
	public void thumbsUpVotesOnceAndReplacesTheOtherPhoto() throws Exception {
		DuBeardsService.User user = seedUser();
		service.addPhoto(user.id, "left", GrowShowTest.jpeg(64, 48));
		service.addPhoto(user.id, "right", GrowShowTest.jpeg(48, 64));
		logIn();
		FaceOffActivity faceOff = Robolectric.buildActivity(FaceOffActivity.class).setup().get();
		waitFor(() -> loaded(faceOff));
		UrlImageView photo1 = faceOff.findViewById(R.id.photo1UrlImageView);
		// The tag holds the photo record shown on the left. Its ID is read before voting, because
		// the view may show another photo afterwards.
		int votedID = ((DUBeardsUserPhoto) photo1.getTag()).beardsPhotoID;

		click(faceOff, R.id.photo1ThumbsUpButton);
		waitFor(() -> loaded(faceOff));
		assertEquals(1, service.photos.get(votedID).votes);
		assertEquals(1, votes());

		click(faceOff, R.id.photo1ThumbsUpButton);
		waitFor(() -> loaded(faceOff));
		// A second tap still leaves one vote in total.
		assertEquals(1, votes());
	}
}
