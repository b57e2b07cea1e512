/*
 * Describes a service fault by an ID, a description and a display description, all empty or
 * invalid by default.
 */
package org.solberio.beards.webservice;

public class DUFaultInfo
{
	public Integer   faultInfoID = WebService.ID_INVALID;
	public String 	 faultInfoDesc = "";
	public String 	 faultInfoDisplayDesc = "";
}
