// Stand-in for the app's back-end servers (test code): family links, requests and grants.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.State.FamilyRequest;
import stubserver.State.Link;
import stubserver.State.User;
import stubserver.StubServer.Req;
import stubserver.StubServer.Servlet;

/** CONTRACT §3.5 (ps servers). Lists are "0" when empty, else {@code n,<rec>,…}. */
final class FamilyServlets {

	private FamilyServlets() {}

	static void register(Map<String, Servlet> m, State s) {
		m.put("SearchFamilyByMobileAndIpServlet", r -> {
			List<String> recs = new ArrayList<>();
			for (User u : s.usersByMobile(r.get("mobile").trim())) {
				if (!u.guid.equals(r.get("guid"))) recs.add(u.guid + "|" + u.alias);
			}
			return State.list(recs);
		});
		m.put("RequestFamilyServlet", r -> request(s, r.get("guid"), r.get("familyGuid")));
		m.put("GetFamilyRequestServlet", r -> requests(s, r.get("guid")));
		m.put("AcceptFamilyRequestServlet", r -> {
			// The app sends the literal pay password "123456" here: only the device is checked.
			String guid = r.get("guid"), from = r.get("familyGuid");
			User u = s.user(guid);
			if (u == null || !u.uuid.equals(r.get("uuid"))) return "1,00";
			FamilyRequest req = s.familyRequest(from, guid);
			if (req != null) {
				s.familyRequests.remove(req);
				if (s.link(guid, from) == null && s.linksOf(guid).size() < State.MAX_FAMILY
						&& s.linksOf(from).size() < State.MAX_FAMILY) {
					s.addLink(from, guid);
				}
			}
			return requests(s, guid);
		});
		m.put("RefuseFamilyRequestServlet", r -> {
			s.familyRequests.remove(s.familyRequest(r.get("familyGuid"), r.get("guid")));
			return requests(s, r.get("guid"));
		});
		m.put("GetMyFamilyServlet", r -> family(s, r.get("guid")));
		m.put("LockServlet", r -> memberAction(s, r, "lock"));
		m.put("UnlockServlet", r -> memberAction(s, r, "unlock"));
		m.put("ChangeMobileThirdPartyServlet", r -> memberAction(s, r, "changeMobile"));
		m.put("ExcessPaymentServlet", r -> memberAction(s, r, "excessPayment"));
		m.put("DeleteFamilyServlet", r -> {
			User u = s.user(r.get("guid"));
			Link l = s.link(r.get("guid"), r.get("familyGuid"));
			if (u == null || !u.uuid.equals(r.get("uuid")) || l == null) return "1,00";
			String bad = s.checkPwd(u, r.get("paypwd"));
			if (bad != null) return "1," + bad;
			s.links.remove(l);
			return family(s, u.guid);
		});
	}

	/** "0" requested · "1" the target's family is full · "2" already requested · "3" already family. */
	private static String request(State s, String from, String to) {
		if (s.user(from) == null || s.user(to) == null || from.equals(to)) return "1,00";
		if (s.link(from, to) != null) return "3";
		if (s.familyRequest(from, to) != null) return "2";
		if (s.linksOf(to).size() >= State.MAX_FAMILY) return "1";
		s.familyRequests.add(new FamilyRequest(from, to));
		return "0";
	}

	/** Requests addressed to guid: {@code n,<from>|<alias>,…}. */
	private static String requests(State s, String guid) {
		List<String> recs = new ArrayList<>();
		for (FamilyRequest q : s.familyRequests) {
			if (q.to.equals(guid)) recs.add(q.from + "|" + s.user(q.from).alias);
		}
		return State.list(recs);
	}

	/** guid's family: {@code n,<uid>|<alias>|<mobile>|<locked 0/1>,…}. */
	private static String family(State s, String guid) {
		List<String> recs = new ArrayList<>();
		for (Link l : s.linksOf(guid)) {
			User m = s.user(l.other(guid));
			recs.add(m.guid + "|" + m.alias + "|" + m.mobile + "|" + (m.locked ? "1" : "0"));
		}
		return State.list(recs);
	}

	/**
	 * guid acts on family member familyGuid with its own pay password, over a link older than 2 days:
	 * lock or unlock the member's account, or grant the member a device change / excess payment.
	 */
	private static String memberAction(State s, Req r, String action) {
		User u = s.user(r.get("guid"));
		User member = s.user(r.get("familyGuid"));
		Link l = s.link(r.get("guid"), r.get("familyGuid"));
		if (u == null || member == null || l == null || !u.uuid.equals(r.get("uuid"))) return "1,00";
		String bad = s.checkPwd(u, r.get("paypwd"));
		if ("03".equals(bad)) return "1,00";
		if (bad != null) return "1," + bad;
		if (System.currentTimeMillis() - l.created <= 2 * State.DAY_MS) return "1,03";
		if ("lock".equals(action)) {
			member.locked = true;
		} else if ("unlock".equals(action)) {
			member.locked = false;
			member.failedPwd = 0;
		} else if (!l.grants.contains(action + ":" + member.guid)) {
			l.grants.add(action + ":" + member.guid);
		}
		return "0";
	}
}
