package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AesHexCipher;

/**
 * Stand-in for the app's backend (the TAPP open API server), which cannot be had; this is NOT the
 * real service. A small HTTP server on 127.0.0.1 that answers every path unnamed.TappApi calls,
 * GET or POST (query, url-encoded form or multipart), with the envelope
 * {"result":{"result":"success"|"failure","code":..,"message":..},"data":{..}}.
 * State lives in memory, seeded from stubs/data/seed.json; each reply is computed from that state
 * and the request. It also draws the images its data names (solid PNGs), keeps uploaded photos and
 * answers the Facebook Graph "me" request of the app's Facebook sign-in stand-in (path "me"), the
 * Foursquare "users/self" request (path "v2/users/self") and serves the terms/privacy pages
 * (path "html/...", seed web_pages).
 * Use: ApiServer server = ApiServer.start(); TappApi.setBaseUrls(server.baseUrl(), server.imageBaseUrl()); ... server.stop();
 */
public class ApiServer implements HttpHandler {
	private static final ObjectMapper JSON = new ObjectMapper();
	private static final String DEFAULT_SEED = "stubs/data/seed.json";
	private static final String COUPON_URL = "tapp://com.eltevia.tappplace/ui/TappCouponActivity";

	private final HttpServer http;
	private final ExecutorService executor;
	private final JsonNode seed;
	private final Random random = new Random(1);
	private final SecureRandom tokenRandom = new SecureRandom();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	private final Map<String, JsonNode> stores = new LinkedHashMap<String, JsonNode>();
	private final Map<String, JsonNode> coupons = new HashMap<String, JsonNode>();
	private final Map<String, JsonNode> tags = new HashMap<String, JsonNode>();
	private final Map<String, JsonNode> events = new LinkedHashMap<String, JsonNode>();
	private final Map<String, Integer> giftsLeft = new HashMap<String, Integer>();
	private final List<User> users = new ArrayList<User>();
	private final Map<String, User> tokens = new HashMap<String, User>();
	private final Map<String, List<Post>> comments = new HashMap<String, List<Post>>();
	private final Map<String, List<Post>> photos = new HashMap<String, List<Post>>();
	private final Map<String, Set<User>> likes = new HashMap<String, Set<User>>();
	private final Map<String, Win> wins = new HashMap<String, Win>();
	private final Map<String, String> shortUrls = new HashMap<String, String>();
	private final Set<String> images = new HashSet<String>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, int[]> uploadSizes = new HashMap<String, int[]>();
	private int serial;

	/** Starts a server on a free loopback port, seeded from stubs/data/seed.json. */
	public static ApiServer start() throws IOException {
		return start(new File(DEFAULT_SEED));
	}

	public static ApiServer start(File seedFile) throws IOException {
		return new ApiServer(JSON.readTree(seedFile));
	}

