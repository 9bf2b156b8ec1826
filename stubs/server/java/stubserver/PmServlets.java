// Stand-in for the app's back-end servers (test code): the property-management server (pm).
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Req;
import stubserver.StubServer.Servlet;

/**
 * CONTRACT §3.11 and §4 (www.property.example/pm/). Month cards and properties live in
 * {@link State#cards} and {@link State#properties}; a renewal or a fee payment first opens an order
 * here (swift number, amount, merchant), which the region server's MonthCardRechargeServlet or
 * PayPropertyFeeServlet pays from the balance (TollServlets).
 */
final class PmServlets {

	private PmServlets() {}

	static void register(Map<String, Servlet> m, State s) {
		// Plain GETs: the body is the caller's IP (both spellings are used by the app).
		m.put("GetWideIPServlets", r -> r.ip);
		m.put("GetWideIpServlet", r -> r.ip);

		m.put("GetMemberAndCardByCarNoServlet", r -> {
			List<String> rows = new ArrayList<>();
			for (Map<String, String> c : s.cards.values()) {
				if (!c.get("plateNumber").equals(r.get("plateNumber"))) continue;
				Map<String, String> row = new LinkedHashMap<>();
				row.put("carparkId", c.get("carparkId"));
				row.put("carparkName", s.seed("carpark." + c.get("carparkId") + ".name"));
				for (String k : new String[] {"beginTime", "endTime", "chargingStandardId", "carType", "cardType"}) row.put(k, c.get(k));
				rows.add(CarServlets.json(row));
			}
			return (rows.isEmpty() ? "0," : "n,") + "[" + String.join(",", rows) + "]";
		});
		m.put("GetMonthCardChargingStandardServlet", r -> {
			Map<String, String> st = s.records("standard").get(r.get("chargingStandardId"));
			if (st == null || !st.get("carparkId").equals(r.get("carparkId"))) return "1,没有该停车场的收费标准";
			if (!"1".equals(st.get("supported"))) return "2";
			Map<String, String> row = new LinkedHashMap<>();
			for (String k : new String[] {"ISRenew", "ISSelectionTime", "MonthlyFee", "YearFee", "MaxMonth", "MaxYear"}) row.put(k, st.get(k));
			row.put("chargingStandardId", r.get("chargingStandardId"));
			return "0,[" + CarServlets.json(row) + "]";
		});
		m.put("MonthCardRenewByMobileServlet", r -> renew(s, r));
		m.put("ConfirmCardRenewStatusServlet", r -> {
			Map<String, String> o = s.pmOrders.get(r.get("swiftNumber"));
			if (o == null) return "1,00";
			o.put("confirmed", r.get("state"));
			return "0";
		});

		m.put("GetPropertyListByMobileServlet", r -> {
			List<String> rows = new ArrayList<>();
			for (Map<String, String> p : s.properties.values()) {
				if (!p.get("mobile").equals(r.get("mobile"))) continue;
				Map<String, String> row = new LinkedHashMap<>();
				row.put("carparkuid", p.get("carparkUid"));
				row.put("carparkname", p.get("carparkName"));
				row.put("RoomNO", p.get("roomNO"));
				row.put("CarparkID", p.get("carparkId"));
				row.put("mobile", p.get("mobile"));
				rows.add(CarServlets.json(row));
			}
			return "{\"count\":\"" + rows.size() + "\",\"data\":[" + String.join(",", rows) + "]}";
		});
		m.put("GetPropertyFeeInfoListServlet", r -> {
			String id = propertyId(s, r.get("carparkId"), r.get("roomNO"), null, r.get("year"));
			List<String> rows = new ArrayList<>();
			for (int month = 1; id != null && month <= 12; month++) {
				Map<String, String> p = s.properties.get(id);
				String way = payWay(p, String.valueOf(month));
				Map<String, String> row = new LinkedHashMap<>();
				row.put("roomNO", p.get("roomNO"));
				row.put("carparkId", p.get("carparkId"));
				row.put("year", p.get("year"));
				row.put("month", String.valueOf(month));
				row.put("propertyFee", p.get("monthlyFee"));
				row.put("payStatus", "0".equals(way) ? "0" : "1");
				row.put("payWay", way);
				rows.add(CarServlets.json(row));
			}
			return "{\"count\":\"" + rows.size() + "\",\"data\":[" + String.join(",", rows) + "]}";
		});
		m.put("GetAMonthPropertyFeeServlet", r -> {
			String id = propertyId(s, r.get("carparkId"), r.get("roomNO"), null, r.get("year"));
			if (id == null || !r.get("month").matches("[1-9]|1[0-2]")) return "1,没有该月的物业费信息";
			Map<String, String> p = s.properties.get(id);
			return "0".equals(payWay(p, r.get("month"))) ? "0," + p.get("monthlyFee") : "1,该月物业费已缴纳";
		});
		m.put("PayPropertyFeeByMobileServlet", r -> {
			String id = propertyId(s, r.get("carparkId"), null, r.get("mobile"), r.get("year"));
			if (id == null || s.user(r.get("customerGuid")) == null || !r.get("month").matches("[1-9]|1[0-2]")) return "1,没有该月的物业费信息";
			Map<String, String> p = s.properties.get(id);
			if (!"0".equals(payWay(p, r.get("month")))) return "1,该月物业费已缴纳";
			Map<String, String> o = order(s, "property", id, p.get("carparkId"), r.get("customerGuid"), Integer.parseInt(p.get("monthlyFee")));
			o.put("month", r.get("month"));
			return String.join(",", "0", o.get("swiftNumber"), p.get("carparkId"), p.get("roomNO"), o.get("amount"),
					s.seed("region.ip1"), s.seed("region.ip2"), s.seed("region.portHttps"), o.get("merchantGuid"));
		});
	}

