// Stand-in for the app's back-end servers (test code): car parks without gates (manual enter and exit,
// car status, tariff, passageway search).
package stubserver;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.State.Parked;
import stubserver.State.User;
import stubserver.StubServer.Req;
import stubserver.StubServer.Servlet;

/**
 * CONTRACT §3.7, §3.8 and §5.2. The car-park side is a plain stand-in: it records which car entered
 * which car park through which passageway and when ({@link State#parked}), answers the car status
 * from that, and on exit debits parking.ratePerHour fen per started hour from the balance. No gate
 * is driven. Where the app's callers disagree on a reply, CarParkActivity's layout is sent (the
 * home screen's enter and exit requests never get their car-park fields).
 */
final class ParkingServlets {

	/** Half-widths of the search window in the app's units (degrees × 10^6), as CarParkActivity searches. */
	static final int LAT_WINDOW = 2280, LONG_WINDOW = 2520;

	private ParkingServlets() {}

	static void register(Map<String, Servlet> m, State s) {
		m.put("carsjzx/GetCurrentCarStatusServlet", r -> status(s, r.get("plateNumber")));
		m.put("EnterCarparkServlet", r -> {
			String refused = enter(s, r);
			if (refused != null) return refused;
			Parked p = s.parked.get(r.get("plateNumber"));
			return "0," + p.swiftNumber + "," + p.enterTime;
		});
		m.put("EnterCarparkServlet2", r -> {
			String refused = enter(s, r);
			if (refused != null) return refused;
			Parked p = s.parked.get(r.get("plateNumber"));
			return String.join(",", "0", p.swiftNumber, String.valueOf(p.enterTime), "NULL",
					String.valueOf(monthCardDaysLeft(s, p)), s.seed("carpark." + p.carparkId + ".name"));
		});
		m.put("ExitCarparkServlet", r -> exit(s, r));
		m.put("SearchPasswayByLLServlet", r -> search(s, r));
		m.put("GetCarparkChargeStandardServlet", r -> {
			String asked = r.get("carparkGuid");
			s.chargeStandardAsked.add(asked);
			for (Map.Entry<String, Map<String, String>> e : s.records("carpark").entrySet()) {
				if (e.getKey().equals(asked) || e.getValue().get("guid").equals(asked)) {
					return "n," + e.getKey() + "|" + e.getValue().get("name") + "|" + s.seed("parking.ratePerHour");
				}
			}
			return "0";
		});
	}

	/**
	 * {@code 0,<plate>,<swiftNumber>,<carparkId>,<carparkName>,<passwayId>,<carparkGuid>,<guid>,<yyyyMMddHHmm>}
	 * when parked ([7] is the user who entered: the home screen shows the stay only to that user);
	 * {@code 1,78,<plate>} when not; {@code 1,50} for a plate no user registered.
	 */
	private static String status(State s, String plate) {
		if (!s.cars.containsKey(plate)) return "1,50";
		Parked p = s.parked.get(plate);
		if (p == null) return "1,78," + plate;
		Map<String, String> cp = s.records("carpark").get(p.carparkId);
		return String.join(",", "0", plate, p.swiftNumber, p.carparkId, cp.get("name"), p.passwayId, cp.get("guid"),
				p.guid, new SimpleDateFormat("yyyyMMddHHmm").format(new Date(p.enterTime)));
	}

	/**
	 * Records the car as inside the passageway's car park; null on success, else the refusal. A car
	 * still recorded in another car park enters only when the user confirms ("1,94", confirm "1").
	 */
	private static String enter(State s, Req r) {
		String plate = r.get("plateNumber");
		if (plate.isEmpty()) return "1,86";
		if (!drives(s, r)) return "1,50";
		Map<String, String> pw = s.records("passway").get(r.get("passwayId"));
		if (pw == null || "1".equals(pw.get("type")) || !pw.get("carparkId").equals(r.get("carparkId"))) return "1,53";
		String carparkId = pw.get("carparkId");
		Parked old = s.parked.get(plate);
		if (old != null && old.carparkId.equals(carparkId)) return "1,54";
		if (old != null && !"1".equals(r.get("confirm"))) return "1,94";
		int inside = 0;
		for (Parked p : s.parked.values()) if (p.carparkId.equals(carparkId)) inside++;
		if (inside >= Integer.parseInt(s.seed("carpark." + carparkId + ".spaces"))) return "1,88";
		Parked p = new Parked();
		p.plateNumber = plate;
		p.swiftNumber = s.newNumber();
		p.carparkId = carparkId;
		p.passwayId = r.get("passwayId");
		p.guid = r.get("guid");
		p.enterTime = System.currentTimeMillis();
		s.parked.put(plate, p);
		return null;
	}

