/*
 * Asks the web service for a share URL for one user and stores the text of the reply's string
 * element. execute builds a GET URL and passes it to the base class. The callbacks below reset,
 * fill and read the shared parseString buffer for each element.
 */
package org.solberio.beards.webservice;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.solberio.beards.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetFacebookShareURLRequest extends WebServiceRequest {
	public Integer beardsUserID = null;

	public GetFacebookShareURLRequest(OnResponseListener listener) {
		super(listener);
		response = new Response();
	}

	public static class Response {
		public String shareURL = new String();
	}

	public void execute() {
		StringBuilder queryString = new StringBuilder();
		queryString.append("apikey=" + Utils.encodeUrl("YOUR_API_KEY"));
		if (beardsUserID != null)
			queryString.append("&beardsUserID=" + Utils.encodeUrl(String.valueOf(beardsUserID)));
		// shareSource=mobileapp is sent on every call, whether or not beardsUserID is set.
		queryString.append("&shareSource=mobileapp");
		String url = WebService.ENDPOINT + "GetFacebookShareURL?" + queryString;
		httpRequest = new HttpGet(url);
		super.execute();
	}
	
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
    	super.startElement(namespaceURI, localName, qName, atts);

    	parseString.setLength(0);
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    	super.endElement(namespaceURI, localName, qName);
    	
    	if (localName != null && parseString != null) {
    		try {
	    		// Any element named string, in any case, overwrites shareURL, so if the reply held
	    		// several, the last one wins. With none, shareURL stays the empty string it was
	    		// created with.
	    		if (localName.compareToIgnoreCase("string") == 0)
	    			((Response)response).shareURL = parseString.toString();
    		}
    		catch (Exception ex) {
    			Log.e("WebService", "GetFacebookShareURLRequest::endElement: " + ex.toString());
    		}
    	}
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
    	super.characters(ch, start, length);

    	parseString.append(ch, start, length);
    }
}
