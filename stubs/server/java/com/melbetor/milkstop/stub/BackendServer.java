/*
 * Stand-in for the milk station's PHP backend (the server at 203.0.113.x that the app names), which
 * can't be had. It runs in-process for tests on a free loopback port, using only the JDK's
 * com.sun.net.httpserver and Gson.
 *
 * How the app reaches it: tests set the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=port(),
 * so Volley, the image loader and the xUtils stand-in send every request here, whatever host the
 * URL names. Such a request line holds the absolute URI ("POST http://203.0.113.10/index.php?..."),
 * which HttpServer accepts; the stand-in answers by the URI's path (case-insensitive) and its
 * g/m/a query, never by host.
 *
 * State lives in memory, loaded at start from backend-data.json on the class path. Dates in that
 * file are day offsets from the day the stand-in starts (today), so today, tomorrow, this month and
 * earlier months always have data. Every answer is computed from that state and the request.
 * Answers are JSON: "code" "0" is success, anything else comes with a "desc" the app shows.
 */
package com.melbetor.milkstop.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Loads backend-data.json into the public lists and maps, then answers each request in handle,
 * which is synchronized, so requests are served one at a time against that shared state. A GET
 * whose path does not start with /index.php is served from uploads or the download bytes, or gets
 * 404. Every other request has its query, then its form or multipart body, gathered into a Req; a
 * route key is taken from the path or the g/m/a fields, and a page number is split off the shopper
 * path. answer then picks a reply by that key and may change the state: staff are added or
 * removed, orders allocated, manager fields edited, files stored. A RuntimeException gives status
 * 500 with code "1", and an unknown key gives code "1" with status 200.
 */
public class BackendServer {

	// ---- the model, as read from backend-data.json (ids and numbers are text, as the app reads them)

	public static class Manager {
		public String id, mobile, nickname, sex, avatar = "", birthday, idcard, remind = "1";
		public int created;                          // day offset of create_time
		public List<Map<String, String>> dealer = new ArrayList<>();  // {dealer_title, id}
	}

	public static class Staff {
		public String id, manage_id, realname, mobile, avatar = "", sex = "0", idcard = "", birthday = "";
		public int created;
		public List<Praise> praise = new ArrayList<>();
		public List<Comment> comments = new ArrayList<>();
	}

	public static class Praise {
		public String c_id, c_name;
		public int days;
	}

	public static class Comment {
		public String realname, avatar = "", comment;
		public int days;
	}

	/** An order is delivered every day from start to finish (day offsets); shopper_id "" = new, not yet allocated. */
	public static class Order {
		public String id, manage_id, shopper_id = "", username, mobile, address, title = "每日配送", desc = "";
		public int ordered, start, finish;
		public Map<String, Integer> goods = new LinkedHashMap<>();  // product title -> quantity a day
	}

	public static class Message {
		public String id, userid, title, content, type = "1", user_type = "1", is_read = "0";
		public int days;
	}

	public static class Wallet {
		public String manage_id, money;
		public int days;
	}

	public static class Version {
		public String id, type, version, desc;
	}

	static class Data {
		Map<String, String> products;
		List<Manager> managers;
		List<Staff> staff;
		List<Order> orders;
		List<Message> messages;
		List<Wallet> wallet;
		Version version;
	}

	// ---- state, public for tests to read and change

	public final LocalDate today = LocalDate.now();
	/** product title -> g_id, in display order. */
	public final Map<String, String> products;
	public final List<Manager> managers;
	public final List<Staff> staff;
	public final List<Order> orders;
	public final List<Message> messages;
	public final List<Wallet> wallet;
	public final Version version;
	/** mobile -> the last captcha made for it. */
	public final Map<String, String> captchas = new ConcurrentHashMap<>();
	/** stored path (e.g. "uploads/1.png") -> bytes; GET http://anyhost/<path> serves them. */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	/** What GET /download/milkstop.apk serves: a small file, not an APK. */
	public final byte[] download;

	private final HttpServer server;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter YMD_SHORT = DateTimeFormatter.ofPattern("yyyy-M-d");
	private static final DateTimeFormatter YM_SHORT = DateTimeFormatter.ofPattern("yyyy-M");
	private static final DateTimeFormatter YM = DateTimeFormatter.ofPattern("yyyy-MM");
	private static final String XIAN = "鲜牛奶", SUAN = "酸牛奶";

