// Stand-in for the app's back-end servers (test code): the in-memory state every servlet shares.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;

/**
 * State of the stand-in servers (CONTRACT §5.1). Operator data comes from seed.properties on the
 * class path; everything else is created by requests. The server calls the servlets while holding
 * this object's lock; tests that read or change state while the app runs should do the same
 * (the methods here are synchronized).
 */
public class State {

	public static final long DAY_MS = 24L * 60 * 60 * 1000;
	public static final int MAX_FAMILY = 5;
	public static final int MAX_PWD_TRIES = 3;

	public final Properties seed = new Properties();
	public final Random random = new Random();

	/** guid → user. */
	public final Map<String, User> users = new LinkedHashMap<>();
	/** mobile → text of the last SMS "sent" to it (verification code, or the pay password). */
	public final Map<String, String> sms = new LinkedHashMap<>();
	/** orderId → recharge order. */
	public final Map<String, Order> orders = new LinkedHashMap<>();
	public final List<Link> links = new ArrayList<>();
	public final List<FamilyRequest> familyRequests = new ArrayList<>();
	/** plate → car (its owner is ownerGuid). */
	public final Map<String, Car> cars = new LinkedHashMap<>();
	/** guid → plates the user may drive (own and authorised), in the order added. */
	public final Map<String, List<String>> userCars = new LinkedHashMap<>();
	/** guid → current plate (indexInt 1). */
	public final Map<String, String> currentCar = new LinkedHashMap<>();
	public final List<BindRequest> bindRequests = new ArrayList<>();
	public final List<Authorisation> authorisations = new ArrayList<>();
	/** plate → the car's open stay in a car park (car in park, CONTRACT §5.1); removed on exit. */
	public final Map<String, Parked> parked = new LinkedHashMap<>();
	/** carparkId → {latitude, longtitude} as staff last set it (UpdatePasswayInfoServlet). */
	public final Map<String, String[]> carparkPosition = new LinkedHashMap<>();
	/** Car parks (id or guid as asked) whose charge standard was asked for, in order. */
	public final List<String> chargeStandardAsked = new ArrayList<>();
	/** Month cards and properties (seed card.*, property.*) by id: renewals move a card's endTime, payments add paid months. */
	public final Map<String, Map<String, String>> cards = new TreeMap<>(), properties = new TreeMap<>();
	/** swiftNumber → open month-card renewal or property-fee order (fields as the pm servlets set them). */
	public final Map<String, Map<String, String>> pmOrders = new LinkedHashMap<>();
	/** Toll station log, in order: {@code <enter|exit>,<guid>,<tollStationUid>}. */
	public final List<String> tollLog = new ArrayList<>();
	private int counter = 1000;

	public static class User {
		public String guid, alias, uuid, imsi, mobile, email, paypwd, area;
		public String ip1, ip2, portHttp, portHttps;
		public boolean locked;
		public int balance, failedPwd;

		/** {@code <guid>,<alias>,<uuid>,<imsi>,<mobile>,<email>,<ip1>,<ip2>,<portHttp>,<portHttps>} */
		String record() {
			return String.join(",", guid, alias, uuid, imsi, mobile, email, ip1, ip2, portHttp, portHttps);
		}
	}

	/** A recharge order; state "2" pending, "0" paid and credited, "1" failed. */
	public static class Order {
		public String orderId, tn, guid, channel;
		public int amount;
		public String state = "2";
		/** Set by a test ({@link State#markPaid}): the payment provider has been paid. */
		public boolean paid;
		public boolean credited;
	}

	/** A family link between two users; lock/unlock/grants need it older than 2 days. */
	public static class Link {
		public final String a, b;
		public long created = System.currentTimeMillis();
		/** Grants, as kind + ":" + the guid allowed ("changeMobile", "excessPayment"). */
		public final List<String> grants = new ArrayList<>();

		Link(String a, String b) { this.a = a; this.b = b; }
		boolean has(String guid) { return a.equals(guid) || b.equals(guid); }
		String other(String guid) { return a.equals(guid) ? b : a; }
	}

	public static class FamilyRequest {
		public final String from, to;
		public FamilyRequest(String from, String to) { this.from = from; this.to = to; }
	}

	public static class Car {
		public String plateNumber, ownerGuid, carType, carType1, plateColor, carColor, seats, axles;
		public String isETC, licensePlatePay, carAuthentication;
		public String parkingIp1, parkingIp2, parkingPort, parkingPorts;
	}

	/** A user's request to drive someone else's car, waiting for the owner. */
	public static class BindRequest {
		public String stcNO, ownerGuid, guid, alias, mobile, plateNumber;
	}

	public static class Authorisation {
		public final String ownerGuid, guid, plateNumber;
		public Authorisation(String ownerGuid, String guid, String plateNumber) {
			this.ownerGuid = ownerGuid; this.guid = guid; this.plateNumber = plateNumber;
		}
	}

	/** A car in a car park: entered through passwayId at enterTime (epoch ms) by guid. */
	public static class Parked {
		public String plateNumber, swiftNumber, carparkId, passwayId, guid;
		public long enterTime;
	}

