// Replacement for the app's web services (one local HTTP server reached through the JVM proxy setting); its sign-in part (api.ashx, captcha, userregister.ashx pages) is a plain stand-in for the sign-in service.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Listens on 127.0.0.1; every request arrives as a proxy request whose target is the absolute URL
 * the app wrote. Routes by host and path; answers are computed from data.json and what was posted.
 */
public class ReplacementServer {
	/** Project key pair: the app's utils/RSA holds the matching public key. */
	private static final String RSA_PRIVATE_PKCS8 = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAMxjfh1YwjrRTK2z4ya7ZtJxwBUbJK79O18WZFAt3mf6YhRZhIGF"
			+ "2i+xtbYPLim2j0bnNsrRw5oKn/t42t/z0sxfrWpGMDcofad2QyrknUpR4ug5Z5zLRWm7DamtDcqENW/TGYKOESfRpwArjj+xrx9i"
			+ "2K6kYSJjhsP16zJBF1mlAgMBAAECgYEAw/ZEbXizSNdxkD2f9XvKGs1LIDFVG53Z9dIvPZys1759mQs2+0RNrFrTYQnu9bl+Z7m5"
			+ "k/5IbwHu35nBKOXKXcfAwXtmpT3C8h5B2aujQu39hq/aRwaxEcrYa5jVaY/pK7wyyXmiNlmkLdJ3JLwcCR9qmFRFm5gInlI7Xske"
			+ "kqECQQDxRZxRzSCxaaxnUdo6IWuJiRNcmr3ldNm7MiQ5LhmAejyeajBrcbofVh/p/NClSqgRiR/lHLlhIBTp30zH2vx9AkEA2N2A"
			+ "hT1DwpFECLBddwkegGIO/K5FKMkPW60Q3pN5eF8c+LozP09qhPCX7+bSxlR7cWI8DvhnNcaCvbvy8uviSQJBAIms9C+FgvNZ3qQy"
			+ "g/mJ2ohn7OF594R48kmsqhjq4mh62B55b9nP0qpRBfMKbbD0cgVXnxipFGuE2ApAftrIbi0CQQCrcSDDNJW24WRpghPBoQHt+Jdk"
			+ "htjBz4FGtmDZtLiYwoiC0aDl8gCBrDpRO6dxhyQ3lLNqGlJtnsuI92avSG+RAkATw1Gedev/xuZNJPE5LRalHVpsnEHS9wLVNnoP"
			+ "YlekpxHkv3EXnemtb76g4Hks+biIFkPVCDJLZXGrI3F5tVc/";
	/** Key of the app's utils/Decrypt.DESDecrypt (DES/ECB/PKCS5Padding, Base64). */
	static final String DES_KEY = "aK8nw#Q2";
	/** Signing keys as the app's net/api classes append them before taking the MD5. */
	static final String SIGN_KEY = "YOUR_SIGN_KEY";
	static final String ASK_SIGN_KEY = "YOUR_ASK_SIGN_KEY";

	static final String IMG_CAR = "http://img.carapp.example/";
	static final String IMG_QA = "http://img.carqa.example/";
	static final int IMG_W = 120, IMG_H = 90;

	private static final Set<String> QA_HOSTS = set("api.carask.example", "ask-api.example", "api.carqa.example");
	private static final Set<String> WEBAPI_HOSTS = set("api.carapp.example", "api.carinfo.example", "api.carparams.example",
			"app-api.example", "api.app.example", "api.service.example");
	private static final Set<String> IMG_HOSTS = set("img.carapp.example", "img.carqa.example");
	private static final Set<String> AUTH_PAGE_HOSTS = set("app.autoqa.example", "app.example");
	private static final Set<String> MOBILE_HOSTS = set("ask.m.qa-portal.example", "ask.m.autoqa.example");

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final ExecutorService pool;
	private final Object lock = new Object();
	private final Random random = new Random();

	StubData data;
	AskService ask;
	CarService car;
	private Map<String, String> captchas;
	private Map<String, byte[]> uploads;
	private int nextCaptcha;
	/** Names registered on the register page and not yet activated on its ?op=login page. */
	private Set<String> inactive;
	/** After a failed sign-in the next one must carry a captcha. */
	private boolean captchaNeeded;

