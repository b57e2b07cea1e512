/*
 * Fetches one photo chosen by the service and fills a single DUBeardsUserPhoto from the XML reply.
 * Unlike the other requests it takes no parameters: execute sends only the API key in a GET URL
 * through the base class. The parser then calls startElement, characters and endElement for each
 * element. startElement clears the shared parseString, characters fills it, and endElement copies
 * it into the field named by the element.
 */
package org.solberio.beards.webservice;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.solberio.beards.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetRandomBeardUsersPhotoRequest extends WebServiceRequest {
	public GetRandomBeardUsersPhotoRequest(OnResponseListener listener) {
		super(listener);
		response = new Response();
	}

	public static class Response {
		/**
		 * Created up front so endElement can write fields directly; fields the reply leaves out
		 * keep DUBeardsUserPhoto's defaults.
		 */
		public DUBeardsUserPhoto beardsUserPhoto = new DUBeardsUserPhoto();
	}

	public void execute() {
		StringBuilder queryString = new StringBuilder();
		queryString.append("apikey=" + Utils.encodeUrl("YOUR_API_KEY"));
		// The URL is ENDPOINT + "GetRandomBeardUsersPhoto?apikey=" + encoded key, with nothing
		// else in the query.
		String url = WebService.ENDPOINT + "GetRandomBeardUsersPhoto?" + queryString;
		httpRequest = new HttpGet(url);
		super.execute();
	}
	
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
    	super.startElement(namespaceURI, localName, qName, atts);
    	
    	// Clearing at each start tag keeps a leaf element's value free of text from earlier
    	// elements.
    	parseString.setLength(0);
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    	super.endElement(namespaceURI, localName, qName);
    	
    	if (localName != null && parseString != null) {
    		try {
		    	// Element names match ignoring case. Integer fields go through parseInt, so an
		    	// empty or non-numeric value throws; the catch below logs it, and that field keeps
		    	// its old value. The base64 fields are copied as text and not decoded here.
		    	if (localName.compareToIgnoreCase("BeardsPhotoID") == 0)
		    		((Response)response).beardsUserPhoto.beardsPhotoID = Integer.parseInt(parseString.toString());
		    	else if (localName.compareToIgnoreCase("BeardsPhotoUserID") == 0)
		    		((Response)response).beardsUserPhoto.beardsPhotoUserID = Integer.parseInt(parseString.toString());
		    	else if (localName.compareToIgnoreCase("BeardsPhotoConservationPriorityId") == 0)
		    		((Response)response).beardsUserPhoto.beardsPhotoConservationPriorityID = Integer.parseInt(parseString.toString());
		    	else if (localName.compareToIgnoreCase("BeardsPhotoVotes") == 0)
		    		((Response)response).beardsUserPhoto.beardsPhotoVotes = Integer.parseInt(parseString.toString());
		    	else if (localName.compareToIgnoreCase("BeardsPhotoFileName") == 0)
		    		((Response)response).beardsUserPhoto.beardsPhotoFileName = parseString.toString();
		    	else if (localName.compareToIgnoreCase("BeardsPhotoThumbName") == 0)
		    		((Response)response).beardsUserPhoto.beardsPhotoThumbName = parseString.toString();
		    	else if (localName.compareToIgnoreCase("BeardsPhotoBase64") == 0)
		    		((Response)response).beardsUserPhoto.beardsPhotoBase64 = parseString.toString();
		    	else if (localName.compareToIgnoreCase("BeardsPhotoBase64Thumb") == 0)
		    		((Response)response).beardsUserPhoto.beardsPhotoBase64Thumb = parseString.toString();
		    	else if (localName.compareToIgnoreCase("FaultInfoID") == 0)
		    		((Response)response).beardsUserPhoto.beardsPhotoFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
		    	else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0)
		    		((Response)response).beardsUserPhoto.beardsPhotoFaultInfo.faultInfoDesc = parseString.toString();
		    	else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0)
		    		((Response)response).beardsUserPhoto.beardsPhotoFaultInfo.faultInfoDisplayDesc = parseString.toString();
    		}
    		catch (Exception ex) {
    			Log.e("WebService", "GetRandomBeardUsersPhotoRequest::endElement: " + ex.toString());
    		}
    	}
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
    	super.characters(ch, start, length);

    	// Text for one element can arrive in several chunks, so each chunk is appended to the
    	// buffer.
    	parseString.append(ch, start, length);
    }
}
