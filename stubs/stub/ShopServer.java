// Stand-in for the shop's server (a test-side replacement): a loopback HTTP server answering the app's
// paths from in-memory data (Data), plus the seller side in its plainest form (take and ship an order).
package stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ShopServer {
	interface Route { Object run(Map<String, String> p); }
	// 非 JSON 的答复（HTML 页面）
	record Page(String html) {}

	static final Path DIR = Paths.get("stubs");
	static final Gson GSON = new Gson();
	final Map<String, Route> routes = new HashMap<>();
	final Data d;
	final HttpServer http;

	private ShopServer(int port) throws IOException {
		d = Data.load(DIR.resolve("seed.json"));
		Catalog.register(this, d);
		Members.register(this, d);
		Orders.register(this, d);
		Shake.register(this, d);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on the given port (0 = a free one) with fresh seed data. */
	public static ShopServer start(int port) throws IOException {
		return new ShopServer(port);
	}

	public int port() { return http.getAddress().getPort(); }

	public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

	public void stop() { http.stop(0); }

	/** The version the update check compares the app's versionCode with, and its change text ("；"-separated). */
	public synchronized void setVersion(int code, String info) {
		d.version.versionCode = code;
		d.version.info = info;
	}

	/** Back office: adds a category (pid 1 = a top-level one). */
	public synchronized void addCategory(int id, int pid, String name) {
		Data.Category c = new Data.Category();
		c.goodsCategoryId = id;
		c.goodsCategoryPid = pid;
		c.goodsCategoryName = name;
		d.categories.add(c);
	}

	/** Lists the categories in id order, as a server reading them by id would: children among the top levels. */
	public synchronized void sortCategoriesById() {
		d.categories.sort((a, b) -> a.goodsCategoryId - b.goodsCategoryId);
	}

	/** Seller side: a store takes a waiting order (robflag 1 -> 2). Returns "success" or why not. */
	public synchronized String takeOrder(int orderId, int supplierId) {
		return Orders.take(d, orderId + "", supplierId + "");
	}

	/** Seller side: the store ships a taken order (robflag 2 -> 3). */
	public synchronized String shipOrder(int orderId) {
		return Orders.ship(d, orderId + "");
	}

	void route(String path, Route r) { routes.put(path, r); }

	// "/front/X", "/front/X?" 和 "//front/X?" 都落到 "front/X"
	private void handle(HttpExchange ex) throws IOException {
		String raw = ex.getRequestURI().toString();
		int q = raw.indexOf('?');
		String path = (q < 0 ? raw : raw.substring(0, q)).replaceFirst("^/+", "");
		Map<String, String> p = new HashMap<>();
		form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		if (q >= 0) form(raw.substring(q + 1), p);
		Route r = routes.get(path);
		Path file = DIR.resolve(path).normalize();
		if (r != null) {
			Object out;
			try {
				synchronized (this) { out = r.run(p); }
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (out instanceof Page page) send(ex, 200, "text/html;charset=UTF-8", page.html().getBytes(StandardCharsets.UTF_8));
			else send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
		} else if ((file.startsWith(DIR.resolve("img")) || file.startsWith(DIR.resolve("static"))) && Files.isRegularFile(file)) {
			send(ex, 200, path.endsWith(".png") ? "image/png" : "text/html;charset=UTF-8", Files.readAllBytes(file));
		} else {
			send(ex, 404, "text/plain;charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
		}
	}

	// urlencoded 表单；同名参数以第一个为准（订单的第二个 buyName 是地址id）
	private static void form(String s, Map<String, String> p) {
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int e = kv.indexOf('=');
			String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
			p.putIfAbsent(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(body); }
	}
}
