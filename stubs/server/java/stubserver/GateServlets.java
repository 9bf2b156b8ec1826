// Stand-in for the app's back-end servers (test code): gates, the car-park client and staff set-up.
package stubserver;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import stubserver.State.Parked;
import stubserver.State.User;
import stubserver.StubServer.Req;
import stubserver.StubServer.Servlet;

/**
 * CONTRACT §3.8 (AccessCarparkServlet fallback, UpdatePasswayInfoServlet), §3.9 (the car-park client
 * at d&lt;domain&gt;.relay.example or &lt;ipv4&gt;:8093), §3.10 (gate servers) and §3.11 (IosTextUserID).
 * Car parks, passways and staff are seed records; a car's stay is {@link State#parked}.
 */
final class GateServlets {

	/** Month-card days sent for a car without a card (above the app's 7-day renewal reminder). */
	static final String NO_CARD_DAYS = "9999";

	private GateServlets() {}

	static void register(Map<String, Servlet> m, State s) {
		m.put("GetPasswayInfoByWifiServlet", r -> {
			String id = passwayByFlag(s, r.get("wifiFlag"));
			boolean typed = r.params.containsKey("type");
			if (id == null) return typed ? "0" : "n,0";
			Map<String, String> p = s.records("passway").get(id), c = carpark(s, p.get("carparkId"));
			if (typed) {
				return String.join(",", "0", r.get("wifiFlag"), id, "0", p.get("type"), c.get("guid"), s.seed("region.ip1"),
						s.seed("region.ip2"), s.seed("region.portHttps"), "0", "0", c.get("height"));
			}
			String[] f = new String[37];
			Arrays.fill(f, "0");
			f[0] = "n";
			f[1] = id;
			f[2] = p.get("name");
			f[11] = p.get("type");
			f[12] = p.get("carparkId");
			f[13] = c.get("guid");
			f[14] = c.get("name");
			f[27] = c.get("domain");
			f[28] = c.get("httpPort");
			f[29] = c.get("httpPorts");
			f[30] = c.get("ipv6");
			f[33] = c.get("height");
			f[36] = p.get("hasWifi");
			return String.join(",", f);
		});
		// The car-park client: the car is the listed one inside this car park, else the first listed.
		m.put("upgrade/AccessCarparkServlet", r -> {
			String carparkId = r.get("carparkId");
			if (carpark(s, carparkId) == null) return "2,51";
			String[] cars = r.get("carInfoList").split(",");
			String plate = cars[0].split("\\|")[0];
			for (String car : cars) {
				Parked in = s.parked.get(car.split("\\|")[0]);
				if (in != null && in.carparkId.equals(carparkId)) plate = in.plateNumber;
			}
			return access(s, r, plate, carparkId, null);
		});
		// The region server's fallback: the gate is the passway of the Wi-Fi flag, the car the current one.
		m.put("AccessCarparkServlet", r -> {
			String id = passwayByFlag(s, r.get("wifiFlag"));
			if (id == null) return "1,53";
			return access(s, r, s.currentCar.get(r.get("guid")), s.records("passway").get(id).get("carparkId"), id);
		});
		m.put("pm/IosTextUserID", r -> staff(s, r) ? "0" : "1");
		m.put("UpdatePasswayInfoServlet", r -> {
			if (!staff(s, r)) return "1";
			s.carparkPosition.put(r.get("carparkId"), new String[] {r.get("latitude"), r.get("longtitude")});
			return "0," + r.get("carparkId");
		});
	}

	/** Enters the car if it is outside (a full car park answers its state, 1,101), else exits and charges it. */
	private static String access(State s, Req r, String plate, String carparkId, String passwayId) {
		User u = s.user(r.get("guid"));
		if (u == null || !u.uuid.equals(r.get("uuid")) || plate == null || !s.carsOf(u.guid).contains(plate)) return "1,50";
		Map<String, String> c = carpark(s, carparkId);
		long now = System.currentTimeMillis();
		Parked in = s.parked.get(plate);
		if (in == null) {
			int inside = 0;
			for (Parked p : s.parked.values()) if (p.carparkId.equals(carparkId)) inside++;
			if (inside >= Integer.parseInt(c.get("spaces"))) return "1,101," + c.get("ipv4") + ",0,3," + c.get("height");
			in = new Parked();
			in.plateNumber = plate;
			in.swiftNumber = r.get("parkSwiftNumber").isEmpty() ? s.newNumber() : r.get("parkSwiftNumber");
			in.carparkId = carparkId;
			in.passwayId = passwayId != null ? passwayId : passway(s, carparkId, "1");
			in.guid = u.guid;
			in.enterTime = now;
			s.parked.put(plate, in);
			String cardName = "NULL", days = NO_CARD_DAYS;
			for (Map<String, String> card : s.cards.values()) {
				if (!plate.equals(card.get("plateNumber")) || !carparkId.equals(card.get("carparkId"))) continue;
				cardName = "0".equals(card.get("cardType")) ? "月卡" : "年卡";
				days = String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(card.get("endTime"))));
			}
			return String.join(",", "0", "0", in.swiftNumber, plate, time(now), cardName, days, in.passwayId, c.get("name"),
					"0", "NULL", "NULL", "0", "0", "0", "0");
		}
		if (!in.carparkId.equals(carparkId)) return "1,54";
		int fee = ParkingServlets.fee(s, in, now);
		if (u.balance < fee) return "1,74";
		u.balance -= fee;
		s.parked.remove(plate);
		String exitPassway = passwayId != null ? passwayId : passway(s, carparkId, "0");
		return String.join(",", "0", "1", in.swiftNumber, plate, "0", "NULL", "NULL", "0", "0", "0", "0",
				"0", "0", "0", "0", "0", String.valueOf(fee), time(in.enterTime), time(now), "0", exitPassway, "0", c.get("name"));
	}

	/** Staff of the car park: jobnumber, pwd and carparkId as seeded (staff.*). */
	private static boolean staff(State s, Req r) {
		Map<String, String> st = s.records("staff").get(r.get("jobnumber"));
		return st != null && st.get("pwd").equals(r.get("pwd")) && st.get("carparkId").equals(r.get("carparkId"));
	}

	private static Map<String, String> carpark(State s, String carparkId) {
		return s.records("carpark").get(carparkId);
	}

	private static String passwayByFlag(State s, String wifiFlag) {
		for (Map.Entry<String, Map<String, String>> e : s.records("passway").entrySet()) {
			if (e.getValue().get("wifiFlag").equals(wifiFlag)) return e.getKey();
		}
		return null;
	}

	/** The car park's first passway not of the given type (type 0 entry, 1 exit, 2 both). */
	private static String passway(State s, String carparkId, String notType) {
		for (Map.Entry<String, Map<String, String>> e : s.records("passway").entrySet()) {
			Map<String, String> p = e.getValue();
			if (p.get("carparkId").equals(carparkId) && !p.get("type").equals(notType)) return e.getKey();
		}
		return "0";
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}
}
