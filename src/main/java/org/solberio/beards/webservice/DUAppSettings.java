/*
 * Holds app settings from the service, defaulting to an invalid ID, no ads, an empty photo base
 * URL and an empty fault info.
 */
package org.solberio.beards.webservice;

public class DUAppSettings
{
	public Integer   appSettingsID = WebService.ID_INVALID;
	public Boolean 	 appSettingsShowAds = false;
	public String 	 appSettingsPhotoBaseURL = "";
	public DUFaultInfo appSettingsFaultInfo = new DUFaultInfo();
}