	/** Opens a renewal order of {@code time} months (month card) or years (other cards) at the card's standard. */
	private static String renew(State s, Req r) {
		String id = null;
		for (Map.Entry<String, Map<String, String>> e : s.cards.entrySet()) {
			if (e.getValue().get("plateNumber").equals(r.get("plateNumber")) && e.getValue().get("carparkId").equals(r.get("carparkId"))) id = e.getKey();
		}
		Map<String, String> card = id == null ? null : s.cards.get(id);
		Map<String, String> st = card == null ? null : s.records("standard").get(card.get("chargingStandardId"));
		if (st == null || !"1".equals(st.get("supported")) || s.user(r.get("customerGuid")) == null) return "1,当前停车场暂不支持手机续费";
		boolean monthly = "0".equals(card.get("cardType"));
		int time;
		try {
			time = Integer.parseInt(r.get("time"));
		} catch (NumberFormatException e) {
			time = 0;
		}
		if (time < 1 || time > Integer.parseInt(st.get(monthly ? "MaxMonth" : "MaxYear"))) return "1,续费时长无效";
		Map<String, String> o = order(s, "card", id, card.get("carparkId"), r.get("customerGuid"),
				time * Integer.parseInt(st.get(monthly ? "MonthlyFee" : "YearFee")));
		o.put("time", String.valueOf(time));
		o.put("beginTime", r.get("beginTime"));
		return String.join(",", "0", o.get("swiftNumber"), card.get("carparkId"), r.get("customerGuid"), o.get("amount"),
				s.seed("region.ip1"), s.seed("region.ip2"), s.seed("region.portHttp"), s.seed("region.portHttps"), o.get("merchantGuid"));
	}

	/** A new unpaid order for the card or property {@code id}; the car park's operator is the merchant. */
	private static Map<String, String> order(State s, String kind, String id, String carparkId, String guid, int amount) {
		Map<String, String> o = new LinkedHashMap<>();
		o.put("swiftNumber", s.newNumber());
		o.put("kind", kind);
		o.put("id", id);
		o.put("guid", guid);
		o.put("amount", String.valueOf(amount));
		o.put("merchantGuid", s.seed("carpark." + carparkId + ".guid"));
		o.put("paid", "0");
		s.pmOrders.put(o.get("swiftNumber"), o);
		return o;
	}

	/** The id of the car park's property for that room (or that owner's mobile) and year; null if none. */
	private static String propertyId(State s, String carparkId, String roomNO, String mobile, String year) {
		for (Map.Entry<String, Map<String, String>> e : s.properties.entrySet()) {
			Map<String, String> p = e.getValue();
			if (p.get("carparkId").equals(carparkId) && p.get("year").equals(year)
					&& (roomNO == null || p.get("roomNO").equals(roomNO)) && (mobile == null || p.get("mobile").equals(mobile))) return e.getKey();
		}
		return null;
	}

	/** "0" unpaid, "1" paid in the app (appPaidMonths), "2" paid at the office (seed paidMonths). */
	static String payWay(Map<String, String> p, String month) {
		if (Arrays.asList(p.getOrDefault("appPaidMonths", "").split("\\|")).contains(month)) return "1";
		return Arrays.asList(p.getOrDefault("paidMonths", "").split("\\|")).contains(month) ? "2" : "0";
	}

	/** Extends a card by {@code time} months (month card) or years, from the day after its end date. */
	static void extend(Map<String, String> card, int time) {
		LocalDate begin = LocalDate.parse(card.get("endTime")).plusDays(1);
		LocalDate end = "0".equals(card.get("cardType")) ? begin.plusMonths(time) : begin.plusYears(time);
		card.put("endTime", end.minusDays(1).toString());
	}
}
