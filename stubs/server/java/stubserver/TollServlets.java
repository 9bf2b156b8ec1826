// Stand-in for the app's back-end servers (test code): toll stations, and paying pm orders from the balance.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.State.User;
import stubserver.StubServer.Req;
import stubserver.StubServer.Servlet;

/**
 * Region ("ps") servlets of CONTRACT §3.8 (toll stations) and §4 (MonthCardRechargeServlet,
 * PayPropertyFeeServlet). Toll stations are seed records (toll.*); the renewal and property orders
 * are opened by the pm server (PmServlets) and paid here.
 */
final class TollServlets {

	/** A station is near when its entry or exit lies within this many units (1e-6 degree) in latitude and longitude. */
	static final int NEAR = 1000;

	private TollServlets() {}

	static void register(Map<String, Servlet> m, State s) {
		m.put("SearchTollStationServlet", r -> {
			List<String> recs = new ArrayList<>();
			for (Map.Entry<String, Map<String, String>> e : s.records("toll").entrySet()) {
				Map<String, String> t = e.getValue();
				if (near(r, t.get("latIn"), t.get("lngIn")) || near(r, t.get("latExit"), t.get("lngExit"))) {
					recs.add(String.join("|", e.getKey(), t.get("name"), t.get("latIn"), t.get("lngIn"), t.get("latExit"), t.get("lngExit")));
				}
			}
			return State.list(recs);
		});
		m.put("EnterTollStationServlet", r -> toll(s, r, "enter", "EnterTollStationSuccess"));
		m.put("ExitTollStationServlet", r -> toll(s, r, "exit", "ExitTollStationSuccess"));
		m.put("MonthCardRechargeServlet", r -> {
			String reply = pay(s, r, "card", r.get("amount"));
			Map<String, String> o = s.pmOrders.get(r.get("swiftNumber"));
			if ("0".equals(reply)) PmServlets.extend(s.cards.get(o.get("id")), Integer.parseInt(o.get("time")));
			return reply;
		});
		m.put("PayPropertyFeeServlet", r -> {
			String reply = pay(s, r, "property", r.get("amountStr"));
			Map<String, String> o = s.pmOrders.get(r.get("swiftNumber"));
			if ("0".equals(reply)) s.properties.get(o.get("id")).merge("appPaidMonths", o.get("month"), (a, b) -> a + "|" + b);
			return reply;
		});
	}

	private static boolean near(Req r, String lat, String lng) {
		try {
			return Math.abs(Long.parseLong(r.get("latitude")) - Long.parseLong(lat)) <= NEAR
					&& Math.abs(Long.parseLong(r.get("longtitude")) - Long.parseLong(lng)) <= NEAR;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String toll(State s, Req r, String what, String success) {
		if (s.user(r.get("guid")) == null || !s.records("toll").containsKey(r.get("tollStationUid"))) return "1,00";
		s.tollLog.add(what + "," + r.get("guid") + "," + r.get("tollStationUid"));
		return success;
	}

	/**
	 * Pays the open pm order of that kind from the customer's balance after the pay-password check:
	 * {@code 0}; {@code 1,01} wrong password, {@code 1,03} locked, {@code 1,05} balance too low and no
	 * excess payment granted, {@code 1,00} no such order for this customer, device and amount.
	 */
	private static String pay(State s, Req r, String kind, String amount) {
		Map<String, String> o = s.pmOrders.get(r.get("swiftNumber"));
		User u = s.user(r.get("customerGuid"));
		if (o == null || u == null || !kind.equals(o.get("kind")) || !"0".equals(o.get("paid")) || !u.guid.equals(o.get("guid"))
				|| !u.uuid.equals(r.get("uuid")) || !o.get("amount").equals(amount) || !o.get("merchantGuid").equals(r.get("merchantGuid"))) {
			return "1,00";
		}
		String code = s.checkPwd(u, r.get("paypwd"));
		if (code != null) return "1," + code;
		int fen = Integer.parseInt(amount);
		if (fen > u.balance && !s.granted("excessPayment", u.guid, true)) return "1,05";
		u.balance -= fen;
		o.put("paid", "1");
		return "0";
	}
}
