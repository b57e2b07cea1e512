/*
 * Fetches the settings for a named application and reads the XML reply into a DUAppSettings. Set
 * appName, then call execute, which builds the GET URL and hands over to the inherited execute.
 * The SAX callbacks gather each element's text in parseString and, on the closing tag, store it in
 * the settings field or its fault info by case-insensitive local name.
 */
package org.solberio.beards.webservice;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.solberio.beards.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetApplicationSettingsRequest extends WebServiceRequest {
    public static class Response {
        public DUAppSettings appSettings = new DUAppSettings();
    }

    public String appName = null;

    @Override
    public void execute() {
        //METHOD: GetApplicationSettings()
        //PARAMS:
        //appName - String (STR)
        //INFO: Used to utilize the Beards web service

        StringBuilder queryString = new StringBuilder();
        queryString.append("apikey=" + Utils.encodeUrl("YOUR_API_KEY"));
        // When appName is null the parameter is omitted and only the apikey is sent; the name is
        // URL-encoded, so spaces and ampersands cannot break the query.
        if (appName != null ) queryString.append("&appName=" + Utils.encodeUrl(appName));

        String url = WebService.ENDPOINT + "GetApplicationSettings?" + queryString;
        httpRequest = new HttpGet(url);

        super.execute();
    }

    public GetApplicationSettingsRequest(OnResponseListener listener) {
        super(listener);
        // Gives endElement the Response object its casts expect.
        response = new Response();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes atts) throws SAXException {
        super.startElement(namespaceURI,localName,qName,atts);
        // Resetting here means text before a child element is discarded; only the innermost
        // element's text is kept.
        parseString.setLength(0);
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        super.endElement(namespaceURI,localName,qName);

        if(localName != null && parseString != null) {
            try {
             // "TRUE" or "true" sets ShowAds, any other text clears it; a non-numeric
             // AppSettingsID or FaultInfoID throws and is caught below, leaving the earlier value.
             if (localName.compareToIgnoreCase("AppSettingsID") == 0)                    { ((Response) response).appSettings.appSettingsID = Integer.parseInt(parseString.toString());
             } else if (localName.compareToIgnoreCase("AppSettingsShowAds") == 0)        { ((Response) response).appSettings.appSettingsShowAds = Boolean.parseBoolean(parseString.toString());
             } else if (localName.compareToIgnoreCase("AppSettingsPhotoBaseURL") == 0)   { ((Response) response).appSettings.appSettingsPhotoBaseURL = parseString.toString();
             } else if (localName.compareToIgnoreCase("FaultInfoID") == 0)               { ((Response) response).appSettings.appSettingsFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
             } else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0)             { ((Response) response).appSettings.appSettingsFaultInfo.faultInfoDesc = parseString.toString();
             } else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0)      { ((Response) response).appSettings.appSettingsFaultInfo.faultInfoDisplayDesc = parseString.toString();
              }
            } catch (Exception ex) {
                // The failure is logged and parsing continues with the next element.
                Log.e("WebService", "GetApplicationSettingsRequest::endElement: " + ex.toString());
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Appends because one element's text can be split over several calls.
        parseString.append(ch, start, length);
    }
}