	public State() {
		try (InputStream in = State.class.getResourceAsStream("/seed.properties")) {
			if (in == null) throw new IllegalStateException("seed.properties not on the class path");
			seed.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		cards.putAll(records("card"));
		properties.putAll(records("property"));
	}

	// ---- seed ----

	public String seed(String key) {
		String v = seed.getProperty(key);
		if (v == null) throw new IllegalStateException("seed.properties lacks " + key);
		return v.trim();
	}

	/** Seed records {@code kind.<id>.<field>=value} as id → (field → value), ids in sorted order. */
	public Map<String, Map<String, String>> records(String kind) {
		Map<String, Map<String, String>> out = new TreeMap<>();
		for (String key : seed.stringPropertyNames()) {
			int last = key.lastIndexOf('.');
			if (!key.startsWith(kind + ".") || last <= kind.length() + 1) continue;
			String id = key.substring(kind.length() + 1, last);
			out.computeIfAbsent(id, k -> new LinkedHashMap<>()).put(key.substring(last + 1), seed.getProperty(key).trim());
		}
		return out;
	}

	// ---- users ----

	public synchronized User user(String guid) {
		return guid == null ? null : users.get(guid);
	}

	public synchronized User userByUuid(String uuid) {
		for (User u : users.values()) if (u.uuid.equals(uuid)) return u;
		return null;
	}

	public synchronized List<User> usersByMobile(String mobile) {
		List<User> out = new ArrayList<>();
		for (User u : users.values()) if (u.mobile.equals(mobile)) out.add(u);
		return out;
	}

	/** A fresh 7-digit guid. */
	synchronized String newGuid() {
		String g;
		do g = String.valueOf(1000000 + random.nextInt(9000000)); while (users.containsKey(g));
		return g;
	}

	/** A fresh number for orders, tns and request numbers. */
	synchronized String newNumber() {
		return System.currentTimeMillis() + String.valueOf(++counter);
	}

	/**
	 * Checks a pay password against the one the user registered with: null if right; "03" if the
	 * account is locked; "01" if wrong (the third wrong try in a row locks the account).
	 */
	public synchronized String checkPwd(User u, String paypwd) {
		if (u.locked) return "03";
		if (u.paypwd.equals(paypwd)) {
			u.failedPwd = 0;
			return null;
		}
		if (++u.failedPwd >= MAX_PWD_TRIES) u.locked = true;
		return "01";
	}

	// ---- orders ----

	synchronized Order newOrder(String guid, int amount, String channel) {
		Order o = new Order();
		o.orderId = newNumber();
		o.tn = newNumber();
		o.guid = guid;
		o.amount = amount;
		o.channel = channel;
		orders.put(o.orderId, o);
		return o;
	}

	/** The user's latest order, or null. */
	public synchronized Order lastOrder(String guid) {
		Order last = null;
		for (Order o : orders.values()) if (o.guid.equals(guid)) last = o;
		return last;
	}

	/**
	 * Test hook: the payment provider reports the order paid. UnionPay orders (GetTN) are credited
	 * when the app next asks RechargeServlet; WeChat and Alipay orders at once (the provider's notice).
	 */
	public synchronized void markPaid(String orderId) {
		Order o = orders.get(orderId);
		o.paid = true;
		if (!"unionpay".equals(o.channel)) settle(o);
	}

	/** Test hook: the payment failed; the order becomes final "1". */
	public synchronized void markFailed(String orderId) {
		Order o = orders.get(orderId);
		if (!o.credited) o.state = "1";
	}

	/** Credits a paid order once. */
	synchronized void settle(Order o) {
		if (o.paid && !o.credited) {
			o.credited = true;
			o.state = "0";
			users.get(o.guid).balance += o.amount;
		}
	}

	// ---- family ----

	public synchronized Link link(String a, String b) {
		for (Link l : links) if (l.has(a) && l.has(b) && !a.equals(b)) return l;
		return null;
	}

	public synchronized List<Link> linksOf(String guid) {
		List<Link> out = new ArrayList<>();
		for (Link l : links) if (l.has(guid)) out.add(l);
		return out;
	}

	public synchronized Link addLink(String a, String b) {
		Link l = new Link(a, b);
		links.add(l);
		return l;
	}

	synchronized FamilyRequest familyRequest(String from, String to) {
		for (FamilyRequest r : familyRequests) if (r.from.equals(from) && r.to.equals(to)) return r;
		return null;
	}

	/** True if some family member granted {@code kind} to guid; with take, the grant is used up. */
	public synchronized boolean granted(String kind, String guid, boolean take) {
		for (Link l : linksOf(guid)) {
			if (take ? l.grants.remove(kind + ":" + guid) : l.grants.contains(kind + ":" + guid)) return true;
		}
		return false;
	}

	// ---- cars ----

	public synchronized List<String> carsOf(String guid) {
		return userCars.computeIfAbsent(guid, k -> new ArrayList<>());
	}

	/** Gives guid the plate; the first car becomes the current one. */
	synchronized void addUserCar(String guid, String plate) {
		if (!carsOf(guid).contains(plate)) carsOf(guid).add(plate);
		currentCar.putIfAbsent(guid, plate);
	}

	synchronized void removeUserCar(String guid, String plate) {
		List<String> list = carsOf(guid);
		list.remove(plate);
		if (plate.equals(currentCar.get(guid))) {
			currentCar.remove(guid);
			if (!list.isEmpty()) currentCar.put(guid, list.get(0));
		}
	}

	synchronized List<BindRequest> bindRequestsTo(String ownerGuid) {
		List<BindRequest> out = new ArrayList<>();
		for (BindRequest r : bindRequests) if (r.ownerGuid.equals(ownerGuid)) out.add(r);
		return out;
	}

	synchronized boolean removeAuthorisation(String guid, String plate) {
		for (Iterator<Authorisation> it = authorisations.iterator(); it.hasNext(); ) {
			Authorisation a = it.next();
			if (a.guid.equals(guid) && a.plateNumber.equals(plate)) {
				it.remove();
				removeUserCar(guid, plate);
				return true;
			}
		}
		return false;
	}

	// ---- replies ----

	/** List reply: "0" when empty, else {@code n,<rec>,<rec>…}. */
	static String list(List<String> records) {
		return records.isEmpty() ? "0" : "n," + String.join(",", records);
	}
}