	/** Charges the stay and closes it: {@code 0,<feeFen>}. */
	private static String exit(State s, Req r) {
		String plate = r.get("plateNumber");
		if (plate.isEmpty()) return "1,86";
		if (!drives(s, r)) return "1,50";
		Parked p = s.parked.get(plate);
		if (p == null) return "1,78";
		Map<String, String> pw = s.records("passway").get(r.get("passwayId"));
		if (pw == null || "0".equals(pw.get("type")) || !pw.get("carparkId").equals(p.carparkId)) return "1,53";
		User u = s.user(r.get("guid"));
		int fee = fee(s, p, System.currentTimeMillis());
		if (u.balance < fee) return "1,74";
		u.balance -= fee;
		s.parked.remove(plate);
		return "0," + fee;
	}

	/** The caller is a user on its own device and the plate is one of the cars it may drive. */
	private static boolean drives(State s, Req r) {
		User u = s.user(r.get("guid"));
		return u != null && u.uuid.equals(r.get("uuid")) && s.carsOf(u.guid).contains(r.get("plateNumber"));
	}

	/** parking.ratePerHour fen for every started hour, at least one. */
	static int fee(State s, Parked p, long now) {
		long hours = Math.max(1, (now - p.enterTime + 3599999) / 3600000);
		return (int) hours * Integer.parseInt(s.seed("parking.ratePerHour"));
	}

	/** Days left on the plate's month card at that car park; 9999 (no renewal reminder) without one. */
	private static long monthCardDaysLeft(State s, Parked p) {
		for (Map<String, String> c : s.cards.values()) {
			if (c.get("plateNumber").equals(p.plateNumber) && c.get("carparkId").equals(p.carparkId)) {
				return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(c.get("endTime")));
			}
		}
		return 9999;
	}

	/**
	 * Passageways near the position: entries and two-way ones for type "0", exits and two-way ones
	 * otherwise. Record {@code <passwayId>|<name>|<carparkId>|<carparkName>|<carparkGuid>|<ipv4>|0|<lat>|<long>}:
	 * the list view reads [0]-[4] (and [5]-[8] as addresses it only passes on), the phone's own
	 * passageway table [6] as "0" add and [7]/[8] as the position (CONTRACT §5.2).
	 */
	private static String search(State s, Req r) {
		int lat, lng;
		try {
			lat = Integer.parseInt(r.get("latitude"));
			lng = Integer.parseInt(r.get("longtitude"));
		} catch (NumberFormatException e) {
			return "0";
		}
		String other = "0".equals(r.get("type")) ? "1" : "0";
		List<String> recs = new ArrayList<>();
		for (Map.Entry<String, Map<String, String>> e : s.records("passway").entrySet()) {
			Map<String, String> pw = e.getValue();
			if (pw.get("type").equals(other) || Math.abs(Integer.parseInt(pw.get("latitude")) - lat) >= LAT_WINDOW
					|| Math.abs(Integer.parseInt(pw.get("longtitude")) - lng) >= LONG_WINDOW) continue;
			Map<String, String> cp = s.records("carpark").get(pw.get("carparkId"));
			recs.add(String.join("|", e.getKey(), pw.get("name"), pw.get("carparkId"), cp.get("name"), cp.get("guid"),
					cp.get("ipv4"), "0", pw.get("latitude"), pw.get("longtitude")));
		}
		return State.list(recs);
	}
}
