// Stand-in for the app's back-end servers (test code): the property-management server (pm).
package stubserver;

import java.util.Map;

import stubserver.StubServer.Servlet;

/** CONTRACT §3.11 and §4 (www.property.example/pm/). */
final class PmServlets {

	private PmServlets() {}

	static void register(Map<String, Servlet> m, State s) {
		// Plain GETs: the body is the caller's IP (both spellings are used by the app).
		m.put("GetWideIPServlets", r -> r.ip);
		m.put("GetWideIpServlet", r -> r.ip);
	}
}
