/*
 * Uploads a photo for a user. execute puts the user ID and file name in the query string of a
 * POST, sends the Base64 photo text as the body, and then hands off to the base request. The XML
 * reply is read through SAX callbacks: startElement clears parseString, characters appends text,
 * and endElement copies the buffered text into Response.result by element name. Callers set the
 * public fields before calling execute.
 */
package org.solberio.beards.webservice;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.solberio.beards.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AddBeardsUserPhotoRequest extends WebServiceRequest
{
	public AddBeardsUserPhotoRequest(OnResponseListener listener)
	{
		super(listener);
		response = new AddBeardsUserPhotoRequest.Response();
	}

	/**
	 * This field and the file name go in the query string and are left out when null;
	 * beardsPhotoBase64 travels in the POST body instead.
	 */
	public Integer beardsPhotoUserID = null;
	public String beardsPhotoFileName = null;
	public String beardsPhotoBase64 = null;

	//----------------------------------------------------------------------------------------------------
	// WebServiceRequest overloads.
	//---------------------------------------------------------------------------------------------------- 
	@Override
	public void execute()
	{
        StringBuilder queryString = new StringBuilder();
		queryString.append("apikey=" + Utils.encodeUrl("YOUR_API_KEY"));
		if (beardsPhotoUserID != null)
			queryString.append("&beardsPhotoUserID=" + Utils.encodeUrl(String.valueOf(beardsPhotoUserID)));
		if (beardsPhotoFileName != null)
			queryString.append("&beardsPhotoFileName=" + Utils.encodeUrl(beardsPhotoFileName));
		String url = WebService.ENDPOINT + "AddBeardsUserPhoto?" + queryString;

		HttpPost httpPost = new HttpPost(url);
		try {
			// If the body cannot be encoded, the exception is only logged and the POST is still
			// sent without a body.
			StringEntity entity = new StringEntity(beardsPhotoBase64);
			httpPost.setEntity(entity);
		} catch (UnsupportedEncodingException ex) {
			Log.e("WebService", "AddBeardsUserPhotoRequest::execute: " + ex.toString());
		}
		httpRequest = httpPost;
		super.execute();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		super.startElement(namespaceURI, localName, qName, atts);
		// Clearing on every start tag means the buffer holds only the text seen since the most
		// recent element opened.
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
				// Element names match regardless of case. Text that fails Integer.parseInt throws,
				// is logged below, and leaves that field at its default. Boolean.parseBoolean
				// gives false for anything other than "true" in any letter case.
				if (localName.compareToIgnoreCase("ResultIsSuccessful") == 0)
					((AddBeardsUserPhotoRequest.Response)response).result.resultIsSuccessful = Boolean.parseBoolean(parseString.toString());
				else if (localName.compareToIgnoreCase("ResultInsertedID") == 0)
					((AddBeardsUserPhotoRequest.Response)response).result.resultInsertedID = Integer.parseInt(parseString.toString());
				else if (localName.compareToIgnoreCase("FaultInfoID") == 0)
					((AddBeardsUserPhotoRequest.Response)response).result.resultFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
				else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0)
					((AddBeardsUserPhotoRequest.Response)response).result.resultFaultInfo.faultInfoDesc = parseString.toString();
				else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0)
					((AddBeardsUserPhotoRequest.Response)response).result.resultFaultInfo.faultInfoDisplayDesc = parseString.toString();
			}
			catch(Exception ex)
			{
				Log.e("WebService", "AddBeardsUserPhotoRequest::endElement: " + ex.toString());
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several chunks, so the chunks are appended rather
		// than assigned.
		parseString.append(ch, start, length);
	}
	
	//----------------------------------------------------------------------------------------------------
	// Inner classes.
	//---------------------------------------------------------------------------------------------------- 
	public static class Response
	{
		public DUResult result = new DUResult();
	}
}
