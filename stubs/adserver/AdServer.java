// Stand-in for the app's ad server, which cannot be reached from here: a small HTTP server on
// 127.0.0.1 that answers getad.php, updatecount.php and updatedownloadcount.php from a data file of
// apps (tab-separated: app name, package name, icon file in icons/ beside the data file), counts the
// hits it is sent and serves the icon files. Run alone: java stubs/adserver/AdServer.java PORT DATAFILE
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdServer {
	private final HttpServer server;
	private final Path iconDir;
	private final List<String[]> apps = new ArrayList<>();
	private final Map<String, Integer> counts = new TreeMap<>();

	public AdServer(int port, Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				apps.add(line.split("\t"));
			}
		}
		iconDir = dataFile.toAbsolutePath().getParent().resolve("icons");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		AdServer adServer = new AdServer(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("ad server listening on " + adServer.start());
	}

	/** Starts serving and returns the base URL that the app's request paths are appended to. */
	public String start() {
		server.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Hits so far under a key such as "download PACKAGE" or "click FROM -> CLICKED". */
	public synchronized int count(String key) {
		return counts.getOrDefault(key, 0);
	}

	public synchronized Map<String, Integer> counts() {
		return new TreeMap<>(counts);
	}

	private synchronized void hit(String key) {
		counts.merge(key, 1, Integer::sum);
		System.out.println("ad server: " + key);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (exchange.getRequestMethod().equals("GET") && path.startsWith("/icons/")) {
			Path icon = iconDir.resolve(Paths.get(path.substring("/icons/".length())).getFileName());
			if (Files.isRegularFile(icon)) {
				reply(exchange, 200, "image/png", Files.readAllBytes(icon));
			} else {
				reply(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		if (!exchange.getRequestMethod().equals("POST")) {
			reply(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String json;
		switch (path) {
		case "/getad.php":
			json = adList(form.get("packagename"));
			break;
		case "/updatecount.php":
			json = counted(form.get("frompackagename") == null || form.get("clickedpackagename") == null ? null
					: "click " + form.get("frompackagename") + " -> " + form.get("clickedpackagename"));
			break;
		case "/updatedownloadcount.php":
			json = counted(form.get("packagename") == null ? null : "download " + form.get("packagename"));
			break;
		default:
			reply(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
			return;
		}
		reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	private String counted(String key) {
		if (key == null) {
			return "{\"success\":0}";
		}
		hit(key);
		return "{\"success\":1}";
	}

	/** The listed apps, leaving out the one that asks; success 0 when it names none or none is left. */
	private String adList(String askingPackage) {
		if (askingPackage == null) {
			return "{\"success\":0}";
		}
		hit("getad " + askingPackage);
		StringBuilder data = new StringBuilder();
		for (String[] app : apps) {
			if (app[1].equals(askingPackage)) {
				continue;
			}
			data.append(data.length() == 0 ? "" : ",")
					.append("{\"app_name\":").append(quote(app[0]))
					.append(",\"package_name\":").append(quote(app[1]))
					.append(",\"app_icon\":").append(quote(url() + "icons/" + app[2])).append('}');
		}
		return data.length() == 0 ? "{\"success\":0}" : "{\"success\":1,\"data\":[" + data + "]}";
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
