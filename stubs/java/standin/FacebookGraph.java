/*
 * Stand-in for Facebook's Graph API server, answered in this process: install() routes the https
 * URLs of this JVM here (once per JVM, through URL.setURLStreamHandlerFactory). A run sets who is
 * signed in, with the permissions granted, and the friends with their scores; GET /me,
 * GET /me/permissions, GET /{app-id}/scores and GET /me/friends answer from that data, POST /me/photos keeps the upload, and any other path answers {}.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class FacebookGraph extends URLStreamHandler {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static FacebookGraph sInstalled = null;

	private JSONObject mMe = null;
	private final List<String> mGranted = new ArrayList<String>();
	private final List<JSONObject> mFriends = new ArrayList<JSONObject>();
	private final Map<String, Integer> mScores = new HashMap<String, Integer>();
	public final List<Upload> uploads = new ArrayList<Upload>();

	public static final class Upload {
		public final String message;
		public final byte[] bytes;

		Upload(String message, byte[] bytes) {
			this.message = message;
			this.bytes = bytes;
		}
	}

	/** Routes https to the Graph stand-in, with no one signed in and nothing uploaded. */
	public static synchronized FacebookGraph install() {
		if (sInstalled == null) {
			sInstalled = new FacebookGraph();
			URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
				@Override
				public URLStreamHandler createURLStreamHandler(String protocol) {
					return "https".equals(protocol) ? sInstalled : null;
				}
			});
		}
		synchronized (sInstalled) {
			sInstalled.mMe = null;
			sInstalled.mGranted.clear();
			sInstalled.mFriends.clear();
			sInstalled.mScores.clear();
			sInstalled.uploads.clear();
		}
		return sInstalled;
	}

	public synchronized void signIn(String id, String name, int score, String... grantedPermissions) throws JSONException {
		mMe = new JSONObject().put("id", id).put("name", name);
		mScores.put(id, score);
		mGranted.addAll(Arrays.asList(grantedPermissions));
	}

	public synchronized void addFriend(String id, String name, int score) throws JSONException {
		mFriends.add(new JSONObject().put("id", id).put("name", name));
		mScores.put(id, score);
	}

	@Override
	protected URLConnection openConnection(URL url) {
		return new Connection(url);
	}

	/**
	 * Unlike the Graph API, no access token is checked, so no request is refused for a missing or
	 * expired token.
	 */
	synchronized String answer(String method, String path, Map<String, byte[]> form) throws JSONException {
		path = path.replaceFirst("^/v[0-9.]+", "").replaceAll("/+", "/");
		// With no one signed in, GET /me falls through to {}, where the Graph API answers with an
		// error.
		if (method.equals("GET") && path.equals("/me") && mMe != null) {
			return mMe.toString();
		}
		if (method.equals("GET") && path.equals("/me/permissions")) {
			JSONArray data = new JSONArray();
			for (String permission : mGranted) {
				data.put(new JSONObject().put("permission", permission).put("status", "granted"));
			}
			return new JSONObject().put("data", data).toString();
		}
		if (method.equals("GET") && path.equals("/me/friends")) {
			JSONArray data = new JSONArray();
			for (JSONObject friend : mFriends) {
				String picture = "https://graph.facebook.com/" + friend.getString("id") + "/picture";
				data.put(new JSONObject(friend.toString())
						.put("picture", new JSONObject().put("data", new JSONObject().put("url", picture))));
			}
			return new JSONObject().put("data", data).toString();
		}
		if (method.equals("GET") && path.matches("/[^/]+/scores")) {
			List<JSONObject> players = new ArrayList<JSONObject>(mFriends);
			if (mMe != null) {
				players.add(mMe);
			}
			Collections.sort(players, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return mScores.get(b.optString("id")) - mScores.get(a.optString("id"));
				}
			});
			JSONArray data = new JSONArray();
			for (JSONObject player : players) {
				data.put(new JSONObject().put("score", mScores.get(player.getString("id"))).put("user", player));
			}
			return new JSONObject().put("data", data).toString();
		}
		if (method.equals("POST") && path.equals("/me/photos")) {
			byte[] message = form.get("message");
			uploads.add(new Upload(message == null ? null : new String(message, UTF8), form.get("picture")));
			return new JSONObject().put("id", String.valueOf(uploads.size())).toString();
		}
		return "{}";
	}

	/** The parts of a multipart/form-data body, by name. */
	static Map<String, byte[]> parseForm(String contentType, byte[] body) {
		Map<String, byte[]> form = new HashMap<String, byte[]>();
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0) {
			return form;
		}
		byte[] boundary = ("--" + contentType.substring(at + 9).trim()).getBytes(UTF8);
		byte[] headerEnd = "\r\n\r\n".getBytes(UTF8);
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int next = indexOf(body, boundary, start + boundary.length);
			int headers = indexOf(body, headerEnd, start);
			if (next < 0 || headers < 0 || headers > next) {
				break;
			}
			String head = new String(body, start, headers - start, UTF8);
			int name = head.indexOf("name=\"");
			if (name >= 0) {
				int contentEnd = next >= 2 && body[next - 2] == '\r' ? next - 2 : next;
				form.put(head.substring(name + 6, head.indexOf('"', name + 6)),
						Arrays.copyOfRange(body, headers + headerEnd.length, contentEnd));
			}
			start = next;
		}
		return form;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private final class Connection extends HttpURLConnection {
		private final ByteArrayOutputStream mBody = new ByteArrayOutputStream();
		private byte[] mAnswer = null;

		Connection(URL url) {
			super(url);
		}

		@Override
		public void connect() {
		}

		@Override
		public OutputStream getOutputStream() {
			return mBody;
		}

		@Override
		public int getResponseCode() throws IOException {
			getInputStream();
			// Always 200, whatever the request; the Graph API reports failures with error statuses
			// such as 400.
			return HTTP_OK;
		}

		@Override
		public InputStream getInputStream() throws IOException {
			if (mAnswer == null) {
				byte[] body = mBody.toByteArray();
				if (body.length > 0 && "gzip".equals(getRequestProperty("Content-Encoding"))) {
					ByteArrayOutputStream plain = new ByteArrayOutputStream();
					InputStream in = new GZIPInputStream(new ByteArrayInputStream(body));
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						plain.write(buffer, 0, n);
					}
					body = plain.toByteArray();
				}
				try {
					// Only the path reaches answer(), so query parameters such as fields or limit
					// have no effect, unlike the Graph API.
					mAnswer = answer(getRequestMethod(), url.getPath(), parseForm(getRequestProperty("Content-Type"), body)).getBytes(UTF8);
				} catch (JSONException e) {
					throw new IOException(e);
				}
			}
			return new ByteArrayInputStream(mAnswer);
		}

		@Override
		public void disconnect() {
		}

		@Override
		public boolean usingProxy() {
			return false;
		}
	}
}
