/*
 * Holds one user's data as returned by the service; IDs and amounts start as WebService.ID_INVALID
 * and strings start empty until a reply fills them.
 */
package org.solberio.beards.webservice;

public class DUBeardsUser
{
	public Integer beardsUserID = WebService.ID_INVALID;
	public Integer beardsUserConservationPriorityID = WebService.ID_INVALID;
	public String beardsUserWebID = "";
	public Integer beardsUserGoalAmount = WebService.ID_INVALID;
	public Integer beardsUserRaisedAmount = WebService.ID_INVALID;
	public DUFaultInfo beardsUserFaultInfo = new DUFaultInfo();
}
