/*
 * Asks the web service to add a vote to one photo, identified by beardsPhotoID, and parses the XML
 * outcome into a DUResult. execute builds a GET URL from the API key and the photo id and passes
 * it to the base class. The base class's parser then drives the callbacks below, which share the
 * parseString buffer: cleared at start tags, filled by characters, read at end tags.
 */
package org.solberio.beards.webservice;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.solberio.beards.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpdateBeardsUsersPhotoIncrementVotesByBeardsPhotoIDRequest extends WebServiceRequest {

    /**
     * When null, the id is left out of the query and only the API key is sent.
     */
    public Integer beardsPhotoID = null;

    public UpdateBeardsUsersPhotoIncrementVotesByBeardsPhotoIDRequest(OnResponseListener listener) {
        super(listener);
        response = new Response();
    }

    public static class Response {
        public DUResult result = new DUResult();
    }

    public void execute() {
        StringBuilder queryString = new StringBuilder();
        queryString.append("apikey=" + Utils.encodeUrl("YOUR_API_KEY"));
        if (beardsPhotoID != null)
            queryString.append("&beardsPhotoID=" + Utils.encodeUrl(String.valueOf(beardsPhotoID)));
        // With beardsPhotoID 15 the URL is ENDPOINT +
        // "UpdateBeardsUsersPhotoIncrementVotesByBeardsPhotoID?apikey=" + encoded key +
        // "&beardsPhotoID=15".
        String url = WebService.ENDPOINT + "UpdateBeardsUsersPhotoIncrementVotesByBeardsPhotoID?" + queryString;
        httpRequest = new HttpGet(url);
        super.execute();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);

        // Clearing at each start tag keeps a leaf element's value free of earlier text.
        parseString.setLength(0);
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        super.endElement(namespaceURI, localName, qName);

        if (localName != null && parseString != null) {
            try {
                // ResultIsSuccessful uses parseBoolean, so any text other than "true" (in any
                // case) reads as false without an exception. The integer fields throw on empty or
                // non-numeric text, which is logged and leaves that field as it was.
                if (localName.compareToIgnoreCase("ResultIsSuccessful") == 0)
                    ((Response) response).result.resultIsSuccessful = Boolean.parseBoolean(parseString.toString());
                else if (localName.compareToIgnoreCase("ResultInsertedID") == 0)
                    ((Response) response).result.resultInsertedID = Integer.parseInt(parseString.toString());
                else if (localName.compareToIgnoreCase("FaultInfoID") == 0)
                    ((Response) response).result.resultFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
                else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0)
                    ((Response) response).result.resultFaultInfo.faultInfoDesc = parseString.toString();
                else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0)
                    ((Response) response).result.resultFaultInfo.faultInfoDisplayDesc = parseString.toString();
            } catch (Exception ex) {
                Log.e("WebService", "UpdateBeardsUsersPhotoIncrementVotesByBeardsPhotoIDRequest::endElement: " + ex.toString());
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // The parser may deliver one element's text in several calls, so each piece is appended.
        parseString.append(ch, start, length);
    }

}
