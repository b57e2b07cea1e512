/*
 * Fetches one user photo by ID and reads the XML reply into a DUBeardsUserPhoto. Set
 * beardsPhotoID, then call execute, which builds the GET URL and passes on to the inherited
 * execute. The SAX callbacks collect each element's text in parseString, and on each closing tag
 * endElement copies it into the photo field, or its fault info, whose name matches
 * case-insensitively.
 */
package org.solberio.beards.webservice;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.solberio.beards.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetBeardUsersPhotoByBeardPhotoIDRequest extends WebServiceRequest {
    /**
     * Sent under the query parameter name logPhotoID, not beardsPhotoID.
     */
    public Integer beardsPhotoID = null;

    public static class Response {
        public DUBeardsUserPhoto beardsUserPhoto = new DUBeardsUserPhoto();
    }

    @Override
    public void execute() {
        //METHOD: GetBeardUsersPhotoByBeardPhotoID()
        //PARAMS:
        //logPhotoID - Number (INT)
        //INFO: Used to utilize the Beards web service

        StringBuilder queryString = new StringBuilder();
        queryString.append("apikey=" + Utils.encodeUrl("YOUR_API_KEY"));
        // With beardsPhotoID 7 the query becomes "apikey=...&logPhotoID=7"; with null the
        // parameter is left out.
        if (beardsPhotoID != null ) queryString.append("&logPhotoID=" + Utils.encodeUrl( String.valueOf(beardsPhotoID)));

        String url = WebService.ENDPOINT + "GetBeardUsersPhotoByBeardPhotoID?" + queryString;
        httpRequest = new HttpGet(url);

        super.execute();
    }

    public GetBeardUsersPhotoByBeardPhotoIDRequest(OnResponseListener listener) {
        super(listener);
        // Installs the Response that endElement casts to.
        response = new Response();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes atts) throws SAXException {
        super.startElement(namespaceURI,localName,qName,atts);
        // Each start tag clears the buffer, so only the text of the innermost element survives to
        // its end tag.
        parseString.setLength(0);
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        super.endElement(namespaceURI,localName,qName);

        if(localName != null && parseString != null) {
            try {
             // Numeric tags are parsed with parseInt; empty or non-numeric text throws, is caught
             // below, and leaves that field as it was while later tags still load.
             if (localName.compareToIgnoreCase("BeardsPhotoID") == 0)                       { ((Response) response).beardsUserPhoto.beardsPhotoID = Integer.parseInt(parseString.toString());
             } else if (localName.compareToIgnoreCase("BeardsPhotoUserID") == 0)            { ((Response) response).beardsUserPhoto.beardsPhotoUserID = Integer.parseInt(parseString.toString());
             } else if (localName.compareToIgnoreCase("BeardsPhotoConservationPriorityId") == 0) { ((Response) response).beardsUserPhoto.beardsPhotoConservationPriorityID = Integer.parseInt(parseString.toString());
             } else if (localName.compareToIgnoreCase("BeardsPhotoVotes") == 0)             { ((Response) response).beardsUserPhoto.beardsPhotoVotes = Integer.parseInt(parseString.toString());
             } else if (localName.compareToIgnoreCase("BeardsPhotoFileName") == 0)          { ((Response) response).beardsUserPhoto.beardsPhotoFileName = parseString.toString();
             } else if (localName.compareToIgnoreCase("BeardsPhotoThumbName") == 0)         { ((Response) response).beardsUserPhoto.beardsPhotoThumbName = parseString.toString();
             } else if (localName.compareToIgnoreCase("BeardsPhotoBase64") == 0)            { ((Response) response).beardsUserPhoto.beardsPhotoBase64 = parseString.toString();
             } else if (localName.compareToIgnoreCase("BeardsPhotoBase64Thumb") == 0)       { ((Response) response).beardsUserPhoto.beardsPhotoBase64Thumb = parseString.toString();
             } else if (localName.compareToIgnoreCase("FaultInfoID") == 0)                  { ((Response) response).beardsUserPhoto.beardsPhotoFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
             } else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0)                { ((Response) response).beardsUserPhoto.beardsPhotoFaultInfo.faultInfoDesc = parseString.toString();
             } else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0)         { ((Response) response).beardsUserPhoto.beardsPhotoFaultInfo.faultInfoDisplayDesc = parseString.toString();
              }
            } catch (Exception ex) {
                // Logs the failure instead of aborting, so the remaining fields are still filled.
                Log.e("WebService", "GetBeardUsersPhotoByBeardPhotoIDRequest::endElement: " + ex.toString());
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Appends each chunk, since the parser may split one element's text across calls.
        parseString.append(ch, start, length);
    }
}
