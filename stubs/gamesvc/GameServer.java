// Stand-in for the game platform's account and payment SOAP server (ws.gamesvc.example, log.gamesvc.example): state in memory, never paid.
package gamesvc;

import com.galnelia.jdsdk.Md5Digest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Serves https://127.0.0.1:443 with the key of stubs/gamesvc.p12 (the JVM's trust store): the SOAP
 * methods at /Services.asmx, the time at /gettimestamp.ashx and the web pay page at /pay.aspx.
 */
public final class GameServer {
	public static final String CP_KEY = "gamesvc-cp-key";
	public static final String GAME_KEY = "gamesvc-game-key";
	public static final String SECRET_KEY = "gamesvc-secret-key";
	public static final String GROUP_ID = "gamesvc-group";
	private static final SecureRandom random = new SecureRandom();
	private static GameServer instance;
	/**
	 * Accounts, codes, orders, records and switches. Robolectric loads this class once for each of
	 * its sandboxes, so the map is kept in the system properties: each copy sees the one server's
	 * state, and only the first copy binds the port.
	 */
	private final Map<String, Object> state;

	private GameServer(Map<String, Object> state) {
		this.state = state;
	}

	@SuppressWarnings("unchecked")
	public static synchronized GameServer start() {
		if (instance == null) {
			Map<String, Object> state = new ConcurrentHashMap<String, Object>();
			Object running = System.getProperties().putIfAbsent("gamesvc.state", state);
			instance = new GameServer(running == null ? state : (Map<String, Object>) running);
			if (running == null) {
				try {
					instance.listen();
				} catch (Exception e) {
					throw new IllegalStateException("the game server cannot start", e);
				}
			}
		}
		return instance;
	}

