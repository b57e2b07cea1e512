/*
 * Fetches one user record from the web service and fills a single DUBeardsUser from the XML reply.
 * A caller sets beardsUserID and then calls execute, which builds a GET URL and passes it to the
 * base class. The SAX callbacks then run as startElement, characters and endElement for each
 * element. They share the parseString buffer: it is cleared at each start tag, filled by
 * characters and read at each end tag, so each leaf element's text lands in the matching field.
 */
package org.solberio.beards.webservice;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.solberio.beards.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetBeardsUserByBeardsUserIDRequest extends WebServiceRequest {
	/**
	 * Left null, the beardsUserID parameter is dropped from the query entirely rather than sent
	 * empty.
	 */
	public Integer beardsUserID = null;

	public GetBeardsUserByBeardsUserIDRequest(OnResponseListener listener) {
		super(listener);
		// The base class holds response untyped, so each handler below casts it back to this
		// Response; it must be set here before any parsing callback runs.
		response = new Response();
	}

	public static class Response {
		public DUBeardsUser beardsUser = new DUBeardsUser();
	}

	public void execute() {
		StringBuilder queryString = new StringBuilder();
		queryString.append("apikey=" + Utils.encodeUrl("YOUR_API_KEY"));
		if (beardsUserID != null)
			queryString.append("&beardsUserID=" + Utils.encodeUrl(String.valueOf(beardsUserID)));
		// With beardsUserID 42 the URL is ENDPOINT + "GetBeardsUserByBeardsUserID?apikey=" +
		// encoded key + "&beardsUserID=42".
		String url = WebService.ENDPOINT + "GetBeardsUserByBeardsUserID?" + queryString;
		httpRequest = new HttpGet(url);
		super.execute();
	}
	
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
    	super.startElement(namespaceURI, localName, qName, atts);

    	// Clearing here means the buffer holds only text seen since the latest start tag, so a
    	// leaf element's value is not mixed with text from earlier siblings.
    	parseString.setLength(0);
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    	super.endElement(namespaceURI, localName, qName);
    	
    	if (localName != null && parseString != null) {
    		// Names match ignoring case. An empty or non-numeric value in an integer element makes
    		// parseInt throw; the catch logs it, that field keeps its earlier value, and parsing
    		// goes on with the next element.
    		try {
	    		if (localName.compareToIgnoreCase("BeardsUserID") == 0)
	    			((Response)response).beardsUser.beardsUserID = Integer.parseInt(parseString.toString());
	    		else if (localName.compareToIgnoreCase("BeardsUserConservationPriorityId") == 0)
	    			((Response)response).beardsUser.beardsUserConservationPriorityID = Integer.parseInt(parseString.toString());
		    	else if (localName.compareToIgnoreCase("BeardsUserWebId") == 0)
		    		((Response)response).beardsUser.beardsUserWebID = parseString.toString();
		    	else if (localName.compareToIgnoreCase("BeardsUserGoalAmount") == 0)
		    		((Response)response).beardsUser.beardsUserGoalAmount = Integer.parseInt(parseString.toString());
		    	else if (localName.compareToIgnoreCase("BeardsUserRaisedAmount") == 0)
		    		((Response)response).beardsUser.beardsUserRaisedAmount = Integer.parseInt(parseString.toString());
		    	else if (localName.compareToIgnoreCase("FaultInfoID") == 0)
		    		((Response)response).beardsUser.beardsUserFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
		    	else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0)
		    		((Response)response).beardsUser.beardsUserFaultInfo.faultInfoDesc = parseString.toString();
		    	else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0)
		    		((Response)response).beardsUser.beardsUserFaultInfo.faultInfoDisplayDesc = parseString.toString();
    		}
    		catch (Exception ex) {
    			Log.e("WebService", "GetBeardsUserByBeardsUserIDRequest::endElement: " + ex.toString());
    		}
    	}
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
    	super.characters(ch, start, length);

    	// The parser may split one text node across several calls, so the pieces are appended, not
    	// assigned.
    	parseString.append(ch, start, length);
    }
    
}