	private ApiServer(JsonNode seed) throws IOException {
		this.seed = seed;
		load();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-api");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public String imageBaseUrl() {
		return baseUrl() + "img/";
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	private void load() {
		for (JsonNode s : seed.get("stores")) {
			String code = s.get("store_code").asText();
			stores.put(code, s);
			comments.put(code, seedPosts(s.get("comments"), "C"));
			photos.put(code, seedPosts(s.get("photos"), "P"));
			likes.put(code, new HashSet<User>());
		}
		for (JsonNode c : seed.get("coupons")) {
			coupons.put(c.get("coupon_id").asText(), c);
		}
		for (JsonNode t : seed.get("tags")) {
			tags.put(t.get("tag_id").asText(), t);
		}
		for (JsonNode e : seed.get("events")) {
			events.put(e.get("event_id").asText(), e);
			for (JsonNode g : e.get("gifts")) {
				giftsLeft.put(g.get("gift_id").asText(), g.get("quantity_count").asInt());
			}
		}
		collectImages(seed);
	}

	private List<Post> seedPosts(JsonNode list, String prefix) {
		List<Post> posts = new ArrayList<Post>();
		for (JsonNode p : list) {
			Post post = new Post(prefix + (++serial), null, p.get("nick_id").asText(), p.path("comment").asText());
			post.image = p.has("image") ? p.get("image").asText() : null;
			posts.add(0, post);
		}
		return posts;
	}

	/** Every "folder/name.png" the seed names is an image this server can draw. */
	private void collectImages(JsonNode node) {
		if (node.isTextual() && node.asText().matches("[a-z]+/[^/]+\\.png")) {
			images.add(node.asText());
		}
		for (JsonNode child : node) {
			collectImages(child);
		}
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			if (path.startsWith("img/")) {
				serveImage(exchange, path.substring(4));
				return;
			}
			if (path.startsWith("s/")) {
				String target;
				synchronized (this) {
					target = shortUrls.get(path.substring(2));
				}
				if (target == null) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					exchange.getResponseHeaders().set("Location", target);
					send(exchange, 302, "text/plain", new byte[0]);
				}
				return;
			}
			if (path.startsWith("html/")) {
				JsonNode page = seed.path("web_pages").get(path.substring(5));
				send(exchange, page == null ? 404 : 200, "text/html; charset=UTF-8", page == null ? new byte[0] : page.asText().getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req req = Req.read(exchange, path);
			ObjectNode reply;
			synchronized (this) {
				reply = path.equals("me") ? facebookMe(req) : path.equals("v2/users/self") ? foursquareSelf(req) : reply(req);
			}
			if (path.equals("me")) {
				send(exchange, reply.has("error") ? 400 : 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(reply));
			} else if (path.equals("v2/users/self")) {
				send(exchange, reply.get("meta").get("code").asInt(), "application/json; charset=UTF-8", JSON.writeValueAsBytes(reply));
			} else if (reply == null) {
				send(exchange, 404, "application/json; charset=UTF-8", JSON.writeValueAsBytes(envelope("data", null, "failure", "E404", "unknown api " + path)));
			} else {
				send(exchange, 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(reply));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			exchange.getResponseBody().write(body);
		}
	}

	private void serveImage(HttpExchange exchange, String name) throws IOException {
		byte[] bytes;
		int[] size;
		synchronized (this) {
			bytes = uploads.get(name);
			size = size(name);
		}
		if (bytes != null) {
			boolean png = bytes.length > 1 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
			send(exchange, 200, png ? "image/png" : "image/jpeg", bytes);
		} else if (images.contains(name)) {
			send(exchange, 200, "image/png", Wire.png(size[0], size[1], 0x303030 | (name.hashCode() & 0xCFCFCF)));
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private ObjectNode reply(Req r) {
		try {
			ObjectNode data = route(r);
			if (data == null) {
				return null;
			}
			return envelope(r.path.equals("notification.getWarning.v2") ? "warning" : "data", data, "success", "0000", "success");
		} catch (Fail f) {
			return envelope("data", null, "failure", f.code, f.getMessage());
		}
	}

	private static ObjectNode envelope(String key, ObjectNode data, String result, String code, String message) {
		ObjectNode root = JSON.createObjectNode();
		root.putObject("result").put("result", result).put("code", code).put("message", message);
		root.set(key, data == null ? JSON.createObjectNode() : data);
		return root;
	}

	private ObjectNode route(Req r) {
		switch (r.path) {
		// accounts
		case "auth.user.login.v2": return login(r);
		case "auth.user.join.v2": return join(r);
		case "auth.user.sendMail.v2": {
			User u = find(null, "tp", r.p("email"), null);
			if (u == null) throw new Fail("U020", "Not a member.");
			u.confirmed = true;
			return obj("email", u.email);
		}
		case "auth.user.getDetail.v2": {
			User u = user(r);
			if (!u.member && !"all".equals(r.p("type_gb"))) throw new Fail("U020", "Not a member.");
			return obj("nick_id", u.nick, "email", u.email, "user_name", u.userName, "birth_ymd", u.birthYmd, "gender_gb", u.genderGb);
		}
		case "auth.user.setModify.v2": {
			User u = member(r);
			if (has(r.p("nick_id"))) u.nick = r.p("nick_id");
			if (has(r.p("user_name"))) u.userName = r.p("user_name");
			if (has(r.p("birth_ymd"))) u.birthYmd = r.p("birth_ymd");
			if (has(r.p("gender_gb"))) u.genderGb = r.p("gender_gb");
			if (has(r.p("password"))) u.password = r.p("password");
			return obj();
		}
		case "auth.user.getWithdrawKey.v2": {
			User u = member(r);
			u.withdrawKey = newToken();
			return obj("withdraw_key", u.withdrawKey);
		}
		case "auth.user.withdraw.v2": {
			User u = member(r);
			if (u.withdrawKey == null || !u.withdrawKey.equals(r.p("withdraw_key"))) throw new Fail("U026", "Withdrawal key does not match.");
			users.remove(u);
			tokens.values().remove(u);
			for (Set<User> set : likes.values()) set.remove(u);
			return obj();
		}
		case "auth.user.setDeviceId.v2":
		case "auth.user.removeDeviceId.v2":
			user(r);
			return obj();
		// start-up and settings
		case "notification.getWarning.v2": return seed.get("warning").deepCopy();
		case "appVer.getInfo.v2": {
			JsonNode v = seed.get("version");
			boolean forced = compareVersions(r.p("application_ver"), v.get("min_ver").asText()) < 0;
			return obj("lastest_ver", v.get("lastest_ver").asText(), "forced_update_fl", forced ? "y" : "n");
		}
		case "app.setting.getDetail": return seed.get("app_setting").deepCopy();
		case "event.guide.getList": return eventGuides();
		case "push.getReadCheck.v2": return obj("push_new_flag", unread(user(r).readPushes, seed.get("pushes").size()) ? "y" : "n");
		case "notice.getReadCheck.v2": return obj("notice_new_flag", unread(user(r).readNotices, seed.get("notices").size()) ? "y" : "n");
		case "help.getList.v2": user(r); return page(r, entries(seed.get("help"), "H", false));
		case "notice.getList.v2": return markRead(page(r, entries(seed.get("notices"), "N", true)), user(r).readNotices);
		case "push.getList.v2": return markRead(page(r, entries(seed.get("pushes"), "PU", true)), user(r).readPushes);
		case "notice.getDetail.v2": {
			User u = user(r);
			for (ObjectNode n : entries(seed.get("notices"), "N", true)) {
				if (n.get("id").asText().equals(r.p("notice_id"))) {
					u.readNotices.add(n.get("id").asText());
					return n;
				}
			}
			throw new Fail("N001", "No such notice.");
		}
		case "push.selPushConfig.v2": {
			User u = user(r);
			return obj("coupon_flag", u.couponFlag, "notice_flag", u.noticeFlag);
		}
		case "push.setPushConfig.v2": {
			User u = user(r);
			if (r.p("coupon_flag") != null) u.couponFlag = "y".equals(r.p("coupon_flag")) ? "y" : "n";
			if (r.p("notice_flag") != null) u.noticeFlag = "y".equals(r.p("notice_flag")) ? "y" : "n";
			return obj("coupon_flag", u.couponFlag, "notice_flag", u.noticeFlag);
		}
		case "make.shortenurl.v2": {
			if (!has(r.p("real_url"))) throw new Fail("L001", "real_url is missing.");
			String code = Integer.toString(1000 + shortUrls.size(), 36);
			shortUrls.put(code, r.p("real_url"));
			return obj("shorten_url", baseUrl() + "s/" + code);
		}
		case "log.v2":
		case "push.setLog.v2":
			return obj();
		// stores
		case "store.all.getList.v2": return storeList(r);
		case "store.getDetail.v2": return storeDetail(r);
		case "store.sns.good.setAdd.v2":
		case "store.sns.good.setRemove.v2": {
			User u = user(r);
			JsonNode s = store(r);
			Set<User> set = likes.get(s.get("store_code").asText());
			if (r.path.contains("setAdd")) set.add(u); else set.remove(u);
			return obj("store_sns_good_count", goodCount(s), "store_sns_user_good_flag", set.contains(u) ? "y" : "n");
		}
		case "store.sns.comment.getList.v2": {
			User u = user(r);
			return page(r, posts(comments.get(store(r).get("store_code").asText()), u));
		}
		case "store.sns.image.getList.v2": {
			User u = user(r);
			return page(r, posts(photos.get(store(r).get("store_code").asText()), u));
		}
		case "store.sns.comment.setAdd.v2": {
			User u = user(r);
			JsonNode s = store(r);
			if (!has(r.p("comment"))) throw new Fail("C002", "Please write a comment.");
			if (has(r.p("nick_id"))) u.nick = r.p("nick_id");
			Post post = new Post("C" + (++serial), u, has(u.nick) ? u.nick : "guest", r.p("comment"));
			comments.get(s.get("store_code").asText()).add(0, post);
			return obj("id", post.id);
		}
		case "store.sns.comment.setRemove.v2": {
			User u = user(r);
			List<Post> list = comments.get(store(r).get("store_code").asText());
			for (Post p : list) {
				if (p.id.equals(r.p("comment_id"))) {
					if (p.author != u) throw new Fail("C003", "You can delete only your own comments.");
					list.remove(p);
					return obj();
				}
			}
			throw new Fail("C001", "No such comment.");
		}
		case "store.sns.image.setAdd.v2": {
			User u = user(r);
			JsonNode s = store(r);
			byte[] file = r.files.get("image_file");
			if (file == null || file.length == 0) throw new Fail("P001", "No image was sent.");
			Post post = new Post("P" + (++serial), u, has(u.nick) ? u.nick : "guest", "");
			post.image = "sns/" + post.id + (file[0] == (byte) 0x89 ? ".png" : ".jpg");
			uploads.put(post.image, file);
			uploadSizes.put(post.image, new int[] { toInt(r.p("image_width"), 0), toInt(r.p("image_height"), 0) });
			photos.get(s.get("store_code").asText()).add(0, post);
			return obj("id", post.id);
		}
		// tags, stamps, coupons
		case "tag.check.v2": {
			User u = user(r);
			return tagFeed(tag(r), u);
		}
		case "stamp.store.default.getList.v2": {
			User u = user(r);
			JsonNode s = store(r);
			if (!s.has("stamp_card")) throw new Fail("S002", "This store has no stamp card.");
			ArrayNode stampEvents = JSON.createArrayNode();
			for (JsonNode e : s.get("stamp_events")) stampEvents.add(e.deepCopy());
			return obj("store", storeFeed(s, u, null, null), "default", card(s, null, u), "event", stampEvents);
		}
		case "stamp.store.user.getList.v2": {
			User u = user(r);
			JsonNode s = store(r);
			ArrayNode items = JSON.createArrayNode();
			for (Card c : u.cards(s.get("store_code").asText())) items.add(card(s, c, u));
			return obj("items", items);
		}
		case "stamp.store.user.setAdd.v2": return addStamps(r);
		case "coupon.store.user.getList.v2": {
			User u = user(r);
			JsonNode s = store(r);
			ArrayNode items = JSON.createArrayNode();
			for (UserCoupon uc : u.coupons) {
				if (uc.storeCode.equals(s.get("store_code").asText()) && uc.action.equals("0")) {
					items.add(obj("store", storeFeed(s, u, null, null), "coupon", coupon(uc.couponId), "user_coupon", userCoupon(uc, u)));
				}
			}
			return obj("items", items, "focus_id", r.p("user_coupon_id"));
		}
		case "coupon.store.user.setRemove.v2": {
			User u = user(r);
			UserCoupon uc = null;
			for (UserCoupon c : u.coupons) if (c.id.equals(r.p("user_coupon_id"))) uc = c;
			if (uc == null) throw new Fail("CP01", "No such coupon.");
			if (!uc.action.equals("0")) throw new Fail("CP02", "This coupon has already been used.");
			if (!tag(r).get("store_code").asText().equals(uc.storeCode)) throw new Fail("T003", "This tag belongs to another store.");
			uc.action = "1";
			uc.used = now();
			return obj("user_coupon_id", uc.id, "user_coupon_action_gb", uc.action);
		}
		// events
		case "event.tagging.next.v2": {
			user(r);
			JsonNode t = tag(r);
			JsonNode e = t.has("event_id") ? events.get(t.get("event_id").asText()) : null;
			if (e == null) throw new Fail("E001", "No event is running on this tag.");
			return obj("act_type", e.get("act_type").asText(), "tapp_url", e.path("tapp_url").asText(t.path("tapp_url").asText()), "event_id", e.get("event_id").asText(),
					"title", e.get("event_title").asText(), "act_url", e.path("act_url").asText());
		}
		case "event.getDetail": return eventDetail(r);
		case "event.join.checkWin": return checkWin(r);
		case "event.join.winInfo": {
			User u = user(r);
			Win w = wins.get(r.p("win_info"));
			if (w == null || w.user != u || w.contact != null) throw new Fail("E004", "This prize cannot be claimed.");
			String[] info;
			try {
				info = AesHexCipher.decryptWithDefaultKey(r.p("user_info")).split("\\|");
			} catch (Exception e) {
				info = new String[0];
			}
			if (info.length != 2 || !has(info[0]) || !has(info[1])) throw new Fail("E005", "Please enter your name and phone number.");
			w.contact = info;
			return obj();
		}
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- accounts

	private ObjectNode login(Req r) {
		String channel = r.p("channel_gb");
		User u = find(channel == null ? r.p("device_id") : null, channel, r.p("email"), r.p("sns_id"));
		if ("tp".equals(channel)) {
			if (u == null) throw new Fail("U020", "Not a member. Please join first.");
			if (!u.password.equals(r.p("password"))) throw new Fail("U022", "The password does not match.");
			if (!u.confirmed) throw new Fail("U024", "Please confirm your e-mail address first.");
		} else if ("fb".equals(channel)) {
			if (u == null) throw new Fail("U025", "This Facebook account has not joined yet.");
		} else if (u == null) {
			throw new Fail("U019", "Unknown device.");
		}
		if (channel != null) u.deviceId = r.p("device_id");
		return obj("access_token", u.token);
	}

	private ObjectNode join(Req r) {
		String channel = r.p("channel_gb");
		if (channel == null) {
			if (!has(r.p("device_id"))) throw new Fail("U010", "device_id is missing.");
			if (find(r.p("device_id"), null, null, null) == null) newUser(r.p("device_id"));
			return obj();
		}
		if (!"y".equals(r.p("terms_fl"))) throw new Fail("U023", "Please agree to the terms.");
		if ("tp".equals(channel) && (!has(r.p("email")) || !has(r.p("password")))) throw new Fail("U011", "E-mail and password are required.");
		if ("fb".equals(channel) && !has(r.p("sns_id")) && !has(r.p("email"))) throw new Fail("U012", "Facebook account is missing.");
		if (find(null, channel, r.p("email"), r.p("sns_id")) != null) throw new Fail("U021", "This account has already joined.");
		User u = newUser(r.p("device_id"));
		u.member = true;
		u.channel = channel;
		u.email = r.p("email");
		u.password = r.p("password");
		u.snsId = r.p("sns_id");
		u.userName = r.p("user_name");
		u.birthYmd = r.p("birth_ymd");
		u.genderGb = r.p("gender_gb");
		// a Facebook account is confirmed by Facebook; an e-mail account waits for its mail
		u.confirmed = "fb".equals(channel);
		return obj("mail_send_fl", u.confirmed ? "n" : "y");
	}

	private User newUser(String deviceId) {
		User u = new User();
		u.deviceId = deviceId;
		u.token = newToken();
		u.couponFlag = seed.get("push_config").get("coupon_flag").asText();
		u.noticeFlag = seed.get("push_config").get("notice_flag").asText();
		users.add(u);
		tokens.put(u.token, u);
		return u;
	}

	/** Device user by device id (channel null), else member of that channel by sns id or e-mail. */
	private User find(String deviceId, String channel, String email, String snsId) {
		for (User u : users) {
			if (channel == null && deviceId != null && !u.member && deviceId.equals(u.deviceId)) return u;
			if (channel != null && u.member && channel.equals(u.channel)) {
				if (has(snsId) ? snsId.equals(u.snsId) : has(email) && email.equalsIgnoreCase(u.email)) return u;
			}
		}
		return null;
	}

	private User user(Req r) {
		User u = tokens.get(r.p("access_token"));
		if (u == null) throw new Fail("A005", "Your login has expired. Please start the app again.");
		return u;
	}

	private User member(Req r) {
		User u = user(r);
		if (!u.member) throw new Fail("U020", "Not a member.");
		return u;
	}

	private String newToken() {
		byte[] bytes = new byte[16];
		tokenRandom.nextBytes(bytes);
		return AesHexCipher.toHex(bytes).toLowerCase(Locale.US);
	}

	/** Facebook Graph "me" for the app's Facebook sign-in stand-in (no envelope): the seed's account of that token. */
	private ObjectNode facebookMe(Req r) {
		for (JsonNode account : seed.get("facebook_accounts")) {
			if (account.get("access_token").asText().equals(r.p("access_token"))) {
				// Every field of the seed account comes back whatever the fields parameter asks
				// for, unlike the Graph API, which returns only the fields requested (id and name
				// when none are named).
				ObjectNode me = (ObjectNode) account.deepCopy();
				me.remove("access_token");
				me.putObject("picture").putObject("data").put("url", imageBaseUrl() + me.remove("picture_image").asText());
				return me;
			}
		}
		ObjectNode error = JSON.createObjectNode();
		error.putObject("error").put("message", "Invalid OAuth access token.").put("type", "OAuthException").put("code", 190);
		return error;
	}

	/** Foursquare users/self for the app's Foursquare sign-in (meta/response shape): the seed's account of that oauth_token. */
	private ObjectNode foursquareSelf(Req r) {
		for (JsonNode account : seed.get("foursquare_accounts")) {
			if (account.get("access_token").asText().equals(r.p("oauth_token")) && String.valueOf(r.p("v")).matches("[0-9]{8}")) {
				ObjectNode user = (ObjectNode) account.deepCopy();
				user.remove("access_token");
				user.putObject("photo").put("prefix", imageBaseUrl() + "fsq/").put("suffix", "/" + user.remove("photo_name").asText());
				ObjectNode reply = obj("response", obj("user", user));
				reply.putObject("meta").put("code", 200);
				return reply;
			}
		}
		ObjectNode error = JSON.createObjectNode();
		error.putObject("meta").put("code", 401).put("errorType", "invalid_auth").put("errorDetail", "OAuth token invalid or revoked.");
		return error;
	}

	// ---------------------------------------------------------------- settings lists

	private ObjectNode eventGuides() {
		ArrayNode list = JSON.createArrayNode();
		String last = "";
		for (JsonNode e : events.values()) {
			if (e.has("guide") && running(e)) {
				ObjectNode g = (ObjectNode) e.get("guide").deepCopy();
				g.put("event_id", e.get("event_id").asText());
				g.set("guide_image", image(g.path("guide_image").asText()));
				g.set("guide_background_image", image(g.path("guide_background_image").asText()));
				list.add(g);
				last = e.get("event_id").asText();
			}
		}
		return obj("event", list, "last_event_id", last);
	}

	/** Seed entries with ids (id prefix + 1-based position); read-tracked ones (notices, pushes) newest first. */
	private List<ObjectNode> entries(JsonNode list, String prefix, boolean newestFirst) {
		List<ObjectNode> out = new ArrayList<ObjectNode>();
		for (int i = 0; i < list.size(); i++) {
			ObjectNode e = (ObjectNode) list.get(i).deepCopy();
			e.put("id", prefix + (i + 1));
			if (e.has("content") && !e.has("content_enc")) e.put("content_enc", e.get("content").asText());
			out.add(newestFirst ? 0 : out.size(), e);
		}
		return out;
	}

	/** Entries handed out in a page count as read by the user. */
	private static ObjectNode markRead(ObjectNode page, Set<String> read) {
		for (JsonNode item : page.get("items")) read.add(item.get("id").asText());
		return page;
	}

	private static boolean unread(Set<String> read, int count) {
		return read.size() < count;
	}

	/** 1-based paging over a list: start_index, item_per_page (default 20), next_link_url while more remain. */
	private ObjectNode page(Req r, List<? extends JsonNode> all) {
		int start = Math.max(1, toInt(r.p("start_index"), 1));
		int perPage = Math.max(1, toInt(r.p("item_per_page"), 20));
		ArrayNode items = JSON.createArrayNode();
		for (int i = start - 1; i < Math.min(all.size(), start - 1 + perPage); i++) {
			items.add(all.get(i));
		}
		String link = baseUrl() + r.path + "?item_per_page=" + perPage + "&start_index=";
		return obj("items", items, "total_cnt", all.size(), "start_index", start, "item_per_page", perPage,
				"next_link_url", start + perPage <= all.size() ? link + (start + perPage) : "",
				"prev_link_url", start > 1 ? link + Math.max(1, start - perPage) : "",
				"link_url_path", baseUrl() + r.path);
	}

	// ---------------------------------------------------------------- stores

	private JsonNode store(Req r) {
		for (JsonNode s : stores.values()) {
			if (has(r.p("store_code")) ? s.get("store_code").asText().equals(r.p("store_code")) : s.get("store_id").asText().equals(r.p("store_id"))) {
				return s;
			}
		}
		throw new Fail("S001", "No such store.");
	}

	private ObjectNode storeList(Req r) {
		User u = user(r);
		final Double lat = decryptNumber(r.p("latitude"));
		final Double lng = decryptNumber(r.p("longitude"));
		boolean located = lat != null && lng != null && (lat != 0 || lng != 0);
		String key = r.p("search_key") == null ? "" : r.p("search_key").trim().toLowerCase(Locale.ROOT);
		String type = r.p("type_gb");
		List<JsonNode> found = new ArrayList<JsonNode>();
		for (JsonNode s : stores.values()) {
			String names = (s.get("store_name").asText() + " " + s.path("store_search_key").asText()).toLowerCase(Locale.ROOT);
			if ("sch".equals(type) ? key.length() > 0 && names.contains(key) : !"stamp".equals(type) || lastCard(u, s.get("store_code").asText()) != null) {
				found.add(s);
			}
		}
		// "stamp" (the user's card stores) orders by ord: add = card started last, new = stamp saved last, else distance
		String order = "stamp".equals(type) ? r.p("ord") : "dis";
		if ("add".equals(order) || "new".equals(order)) {
			final boolean byStart = "add".equals(order);
			found.sort((a, b) -> Integer.compare(latest(u, b, byStart), latest(u, a, byStart)));
		} else if (located) {
			found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
		}
		List<ObjectNode> items = new ArrayList<ObjectNode>();
		for (JsonNode s : found) {
			String code = s.get("store_code").asText();
			List<Post> storeComments = comments.get(code);
			ArrayNode snsImages = JSON.createArrayNode();
			for (Post p : photos.get(code)) if (snsImages.size() < 3) snsImages.add(image(p.image));
			Card current = lastCard(u, code);
			items.add(obj("store", storeFeed(s, u, located ? lat : null, lng),
					"event_icon_message", s.path("event_icon_message").asText(),
					"stamp_card_message", s.path("stamp_card").path("stamp_card_message").asText(),
					"user_stamp_count", current == null ? 0 : current.filled,
					"user_coupon_count", unusedCoupons(u, code),
					"stamp_card_max_stamp_count", s.path("stamp_card").path("max").asInt(),
					"store_sns_good_count", goodCount(s),
					"store_sns_first_comment", storeComments.isEmpty() ? "" : storeComments.get(0).comment,
					"store_sns_image_count", photos.get(code).size(),
					"store_sns_comment_count", storeComments.size(),
					"store_sns_image", snsImages));
		}
		return page(r, items);
	}

	/** Sequence number of the user's latest card start (byStart) or latest stamp at the store. */
	private static int latest(User u, JsonNode s, boolean byStart) {
		int latest = 0;
		for (Card c : u.cards(s.get("store_code").asText())) latest = Math.max(latest, byStart ? c.startSeq : c.stampSeq);
		return latest;
	}

	private ObjectNode storeDetail(Req r) {
		User u = user(r);
		JsonNode s = store(r);
		ArrayNode menu = JSON.createArrayNode();
		for (JsonNode m : s.get("menu")) {
			ObjectNode item = (ObjectNode) m.deepCopy();
			item.set("menu_image", image(m.path("menu_image").asText()));
			menu.add(item);
		}
		ArrayNode eventMap = JSON.createArrayNode();
		for (JsonNode m : s.path("event_map_image")) eventMap.add(image(m.asText()));
		return obj("store", storeFeed(s, u, null, null), "menu", menu, "store_sns_good_count", goodCount(s),
				"store_sns_user_good_flag", likes.get(s.get("store_code").asText()).contains(u) ? "y" : "n",
				"event_map_view_image", eventMap,
				"inavi_uri", "inavi://search?name=" + encode(s.get("store_name").asText()) + "&lat=" + s.get("store_latitude").asText() + "&lon=" + s.get("store_longitude").asText());
	}

	/** The store's "store_*" text fields plus its images, distance and this user's counts. */
	private ObjectNode storeFeed(JsonNode s, User u, Double lat, Double lng) {
		ObjectNode o = JSON.createObjectNode();
		for (Iterator<Map.Entry<String, JsonNode>> it = s.fields(); it.hasNext();) {
			Map.Entry<String, JsonNode> f = it.next();
			if (f.getKey().startsWith("store_") && f.getValue().isTextual()) o.put(f.getKey(), f.getValue().asText());
		}
		ArrayNode storeImages = o.putArray("store_image");
		for (JsonNode i : s.get("store_image")) storeImages.add(image(i.asText()));
		o.put("store_distance", lat == null ? "" : String.format(Locale.US, "%.1fkm", distance(s, lat, lng)));
		o.put("store_address_shorten", s.get("store_address_1").asText());
		String code = s.get("store_code").asText();
		Card current = lastCard(u, code);
		o.put("stamp_max_count", "" + s.path("stamp_card").path("max").asInt());
		o.put("user_stamp_count", "" + (current == null ? 0 : current.filled));
		o.put("user_coupon_count", "" + unusedCoupons(u, code));
		return o;
	}

	private int goodCount(JsonNode s) {
		return s.path("good_count").asInt() + likes.get(s.get("store_code").asText()).size();
	}

	private static double distance(JsonNode s, double lat, double lng) {
		double lat1 = Math.toRadians(lat), lat2 = Math.toRadians(s.get("store_latitude").asDouble());
		double dLat = lat2 - lat1, dLng = Math.toRadians(s.get("store_longitude").asDouble() - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Coordinates arrive as the app's AesHexCipher hex (encryptWithDefaultKey); undecodable → none. */
	private static Double decryptNumber(String hex) {
		if (!has(hex)) return null;
		try {
			return Double.valueOf(AesHexCipher.decryptWithDefaultKey(hex).trim());
		} catch (Exception e) {
			return null;
		}
	}

	private List<ObjectNode> posts(List<Post> list, User u) {
		List<ObjectNode> out = new ArrayList<ObjectNode>();
		for (Post p : list) {
			ArrayNode image = JSON.createArrayNode();
			if (p.image != null) image.add(image(p.image));
			out.add(obj("id", p.id, "nick_id", p.nick, "comment", p.comment, "register_date", p.date,
					"my_comment_flag", p.author == u ? "y" : "n", "image", image));
		}
		return out;
	}

	// ---------------------------------------------------------------- tags, stamps, coupons

	private JsonNode tag(Req r) {
		JsonNode t = tags.get(r.p("tag_id"));
		if (t == null) throw new Fail("T001", "This tag is not registered.");
		return t;
	}

	private ObjectNode tagFeed(JsonNode t, User u) {
		return obj("id", t.get("tag_id").asText(), "tag_id", t.get("tag_id").asText(), "tag_type_gb", t.get("tag_type_gb").asText(),
				"tag_status_gb", "y", "tapp_url", t.path("tapp_url").asText(), "store", storeFeed(stores.get(t.get("store_code").asText()), u, null, null));
	}

	private ObjectNode addStamps(Req r) {
		User u = user(r);
		JsonNode t = tag(r);
		String type = t.get("tag_type_gb").asText();
		if (!type.equals("ss") && !type.equals("sa") && !type.equals("evt_cf_sa") && !type.equals("ss_cd")) throw new Fail("T002", "This is not a stamp tag.");
		String code = t.get("store_code").asText();
		JsonNode template = stores.get(code).get("stamp_card");
		int count = toInt(r.p("count"), 0);
		if (template == null || count < 1) throw new Fail("S003", "No stamps to save.");
		List<Card> cards = u.cards(code);
		for (int i = 0; i < count; i++) {
			Card c = cards.isEmpty() ? null : cards.get(cards.size() - 1);
			if (c == null || c.filled >= template.get("max").asInt()) {
				c = new Card("USC" + (++serial), now(), date(template.get("valid_days").asInt()));
				c.startSeq = serial;
				cards.add(c);
			}
			c.filled++;
			c.stampSeq = ++serial;
			String couponId = template.get("rewards").path("" + c.filled).asText(null);
			if (couponId != null) {
				UserCoupon uc = new UserCoupon("UC" + (++serial), couponId, code, c.id, now(), date(coupons.get(couponId).get("coupon_use_days").asInt()));
				u.coupons.add(uc);
				c.rewards.put(c.filled, uc);
			}
		}
		return obj("user_stamp_count", lastCard(u, code).filled);
	}

	private Card lastCard(User u, String storeCode) {
		if (u == null) return null;
		List<Card> cards = u.cards(storeCode);
		return cards.isEmpty() ? null : cards.get(cards.size() - 1);
	}

	private int unusedCoupons(User u, String storeCode) {
		int n = 0;
		if (u != null) for (UserCoupon uc : u.coupons) if (uc.storeCode.equals(storeCode) && uc.action.equals("0")) n++;
		return n;
	}

	/** The store's card template (c == null) or the user's card c: one slot per order, rewards at the seed's orders. */
	private ObjectNode card(JsonNode s, Card c, User u) {
		JsonNode t = s.get("stamp_card");
		ObjectNode o = obj("stamp_card_id", t.get("stamp_card_id").asText(), "stamp_card_title", t.get("stamp_card_title").asText(),
				"stamp_card_message", t.get("stamp_card_message").asText(), "stamp_card_notice_message_enc", t.get("stamp_card_notice_message_enc").asText(),
				"stamp_background_image", image(t.get("stamp_background_image").asText()),
				"stamp_add_action_image", image(t.get("stamp_add_action_image").asText()));
		if (c != null) {
			o.put("user_stamp_card_id", c.id);
			o.put("user_stamp_register_date", c.registered);
			o.put("user_stamp_use_start_date", c.registered);
			o.put("user_stamp_use_end_date", c.end);
		}
		ArrayNode stamps = o.putArray("stamp");
		for (int order = 1; order <= t.get("max").asInt(); order++) {
			String couponId = t.get("rewards").path("" + order).asText("");
			boolean saved = c != null && order <= c.filled;
			ObjectNode stamp = obj("order", order, "saving_flag", saved ? "y" : "n", "coupon_id", couponId);
			if (has(couponId)) stamp.set("stamp_image", image(coupons.get(couponId).get("coupon_image_stamp_reward").asText()));
			else if (saved) stamp.set("stamp_image", image(t.get("stamp_image").asText()));
			UserCoupon uc = c == null ? null : c.rewards.get(order);
			stamp.put("user_coupon_id", uc == null ? "" : uc.id);
			stamp.put("user_coupon_action_gb", uc == null ? "" : uc.action);
			stamp.put("tapp_url", uc == null ? "" : COUPON_URL + "?store_code=" + uc.storeCode + "&coupon_id=" + uc.couponId
					+ "&user_coupon_id=" + uc.id + "&coupon_gb=" + coupons.get(uc.couponId).get("coupon_gb").asText());
			stamps.add(stamp);
		}
		return o;
	}

	private ObjectNode coupon(String couponId) {
		JsonNode c = coupons.get(couponId);
		ObjectNode o = JSON.createObjectNode();
		for (Iterator<Map.Entry<String, JsonNode>> it = c.fields(); it.hasNext();) {
			Map.Entry<String, JsonNode> f = it.next();
			if (f.getKey().startsWith("coupon_") && f.getValue().isTextual()) o.put(f.getKey(), f.getValue().asText());
		}
		o.set("coupon_image_detail", image(c.get("coupon_image_detail").asText()));
		o.set("coupon_image_stamp_reward", image(c.get("coupon_image_stamp_reward").asText()));
		return o;
	}

	private ObjectNode userCoupon(UserCoupon uc, User u) {
		return obj("user_id", "" + users.indexOf(u), "user_coupon_id", uc.id, "user_stamp_card_id", uc.cardId,
				"stamp_card_id", stores.get(uc.storeCode).get("stamp_card").get("stamp_card_id").asText(),
				"user_coupon_action_gb", uc.action, "user_coupon_register_date", uc.registered,
				"user_coupon_use_start_date", uc.registered, "user_coupon_use_end_date", uc.end, "user_coupon_use_date", uc.used);
	}

	// ---------------------------------------------------------------- events

	private JsonNode event(Req r) {
		JsonNode e = events.get(r.p("event_id"));
		if (e == null && has(r.p("tag_id")) && tags.containsKey(r.p("tag_id"))) e = events.get(tags.get(r.p("tag_id")).path("event_id").asText());
		if (e == null && has(r.p("store_code"))) {
			for (JsonNode candidate : events.values()) if (candidate.get("store_code").asText().equals(r.p("store_code"))) e = candidate;
		}
		if (e == null) throw new Fail("E001", "No such event.");
		return e;
	}

	private boolean running(JsonNode e) {
		String today = now().substring(0, 10);
		return e.get("start_ymd").asText().compareTo(today) <= 0 && e.get("end_ymd").asText().compareTo(today) >= 0;
	}

	private ObjectNode eventDetail(Req r) {
		User u = user(r);
		JsonNode e = event(r);
		String id = e.get("event_id").asText();
		int joins = u.joins.containsKey(id) ? u.joins.get(id) : 0;
		boolean canPlay = running(e) && joins < e.get("plays_per_user").asInt();
		String crypto = newToken();
		u.crypto.put(id, crypto);
		ObjectNode info = obj("event_id", id, "state_gb", running(e) ? "y" : "n", "store_type_gb", stores.get(e.get("store_code").asText()).get("store_type_gb").asText(),
				"crypto_code", crypto, "top_image", image(e.path("top_image").asText()), "roulette_image", image(e.path("roulette_image").asText()));
		for (String key : new String[] { "event_title", "event_description", "join_way_description", "join_tip_description", "start_ymd", "end_ymd", "backgroud_color", "user_history_act_url" }) {
			info.put(key, e.path(key).asText());
		}
		ArrayNode gifts = JSON.createArrayNode();
		for (JsonNode g : e.get("gifts")) {
			String giftId = g.get("gift_id").asText();
			int left = giftsLeft.get(giftId);
			gifts.add(obj("event_id", id, "gift_id", giftId, "gift_fl", left > 0 ? "y" : "n", "state_gb", "y", "gift_state_gb", left > 0 ? "y" : "n",
					"now_win_count", g.get("quantity_count").asInt() - left, "send_type_gb", "sms", "external_gift_id", "",
					"gift_title", g.get("gift_title").asText(), "gift_description", g.get("gift_description").asText(),
					"send_way_description", g.get("send_way_description").asText(), "quantity_count", left, "gift_image", image(g.get("gift_image").asText())));
		}
		ObjectNode user = obj("win_count", u.wins(id, wins.values()), "join_count", joins, "roulette_fl", canPlay ? "true" : "false",
				"can_play_ment", canPlay ? "" : e.get("can_play_ment").asText());
		return obj("event_info", info, "user_info", user, "gift_info", gifts);
	}

	/** Checks the crypto code of the last detail, counts the play, draws a gift by chance and stock; the angle is its wheel sector. */
	private ObjectNode checkWin(Req r) {
		User u = user(r);
		JsonNode e = event(r);
		String id = e.get("event_id").asText();
		String crypto = u.crypto.remove(id);
		if (crypto == null || !crypto.equals(r.p("crypto_code"))) throw new Fail("E002", "Please open the event again.");
		int joins = u.joins.containsKey(id) ? u.joins.get(id) : 0;
		if (!running(e) || joins >= e.get("plays_per_user").asInt()) throw new Fail("E003", e.get("can_play_ment").asText());
		u.joins.put(id, joins + 1);
		JsonNode gift = null;
		double roll = random.nextDouble();
		for (JsonNode g : e.get("gifts")) {
			roll -= g.get("chance").asDouble();
			if (roll < 0) {
				if (giftsLeft.get(g.get("gift_id").asText()) > 0) gift = g;
				break;
			}
		}
		String giftId = gift == null ? "0" : gift.get("gift_id").asText();
		List<Integer> sectors = new ArrayList<Integer>();
		for (JsonNode sector : e.get("wheel")) if (sector.get(0).asText().equals(giftId)) sectors.add(sector.get(1).asInt());
		int degree = sectors.get(random.nextInt(sectors.size()));
		String joinId = "J" + (++serial);
		ObjectNode info = obj("event_id", id, "user_id", "" + users.indexOf(u), "store_id", stores.get(e.get("store_code").asText()).get("store_id").asText(),
				"gift_id", giftId, "gift_title", gift == null ? "" : gift.get("gift_title").asText(), "join_id", joinId, "gift_degree", degree);
		if (gift != null) {
			giftsLeft.put(giftId, giftsLeft.get(giftId) - 1);
			Win w = new Win(newToken(), u, id);
			wins.put(w.token, w);
			info.put("win_id", "W" + (++serial));
			info.put("win_token", w.token);
		} else {
			info.put("win_id", "");
			info.put("win_token", "");
		}
		return obj("event_info", info);
	}

	// ---------------------------------------------------------------- helpers

	/** Image feed {image_url_path, image_name, image_width, image_height} for "folder/name", null for "". */
	private ObjectNode image(String spec) {
		if (!has(spec)) return null;
		int slash = spec.lastIndexOf('/');
		int[] size = size(spec);
		return obj("image_url_path", spec.substring(0, slash + 1), "image_name", spec.substring(slash + 1), "image_width", size[0], "image_height", size[1]);
	}

	private int[] size(String spec) {
		if (uploadSizes.containsKey(spec)) return uploadSizes.get(spec);
		JsonNode folder = seed.get("image_sizes").get(spec.substring(0, spec.lastIndexOf('/') + 1));
		return folder == null ? new int[] { 100, 100 } : new int[] { folder.get(0).asInt(), folder.get(1).asInt() };
	}

	/** Object from key/value pairs; numbers become strings (the app's models read strings), null values are left out. */
	private static ObjectNode obj(Object... pairs) {
		ObjectNode o = JSON.createObjectNode();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			if (v instanceof JsonNode) o.set((String) pairs[i], (JsonNode) v);
			else if (v != null) o.put((String) pairs[i], String.valueOf(v));
		}
		return o;
	}

	private String now() {
		return dateFormat.format(new Date());
	}

	private String date(int daysFromNow) {
		return dateFormat.format(new Date(System.currentTimeMillis() + daysFromNow * 86400000L));
	}

	private static int compareVersions(String a, String b) {
		String[] x = (a == null ? "" : a.replace("v.", "").replace("v", "")).split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	private static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	private static boolean has(String s) {
		return s != null && s.length() > 0;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (IOException e) {
			return s;
		}
	}

	/** A failure envelope with the given code. */
	private static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static class User {
		String token, deviceId, channel, email, password, snsId, nick, userName, birthYmd, genderGb;
		String couponFlag, noticeFlag, withdrawKey;
		boolean member, confirmed;
		final Set<String> readNotices = new HashSet<String>(), readPushes = new HashSet<String>();
		final Map<String, List<Card>> cards = new HashMap<String, List<Card>>();
		final List<UserCoupon> coupons = new ArrayList<UserCoupon>();
		final Map<String, Integer> joins = new HashMap<String, Integer>();
		final Map<String, String> crypto = new HashMap<String, String>();

		List<Card> cards(String storeCode) {
			if (!cards.containsKey(storeCode)) cards.put(storeCode, new ArrayList<Card>());
			return cards.get(storeCode);
		}

		int wins(String eventId, Iterable<Win> all) {
			int n = 0;
			for (Win w : all) if (w.user == this && w.eventId.equals(eventId)) n++;
			return n;
		}
	}

	private static class Card {
		final String id, registered, end;
		int filled, startSeq, stampSeq;
		final Map<Integer, UserCoupon> rewards = new HashMap<Integer, UserCoupon>();

		Card(String id, String registered, String end) {
			this.id = id;
			this.registered = registered;
			this.end = end;
		}
	}

	private static class UserCoupon {
		final String id, couponId, storeCode, cardId, registered, end;
		String action = "0", used = "";

		UserCoupon(String id, String couponId, String storeCode, String cardId, String registered, String end) {
			this.id = id;
			this.couponId = couponId;
			this.storeCode = storeCode;
			this.cardId = cardId;
			this.registered = registered;
			this.end = end;
		}
	}

	private class Post {
		final String id, nick, comment, date;
		final User author;
		String image;

		Post(String id, User author, String nick, String comment) {
			this.id = id;
			this.author = author;
			this.nick = nick;
			this.comment = comment;
			this.date = now();
		}
	}

	private static class Win {
		final String token, eventId;
		final User user;
		String[] contact;

		Win(String token, User user, String eventId) {
			this.token = token;
			this.user = user;
			this.eventId = eventId;
		}
	}

	/** A request: path, text params (query, url-encoded form, multipart fields) and multipart files. */
	static class Req {
		final String path;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Req(String path) {
			this.path = path;
		}

		String p(String name) {
			return params.get(name);
		}

		static Req read(HttpExchange exchange, String path) throws IOException {
			Req r = new Req(path);
			r.form(exchange.getRequestURI().getRawQuery());
			byte[] body = exchange.getRequestBody().readAllBytes();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				Wire.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r.params, r.files);
			} else if (body.length > 0) {
				r.form(new String(body, StandardCharsets.UTF_8));
			}
			return r;
		}

		private void form(String encoded) throws IOException {
			if (encoded == null) return;
			for (String pair : encoded.split("&")) {
				if (pair.isEmpty()) continue;
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}
}
