/*
 * Sends a photo deletion by ID and reads the XML reply into a DUResult. Set beardsPhotoID, then
 * call execute, which builds the GET URL before handing over to the inherited execute. The SAX
 * callbacks collect each element's text in parseString and copy it into the matching result or
 * fault field by case-insensitive local name.
 */
package org.solberio.beards.webservice;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.solberio.beards.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeleteBeardsUsersPhotoByBeardsPhotoIDRequest extends WebServiceRequest {
    public Integer beardsPhotoID = null;

    public static class Response {
        public DUResult result = new DUResult();
    }

    @Override
    public void execute() {
        //METHOD: DeleteBeardsUsersPhotoByBeardsPhotoID()
        //PARAMS:
        //beardsPhotoID - Number (INT)
        //INFO: Used to utilize the Beards web service

        StringBuilder queryString = new StringBuilder();
        queryString.append("apikey=" + Utils.encodeUrl("YOUR_API_KEY"));
        // A null ID leaves the parameter out, so the URL carries only the apikey; ID 42 appends
        // "&beardsPhotoID=42".
        if (beardsPhotoID != null ) queryString.append("&beardsPhotoID=" + Utils.encodeUrl( String.valueOf(beardsPhotoID)));

        String url = WebService.ENDPOINT + "DeleteBeardsUsersPhotoByBeardsPhotoID?" + queryString;
        httpRequest = new HttpGet(url);

        super.execute();
    }

    public DeleteBeardsUsersPhotoByBeardsPhotoIDRequest(OnResponseListener listener) {
        super(listener);
        // Supplies the Response type that the casts in endElement rely on.
        response = new Response();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes atts) throws SAXException {
        super.startElement(namespaceURI,localName,qName,atts);
        // Cleared at every start tag, so a parent's text is dropped once a child starts and only
        // leaf text reaches endElement.
        parseString.setLength(0);
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        super.endElement(namespaceURI,localName,qName);

        if(localName != null && parseString != null) {
            try {
             // A non-numeric ID throws here, is caught below, and leaves the default; parseBoolean
             // never throws and gives false for anything but "true" in any case.
             if (localName.compareToIgnoreCase("ResultIsSuccessful") == 0)                  { ((Response) response).result.resultIsSuccessful = Boolean.parseBoolean(parseString.toString());
             } else if (localName.compareToIgnoreCase("ResultInsertedID") == 0)             { ((Response) response).result.resultInsertedID = Integer.parseInt(parseString.toString());
             } else if (localName.compareToIgnoreCase("FaultInfoID") == 0)                  { ((Response) response).result.resultFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
             } else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0)                { ((Response) response).result.resultFaultInfo.faultInfoDesc = parseString.toString();
             } else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0)         { ((Response) response).result.resultFaultInfo.faultInfoDisplayDesc = parseString.toString();
              }
            } catch (Exception ex) {
                // Logs and carries on, so later elements are still read.
                Log.e("WebService", "DeleteBeardsUsersPhotoByBeardsPhotoIDRequest::endElement: " + ex.toString());
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Text may arrive in several chunks per element, so it is appended rather than assigned.
        parseString.append(ch, start, length);
    }
}
