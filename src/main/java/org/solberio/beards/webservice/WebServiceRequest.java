/*
 * Runs one HTTP exchange per request on an AsyncTask, parses an XML reply into this object with
 * SAX, then hands the object to a listener. execute() starts HttpTask, whose background step waits
 * for the network, sends httpRequest and, on status 200, feeds the body to parse(), whose
 * endElement callbacks record fault fields. statusCode is the shared outcome: the HTTP code, 0
 * when no reply arrived, or 500 when the body is missing, unparseable or holds a fault element.
 * onPostExecute then calls onCompleted, which notifies the listener and clears all state.
 */
package org.solberio.beards.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.solberio.beards.R;
import org.solberio.beards.Utils;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebServiceRequest extends DefaultHandler {
	/**
	 * Socket timeout in seconds; converted to milliseconds when the client is set up, so 30
	 * becomes 30000.
	 */
	public static final int HTTPTIMEOUT = 30;    
	public static final int HTTPSTATUSOK = 200;
	/**
	 * Used both for a real server error and for local failures, so 500 alone does not show which
	 * happened.
	 */
	public static final int HTTPSTATUSERR = 500;
	/**
	 * Number of one-second waits for a network connection before giving up, so at most about 15
	 * seconds.
	 */
	public static final int NETWORKTIMEOUT = 15;
	
	public interface OnResponseListener {
		void onCompleted(final WebServiceRequest request);
	}

	private OnResponseListener listener;
	private HttpTask httpTask;
	
	private int statusCode;
	private DUFaultInfo faultInfo;

	protected HttpUriRequest httpRequest;
	protected InputStream respData;
	protected StringBuilder parseString;
	protected Object response;
	
	public WebServiceRequest(final OnResponseListener listener) {
		this.listener = listener;
		
		this.httpRequest = null;
		this.respData = null;
		this.parseString = new StringBuilder();
		this.response = null;
		this.statusCode = 0; 
		this.faultInfo = new DUFaultInfo();
		this.httpTask = null;
	}
	
	public int getStatusCode() {
		return (this.statusCode);
	}

	public DUFaultInfo getFaultInfo() {
		return (this.faultInfo);
	}
	
	/**
	 * Picks the message by outcome: status 0 means no reply came, so the connect message is used;
	 * otherwise a non-empty FaultInfoDisplayDesc from the reply wins; otherwise the caller's
	 * resource string is used.
	 */
	public String getAlertError(final Context context, int errorResourceID) {
		String errorString;

		if(getStatusCode() == 0) {
			errorString = context.getString(R.string.alert_error_server_connect_message);
		} else if(getFaultInfo().faultInfoDisplayDesc.length() > 0) {
			errorString = getFaultInfo().faultInfoDisplayDesc;
		} else {
			errorString = context.getString(errorResourceID);
		}
	
		return(errorString);
	}
	
	public Object getResponse() {
		return(this.response);
	}

	public void execute() {
		this.httpTask = new HttpTask();
		this.httpTask.execute();
	}
	
	/**
	 * Namespace awareness makes SAX fill in localName, which endElement matches on; any parser or
	 * I/O failure is logged and sets statusCode to 500.
	 */
	public void parse() {
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
    		final SAXParser parser = factory.newSAXParser();
    		parser.parse(respData, this);
       	} catch (Exception ex) {
       		Log.e(WebService.LOGTAG, "WebServiceRequest::parse: " + ex.toString());
       		this.statusCode = WebServiceRequest.HTTPSTATUSERR;
		}
	}
	
	/**
	 * The listener runs before the reset, so it must read status, fault info and response inside
	 * its callback; afterwards they are cleared and faultInfo is null.
	 */
	public void onCompleted() {
		if(this.listener != null) {
			this.listener.onCompleted(this);
		}
		
		this.httpRequest = null;
		this.respData = null;
		this.parseString.setLength(0);
		this.response = null;
		this.statusCode = 0; 
		this.faultInfo = null;
		this.listener = null;
		this.httpTask = null;
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		
		if(localName == null || parseString == null) {
			return;
		}
		
		try {
			// any fault element marks the request as failed
			if(localName.compareToIgnoreCase("FaultInfoID") == 0) {
				// Non-numeric text makes parseInt throw before the next line, so the catch below
				// logs it and this element does not set statusCode to 500.
				this.faultInfo.faultInfoID = Integer.parseInt(parseString.toString());
				this.statusCode = WebServiceRequest.HTTPSTATUSERR; 
			} else if(localName.compareToIgnoreCase("FaultInfoDesc") == 0) {
				this.faultInfo.faultInfoDesc = parseString.toString();
				this.statusCode = WebServiceRequest.HTTPSTATUSERR; 
			} else if(localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0) {
				this.faultInfo.faultInfoDisplayDesc = parseString.toString();
				this.statusCode = WebServiceRequest.HTTPSTATUSERR; 
			}
		} catch(Exception ex) {
			Log.e(WebService.LOGTAG, "WebServiceRequest::endElement: " + ex.toString());
		}		
	}

	private class HttpTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			HttpClient httpClient = null;
			try {
				// wait a maximum of NETWORKTIMEOUT seconds for a network connection
				for(int i = 0; !Utils.isNetworkUp() && i < NETWORKTIMEOUT; i++) {
					Thread.sleep(1000);
				}
				
				// If the network is still down after the waits, nothing is sent and statusCode
				// stays 0, which getAlertError reports as a connect failure.
				if(Utils.isNetworkUp()) {
					httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter("http.socket.timeout", HTTPTIMEOUT*1000);
					
					if(WebService.PROXY_HOST.length() > 0 && WebService.PROXY_PORT != 0) {
						HttpHost proxy = new HttpHost(WebService.PROXY_HOST, WebService.PROXY_PORT);
						httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);				
					}
					
					HttpResponse response = httpClient.execute(httpRequest);
					
					// A reply with no status line counts as 0, the same as no reply.
					statusCode = (response.getStatusLine() != null) ? response.getStatusLine().getStatusCode() : 0;
					
					// Any other code is kept as the status and its body is never parsed, so no
					// fault fields are read.
					if(statusCode == WebServiceRequest.HTTPSTATUSOK) {
						HttpEntity respEntity = response.getEntity();
						
						if(respEntity == null) {
							statusCode = WebServiceRequest.HTTPSTATUSERR; 
						} else {
							// get the response data for parsing
							respData = respEntity.getContent();
							
							if(respData == null) {
								statusCode = WebServiceRequest.HTTPSTATUSERR; 
							} else {
								parse();
								
								respData.close();
								
								// tell Apache to release the stream (necessary to reclaim connection resources)
								respEntity.consumeContent();
							}
						}
					}
				}
			} catch(Exception ex) {
				// An exception thrown before the status is read leaves statusCode at 0;
				// onPostExecute still runs and calls the listener.
				Log.e(WebService.LOGTAG, "WebServiceRequest::HttpTask::doInBackground: " + ex.toString());
			} finally {
				// close this client's connections, whatever the reply was
				if(httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			
			return(null);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
	
			try {
				// onPostExecute runs on the main thread, so the listener does too; an exception
				// thrown by the listener is caught and logged here.
				onCompleted();
			} catch(Exception ex) {
				Log.e(WebService.LOGTAG, "WebServiceRequest::HttpTask::onPostExecute: " + ex.toString());
			}
		}
	}
}
