// Stand-in for the app's back-end servers (test code): the vehicle servers (carsjzx).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.State.Authorisation;
import stubserver.State.BindRequest;
import stubserver.State.Car;
import stubserver.State.User;
import stubserver.StubServer.Req;
import stubserver.StubServer.Servlet;

/**
 * CONTRACT §3.6 (vehicle{1,2}.example/carsjzx/servlet/). A plate has one owner; another user who
 * adds it makes a bind request, and the owner's acceptance authorises that user to drive it.
 */
final class CarServlets {

	private CarServlets() {}

	static void register(Map<String, Servlet> m, State s) {
		m.put("GetMyCarServlet", r -> myCars(s, r.get("guid")));
		m.put("AddCarServlet", r -> addCar(s, r));
		m.put("SetCurrentCarServlet", r -> {
			if (!s.carsOf(r.get("guid")).contains(r.get("plateNumber"))) return "1,00";
			s.currentCar.put(r.get("guid"), r.get("plateNumber"));
			return "0";
		});
		m.put("GetBindRequestInfoServlet", r -> bindRequests(s, r.get("guid")));
		m.put("AcceptBindRequestServlet", r -> {
			String owner = r.get("ownerGuid");
			for (BindRequest q : s.bindRequestsTo(owner)) {
				if (!q.stcNO.equals(r.get("stcNO"))) continue;
				s.bindRequests.remove(q);
				Car car = s.cars.get(q.plateNumber);
				if (car != null && owner.equals(car.ownerGuid)) {
					s.authorisations.add(new Authorisation(owner, q.guid, q.plateNumber));
					s.addUserCar(q.guid, q.plateNumber);
				}
			}
			return bindRequests(s, owner);
		});
		m.put("DeleteBindRequestServlet", r -> {
			for (BindRequest q : s.bindRequestsTo(r.get("ownerGuid"))) {
				if (q.guid.equals(r.get("guid")) && q.plateNumber.equals(r.get("plateNumber"))) {
					s.bindRequests.remove(q);
					return "0";
				}
			}
			return "1,00";
		});
		m.put("GetAuthorizationCarInfoListServlet", r -> {
			StringBuilder data = new StringBuilder();
			int n = 0;
			for (Authorisation a : s.authorisations) {
				if (!a.ownerGuid.equals(r.get("guid"))) continue;
				Map<String, String> row = new LinkedHashMap<>();
				row.put("plateNumber", a.plateNumber);
				row.put("guid", a.guid);
				data.append(n++ == 0 ? "" : ",").append(json(row));
			}
			return n == 0 ? "0" : "{\"count\":\"" + n + "\",\"data\":[" + data + "]}";
		});
		m.put("DeleteAuthorizationServlet", r -> {
			// The owner's guid is not sent: the car owner's pay password is the proof.
			Car car = s.cars.get(r.get("plateNumber"));
			User owner = car == null ? null : s.user(car.ownerGuid);
			if (owner == null) return "1,00";
			if (s.checkPwd(owner, r.get("paypwd")) != null) return "1,01";
			return s.removeAuthorisation(r.get("guid"), car.plateNumber) ? "0" : "1,00";
		});
	}

	private static String addCar(State s, Req r) {
		String guid = r.get("guid"), plate = r.get("plateNumber").trim().toUpperCase();
		User u = s.user(guid);
		if (u == null || !u.uuid.equals(r.get("uuid"))) return "1,00";
		if (!plate.matches("[\\u4e00-\\u9fff][A-Z0-9_]{6,7}")) return "1,00";
		Car car = s.cars.get(plate);
		if (car != null) {
			if (s.carsOf(guid).contains(plate)) return "1,84";
			boolean asked = false;
			for (BindRequest q : s.bindRequestsTo(car.ownerGuid)) {
				asked |= q.guid.equals(guid) && q.plateNumber.equals(plate);
			}
			if (!asked) {
				BindRequest q = new BindRequest();
				q.stcNO = s.newNumber();
				q.ownerGuid = car.ownerGuid;
				q.guid = guid;
				q.alias = u.alias;
				q.mobile = u.mobile;
				q.plateNumber = plate;
				s.bindRequests.add(q);
			}
			User owner = s.user(car.ownerGuid);
			return "1,93," + plate + "," + owner.guid + "," + owner.alias;
		}
		if (s.carsOf(guid).size() >= Integer.parseInt(s.seed("car.quota"))) return "1,75";
		car = new Car();
		car.plateNumber = plate;
		car.ownerGuid = guid;
		car.carType = r.get("carType");
		car.carType1 = r.get("carType");
		car.plateColor = "1".equals(car.carType) ? "1" : "2";
		car.carColor = "0";
		car.seats = "0";
		car.axles = "2";
		car.isETC = r.get("isETC");
		car.licensePlatePay = r.get("licensePlatePay");
		car.carAuthentication = "0";
		car.parkingIp1 = s.seed("parking.ip1");
		car.parkingIp2 = s.seed("parking.ip2");
		car.parkingPort = s.seed("parking.port");
		car.parkingPorts = s.seed("parking.ports");
		s.cars.put(plate, car);
		s.addUserCar(guid, plate);
		return "0";
	}

	/** The user's cars as JSON, every value a string; "0" none, "1" unknown user. */
	private static String myCars(State s, String guid) {
		if (s.user(guid) == null) return "1";
		List<String> rows = new ArrayList<>();
		for (String plate : s.carsOf(guid)) {
			Car c = s.cars.get(plate);
			User owner = s.user(c.ownerGuid);
			Map<String, String> row = new LinkedHashMap<>();
			row.put("plateNumber", c.plateNumber);
			row.put("carType", c.carType);
			row.put("carType1", c.carType1);
			row.put("plateColor", c.plateColor);
			row.put("carColor", c.carColor);
			row.put("seats", c.seats);
			row.put("axles", c.axles);
			row.put("ownerGuid", owner.guid);
			row.put("ownerAlias", owner.alias);
			row.put("ownerMobile", owner.mobile);
			row.put("isETC", c.isETC);
			row.put("licensePlatePay", c.licensePlatePay);
			row.put("carAuthentication", c.carAuthentication);
			row.put("parkingIp1", c.parkingIp1);
			row.put("parkingIp2", c.parkingIp2);
			row.put("parkingPort", c.parkingPort);
			row.put("parkingPorts", c.parkingPorts);
			row.put("indexInt", plate.equals(s.currentCar.get(guid)) ? "1" : "0");
			rows.add(json(row));
		}
		return rows.isEmpty() ? "0" : "{\"count\":\"" + rows.size() + "\",\"data\":[" + String.join(",", rows) + "]}";
	}

	/** Requests to the owner: {@code n,<stcNO>|<guid>|<alias>|<mobile>|<plate>,…}. */
	private static String bindRequests(State s, String ownerGuid) {
		List<String> recs = new ArrayList<>();
		for (BindRequest q : s.bindRequestsTo(ownerGuid)) {
			recs.add(String.join("|", q.stcNO, q.guid, q.alias, q.mobile, q.plateNumber));
		}
		return State.list(recs);
	}

	/** A flat JSON object of strings. */
	static String json(Map<String, String> row) {
		StringBuilder b = new StringBuilder("{");
		for (Map.Entry<String, String> e : row.entrySet()) {
			if (b.length() > 1) b.append(',');
			b.append(quote(e.getKey())).append(':').append(quote(e.getValue() == null ? "" : e.getValue()));
		}
		return b.append('}').toString();
	}

	private static String quote(String v) {
		return "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
