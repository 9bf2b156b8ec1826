// Stand-in for the app's back-end servers (test code): HTTPS on 127.0.0.1, one handler for all of them.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * All of the app's servers in one: every host name of CONTRACT §1.5 resolves to 127.0.0.1 (hosts file)
 * and port 9600 (and 8093, the car-park client's port) serve the same servlets and state.
 * A request is routed by its last path segment (the servlet name); a servlet registered as
 * {@code <first path segment>/<name>} (e.g. "account/SearchMyselfByMobileServlet") wins over one
 * registered by name only. Unknown servlets answer 404 (the app sees null).
 */
public class StubServer {

	public static final int[] PORTS = {9600, 8093};
	public static final String PASSWORD = "yunbanlv";

	/** One servlet: request → the reply body. */
	public interface Servlet {
		String handle(Req r);
	}

	/** A request: first path segment ("ps", "account", "pm"…), servlet name, form fields, caller's IP. */
	public static class Req {
		public final String area, name, ip;
		public final Map<String, String> params;

		Req(String area, String name, String ip, Map<String, String> params) {
			this.area = area; this.name = name; this.ip = ip; this.params = params;
		}

		/** The field's value, "" when absent. */
		public String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}
	}

	private static StubServer running;

	public final State state;
	final Map<String, Servlet> servlets = new HashMap<>();
	private final List<HttpsServer> servers = new ArrayList<>();
	private ExecutorService executor;

	public StubServer(State state) {
		this.state = state;
		AccountServlets.register(servlets, state);
		PaymentServlets.register(servlets, state);
		FamilyServlets.register(servlets, state);
		CarServlets.register(servlets, state);
		PmServlets.register(servlets, state);
		ParkingServlets.register(servlets, state);
		GateServlets.register(servlets, state);
		TollServlets.register(servlets, state);
	}

	/** Starts a server with fresh state (stopping one this JVM still runs). */
	public static synchronized StubServer start() {
		if (running != null) running.stop();
		StubServer s = new StubServer(new State());
		try {
			s.listen();
		} catch (Exception e) {
			s.stop();
			throw new IllegalStateException("stub server did not start", e);
		}
		running = s;
		return s;
	}

	public synchronized void stop() {
		for (HttpsServer h : servers) h.stop(0);
		servers.clear();
		if (executor != null) executor.shutdownNow();
		synchronized (StubServer.class) {
			if (running == this) running = null;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stub server up");
		Thread.currentThread().join();
	}

	private void listen() throws Exception {
		String path = System.getProperty("stubserver.keystore", "stubs/server/server.p12");
		char[] pw = System.getProperty("stubserver.keystorePassword", PASSWORD).toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path)) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		for (int port : PORTS) {
			HttpsServer h = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			h.setHttpsConfigurator(new HttpsConfigurator(ssl));
			h.createContext("/", this::handle);
			h.setExecutor(executor);
			h.start();
			servers.add(h);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = "text/plain; charset=UTF-8";
			byte[] reply;
			if ("/app/AppConfig.txt".equals(path)) {
				reply = state.seed("app.config").getBytes(StandardCharsets.UTF_8);
			} else if ("/app/yunbanlv.apk".equals(path)) {
				reply = state.seed("app.apk").getBytes(StandardCharsets.UTF_8);
				type = "application/vnd.android.package-archive";
			} else {
				String[] seg = path.split("/");
				String area = seg.length > 1 ? seg[1] : "", name = seg.length > 0 ? seg[seg.length - 1] : "";
				Servlet s = servlets.get(area + "/" + name);
				if (s == null) s = servlets.get(name);
				if (s == null) {
					send(ex, 404, type, new byte[0]);
					return;
				}
				Map<String, String> params = new LinkedHashMap<>();
				parse(ex.getRequestURI().getRawQuery(), params);
				parse(new String(body, StandardCharsets.UTF_8), params);
				Req r = new Req(area, name, ex.getRemoteAddress().getAddress().getHostAddress(), params);
				String text;
				synchronized (state) {
					text = s.handle(r);
				}
				reply = text.getBytes(StandardCharsets.UTF_8);
			}
			send(ex, 200, type, reply);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] reply) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply);
		}
	}

	/** Adds the fields of an urlencoded form (UTF-8) to params. */
	static void parse(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}
}
