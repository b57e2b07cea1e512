/*
 * Holds one photo record from the service: IDs, vote count, file and thumbnail names, Base64 image
 * data and fault info, defaulting to invalid IDs and empty strings. The bitmap field is not part
 * of the service data and starts as null.
 */
package org.solberio.beards.webservice;

import android.graphics.Bitmap;

public class DUBeardsUserPhoto
{
	public Integer beardsPhotoID = WebService.ID_INVALID;
	public Integer beardsPhotoUserID = WebService.ID_INVALID;
	public Integer beardsPhotoConservationPriorityID = WebService.ID_INVALID;
	public Integer beardsPhotoVotes = 0;
	public String beardsPhotoFileName = "";
	public String beardsPhotoThumbName = "";
	public String beardsPhotoBase64 = "";
	public String beardsPhotoBase64Thumb = "";
	public DUFaultInfo beardsPhotoFaultInfo = new DUFaultInfo();

	// Non-DuBeardsService objects.
	public Bitmap bitmap = null;
}