	private BackendServer(Data d) throws IOException {
		products = d.products;
		managers = d.managers;
		staff = d.staff;
		orders = d.orders;
		messages = d.messages;
		wallet = d.wallet;
		version = d.version;
		download = "milkstop stand-in download: a placeholder, not an APK signed like the app.\n"
				.repeat(4).getBytes(StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", this::handle);
	}

	/** Binds 127.0.0.1 on a free port, loads backend-data.json from the class path and starts answering. */
	public static BackendServer start() {
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
			if (in == null) throw new IllegalStateException("backend-data.json not on the class path");
			BackendServer s = new BackendServer(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class));
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// ---- lookups for tests

	public Manager manager(String id) {
		return managers.stream().filter(m -> m.id.equals(id)).findFirst().orElse(null);
	}

	public Manager managerByMobile(String mobile) {
		return managers.stream().filter(m -> m.mobile.equals(mobile)).findFirst().orElse(null);
	}

	public Staff staff(String id) {
		return staff.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
	}

	public Order order(String id) {
		return orders.stream().filter(o -> o.id.equals(id)).findFirst().orElse(null);
	}

	/** The manager's staff, newest first (the order the staff list shows). */
	public List<Staff> staffOf(String manageId) {
		List<Staff> l = staff.stream().filter(s -> s.manage_id.equals(manageId)).collect(Collectors.toList());
		Collections.reverse(l);
		return l;
	}

	/** The manager's orders, newest first by order time. */
	public List<Order> ordersOf(String manageId) {
		return orders.stream().filter(o -> o.manage_id.equals(manageId))
				.sorted(Comparator.comparingInt((Order o) -> o.ordered).thenComparingInt(o -> Integer.parseInt(o.id)).reversed())
				.collect(Collectors.toList());
	}

	/** New (not yet allocated) orders of the manager, newest first. */
	public List<Order> newOrdersOf(String manageId) {
		return ordersOf(manageId).stream().filter(o -> o.shopper_id.isEmpty()).collect(Collectors.toList());
	}

	public List<Order> ordersOfStaff(String shopperId) {
		return orders.stream().filter(o -> o.shopper_id.equals(shopperId)).collect(Collectors.toList());
	}

	public List<Message> messagesOf(String userid) {
		return messages.stream().filter(m -> m.userid.equals(userid))
				.sorted(Comparator.comparingInt((Message m) -> m.days).thenComparingInt(m -> Integer.parseInt(m.id)).reversed())
				.collect(Collectors.toList());
	}

	public List<Wallet> walletOf(String manageId) {
		return wallet.stream().filter(w -> w.manage_id.equals(manageId))
				.sorted(Comparator.comparingInt((Wallet w) -> w.days).reversed()).collect(Collectors.toList());
	}

	public LocalDate day(int offset) {
		return today.plusDays(offset);
	}

	public boolean deliveredOn(Order o, LocalDate d) {
		return !d.isBefore(day(o.start)) && !d.isAfter(day(o.finish));
	}

	/** Quantity per product (every product, in order) of the manager's orders delivered on day d. */
	public Map<String, Integer> milkOn(String manageId, LocalDate d) {
		Map<String, Integer> sum = new LinkedHashMap<>();
		for (String p : products.keySet()) sum.put(p, 0);
		for (Order o : orders) {
			if (o.manage_id.equals(manageId) && deliveredOn(o, d)) o.goods.forEach((t, n) -> sum.merge(t, n, Integer::sum));
		}
		return sum;
	}

	// ---- HTTP

	/** One request: where it goes (route key), its host and its fields (query, then form or multipart text). */
	static class Req {
		String method, host, key, page = "";
		Map<String, String> form = new HashMap<>();
		String fileName;
		byte[] file;

		String f(String name) {
			String v = form.get(name);
			return v == null ? "" : v.trim();
		}
	}

	private static final Pattern PAGE = Pattern.compile("(mapi/manage/shopper)/page/(\\d+)/?");

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			Req r = new Req();
			r.method = ex.getRequestMethod();
			r.host = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
					: ex.getRequestHeaders().getFirst("Host");
			String path = uri.getPath() == null ? "/" : uri.getPath();
			parseForm(uri.getRawQuery(), r.form);
			if ("GET".equals(r.method) && !path.toLowerCase().startsWith("/index.php")) {
				serveFile(ex, path.substring(1));
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(body, type, r);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), r.form);
			}
			String p = path.toLowerCase().replaceAll("^/index\\.php/?", "").replaceAll("/+$", "");
			if (p.isEmpty()) {
				p = (r.f("g") + "/" + r.f("m") + "/" + r.f("a")).toLowerCase();
			}
			Matcher m = PAGE.matcher(p);
			if (m.matches()) {
				p = m.group(1);
				r.page = m.group(2);
			}
			r.key = p;
			send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer(r)).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", gson.toJson(err("服务器错误")).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		ex.getRequestBody().readAllBytes();
		byte[] b = "download/milkstop.apk".equals(path) ? download : uploads.get(path);
		if (b == null) {
			send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
		} else {
			String type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
					: path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "image/png";
			send(ex, 200, type, b);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data: text parts go into the form, the file part's name and bytes into r.file. */
	private static void parseMultipart(byte[] body, String type, Req r) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!bm.find()) return;
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;  // closing delimiter
			start += 2;                                                                        // CRLF after the delimiter
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));  // drop the CRLF before the delimiter
			Matcher name = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
			String n = name.find() ? name.group(1) : "";
			boolean isFile = file.find();
			if (isFile || "image".equals(n)) {                       // the "image" part, even without a filename
				r.fileName = isFile ? file.group(1) : n;
				r.file = content;
			} else if (!n.isEmpty()) {
				r.form.put(n, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- answers

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> ok(String desc, Object data) {
		return data == null ? map("code", "0", "desc", desc) : map("code", "0", "desc", desc, "data", data);
	}

	private static Map<String, Object> err(String desc) {
		return map("code", "1", "desc", desc);
	}

	private static <T> List<T> page(List<T> all, String page) {
		int p = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
		int from = Math.min(all.size(), (p - 1) * 10);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
	}

	/** "2017-8", "2017-08", "2017-11-1" or "2017-11-01": the year, month and (if given) day. */
	private static int[] ymd(String s) {
		String[] p = s.split("-");
		int[] n = new int[] {1970, 1, 1};
		for (int i = 0; i < Math.min(3, p.length); i++) n[i] = Integer.parseInt(p[i].trim());
		return n;
	}

	private Map<String, Object> answer(Req r) {
		switch (r.key) {
		case "mobileapi/orders/getversion":
			return map("code", "1001", "desc", "有新版本", "list", map("id", version.id, "type", version.type, "desc", version.desc,
					"version", version.version, "down_url", "http://127.0.0.1:" + port() + "/download/milkstop.apk"));
		case "mapi/manage/login":
			return "captcha".equals(r.f("action")) ? captcha(r) : login(r);
		case "/xmkp/home/pony/userset.php": {  // NetExample.sendSMSrequest: the code goes out by SMS, not in the answer
			Map<String, Object> a = captcha(r);
			return "0".equals(a.get("code")) ? ok("验证码已发送", null) : a;
		}
		case "mapi/manage/outlogin":
			return ok("退出成功", null);
		case "mapi/manage/shopper":
			switch (r.f("action")) {
			case "shopperList": return staffList(r);
			case "addShopper": return addStaff(r);
			case "uploadAvatar":
				return r.file == null ? err("上传失败") : ok("上传成功", store(r));
			default: return err("未知请求");
			}
		case "mobileapi/user/delshopper": {
			Staff s = staff(r.f("id"));
			if (s == null) return err("该员工不存在");
			staff.remove(s);
			return map("code", "1001", "desc", "删除成功");
		}
		case "mapi/milkstation/editmanageer": return editManager(r);
		case "mapi/manage/editportraits": {
			Manager m = manager(r.f("UserId"));
			if (m == null) return err("用户不存在");
			if (r.file == null) return err("请选择图片");
			m.avatar = store(r);
			return ok("修改成功", map("path", m.avatar));
		}
		case "mapi/milkstation/getmoneyinfo":
			return ok("操作成功", walletOf(r.f("manage_id")).stream().map(w -> map("money", w.money,
					"nuwtime", day(w.days).atTime(10, 30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))).collect(Collectors.toList()));
		case "mapi/milkstation/getmymessage":
			return ok("操作成功", page(messagesOf(r.f("uid")), r.f("page")).stream().map(m -> map("id", m.id, "userid", m.userid,
					"title", m.title, "content", m.content, "time", String.valueOf(epoch(day(m.days).atTime(9, 0)) + Integer.parseInt(m.id) * 60L),
					"type", m.type, "user_type", m.user_type, "is_read", m.is_read)).collect(Collectors.toList()));
		case "mapi/milkstation/newordernums":
			return ok("获取成功", String.valueOf(newOrdersOf(r.f("manage_id")).size()));
		case "mapi/milkstation/neworders":
			return ok("获取成功", rows(page(newOrdersOf(r.f("manage_id")), r.f("page")), "goodsinfo"));
		case "mapi/milkstation/distributionoorders": return allocate(r);
		case "mapi/milkstation/getallorders": {
			int[] ym = ymd(r.f("ordertime"));
			YearMonth month = YearMonth.of(ym[0], ym[1]);
			List<Order> l = ordersOf(r.f("manage_id")).stream().filter(o -> YearMonth.from(day(o.ordered)).equals(month)).collect(Collectors.toList());
			return ok("获取成功", rows(page(l, r.f("page")), "goodsinfo"));
		}
		case "mapi/milkstation/getordermonth": {
			Map<YearMonth, Integer> count = new TreeMap<>(Comparator.reverseOrder());
			for (Order o : ordersOf(r.f("manage_id"))) count.merge(YearMonth.from(day(o.ordered)), 1, Integer::sum);
			List<Object> l = new ArrayList<>();
			count.forEach((ym, n) -> l.add(map("orderstime", ym.format(YM_SHORT), "orderscount", String.valueOf(n))));
			return ok("获取成功", l);
		}
		case "mapi/milkstation/getthismonthorders": {
			List<Object> l = new ArrayList<>();
			for (LocalDate d = today.withDayOfMonth(1); d.getMonth() == today.getMonth(); d = d.plusDays(1)) {
				LocalDate day = d;
				long n = orders.stream().filter(o -> o.manage_id.equals(r.f("manage_id")) && deliveredOn(o, day)).count();
				l.add(map("nums", String.valueOf(n), "date", d.format(YMD_SHORT)));
			}
			return ok("获取成功", l);
		}
		case "mapi/milkstation/getonedaynums": {
			List<Object> l = new ArrayList<>();
			milkOn(r.f("manage_id"), date(r.f("date"))).forEach((t, n) -> l.add(map("title", t, "nums", String.valueOf(n))));
			return ok("操作成功", l);
		}
		case "mapi/milkstation/getonedayorders": {
			LocalDate d = date(r.f("date"));
			Map<String, Integer> milk = milkOn(r.f("manage_id"), d);
			List<Order> l = ordersOf(r.f("manage_id")).stream().filter(o -> deliveredOn(o, d)).collect(Collectors.toList());
			return ok("获取成功", map("nums", map("xian", String.valueOf(milk.getOrDefault(XIAN, 0)), "suan", String.valueOf(milk.getOrDefault(SUAN, 0))),
					"list", rows(l, "goods")));
		}
		case "mapi/milkstation/getmilkdistributioninfo": {
			String[] names = {"Today", "Tomorrow", "AfterTomorrow"};
			Map<String, Object> data = new LinkedHashMap<>();
			for (int i = 0; i < 3; i++) {
				List<Object> l = new ArrayList<>();
				milkOn(r.f("manage_id"), day(i)).forEach((t, n) -> l.add(map("id", products.get(t), "g_title", t, "gnum", String.valueOf(n))));
				data.put(names[i], l);
			}
			return ok("获取成功", data);
		}
		case "mapi/milkstation/gethistorynums": return monthTotals(r.f("manage_id"));
		case "mapi/milkstation/getdetails": return staffInfo(r);
		case "mapi/milkstation/getshopperorders": {
			List<Order> l = ordersOfStaff(r.f("shopper_id"));
			return ok("获取成功", map("nums", String.valueOf(l.size()), "list", rows(l, "goods")));
		}
		default:
			return err("未知请求");
		}
	}

	private LocalDate date(String s) {
		int[] n = ymd(s);
		return LocalDate.of(n[0], n[1], n[2]);
	}

	private long epoch(LocalDateTime t) {
		return t.atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	private String created(int days) {
		return String.valueOf(epoch(day(days).atTime(8, 0)));
	}

	/** A stored path as a full URL on the request's host; a URL or "" stays as it is. */
	private static String url(Req r, String path) {
		return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : "http://" + r.host + "/" + path;
	}

	private String store(Req r) {
		String n = r.fileName == null ? "" : r.fileName.toLowerCase();
		String path = "uploads/" + (uploads.size() + 1) + (n.endsWith(".jpg") || n.endsWith(".jpeg") ? ".jpg" : ".png");
		uploads.put(path, r.file);
		return path;
	}

	private Map<String, Object> captcha(Req r) {
		Manager m = managerByMobile(r.f("mobile"));
		if (m == null) return err("号码尚未注册");
		String code = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
		captchas.put(m.mobile, code);
		return ok("获取成功", map("id", m.id, "captcha", code));
	}

	private Map<String, Object> login(Req r) {
		Manager m = managerByMobile(r.f("mobile"));
		if (m == null) return err("号码尚未注册");
		if (!m.id.equals(r.f("id")) || !r.f("captcha").equals(captchas.get(m.mobile))) return err("验证码错误");
		return ok("登录成功", map("id", m.id, "mobile", m.mobile, "nickname", m.nickname, "sex", m.sex, "avatar", url(r, m.avatar),
				"birthday", m.birthday, "idcard", m.idcard, "remind", m.remind, "create_time", created(m.created),
				"update_time", created(0), "dealer", m.dealer));
	}

	private Map<String, Object> editManager(Req r) {
		Manager m = manager(r.f("UserId"));
		if (m == null) return err("用户不存在");
		if ("sex".equals(r.f("act"))) m.sex = r.f("sex");
		else if (r.form.containsKey("mobile")) m.mobile = r.f("mobile");
		else if (r.form.containsKey("realname")) m.nickname = r.f("realname");
		else if (r.form.containsKey("idcard")) m.idcard = r.f("idcard");
		else if (r.form.containsKey("birthday")) m.birthday = r.f("birthday");
		else return err("没有要修改的内容");
		return ok("修改成功", null);
	}

	private Map<String, Object> staffList(Req r) {
		List<Staff> all = staffOf(r.f("id"));
		List<Object> rows = new ArrayList<>();
		for (Staff s : page(all, r.page.isEmpty() ? r.f("page") : r.page)) {
			rows.add(map("id", s.id, "realname", s.realname, "mobile", s.mobile, "avatar", url(r, s.avatar),
					"comment", String.valueOf(s.comments.size()), "love", String.valueOf(s.praise.size())));
		}
		return ok("列表信息输出成功", map("total", String.valueOf(all.size()), "totalPage", String.valueOf((all.size() + 9) / 10), "listData", rows));
	}

	private Map<String, Object> addStaff(Req r) {
		if (r.f("realname").isEmpty()) return err("请输入员工姓名");
		if (r.f("mobile").isEmpty()) return err("请输入手机号");
		if (staff.stream().anyMatch(s -> s.mobile.equals(r.f("mobile")))) return err("该手机号已存在");
		Staff s = new Staff();
		s.id = String.valueOf(staff.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
		s.manage_id = r.f("manage_id");
		s.realname = r.f("realname");
		s.mobile = r.f("mobile");
		s.avatar = r.f("avatar");
		s.idcard = r.f("idcard");
		s.sex = r.f("sex");
		s.birthday = r.f("birthday");
		staff.add(s);
		return ok("添加成功", null);
	}

	private Map<String, Object> staffInfo(Req r) {
		Staff s = staff(r.f("id"));
		if (s == null) return err("该员工不存在");
		List<Object> praise = new ArrayList<>(), comments = new ArrayList<>();
		for (int i = 0; i < s.praise.size(); i++) {
			Praise p = s.praise.get(i);
			praise.add(map("id", s.id + "0" + (i + 1), "c_id", p.c_id, "c_name", p.c_name, "shopper_id", s.id, "create_time", created(p.days)));
		}
		for (int i = 0; i < s.comments.size(); i++) {
			Comment c = s.comments.get(i);
			comments.add(map("id", s.id + "0" + (i + 1), "avatar", url(r, c.avatar), "shopper_id", s.id, "realname", c.realname,
					"comment", c.comment, "create_time", created(c.days)));
		}
		return ok("返回成功", map("shopperInfo", map("id", s.id, "manage_id", s.manage_id, "realname", s.realname, "mobile", s.mobile,
				"avatar", url(r, s.avatar), "sex", s.sex, "idcard", s.idcard, "birthday", s.birthday, "remind", "1",
				"create_time", created(s.created), "update_time", created(s.created), "comment", String.valueOf(s.comments.size()),
				"love", String.valueOf(s.praise.size())), "praiseInfo", praise, "commentInfo", comments));
	}

	private Map<String, Object> allocate(Req r) {
		Order o = order(r.f("o_id"));
		Staff s = staff(r.f("shopper_id"));
		if (o == null || !o.shopper_id.isEmpty()) return err("该订单不存在或已分配");
		if (s == null) return err("该员工不存在");
		o.shopper_id = s.id;
		return ok("分配成功", "分配成功");
	}

	/** Past months (newest first) with deliveries, each with the month's total per product. */
	private Map<String, Object> monthTotals(String manageId) {
		LocalDate first = orders.stream().filter(o -> o.manage_id.equals(manageId)).map(o -> day(o.start))
				.min(Comparator.naturalOrder()).orElse(today);
		List<Object> l = new ArrayList<>();
		for (YearMonth ym = YearMonth.from(today).minusMonths(1); !ym.isBefore(YearMonth.from(first)); ym = ym.minusMonths(1)) {
			Map<String, Integer> sum = new LinkedHashMap<>();
			for (LocalDate d = ym.atDay(1); !d.isAfter(ym.atEndOfMonth()); d = d.plusDays(1)) {
				milkOn(manageId, d).forEach((t, n) -> sum.merge(t, n, Integer::sum));
			}
			if (sum.values().stream().allMatch(n -> n == 0)) continue;
			String date = ym.format(YM);
			List<Object> detail = new ArrayList<>();
			sum.forEach((t, n) -> detail.add(map("nums", String.valueOf(n), "title", t, "date", date)));
			l.add(map("date", date, "detail", detail));
		}
		return ok("获取成功", l);
	}

	/** Order rows for every order list; goodsKey is "goodsinfo" (new / all orders) or "goods" (a day's / a staff member's). */
	private List<Object> rows(List<Order> l, String goodsKey) {
		List<Object> rows = new ArrayList<>();
		for (Order o : l) {
			List<Object> goods = new ArrayList<>();
			int qnum = 0;
			for (Map.Entry<String, Integer> g : o.goods.entrySet()) {
				goods.add(map("g_id", products.getOrDefault(g.getKey(), "0"), "g_num", String.valueOf(g.getValue()), "g_title", g.getKey()));
				qnum += g.getValue();
			}
			Staff s = o.shopper_id.isEmpty() ? null : staff(o.shopper_id);
			LocalDateTime at = day(o.ordered).atTime(9, Integer.parseInt(o.id) % 60);
			rows.add(map("id", o.id, "order_sn", "NO" + at.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + o.id, "order_type", "0",
					"title", o.title, "username", o.username, "mobile", o.mobile, "address", o.address, "desc", o.desc,
					"qnum", String.valueOf(qnum), "manage_id", o.manage_id, "shopper_id", o.shopper_id,
					"shopper_name", s == null ? "" : s.realname, "status", o.shopper_id.isEmpty() ? "1" : "10",
					"start_time", day(o.start).format(YMD), "finish_time", day(o.finish).format(YMD),
					"orderstime", at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), goodsKey, goods));
		}
		return rows;
	}
}
