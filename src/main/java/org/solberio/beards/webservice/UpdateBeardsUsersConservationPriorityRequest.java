/*
 * Sends a user's new conservation priority to the web service and parses the XML outcome into a
 * DUResult. A caller sets beardsUserID and conservationPriorityID, then calls execute, which
 * builds a GET URL and hands it to the base class. The SAX callbacks share the parseString buffer:
 * it is cleared at each start tag, filled by characters and read at each end tag.
 */
package org.solberio.beards.webservice;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.solberio.beards.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpdateBeardsUsersConservationPriorityRequest extends WebServiceRequest {
	public Integer beardsUserID = null;
	public Integer conservationPriorityID = null;

	public UpdateBeardsUsersConservationPriorityRequest(OnResponseListener listener) {
		super(listener);
		response = new Response();
	}

	public static class Response {
		public DUResult result = new DUResult();
	}

	public void execute() {
		StringBuilder queryString = new StringBuilder();
		queryString.append("apikey=" + Utils.encodeUrl("YOUR_API_KEY"));
		if (beardsUserID != null)
			queryString.append("&beardsUserID=" + Utils.encodeUrl(String.valueOf(beardsUserID)));
		// Each parameter is added only when set, so with both null the query carries only the API
		// key. For example, beardsUserID 7 and conservationPriorityID 3 give
		// apikey=...&beardsUserID=7&conservationPriorityID=3.
		if (conservationPriorityID != null)
			queryString.append("&conservationPriorityID=" + Utils.encodeUrl(String.valueOf(conservationPriorityID)));
		String url = WebService.ENDPOINT + "UpdateBeardsUsersConservationPriority?" + queryString;
		httpRequest = new HttpGet(url);
		super.execute();
	}
	
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
    	super.startElement(namespaceURI, localName, qName, atts);

    	// Clearing here keeps each leaf element's value limited to its own text.
    	parseString.setLength(0);
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    	super.endElement(namespaceURI, localName, qName);
    	
    	if (localName != null && parseString != null) {
    		try {
	    		// Boolean.parseBoolean never throws: "true" in any case gives true, and anything
	    		// else, including empty text, gives false. The integer fields can throw on bad
	    		// text; the catch logs it, and parsing goes on.
	    		if (localName.compareToIgnoreCase("ResultIsSuccessful") == 0)
	    			((Response)response).result.resultIsSuccessful = Boolean.parseBoolean(parseString.toString());
	    		else if (localName.compareToIgnoreCase("ResultInsertedID") == 0)
	    			((Response)response).result.resultInsertedID = Integer.parseInt(parseString.toString());
	    		else if (localName.compareToIgnoreCase("FaultInfoID") == 0)
	    			((Response)response).result.resultFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
	    		else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0)
	    			((Response)response).result.resultFaultInfo.faultInfoDesc = parseString.toString();
	    		else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0)
	    			((Response)response).result.resultFaultInfo.faultInfoDisplayDesc = parseString.toString();
    		}
    		catch (Exception ex) {
    			Log.e("WebService", "UpdateBeardsUsersConservationPriorityRequest::endElement: " + ex.toString());
    		}
    	}
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
    	super.characters(ch, start, length);

    	// Chunks of one text node are appended so a split value is read whole at the end tag.
    	parseString.append(ch, start, length);
    }
}
