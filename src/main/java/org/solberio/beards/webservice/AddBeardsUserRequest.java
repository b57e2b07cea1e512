/*
 * Registers a new user through a GET request whose query string carries the API key and whichever
 * of email, password, names and state ID are set. The password is sent as the URL-encoded SHA-1 of
 * its lowercased form. The XML reply is parsed with the same SAX pattern as the other requests:
 * the buffer is cleared at each start tag, filled by characters, and read in endElement into
 * Response.beardsUser, including its fault info.
 */
package org.solberio.beards.webservice;

import android.util.Log;

import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.solberio.beards.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AddBeardsUserRequest extends WebServiceRequest
{
	public AddBeardsUserRequest(OnResponseListener listener)
	{
		super(listener);
		response = new AddBeardsUserRequest.Response();
	}
	
	/**
	 * Each of these fields that is left null is omitted from the query.
	 */
	public String email = null;
	public String password = null;
	public String firstName = null;
	public String lastName = null;
	public Integer stateID = null;
	
	//----------------------------------------------------------------------------------------------------
	// WebServiceRequest overloads.
	//---------------------------------------------------------------------------------------------------- 
	@Override
	public void execute()
	{
        StringBuilder queryString = new StringBuilder();
		queryString.append("apikey=" + Utils.encodeUrl("YOUR_API_KEY"));
		if (email != null)
			queryString.append("&email=" + Utils.encodeUrl(email));
		if (password != null)
			queryString.append("&password=" + Utils.encodeUrl(Utils.sha1(password.toLowerCase(Locale.getDefault()))));
		if (firstName != null)
			queryString.append("&firstName=" + Utils.encodeUrl(firstName));
		if (lastName != null)
			queryString.append("&lastName=" + Utils.encodeUrl(lastName));
		if (stateID != null)
			queryString.append("&stateID=" + Utils.encodeUrl(String.valueOf(stateID)));
		String url = WebService.ENDPOINT + "AddBeardsUser?" + queryString;
		httpRequest = new HttpGet(url);
		super.execute();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		super.startElement(namespaceURI, localName, qName, atts);
		// Resets the text buffer so endElement sees only the current element's text.
		parseString.setLength(0);
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		super.endElement(namespaceURI, localName, qName);
		if (localName != null && parseString != null)
		{
			try
			{
				// Tag names are compared regardless of case, so "BeardsUserId" here and
				// "BeardsUserID" in the login request both match. Numeric fields that fail to
				// parse throw, are logged below, and keep their default values.
				if (localName.compareToIgnoreCase("BeardsUserId") == 0)
					((AddBeardsUserRequest.Response)response).beardsUser.beardsUserID = Integer.parseInt(parseString.toString());
				else if (localName.compareToIgnoreCase("BeardsUserConservationPriorityId") == 0)
					((AddBeardsUserRequest.Response)response).beardsUser.beardsUserConservationPriorityID = Integer.parseInt(parseString.toString());
				else if (localName.compareToIgnoreCase("BeardsUserWebId") == 0)
					((AddBeardsUserRequest.Response)response).beardsUser.beardsUserWebID = parseString.toString();
				else if (localName.compareToIgnoreCase("BeardsUserGoalAmount") == 0)
					((AddBeardsUserRequest.Response)response).beardsUser.beardsUserGoalAmount = Integer.parseInt(parseString.toString());
				else if (localName.compareToIgnoreCase("BeardsUserRaisedAmount") == 0)
					((AddBeardsUserRequest.Response)response).beardsUser.beardsUserRaisedAmount = Integer.parseInt(parseString.toString());
				else if (localName.compareToIgnoreCase("FaultInfoID") == 0)
					((AddBeardsUserRequest.Response)response).beardsUser.beardsUserFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
				else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0)
					((AddBeardsUserRequest.Response)response).beardsUser.beardsUserFaultInfo.faultInfoDesc = parseString.toString();
				else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0)
					((AddBeardsUserRequest.Response)response).beardsUser.beardsUserFaultInfo.faultInfoDisplayDesc = parseString.toString();
			}
			catch(Exception ex)
			{
				Log.e("WebService", "AddBeardsUserRequest::endElement: " + ex.toString());
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		// The text is appended because one element's text can arrive over several calls.
		parseString.append(ch, start, length);
	}
	
	//----------------------------------------------------------------------------------------------------
	// Inner classes.
	//---------------------------------------------------------------------------------------------------- 
	public static class Response
	{
		/**
		 * Starts with the DUBeardsUser defaults, so any field absent from the reply keeps them.
		 */
		public DUBeardsUser beardsUser = new DUBeardsUser();
	}
}
