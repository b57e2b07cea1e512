// STAND-IN for DuBeardsService, the app's web service, which can't be had here. A small HTTP server
// on 127.0.0.1 that keeps accounts, priorities, photos and votes in memory and answers each call
// (the last part of the path, parameters in the query string) in the XML that the app's request
// classes in org.solberio.beards.webservice read. Photos are served under /photos/.
// Alone: java stubs/dubeardsservice/DuBeardsService.java [port] [--ads]
package dubeardsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class DuBeardsService {
	public static final String APPNAME = "DuBeards";
	private static final int THUMB_WIDTH = 120;

	public static class User {
		public int id;
		public String email;
		public String passwordHash;
		public String firstName;
		public String lastName;
		public int stateID;
		public String webID;
		public int priority = -1;
		public int goal = 0;
		public int raised = 0;
	}

	public static class Photo {
		public int id;
		public int userID;
		public int priority;
		public int votes = 0;
		public String fileName;
		public String thumbName;
		public byte[] jpeg;
		public byte[] thumb;
	}

	// A call that can't be carried out: the fault reply's ID, text and sentence for the user.
	private static class Fault extends Exception {
		final int id;
		final String display;

		Fault(int id, String desc, String display) {
			super(desc);
			this.id = id;
			this.display = display;
		}
	}

	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final Map<Integer, Photo> photos = new LinkedHashMap<Integer, Photo>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private final HttpServer server;
	private final boolean showAds;
	private int nextUserID = 1;
	private int nextPhotoID = 1;

	public DuBeardsService(int port, boolean showAds) throws IOException {
		this.showAds = showAds;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/DuBeardsService/", this::handleCall);
		server.createContext("/photos/", this::handlePhoto);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 && !args[0].startsWith("--") ? Integer.parseInt(args[0]) : 8080;
		DuBeardsService service = new DuBeardsService(port, List.of(args).contains("--ads"));
		System.out.println("DuBeardsService stand-in at " + service.baseUrl() + "DuBeardsService/");
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized User addUser(String email, String passwordHash, String firstName, String lastName, int stateID) {
		User user = new User();
		user.id = nextUserID++;
		user.email = email;
		user.passwordHash = passwordHash;
		user.firstName = firstName;
		user.lastName = lastName;
		user.stateID = stateID;
		user.webID = String.format("%08x", random.nextInt());
		users.put(user.id, user);
		return user;
	}

	public synchronized Photo addPhoto(int userID, String name, byte[] jpeg) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
		if (image == null)
			throw new IOException("not an image");
		int height = Math.max(1, image.getHeight() * THUMB_WIDTH / image.getWidth());
		BufferedImage thumbImage = new BufferedImage(THUMB_WIDTH, height, BufferedImage.TYPE_INT_RGB);
		thumbImage.getGraphics().drawImage(image.getScaledInstance(THUMB_WIDTH, height, Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream thumb = new ByteArrayOutputStream();
		ImageIO.write(thumbImage, "jpg", thumb);

		Photo photo = new Photo();
		photo.id = nextPhotoID++;
		photo.userID = userID;
		photo.priority = users.get(userID).priority;
		photo.fileName = name + ".jpg";
		photo.thumbName = name + "_thumb.jpg";
		photo.jpeg = jpeg;
		photo.thumb = thumb.toByteArray();
		photos.put(photo.id, photo);
		files.put(photo.fileName, photo.jpeg);
		files.put(photo.thumbName, photo.thumb);
		return photo;
	}

	private synchronized void handlePhoto(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = files.get(path.substring(path.lastIndexOf('/') + 1));
		exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
		reply(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
	}

	private synchronized void handleCall(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String call = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
		String xml;
		try {
			xml = answer(call, params, body);
		}
		catch (Fault fault) {
			xml = "<FaultInfo>" + element("FaultInfoID", fault.id) + element("FaultInfoDesc", fault.getMessage())
					+ element("FaultInfoDisplayDesc", fault.display) + "</FaultInfo>";
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		reply(exchange, 200, ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
	}

	private String answer(String call, Map<String, String> params, String body) throws Fault {
		switch (call) {
		case "GetApplicationSettings":
			if (!APPNAME.equals(params.get("appName")))
				throw new Fault(10, "Unknown application", "This application is not known to the service.");
			return "<AppSettings>" + element("AppSettingsID", 1) + element("AppSettingsShowAds", showAds)
					+ element("AppSettingsPhotoBaseURL", baseUrl() + "photos/") + "</AppSettings>";
		case "AddBeardsUser": {
			String email = text(params, "email");
			for (User user : users.values()) {
				if (user.email.equalsIgnoreCase(email))
					throw new Fault(20, "Email already registered", "An account with this email address already exists.");
			}
			return userXml(addUser(email, text(params, "password"), text(params, "firstName"),
					params.getOrDefault("lastName", ""), number(params, "stateID")));
		}
		case "AuthenticateBeardsUser": {
			String email = text(params, "email");
			String hash = text(params, "password");
			for (User user : users.values()) {
				if (user.email.equalsIgnoreCase(email) && user.passwordHash.equals(hash))
					return userXml(user);
			}
			throw new Fault(21, "Authentication failed", "The email address or password is incorrect.");
		}
		case "GetBeardsUserByBeardsUserID":
			return userXml(user(params, "beardsUserID"));
		case "UpdateBeardsUsersConservationPriority": {
			User user = user(params, "beardsUserID");
			user.priority = number(params, "conservationPriorityID");
			return resultXml(user.id);
		}
		case "AddBeardsUserPhoto": {
			User user = user(params, "beardsPhotoUserID");
			try {
				return resultXml(addPhoto(user.id, text(params, "beardsPhotoFileName"), Base64.getMimeDecoder().decode(body)).id);
			}
			catch (IOException | IllegalArgumentException ex) {
				throw new Fault(40, "Bad photo: " + ex.getMessage(), "The photo could not be read.");
			}
		}
		case "DeleteBeardsUsersPhotoByBeardsPhotoID": {
			Photo photo = photo(params, "beardsPhotoID");
			photos.remove(photo.id);
			files.remove(photo.fileName);
			files.remove(photo.thumbName);
			return resultXml(photo.id);
		}
		case "GetBeardsUserPhotosByBeardsUserID": {
			User user = user(params, "beardsUserID");
			StringBuilder xml = new StringBuilder("<ArrayOfBeardsUserPhoto>");
			for (Photo photo : photos.values()) {
				if (photo.userID == user.id)
					xml.append(photoXml(photo, false));
			}
			return xml.append("</ArrayOfBeardsUserPhoto>").toString();
		}
		case "GetBeardUsersPhotoByBeardPhotoID":
			return photoXml(photo(params, "logPhotoID"), true);
		case "GetRandomBeardUsersPhoto": {
			if (photos.isEmpty())
				throw new Fault(41, "No photos", "There are no photos yet.");
			List<Photo> all = new ArrayList<Photo>(photos.values());
			return photoXml(all.get(random.nextInt(all.size())), false);
		}
		case "UpdateBeardsUsersPhotoIncrementVotesByBeardsPhotoID": {
			Photo photo = photo(params, "beardsPhotoID");
			photo.votes++;
			return resultXml(photo.id);
		}
		case "GetFacebookShareURL": {
			User user = user(params, "beardsUserID");
			return element("string", baseUrl() + "share/" + user.webID + "?source=" + params.getOrDefault("shareSource", ""));
		}
		default:
			throw new Fault(1, "Unknown call " + call, "The service does not know this request.");
		}
	}

	private static String text(Map<String, String> params, String name) throws Fault {
		String value = params.get(name);
		if (value == null || value.isEmpty())
			throw new Fault(2, "Missing parameter " + name, "The request is missing " + name + ".");
		return value;
	}

	private static int number(Map<String, String> params, String name) throws Fault {
		try {
			return Integer.parseInt(text(params, name));
		}
		catch (NumberFormatException ex) {
			throw new Fault(3, "Bad number " + name, "The request has a bad " + name + ".");
		}
	}

	private User user(Map<String, String> params, String name) throws Fault {
		User user = users.get(number(params, name));
		if (user == null)
			throw new Fault(30, "Unknown user", "This user account does not exist.");
		return user;
	}

	private Photo photo(Map<String, String> params, String name) throws Fault {
		Photo photo = photos.get(number(params, name));
		if (photo == null)
			throw new Fault(42, "Unknown photo", "This photo does not exist.");
		return photo;
	}

	private static String userXml(User user) {
		return "<BeardsUser>" + element("BeardsUserID", user.id) + element("BeardsUserConservationPriorityID", user.priority)
				+ element("BeardsUserWebID", user.webID) + element("BeardsUserGoalAmount", user.goal)
				+ element("BeardsUserRaisedAmount", user.raised) + "</BeardsUser>";
	}

	private static String resultXml(int id) {
		return "<Result>" + element("ResultIsSuccessful", true) + element("ResultInsertedID", id) + "</Result>";
	}

	private static String photoXml(Photo photo, boolean withImages) {
		String xml = "<BeardsUserPhoto>" + element("BeardsPhotoID", photo.id) + element("BeardsPhotoUserID", photo.userID)
				+ element("BeardsPhotoConservationPriorityID", photo.priority) + element("BeardsPhotoVotes", photo.votes)
				+ element("BeardsPhotoFileName", photo.fileName) + element("BeardsPhotoThumbName", photo.thumbName);
		if (withImages)
			xml += element("BeardsPhotoBase64", Base64.getEncoder().encodeToString(photo.jpeg))
					+ element("BeardsPhotoBase64Thumb", Base64.getEncoder().encodeToString(photo.thumb));
		return xml + "</BeardsUserPhoto>";
	}

	private static String element(String name, Object value) {
		String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
