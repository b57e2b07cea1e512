/*
 * Builds one request object per service call, copies the call's arguments onto that object's
 * fields and starts it with execute(), so each method returns before any reply and the outcome
 * arrives later through the listener passed in. The class keeps no per-call state; besides the
 * lazily created shared instance it only holds configuration constants, of which the log tag and
 * proxy settings are read by WebServiceRequest's background task.
 */
package org.solberio.beards.webservice;

public class WebService {
	/**
	 * Tag passed to Log.e by WebServiceRequest for every error it logs.
	 */
	public static final String LOGTAG = "WebService";
	
	// the system property beards.endpoint points the app at another DuBeardsService
	public static final String ENDPOINT = System.getProperty("beards.endpoint", "http://api.service.example/DuBeardsService/");
	public static final String APIKEY = "YOUR_API_KEY";
	public static final String PROXY_HOST = "";
	public static final Integer PROXY_PORT = 0;
	public final static Integer ID_INVALID = -1;
	
    /**
     * Created by the first call to instance() and returned by every later call; the private
     * constructor below leaves instance() as the only way to get an object.
     */
    private static WebService instance = null;
    private WebService(){}
    public static WebService instance() {
        if(instance == null) {
            instance = new WebService();
        }
        return instance;
    }

    /**
     * Each method follows the same order: construct the request with the listener, assign its
     * fields, then call execute(); the fields are assigned first so they are in place before
     * execute() starts the background task.
     */
    public void getApplicationSettings(final WebServiceRequest.OnResponseListener listener, String appName) {
    	final GetApplicationSettingsRequest request = new GetApplicationSettingsRequest(listener);
    	
    	request.appName = appName;
    	
    	request.execute();
    }

    /**
     * Arguments are copied as given, with no checks here; a null stateID or an empty email reaches
     * the request unchanged.
     */
    public void addBeardsUser(final WebServiceRequest.OnResponseListener listener, String email, String password, String firstName, String lastName, Integer stateID) {
    	final AddBeardsUserRequest request = new AddBeardsUserRequest(listener);
    	
    	request.email = email;
    	request.password = password;
    	request.firstName = firstName;
    	request.lastName = lastName;
    	request.stateID = stateID;
    	
    	request.execute();
    }

    public void authenticateBeardsUser(final WebServiceRequest.OnResponseListener listener, String email, String password) {
    	final AuthenticateBeardsUserRequest request = new AuthenticateBeardsUserRequest(listener);
    	
    	request.email = email;
    	request.password = password;
    	
    	request.execute();
    }

    public void getBeardsUserByBeardsUserID(final WebServiceRequest.OnResponseListener listener, Integer beardsUserID) {
    	final GetBeardsUserByBeardsUserIDRequest request = new GetBeardsUserByBeardsUserIDRequest(listener);
    	
    	request.beardsUserID = beardsUserID;
    	
    	request.execute();
    }

    public void updateBeardsUsersConservationPriority(final WebServiceRequest.OnResponseListener listener, Integer beardsUserID, Integer conservationPriorityID) {
    	final UpdateBeardsUsersConservationPriorityRequest request = new UpdateBeardsUsersConservationPriorityRequest(listener);
    	
    	request.beardsUserID = beardsUserID;
    	request.conservationPriorityID = conservationPriorityID;
    	
    	request.execute();
    }

    /**
     * The photo must arrive already as Base64 text; this method does no encoding or size check of
     * its own.
     */
    public void addBeardsUserPhoto(final WebServiceRequest.OnResponseListener listener, Integer beardsPhotoUserID, String beardsPhotoFileName, String beardsPhotoBase64) {
    	final AddBeardsUserPhotoRequest request = new AddBeardsUserPhotoRequest(listener);
    	
    	request.beardsPhotoUserID = beardsPhotoUserID;
    	request.beardsPhotoFileName = beardsPhotoFileName;
    	request.beardsPhotoBase64 = beardsPhotoBase64;
    	
    	request.execute();
    }

    public void deleteBeardsUsersPhotoByBeardsPhotoID(final WebServiceRequest.OnResponseListener listener, Integer beardsPhotoID) {
    	final DeleteBeardsUsersPhotoByBeardsPhotoIDRequest request = new DeleteBeardsUsersPhotoByBeardsPhotoIDRequest(listener);
    	
    	request.beardsPhotoID = beardsPhotoID;
    	
    	request.execute();
    }

    public void getBeardsUserPhotosByBeardsUserID(final WebServiceRequest.OnResponseListener listener, Integer beardsUserID) {
    	final GetBeardsUserPhotosByBeardsUserIDRequest request = new GetBeardsUserPhotosByBeardsUserIDRequest(listener);
    	
    	request.beardsUserID = beardsUserID;
    	
    	request.execute();
    }

    public void getBeardUsersPhotoByBeardPhotoID(final WebServiceRequest.OnResponseListener listener, Integer beardsPhotoID) {
    	final GetBeardUsersPhotoByBeardPhotoIDRequest request = new GetBeardUsersPhotoByBeardPhotoIDRequest(listener);
    	
    	request.beardsPhotoID = beardsPhotoID;
    	
    	request.execute();
    }

    /**
     * The only call that sets no fields: the request is started with just its listener.
     */
    public void getRandomBeardUsersPhoto(final WebServiceRequest.OnResponseListener listener) {
    	final GetRandomBeardUsersPhotoRequest request = new GetRandomBeardUsersPhotoRequest(listener);
    	
    	request.execute();
    }

    /**
     * Nothing is de-duplicated here: two calls with the same beardsPhotoID start two separate
     * requests.
     */
    public void updateBeardsUsersPhotoIncrementVotesByBeardsPhotoID(final WebServiceRequest.OnResponseListener listener, Integer beardsPhotoID) {
    	final UpdateBeardsUsersPhotoIncrementVotesByBeardsPhotoIDRequest request = new UpdateBeardsUsersPhotoIncrementVotesByBeardsPhotoIDRequest(listener);
    	
    	request.beardsPhotoID = beardsPhotoID;
    	
    	request.execute();
    }
    
    /**
     * Like the others, this returns nothing itself; the result must be read from the request
     * handed to the listener.
     */
    public void getFacebookShareURL(final WebServiceRequest.OnResponseListener listener, Integer beardsUserID) {
    	final GetFacebookShareURLRequest request = new GetFacebookShareURLRequest(listener);
    	
    	request.beardsUserID = beardsUserID;
    	
    	request.execute();
    }
}
