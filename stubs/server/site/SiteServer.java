/**
 * Replacement for the app's remote servers, on 127.0.0.1: the auto-update service (GET /check with
 * pkgname and version answers the APK's path when it is newer, else nothing; the APK's path serves
 * the file) and the app site's statistics (POST /statistics records a launch and answers the count
 * of launches of that package so far). PORT takes plain requests and proxy requests; a proxy's
 * CONNECT gets a tunnel to the same service over TLS, with the build's key in target/site.p12.
 * Run: java stubs/server/site/SiteServer.java PORT APK PACKAGE VERSIONCODE
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SiteServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]), args[2], Integer.parseInt(args[3]));
		System.out.println("serving on 127.0.0.1:" + args[0]);
	}

	public static ServerSocket start(int port, File apk, String pkg, int versionCode) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tls.setHttpsConfigurator(new HttpsConfigurator(ssl()));
		Map<String, Integer> launches = new HashMap<>();
		for (HttpServer s : List.of(server, tls)) {
			s.createContext("/check", ex -> {
				Map<String, String> q = params(ex.getRequestURI().getRawQuery());
				boolean newer = pkg.equals(q.get("pkgname")) && Integer.parseInt(q.get("version")) < versionCode;
				System.out.println("check " + q + ": " + (newer ? "update " + versionCode : "no update"));
				answer(ex, newer ? ("/" + apk.getName()).getBytes() : new byte[0]);
			});
			s.createContext("/" + apk.getName(), ex -> answer(ex, Files.readAllBytes(apk.toPath())));
			s.createContext("/statistics", ex -> {
				Map<String, String> q = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				int count;
				synchronized (launches) {
					count = launches.merge(q.get("package"), 1, Integer::sum);
				}
				System.out.println("launch " + count + " of " + q);
				answer(ex, String.valueOf(count).getBytes());
			});
			s.start();
		}
		ServerSocket front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try {
				while (true) {
					Socket client = front.accept();
					new Thread(() -> relay(client, server.getAddress().getPort(), tls.getAddress().getPort())).start();
				}
			} catch (IOException e) {
				server.stop(0);
				tls.stop(0);
			}
		}).start();
		return front;
	}

	/** A proxy's CONNECT opens a tunnel to the TLS server; any other request goes on to the plain one. */
	static void relay(Socket client, int plain, int secure) {
		try (client) {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1;)
				head.write(c);
			boolean connect = head.toString().startsWith("CONNECT ");
			try (Socket to = new Socket("127.0.0.1", connect ? secure : plain)) {
				if (connect)
					client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
				else
					to.getOutputStream().write(head.toByteArray());
				new Thread(() -> pipe(to, client)).start();
				pipe(client, to);
			}
		} catch (IOException e) {
		}
	}

	static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
		}
	}

	static SSLContext ssl() throws IOException {
		try {
			char[] pass = "changeit".toCharArray();
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(KeyStore.getInstance(new File("target/site.p12"), pass), pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keys.getKeyManagers(), null, null);
			return ssl;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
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
