/*
 * Checks the web-service client end to end over HTTP. A photo fetched by ID carries its ID, file
 * name, votes and exact image bytes as Base64. A reply cut off mid-XML yields the error status
 * instead of the 200 the server sent. The lookup tables can be filtered to states only and looked
 * up by ID. Results from the asynchronous callbacks are passed out through one-element arrays and
 * polled with waitFor.
 */
package org.solberio.beards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import dubeardsservice.DuBeardsService;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Test;
import org.solberio.beards.webservice.DULookupTables;
import org.solberio.beards.webservice.DUBeardsUserPhoto;
import org.solberio.beards.webservice.GetBeardUsersPhotoByBeardPhotoIDRequest;
import org.solberio.beards.webservice.WebService;
import org.solberio.beards.webservice.WebServiceRequest;

public class WebServiceTest extends BeardsTestCase {

	@Test
	public void photoByIDComesBackWithItsBase64() throws Exception {
		DuBeardsService.User user = seedUser();
		// Two photos are added so the requested one is not the first stored; its votes are set on
		// the stored object, which the service reads when it builds the reply.
		service.addPhoto(user.id, "first", GrowShowTest.jpeg(32, 24));
		DuBeardsService.Photo photo = service.addPhoto(user.id, "second", GrowShowTest.jpeg(24, 32));
		photo.votes = 7;
		// The one-element array lets the callback hand its result out of the lambda; null means
		// not yet called, which is what waitFor polls on.
		DUBeardsUserPhoto[] result = new DUBeardsUserPhoto[1];
		WebService.instance().getBeardUsersPhotoByBeardPhotoID(request -> {
			assertEquals(200, request.getStatusCode());
			result[0] = ((GetBeardUsersPhotoByBeardPhotoIDRequest.Response) request.getResponse()).beardsUserPhoto;
		}, photo.id);
		waitFor(() -> result[0] != null);
		assertEquals(photo.id, (int) result[0].beardsPhotoID);
		// The service appends .jpg to the name given at upload, so second comes back as
		// second.jpg.
		assertEquals("second.jpg", result[0].beardsPhotoFileName);
		assertEquals(7, (int) result[0].beardsPhotoVotes);
		assertEquals(Base64.getEncoder().encodeToString(photo.jpeg), result[0].beardsPhotoBase64);
	}

	@Test
	public void truncatedReplyFailsTheRequest() throws Exception {
		// The service is stopped to free the endpoint's port, so that a raw server can answer in
		// its place.
		service.stop();
		HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(WebService.ENDPOINT).getPort()), 0);
		cut.createContext("/", exchange -> {
			// The reply breaks off inside BeardsUserWebID, but the length header matches the cut
			// body, so the HTTP exchange completes with status 200 and only the XML parse can
			// fail.
			byte[] body = "<DUBeardsUser><BeardsUserID>5</BeardsUserID><BeardsUserWebID>ab".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		cut.start();
		try {
			// -1 marks the callback as not yet run.
			int[] status = { -1 };
			WebService.instance().getBeardsUserByBeardsUserID(request -> status[0] = request.getStatusCode(), 5);
			waitFor(() -> status[0] != -1);
			// A parse failure must surface as HTTPSTATUSERR rather than the 200 actually sent.
			assertEquals(WebServiceRequest.HTTPSTATUSERR, status[0]);
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			cut.stop(0);
		}
	}

	@Test
	public void lookupTablesFilterProvincesAndFindRowsByID() {
		ArrayList<DULookupTables.DUStatesProvinces> all = DULookupTables.instance().getStatesProvincesArray(false);
		ArrayList<DULookupTables.DUStatesProvinces> states = DULookupTables.instance().getStatesProvincesArray(true);
		// Filtering to states drops exactly 13 rows, all of them provinces, yet keeps the Not
		// Selected row at the front.
		assertEquals(all.size() - 13, states.size());
		assertEquals("Not Selected", states.get(0).stateName);
		assertTrue(states.stream().noneMatch(s -> s.isProvince));
		assertEquals("California", DULookupTables.instance().getStatesProvincesByID(65).stateName);
		assertEquals("Alberta", DULookupTables.instance().getStatesProvincesByID(52).stateName);
		// An ID with no row gives null rather than throwing.
		assertNull(DULookupTables.instance().getStatesProvincesByID(14));
	}
}
