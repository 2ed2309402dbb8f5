/**
 * Replacement for the app's remote servers, on 127.0.0.1: the auto-update service (GET /check with
 * pkgname and version answers the APK's path when it is newer, else nothing; the APK's path serves
 * the file) and the app site's statistics (POST /statistics records a launch and answers the count
 * of launches of that package so far).
 * Run: java stubs/server/site/SiteServer.java PORT APK PACKAGE VERSIONCODE
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class SiteServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]), args[2], Integer.parseInt(args[3]));
		System.out.println("serving on 127.0.0.1:" + args[0]);
	}

	public static HttpServer start(int port, File apk, String pkg, int versionCode) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		Map<String, Integer> launches = new HashMap<>();
		server.createContext("/check", ex -> {
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			boolean newer = pkg.equals(q.get("pkgname")) && Integer.parseInt(q.get("version")) < versionCode;
			System.out.println("check " + q + ": " + (newer ? "update " + versionCode : "no update"));
			answer(ex, newer ? ("/" + apk.getName()).getBytes() : new byte[0]);
		});
		server.createContext("/" + apk.getName(), ex -> answer(ex, Files.readAllBytes(apk.toPath())));
		server.createContext("/statistics", ex -> {
			Map<String, String> q = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			int count;
			synchronized (launches) {
				count = launches.merge(q.get("package"), 1, Integer::sum);
			}
			System.out.println("launch " + count + " of " + q);
			answer(ex, String.valueOf(count).getBytes());
		});
		server.start();
		return server;
	}

	static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<>();
		for (String pair : (query == null ? "" : query).split("&"))
			if (pair.contains("="))
				map.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
		return map;
	}

	static void answer(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
