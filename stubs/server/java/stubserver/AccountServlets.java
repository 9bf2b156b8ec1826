// Stand-in for the app's back-end servers (test code): registration, login and account recovery.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.State.User;
import stubserver.StubServer.Req;
import stubserver.StubServer.Servlet;

/** CONTRACT §3.1–§3.3: servicesjzx, account, app and the account part of ps. */
final class AccountServlets {

	private AccountServlets() {}

	static void register(Map<String, Servlet> m, State s) {
		m.put("GetUserRegUrl", r -> "0," + String.join(",", s.seed("region.ip1"), s.seed("region.ip2"),
				s.seed("region.portHttp"), s.seed("region.portHttps"), s.seed("region.area")));
		m.put("SmsServlet", r -> sms(s, r));
		m.put("RegServlet", r -> reg(s, r));
		m.put("LoginServlet", r -> login(s, r));
		m.put("GetMyInfoByUUIDServlet", r -> {
			User u = s.userByUuid(r.get("uuid"));
			return u == null ? "1,88" : "0," + u.record();
		});
		// account-a/-b answer one record; search.example (app) and ps answer a list.
		m.put("account/SearchMyselfByMobileServlet", r -> {
			List<User> found = s.usersByMobile(r.get("mobile").trim());
			return found.isEmpty() ? "0" : "0," + found.get(0).record();
		});
		m.put("SearchMyselfByMobileServlet", r -> {
			List<String> recs = new ArrayList<>();
			for (User u : s.usersByMobile(r.get("mobile").trim())) {
				recs.add(u.guid + "|" + u.alias + "|" + u.ip1 + "|" + u.portHttps);
			}
			return State.list(recs);
		});
		m.put("FindMyseltByMobileServlet", r -> findMyself(s, r));
		m.put("ChangeMobileServlet", r -> changeMobile(s, r));
		m.put("SendPassword2MobileServlet", r -> sendPassword(s, r));
	}

	/** A fresh 6-digit code for the mobile; the app compares it with the one typed. */
	private static String sms(State s, Req r) {
		String mobile = r.get("mobile");
		if (!mobile.matches("\\d{11}")) return "1,00";
		String code = String.format("%06d", s.random.nextInt(1000000));
		s.sms.put(mobile, code);
		return "0," + code;
	}

	private static String reg(State s, Req r) {
		String mobile = r.get("mobile"), uuid = r.get("uuid");
		if (!mobile.matches("\\d{11}") || uuid.isEmpty() || r.get("paypwd").length() != 6 || r.get("alias").isEmpty()) {
			return "1,02";
		}
		if (!s.usersByMobile(mobile).isEmpty()) return "1,5003";
		if (s.userByUuid(uuid) != null) return "1,5009";
		User u = new User();
		u.guid = s.newGuid();
		u.alias = r.get("alias");
		u.uuid = uuid;
		u.imsi = r.get("imsi");
		u.mobile = mobile;
		u.email = r.get("email");
		u.paypwd = r.get("paypwd");
		u.area = r.get("area");
		u.ip1 = orSeed(s, r.get("userRegAreaIP1"), "region.ip1");
		u.ip2 = orSeed(s, r.get("userRegAreaIP2"), "region.ip2");
		u.portHttp = orSeed(s, r.get("userRegAreaPortHttp"), "region.portHttp");
		u.portHttps = orSeed(s, r.get("userRegAreaPortHttps"), "region.portHttps");
		s.users.put(u.guid, u);
		return "0," + u.guid;
	}

	private static String orSeed(State s, String value, String key) {
		return value.isEmpty() ? s.seed(key) : value;
	}

	/** Bare "1" = logged in; "0" unknown guid; "1,00" another device; "1,03" locked. */
	private static String login(State s, Req r) {
		User u = s.user(r.get("guid"));
		if (u == null) return "0";
		if (!u.uuid.equals(r.get("uuid")) || !u.imsi.equals(r.get("imsi"))) return "1,00";
		return u.locked ? "1,03" : "1";
	}

	/** Restores the account on the device it belongs to: uid + mobile + pay password. */
	private static String findMyself(State s, Req r) {
		User u = s.user(r.get("uid"));
		if (u == null || !u.mobile.equals(r.get("mobile"))) return "1,11";
		String bad = s.checkPwd(u, r.get("paypwd"));
		if (bad != null) return "1," + bad;
		if (!u.uuid.equals(r.get("uuid"))) return "1,73";
		return "0," + String.join(",", u.guid, u.uuid, u.imsi, u.alias, u.mobile, u.email);
	}

	/**
	 * Moves the account to a new device: the old device as found by the search (the list search's
	 * callers send none), the pay password, and, when the user has family, a ChangeMobileThirdParty
	 * grant from a member (used up).
	 */
	private static String changeMobile(State s, Req r) {
		User u = s.user(r.get("myselfGuid"));
		if (u == null || !u.mobile.equals(r.get("mobile"))) return "1,00";
		boolean oldGiven = !r.get("oldUUID").isEmpty() || !r.get("oldIMSI").isEmpty();
		if (oldGiven && (!u.uuid.equals(r.get("oldUUID")) || !u.imsi.equals(r.get("oldIMSI")))) return "1,00";
		String uuid = r.get("uuid");
		User other = s.userByUuid(uuid);
		if (uuid.isEmpty() || other != null && other != u) return "1,5046";
		String bad = s.checkPwd(u, r.get("paypwd"));
		if (bad != null) return "1," + bad;
		if (!s.linksOf(u.guid).isEmpty() && !s.granted("changeMobile", u.guid, true)) return "1,02";
		u.uuid = uuid;
		u.imsi = r.get("imsi");
		return "0," + String.join(",", u.guid, u.uuid, u.imsi, u.alias, u.mobile, u.email);
	}

	/** "Sends" the pay password by SMS (kept in State.sms). */
	private static String sendPassword(State s, Req r) {
		User u = s.user(r.get("guid"));
		if (u == null) return "1,00";
		if (u.locked) return "1,03";
		if (!u.mobile.equals(r.get("mobile"))) return "1,37";
		if (!u.uuid.equals(r.get("uuid"))) return "1,00";
		s.sms.put(u.mobile, u.paypwd);
		return "0";
	}
}