	private ReplacementServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		reset();
	}

	/** Starts the server on 127.0.0.1:port; port 0 takes any free port. */
	public static ReplacementServer start(int port) throws IOException {
		ReplacementServer s = new ReplacementServer(port);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Reloads the data file and forgets everything posted so far (questions, sign-ins, uploads). */
	public void reset() {
		synchronized (lock) {
			data = StubData.load();
			ask = new AskService(data);
			car = new CarService(data, ask);
			captchas = new HashMap<String, String>();
			uploads = new HashMap<String, byte[]>();
			nextCaptcha = 1;
			inactive = new HashSet<String>();
			captchaNeeded = false;
		}
	}

	public static void main(String[] args) throws Exception {
		ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stubserver listening on 127.0.0.1:" + s.getPort());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- plumbing

	/** One request: host, lower-case path, raw query and parameters (query plus form body). */
	static class Req {
		String method, host, path, rawQuery;
		Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

		String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v.trim();
		}

		int i(String key, int def) {
			try {
				return Integer.parseInt(p(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** One answer: status, content type, body and, for redirects, the target. */
	static class Res {
		int status = 200;
		String type;
		byte[] body;
		String location;

		static Res json(Object o) {
			return text(o instanceof String ? (String) o : GSON.toJson(o), "application/json; charset=utf-8");
		}

		static Res text(String s, String type) {
			Res r = new Res();
			r.type = type;
			r.body = s.getBytes(StandardCharsets.UTF_8);
			return r;
		}

		static Res html(String s) {
			return text(s, "text/html; charset=utf-8");
		}

		static Res status(int status, String message) {
			Res r = json(m("IsSuccess", false, "ErrorCode", status, "ErrorMessage", message));
			r.status = status;
			return r;
		}

		static Res redirect(String url) {
			Res r = html("<a href=\"" + url + "\">" + url + "</a>");
			r.status = 302;
			r.location = url;
			return r;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		Res res;
		try {
			Req r = new Req();
			URI uri = ex.getRequestURI();
			r.method = ex.getRequestMethod();
			r.host = uri.getHost();
			if (r.host == null) {
				String h = ex.getRequestHeaders().getFirst("Host");
				r.host = h == null ? "" : h.replaceFirst(":\\d+$", "");
			}
			r.host = r.host.toLowerCase();
			r.path = uri.getRawPath() == null ? "/" : decode(uri.getRawPath()).toLowerCase();
			r.rawQuery = uri.getRawQuery() == null ? "" : uri.getRawQuery();
			parse(r.rawQuery, r.params);
			if ("POST".equalsIgnoreCase(r.method)) {
				parse(new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1), r.params);
			}
			synchronized (lock) {
				res = route(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = Res.status(500, String.valueOf(e));
		}
		if (res.location != null) {
			ex.getResponseHeaders().set("Location", res.location);
		}
		ex.getResponseHeaders().set("Content-Type", res.type);
		ex.sendResponseHeaders(res.status, "HEAD".equalsIgnoreCase(ex.getRequestMethod()) ? -1 : res.body.length);
		OutputStream out = ex.getResponseBody();
		if (!"HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
			out.write(res.body);
		}
		out.close();
	}

	private Res route(Req r) throws Exception {
		String h = r.host, path = r.path;
		if (QA_HOSTS.contains(h) && path.startsWith("/app/")) {
			String sub = path.substring(5);
			if (sub.equals("uploadimg/upload.json")) {
				return upload(r);
			}
			if (sub.equals("brand/getmasterlist.json")) {
				return car.masterList();
			}
			return ask.qa(r, sub);
		}
		if (h.equals("ask-robot.example") && path.startsWith("/api/")) {
			if (path.equals("/api/autoreply")) {
				return ask.autoReply(r.p("message"));
			}
			if (path.startsWith("/api/askapi/getrelatedquestions")) {
				return ask.related(r.p("message"), r.i("page", 1), r.i("length", 20));
			}
		}
		if (WEBAPI_HOSTS.contains(h) && path.startsWith("/webapi/")) {
			return webapi(r, path.substring(8));
		}
		if (h.equals("m.carportal.example")) {
			if (path.startsWith("/iphoneapi/v2/listcity")) {
				return car.cities(r.p("province"));
			}
			if (path.equals("/iphoneapi/v2/ext/album.aspx")) {
				return car.album(r.p("serialid"), r.i("groupid", 0));
			}
		}
		if (h.equals("203.0.113.10") && path.equals("/sugforapp.php")) {
			return car.suggest(r.p("k"));
		}
		if (IMG_HOSTS.contains(h)) {
			return image(path);
		}
		if (AUTH_PAGE_HOSTS.contains(h) && path.equals("/userauth/login.aspx")) {
			StubData.User u = userForToken(r.p("token"));
			return Res.html(page("登录", u == null ? "<p>登录信息无效</p>" : "<p>" + esc(u.name) + "，登录成功</p>"));
		}
		if (MOBILE_HOSTS.contains(h)) {
			return Res.html(page("汽车问答", ask.latestHtml()));
		}
		return notFound(r);
	}

	private Res webapi(Req r, String name) throws Exception {
		String op = r.p("op");
		if (name.equals("api.ashx")) {
			return login(r);
		}
		if (name.equals("validatecodeimage.ashx")) {
			return captcha();
		}
		if (name.equals("askuser.ashx") && op.equals("myinfo")) {
			StubData.User u = userForToken(r.p("token"));
			return Res.json(u == null ? m("Status", 1, "Message", "token无效") : ask.profile(u));
		}
		if (name.equals("askuser.ashx") && op.equals("mymessage")) {
			return ask.messages(userForToken(r.p("token")), r.i("pageindex", 1), r.i("pagesize", 20));
		}
		if (name.equals("user.ashx") && op.equals("reg")) {
			return register(r);
		}
		if (name.equals("userregister.ashx")) {
			return registerPage(r);
		}
		if (name.equals("askop.ashx") && op.equals("answer")) {
			if (!signed(r, ASK_SIGN_KEY)) {
				return Res.status(403, "签名错误");
			}
			StubData.User u = userForToken(r.p("token"));
			return ask.addAnswer(r.p("questionid"), r.p("content"), u == null ? "" : u.id);
		}
		Res res = ask.webapi(r, name);
		return res != null ? res : car.webapi(r, name);
	}

	static Res notFound(Req r) {
		return Res.status(404, "no such service: " + r.host + r.path);
	}

	// ---------------------------------------------------------------- sign-in stand-in

	/** Token the sign-in service hands out for a user; stable for the user. */
	String token(StubData.User u) {
		return md5("token:" + u.id);
	}

	StubData.User userForToken(String token) {
		for (StubData.User u : ask.users.values()) {
			if (token(u).equals(token)) {
				return u;
			}
		}
		return null;
	}

	/** api.ashx method=bit.userlogin: RSA+Base64 name and password, optional captcha. */
	private Res login(Req r) {
		if (!"bit.userlogin".equals(r.p("method"))) {
			return Res.json(m("Status", -1, "Message", "未知的方法", "Method", r.p("method")));
		}
		String name = rsaDecrypt(r.p("username")), password = rsaDecrypt(r.p("userpassword"));
		if (name == null || password == null || name.trim().isEmpty() || password.isEmpty()) {
			captchaNeeded = true;
			return Res.json(m("Status", 1, "Message", "用户名或密码错误", "Method", "bit.userlogin"));
		}
		if (captchaNeeded && !r.params.containsKey("validatecodeid")) {
			return Res.json(m("Status", -2, "Message", "请输入验证码", "Method", "bit.userlogin"));
		}
		if (r.params.containsKey("validatecodeid")) {
			String code = captchas.remove(r.p("validatecodeid"));
			if (code == null || !code.equalsIgnoreCase(r.p("validatecodedata"))) {
				return Res.json(m("Status", -2, "Message", "验证码错误", "Method", "bit.userlogin"));
			}
		}
		captchaNeeded = false;
		if (inactive.contains(name.trim())) {
			return Res.json(m("Status", -3, "Message", "账号未激活", "Method", "bit.userlogin"));
		}
		StubData.User u = ask.signIn(name.trim());
		return Res.json(m("Status", 2, "Message", "登录成功", "ID", u.id, "Method", "bit.userlogin",
				"Data", m("uid", token(u), "uname", u.name)));
	}

	/** ValidateCodeImage.ashx: a new four-digit code, drawn as a PNG, Base64 in the reply. */
	private Res captcha() throws IOException {
		String id = String.valueOf(nextCaptcha++);
		String code = String.format("%04d", random.nextInt(10000));
		captchas.put(id, code);
		return Res.json(m("Status", 2, "Message", "", "ID", id, "Method", "validatecode",
				"Data", m("ValidateCodeID", id, "ValidateCodeData", Base64.getEncoder().encodeToString(digits(code)))));
	}

	/** user.ashx?op=reg (signed): registers a name, answers in RegisterParser's shape. */
	private Res register(Req r) {
		if (!signed(r, SIGN_KEY)) {
			return Res.json(m("msg", "签名错误"));
		}
		String name = r.p("uname");
		if (name.isEmpty() || r.p("upass").isEmpty()) {
			return Res.json(m("msg", "用户名和密码不能为空"));
		}
		if (ask.userByName(name) != null) {
			return Res.json(m("msg", "用户名已存在"));
		}
		StubData.User u = ask.signIn(name);
		return Res.json(m("userauth", r.p("uauth"), "msg", "注册成功", "userid", u.id, "username", u.name));
	}

	/**
	 * userregister.ashx pages: register, ?op=forget and ?op=login. A filled form redirects to the
	 * login.aspx?token= address the app's WebView fragments watch for.
	 */
	private Res registerPage(Req r) {
		String op = r.p("op");
		boolean post = "POST".equalsIgnoreCase(r.method);
		String error = "";
		if (post) {
			String name = r.p(op.equals("login") ? "txt_LoginName" : "txt_UserName");
			String password = r.p("txt_Password");
			StubData.User known = ask.userByName(name);
			if (name.isEmpty() || password.isEmpty()) {
				error = "用户名和密码不能为空";
			} else if (op.equals("forget") && known == null) {
				error = "用户不存在";
			} else if (op.isEmpty() && known != null) {
				error = "用户名已被注册";
			} else {
				StubData.User u = ask.signIn(name);
				if (op.isEmpty()) {
					inactive.add(name);
				} else if (op.equals("login")) {
					inactive.remove(name);
				}
				String target = op.equals("forget") ? "http://app.example/userauth/login.aspx?token="
						: "http://app.autoqa.example/userauth/login.aspx?token=";
				return Res.redirect(target + token(u));
			}
		}
		String title = op.equals("forget") ? "找回密码" : op.equals("login") ? "登录激活" : "注册";
		String nameId = op.equals("login") ? "txt_LoginName" : "txt_UserName";
		String button = op.equals("login") ? "btn_Login" : "btn_Submit";
		String action = "userregister.ashx" + (op.isEmpty() ? "" : "?op=" + op);
		String body = "<form id=\"form1\" method=\"post\" action=\"" + action + "\">"
				+ (error.isEmpty() ? "" : "<p class=\"error\">" + esc(error) + "</p>")
				+ "<p>用户名 <input type=\"text\" id=\"" + nameId + "\" name=\"" + nameId + "\"/></p>"
				+ "<p>" + (op.equals("forget") ? "新密码" : "密码") + " <input type=\"password\" id=\"txt_Password\" name=\"txt_Password\"/></p>"
				+ "<p><input type=\"submit\" id=\"" + button + "\" value=\"" + title + "\"/></p></form>"
				// the app's activation page script clicks through $('#btn_Login').trigger('click')
				+ "<script>function $(s){var e=document.querySelector(s);return {trigger:function(t){e[t]();}};}</script>";
		return Res.html(page(title, body));
	}

	// ---------------------------------------------------------------- uploads and images

	/** uploadimg/upload.json: name and Base64 content; the image is then served at the returned URL. */
	private Res upload(Req r) {
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(r.p("content").replace(' ', '+'));
		} catch (IllegalArgumentException e) {
			bytes = new byte[0];
		}
		if (bytes.length == 0) {
			return Res.json(m("IsSuccess", false, "ErrorCode", 400, "ErrorMessage", "图片内容为空"));
		}
		String name = (uploads.size() + 1) + "_" + r.p("name").replaceAll("[^A-Za-z0-9._-]", "");
		uploads.put(name.toLowerCase(), bytes);
		return Res.json(m("IsSuccess", true, "ErrorCode", 0, "ErrorMessage", "", "Data", IMG_QA + "upload/" + name));
	}

	/** Any image URL the data hands out: a solid PNG in the colour of what it shows. */
	private Res image(String path) throws IOException {
		String[] parts = path.substring(1).split("/");
		String kind = parts[0], file = parts.length > 1 ? parts[1] : "";
		if (kind.equals("upload")) {
			byte[] b = uploads.get(file);
			if (b == null) {
				return Res.status(404, "no such image");
			}
			Res res = new Res();
			res.type = b.length > 3 && (b[0] & 0xff) == 0x89 ? "image/png" : "image/jpeg";
			res.body = b;
			return res;
		}
		String id = file.replaceFirst("[._].*$", "");
		String rgb = car.imageColor(kind, id, file);
		if (rgb == null) {
			rgb = String.format("#%06X", (path.hashCode() & 0x7f7f7f) + 0x404040);
		}
		Res res = new Res();
		res.type = "image/png";
		res.body = png(rgb);
		return res;
	}

	static byte[] png(String rgb) throws IOException {
		int[] px = new int[IMG_W * IMG_H];
		Arrays.fill(px, Integer.parseInt(rgb.substring(1), 16));
		return png(IMG_W, IMG_H, px);
	}

	/** 3x5 dot glyphs of the digits 0-9, row by row. */
	private static final String[] GLYPHS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

	/** The captcha picture: the code's digits, dark on light. */
	static byte[] digits(String code) throws IOException {
		int scale = 5, w = code.length() * 4 * scale + scale, h = 7 * scale;
		int[] px = new int[w * h];
		Arrays.fill(px, 0xF0F0E0);
		for (int i = 0; i < code.length(); i++) {
			String g = GLYPHS[code.charAt(i) - '0'];
			for (int k = 0; k < 15; k++) {
				int x0 = scale + (i * 4 + k % 3) * scale, y0 = scale + (k / 3) * scale;
				for (int y = y0; g.charAt(k) == '1' && y < y0 + scale; y++) {
					Arrays.fill(px, y * w + x0, y * w + x0 + scale, 0x203060);
				}
			}
		}
		return png(w, h, px);
	}

	/** A hand-built 8-bit RGB PNG of the pixels (0xRRGGBB, row by row). */
	static byte[] png(int w, int h, int[] px) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < h; y++) {
			z.write(0);
			for (int x = 0; x < w; x++) {
				int c = px[y * w + x];
				z.write(c >> 16 & 0xff);
				z.write(c >> 8 & 0xff);
				z.write(c & 0xff);
			}
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
		chunk(out, "IHDR", ihdr.array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// ---------------------------------------------------------------- helpers

	/** An ordered JSON object from key, value pairs; null values are left out. */
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				map.put((String) kv[i], kv[i + 1]);
			}
		}
		return map;
	}

	static Set<String> set(String... s) {
		return new HashSet<String>(Arrays.asList(s));
	}

	/** The query string as sent may hold raw UTF-8 (read here as Latin-1) or %-escapes; both decode. */
	static void parse(String raw, Map<String, String> into) {
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			if (!k.isEmpty()) {
				into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	static String decode(String s) {
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < b.length; i++) {
			if (b[i] == '+') {
				out.write(' ');
			} else if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
				out.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
				i += 2;
			} else {
				out.write(b[i]);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(byte c) {
		return Character.digit((char) c, 16);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** The app signs "?" + the query up to "&sign=" followed by its key, as MD5 hex. */
	static boolean signed(Req r, String key) {
		int i = r.rawQuery.lastIndexOf("&sign=");
		return i >= 0 && md5("?" + r.rawQuery.substring(0, i) + key).equalsIgnoreCase(r.rawQuery.substring(i + 6));
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Base64 text of RSA/ECB/PKCS1Padding ciphertext; null when it does not decrypt. */
	static String rsaDecrypt(String base64) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_PRIVATE_PKCS8)));
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, key);
			return new String(c.doFinal(Base64.getMimeDecoder().decode(base64.replace(' ', '+'))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Encrypts a reply the way utils/Decrypt.DESDecrypt reads it. */
	static String desEncrypt(String plain) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.US_ASCII), "DES"));
			return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>"
				+ esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}
}