	private void listen() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/gamesvc.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", this::handle);
		server.start();
	}

	public void reset() {
		state.clear();
	}

	/** The last SMS code made for phone, null if none. */
	public String captcha(String phone) {
		return (String) state.get("code:" + phone);
	}

	/** A null title means no notice. */
	public void setNotice(String title, String content, String intoGame) {
		if (title == null) {
			state.remove("notice");
		} else {
			Map<String, Object> notice = new LinkedHashMap<String, Object>();
			notice.put("IsShow", "true");
			notice.put("Title", title);
			notice.put("Content", content);
			notice.put("IntoGame", intoGame);
			state.put("notice", notice);
		}
	}

	public void setRealNameBind(boolean required) {
		state.put("realNameBind", String.valueOf(required));
	}

	public void setAppPay(boolean appPay) {
		state.put("appPay", appPay ? "1" : "0");
	}

	/** What each request of method carried: element name to text, header and body. */
	@SuppressWarnings("unchecked")
	public List<Map<String, String>> records(String method) {
		Object records = state.get("records:" + method);
		return records == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>((List<Map<String, String>>) records);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = "text/xml; charset=utf-8";
		String body;
		int status = 200;
		if (path.equals("/gettimestamp.ashx")) {
			type = "text/plain; charset=utf-8";
			// Instant, not System.currentTimeMillis, which Robolectric's sandbox answers from its own clock
			body = String.valueOf(Instant.now().toEpochMilli());
		} else if (path.equals("/pay.aspx")) {
			type = "text/html; charset=utf-8";
			body = "<html><body>" + escape(exchange.getRequestURI().getQuery()) + ": 未支付</body></html>";
		} else if (path.equals("/Services.asmx")) {
			try {
				String method = exchange.getRequestHeaders().getFirst("SOAPAction");
				method = method.substring(method.lastIndexOf('/') + 1).replace("\"", "");
				Map<String, Object> result = answer(method, read(exchange.getRequestBody()));
				body = envelope("<" + method + "Response xmlns=\"http://gamesvc.example/\">"
						+ xml(method + "Result", result) + "</" + method + "Response>");
			} catch (Exception e) {
				status = 500;
				body = envelope("<soap:Fault><faultcode>soap:Client</faultcode>" + xml("faultstring", e) + "</soap:Fault>");
			}
		} else {
			status = 404;
			body = "";
		}
		byte[] bytes = body.getBytes("utf-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** The text of every element that has no child elements, by name. */
	private static Map<String, String> read(InputStream in) throws Exception {
		XmlPullParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, "utf-8");
		Map<String, String> values = new HashMap<String, String>();
		String text = null;
		for (int event; (event = parser.next()) != XmlPullParser.END_DOCUMENT; ) {
			if (event == XmlPullParser.START_TAG) {
				text = "";
			} else if (event == XmlPullParser.TEXT && text != null) {
				text += parser.getText();
			} else if (event == XmlPullParser.END_TAG) {
				if (text != null) {
					values.put(parser.getName(), text);
				}
				text = null;
			}
		}
		return values;
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	private static String xml(String name, Object value) {
		StringBuilder out = new StringBuilder("<" + name + ">");
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				out.append(xml((String) entry.getKey(), entry.getValue()));
			}
		} else {
			out.append(escape(String.valueOf(value)));
		}
		return out.append("</").append(name).append(">").toString();
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, Object> reply(boolean success, String message, Object dataInfo) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("Success", String.valueOf(success));
		result.put("Message", message);
		if (dataInfo != null) {
			result.put("DataInfo", dataInfo);
		}
		return result;
	}

	/** lower-case hex md5 of the UTF-8 text */
	private static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"))));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> answer(String method, Map<String, String> in) throws Exception {
		((List<Map<String, String>>) state.computeIfAbsent("records:" + method, k -> new CopyOnWriteArrayList<Map<String, String>>())).add(in);
		String visitKey = in.get("VisitKey");
		String code = md5(new Md5Digest().hexDigest(in.get("Timestamp") + "www.gamesvc.example" + visitKey) + SECRET_KEY);
		if (!CP_KEY.equals(visitKey) || !code.equals(in.get("Code"))) {
			return reply(false, "签名错误", null);
		}
		if (in.containsKey("GameKey") && !GAME_KEY.equals(in.get("GameKey"))) {
			return reply(false, "GameKey不是本游戏的", null);
		}
		String phone = in.get("PhoneNumber");
		Map<String, String> player;
		String failure;
		switch (method) {
		case "GetNotice":
			Object notice = state.get("notice");
			return reply(true, "", notice != null ? notice : Map.of("IsShow", "false"));
		case "CreatePhoneCaptchaByCodeType":
			if (!phone.matches("1\\d{10}")) {
				return reply(false, "手机号码格式错误", null);
			}
			state.put("code:" + phone, String.format("%06d", random.nextInt(1000000)));
			return reply(true, "验证码已发送", null);
		case "RegistePlayerByLoginNameSDK":
			return register(in.get("Loginname"), in.get("Password"), null, null);
		case "RegistePlayerByPhoneSDK":
			return register(phone, in.get("Password"), phone, in.get("Captcha"));
		case "GetPlayerByIMEISDK":
			player = find((String) state.get("imei:" + in.get("IMEI")));
			if (player == null) {
				player = newPlayer(null);
				state.put("imei:" + in.get("IMEI"), player.get("Loginname"));
			}
			return reply(true, "", info(player));
		case "LoginPlayerSDK":
			player = find(in.get("LoginNameOrPhoneNumber"));
			if (player == null || !in.get("Password").equals(player.get("Password"))) {
				return reply(false, "账号或密码错误", null);
			}
			return reply(true, "", info(player));
		case "BindPlayerPhoneByPwd":
			player = find(in.get("LoginName"));
			if (player == null || !in.get("Password").equals(player.get("Password"))) {
				return reply(false, "账号或密码错误", null);
			}
			failure = bind(player, phone, in.get("Captcha"));
			return reply(failure == null, failure, null);
		case "BindFastPlayerPhone":
			player = find(in.get("LoginName"));
			if (player == null || player.containsKey("Password")) {
				return reply(false, "不是快速游戏账号", null);
			}
			failure = bind(player, phone, in.get("Captcha"));
			if (failure == null) {
				player.put("Password", in.get("Password"));
			}
			return reply(failure == null, failure, null);
		case "ChangePlayerPasswordEx":
			player = find(in.get("loginname"));
			if (player == null || !in.get("OldPassword").equals(player.get("Password"))) {
				return reply(false, "原密码错误", null);
			}
			if (!state.remove("code:" + player.get("Phone"), in.get("Captcha"))) {
				return reply(false, "验证码错误", null);
			}
			player.put("Password", in.get("NewPassword"));
			return reply(true, "", null);
		case "ResetPlayerPasswordByVerifyCodeEx":
			player = find((String) state.get("phone:" + phone));
			if (player == null) {
				return reply(false, "该手机号未绑定账号", null);
			}
			if (!state.remove("code:" + phone, in.get("VerifyCode"))) {
				return reply(false, "验证码错误", null);
			}
			player.put("Password", in.get("newpassword"));
			return reply(true, "", null);
		case "VerifiedPlayerRealNameSDK":
			player = find(in.get("loginname"));
			if (player == null || in.get("realname").isEmpty() || !in.get("idno").matches("\\d{17}[0-9Xx]")) {
				return reply(false, "账号、姓名或身份证号码错误", null);
			}
			player.put("RealName", in.get("realname"));
			return reply(true, "", null);
		case "GetAccountMoneySDK":
			return reply(true, "", Map.of("AccountMoney", "0", "PaymentMoney", "0"));
		case "CreateConsumeOrder":
			return reply(false, "余额不足", null);
		case "CreateCardOrder":
			return reply(true, "", order(in));
		case "CreateH5PayOrder":
			if (in.get("RechargePlatform") == null) {
				return reply(false, "不支持的支付方式", null);
			}
			String orderId = order(in);
			String appPay = (String) state.getOrDefault("appPay", "1");
			Map<String, Object> payOrder = new LinkedHashMap<String, Object>();
			payOrder.put("OrderID", orderId);
			payOrder.put("PayInfo", appPay.equals("1") ? "OrderID=" + orderId + "&Goods=" + in.get("Goods") + "&Money=" + in.get("Money")
					: "https://ws.gamesvc.example/pay.aspx?OrderID=" + orderId);
			payOrder.put("IsAppPay", appPay);
			payOrder.put("PayType", in.get("RechargePlatform"));
			return reply(true, "", payOrder);
		case "QueryOrderService":
		case "PayOrderQuery":
			String id = in.containsKey("OrderId") ? in.get("OrderId") : in.get("OrderID");
			return reply(false, state.containsKey("order:" + id) ? "订单未支付" : "订单不存在", null);
		case "ActivedDeviceAdd":
		case "WriteRoleInfo":
		case "UpdatePlayersOnLine":
			return reply(true, "", null);
		default:
			throw new IOException("unknown method " + method);
		}
	}

	private Map<String, Object> register(String name, String password, String phone, String captcha) {
		if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
			return reply(false, "账号和密码不能为空", null);
		}
		if (find(name) != null) {
			return reply(false, "该账号已被注册", null);
		}
		if (phone != null && !state.remove("code:" + phone, captcha)) {
			return reply(false, "验证码错误", null);
		}
		Map<String, String> player = newPlayer(name);
		player.put("Password", password);
		if (phone != null) {
			player.put("Phone", phone);
			state.put("phone:" + phone, name);
		}
		return reply(true, "", info(player));
	}

	/** A null name makes a quick-play player, named after its id. */
	private Map<String, String> newPlayer(String name) {
		Map<String, String> player = new HashMap<String, String>();
		String id = String.valueOf(100000 + (Integer) state.merge("players", 1, (a, b) -> (Integer) a + (Integer) b));
		name = name != null ? name : "guest" + id;
		player.put("PlayerID", id);
		player.put("Loginname", name);
		state.put("player:" + name, player);
		return player;
	}

	/** The player of a login name or of a bound phone, null if none. */
	@SuppressWarnings("unchecked")
	private Map<String, String> find(String nameOrPhone) {
		Object player = state.get("player:" + nameOrPhone);
		Object name = state.get("phone:" + nameOrPhone);
		return (Map<String, String>) (player != null || name == null ? player : state.get("player:" + name));
	}

	/** Binds phone to the player with its SMS code; the failure's message, or null. */
	private String bind(Map<String, String> player, String phone, String captcha) {
		if (player.containsKey("Phone") || state.containsKey("phone:" + phone) || state.containsKey("player:" + phone)) {
			return "账号或手机号已绑定";
		}
		if (!state.remove("code:" + phone, captcha)) {
			return "验证码错误";
		}
		player.put("Phone", phone);
		state.put("phone:" + phone, player.get("Loginname"));
		return null;
	}

	private Map<String, Object> info(Map<String, String> player) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("PlayerID", player.get("PlayerID"));
		info.put("Loginname", player.get("Loginname"));
		info.put("isbind", String.valueOf(player.containsKey("Phone")));
		info.put("isRealName", String.valueOf(player.containsKey("RealName")));
		info.put("isRealNameBind", state.getOrDefault("realNameBind", "false"));
		return info;
	}

	/** Keeps a new order, unpaid, and gives its id. */
	private String order(Map<String, String> in) {
		String orderId = UUID.randomUUID().toString().replace("-", "");
		state.put("order:" + orderId, in);
		return orderId;
	}
}
