/*
 * Stand-in for the app's own server (Constant.ip) and its image host (Constant.upyun_url), which
 * cannot be had. A small in-memory HTTP server (JDK httpserver + fastjson) that starts from
 * stubs/server/seed.json and computes every answer from the stored data and the request.
 *
 * Seeded users (all with password "abc123", stored as its MD5 hex e99a18c428cb38d5f260853678922e03,
 * which is what the app sends):
 *   13900000001 张师傅  approved driver (司机), car on duty (司机上班), orders, finished rent/pledge/maintain orders
 *   13900000002 李师傅  approved driver (司机), car off duty (司机下班)
 *   13900000003 王新    pending (等待审核), no car
 *   13900000004 赵封    banned (封禁)
 * 13800000000 (Constant.admin_id) is the administrator: the contact phone of published cars, no login.
 *
 * Run on its own: java StandInServer [port [seed]] (defaults 18080 and stubs/server/seed.json), then
 * start the app with -Dyongche.server=<printed base URL>.
 */
package com.valvolix.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

	static final String FAILURE = "com.yongche.failure", ADMINCODE = "com.yongche.admincode",
			PASSWORD = "com.yongche.password", BAN = "com.yongche.ban", OK = "ok";
	static final String[] TABLES = {"users", "cars", "rent", "pledge", "maintain", "orders", "news",
			"rongzi", "shijia", "driver_set", "version"};

	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private HttpServer http;
	private ExecutorService pool;

	public static StandInServer start(int port, Path seed) throws IOException {
		StandInServer s = new StandInServer();
		for (String t : TABLES) s.tables.put(t, new ArrayList<>());
		if (seed != null) {
			JSONObject o = JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), Feature.OrderedField);
			for (String t : TABLES) {
				JSONArray a = o.getJSONArray(t);
				if (a != null) for (int i = 0; i < a.size(); i++) s.tables.get(t).add(a.getJSONObject(i));
			}
			JSONObject img = o.getJSONObject("images");
			if (img != null) for (String k : img.keySet()) s.images.put(k, Base64.getDecoder().decode(img.getString(k)));
		}
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::handle);
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.start();
		return s;
	}

	public int port() { return http.getAddress().getPort(); }

	public String base() { return "http://127.0.0.1:" + port(); }

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The table's stored records (tests read them, and add records while no call is running). */
	public synchronized List<JSONObject> table(String name) {
		return tables.get(name);
	}

	public synchronized byte[] image(String name) { return images.get(name); }

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
		System.out.println(start(port, seed).base());
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/yongche/img/")) {
				String name = path.substring("/yongche/img/".length());
				if (name.contains("!")) name = name.substring(0, name.indexOf('!'));
				byte[] img;
				if (name.isEmpty() || name.contains("/")) reply(ex, 404, "text/plain", null);
				else if (method.equals("PUT")) {
					synchronized (this) { images.put(name, body); }
					reply(ex, 200, "text/plain; charset=UTF-8", OK.getBytes(StandardCharsets.UTF_8));
				} else if (method.equals("GET") && (img = image(name)) != null) reply(ex, 200, "image/png", img);
				else reply(ex, 404, "text/plain", null);
				return;
			}
			String answer = null;
			if (method.equals("POST") && path.startsWith("/yongche/") && path.endsWith(".do")) {
				Map<String, String> form = new HashMap<>();
				for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
				try {
					synchronized (this) { answer = answer(path.substring("/yongche/".length()), form); }
				} catch (RuntimeException e) {
					answer = FAILURE;
				}
			}
			if (answer == null) reply(ex, 404, "text/plain", null);
			else reply(ex, 200, "text/plain; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
		if (body != null && body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
	}

	// ---- the calls: null means unknown path ----

	private String answer(String path, Map<String, String> form) {
		switch (path) {
			case "user/register.do": {
				JSONObject u = param(form, "user");
				if (u.getString("phone") == null) return FAILURE;
				if (find("users", "phone", u.getString("phone")) != null) return ADMINCODE;
				if (u.getString("type") == null) u.put("type", "等待审核");
				return add("users", u);
			}
			case "user/add_new_car.do": {
				JSONObject c = param(form, "car");
				if (c.getString("phone") == null) return FAILURE;
				if (c.getString("status2") == null) c.put("status2", "司机下班");
				return add("cars", c);
			}
			case "user/login.do": return login(param(form, "user"));
			case "user/update_nickname.do", "user/update_sex.do": {
				JSONObject u = param(form, "user"), car = find("cars", "phone", u.get("phone"));
				for (String k : new String[] {"nickname", "sex"}) if (car != null && u.get(k) != null) car.put(k, u.get(k));
				return update("users", "phone", u, false);
			}
			case "user/update_password.do", "user/update_age.do",
					"user/update_content.do", "user/update_industry.do", "user/update_company.do",
					"user/update_title.do", "user/update_user_icon.do":
				return update("users", "phone", param(form, "user"), false);
			case "user/update_driver_icon.do", "user/update_car_status2.do", "user/update_car_location.do":
				return update("cars", "phone", param(form, "car"), false);
			case "user/update_driver_juli.do", "user/update_driver_pinche.do", "user/update_driver_suidao.do",
					"user/update_driver_yuyue.do", "user/update_driver_jichang.do":
				return update("driver_set", "user_id", param(form, "driver_set"), true);
			case "user/query_orders_all.do": return list("orders", param(form, "orders"));
			case "user/query_news.do": return list("news", param(form, "news"));
			case "user/query_rent_car.do", "user/query_rent_car_type.do", "user/query_rent_car_mine_all.do":
				return list("rent", param(form, "car"));
			case "user/add_rent_car.do": return add("rent", param(form, "car"));
			case "user/query_pledge_car.do", "user/query_pledge_car_mine.do": return list("pledge", param(form, "car"));
			case "user/add_pledge_car.do": return add("pledge", param(form, "car"));
			case "user/query_maintain_car_mine.do": return list("maintain", param(form, "car"));
			case "user/add_maintain_car.do": return add("maintain", param(form, "car"));
			case "yizudaigou/add_rongzi.do": return add("rongzi", param(form, "rongzi"));
			case "yizudaigou/add_shijia.do": return add("shijia", param(form, "shijia"));
			case "yizudaigou/query_rongzi.do": return list("rongzi", param(form, "rongzi"));
			case "yizudaigou/query_shijia.do": return list("shijia", param(form, "shijia"));
			case "version/find_version.do": return version(param(form, "version"));
			default: return null;
		}
	}

	/** The form parameter's JSON object; a missing or malformed one ends in com.yongche.failure. */
	private static JSONObject param(Map<String, String> form, String name) {
		JSONObject o = JSON.parseObject(form.get(name), Feature.OrderedField);
		if (o == null) throw new IllegalArgumentException("no " + name);
		return o;
	}

	private String login(JSONObject q) {
		JSONObject u = find("users", "phone", q.getString("phone"));
		if (u == null) return ADMINCODE;
		if (!Objects.equals(u.getString("password"), q.getString("password"))) return PASSWORD;
		if ("封禁".equals(u.getString("type"))) return BAN;
		if ("等待审核".equals(u.getString("type"))) return "null";
		JSONObject car = find("cars", "phone", u.getString("phone"));
		return car == null ? u.toJSONString() : u.toJSONString() + "@@@@@" + car.toJSONString();
	}

	private String version(JSONObject q) {
		JSONObject best = null;
		for (JSONObject v : tables.get("version"))
			if ((q.get("app_name") == null || same(v.get("app_name"), q.get("app_name")))
					&& (best == null || newer(v.getString("versionName"), best.getString("versionName")))) best = v;
		return best != null && newer(best.getString("versionName"), q.getString("versionName")) ? best.toJSONString() : "";
	}

	/** Whether version a is newer than b, compared number by number ("1.10" > "1.9"; null is oldest). */
	static boolean newer(String a, String b) {
		if (a == null) return false;
		if (b == null) return true;
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? num(x[i]) : 0, r = i < y.length ? num(y[i]) : 0;
			if (p != r) return p > r;
		}
		return false;
	}

	private static long num(String s) {
		String d = s.replaceAll("\\D", "");
		return d.isEmpty() ? 0 : Long.parseLong(d);
	}

	// ---- table operations ----

	private JSONObject find(String table, String key, Object value) {
		if (value == null) return null;
		for (JSONObject r : tables.get(table)) if (same(r.get(key), value)) return r;
		return null;
	}

	private String add(String table, JSONObject r) {
		r.remove("count");
		r.remove("count_end");
		long id = 0;
		for (JSONObject o : tables.get(table)) id = Math.max(id, o.getLongValue("id"));
		r.put("id", id + 1);
		tables.get(table).add(r);
		return OK;
	}

	/** Sets the sent fields on every record with the key's value; create makes a record when there is none. */
	private String update(String table, String key, JSONObject q, boolean create) {
		if (q.get(key) == null) return FAILURE;
		q.remove("count");
		q.remove("count_end");
		boolean found = false;
		for (JSONObject r : tables.get(table))
			if (same(r.get(key), q.get(key))) {
				for (Map.Entry<String, Object> e : q.entrySet()) if (!e.getKey().equals("id")) r.put(e.getKey(), e.getValue());
				found = true;
			}
		if (found) return OK;
		return create ? add(table, q) : FAILURE;
	}

	/** Records matching every field of the query, newest first, cut to [count, count_end). */
	private String list(String table, JSONObject q) {
		Integer from = q.getInteger("count"), to = q.getInteger("count_end");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : tables.get(table)) {
			boolean match = true;
			for (Map.Entry<String, Object> e : q.entrySet())
				if (e.getValue() != null && !e.getKey().equals("count") && !e.getKey().equals("count_end")
						&& !same(r.get(e.getKey()), e.getValue())) match = false;
			if (match) out.add(r);
		}
		out.sort(Comparator.comparingLong(StandInServer::time).thenComparingLong(r -> r.getLongValue("id")).reversed());
		int a = Math.min(Math.max(from == null ? 0 : from, 0), out.size());
		int b = Math.max(a, Math.min(to == null ? out.size() : to, out.size()));
		return JSON.toJSONString(out.subList(a, b));
	}

	private static long time(JSONObject r) {
		Long t = r.getLong("datetime");
		if (t == null) t = r.getLong("shijian");
		return t == null ? 0 : t;
	}

	static boolean same(Object a, Object b) {
		if (a instanceof Number && b instanceof Number)
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
		return a != null && b != null && a.toString().equals(b.toString());
	}
}
