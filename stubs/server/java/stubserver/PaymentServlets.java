// Stand-in for the app's back-end servers (test code): balance and recharge orders.
package stubserver;

import java.math.BigDecimal;
import java.util.Map;

import stubserver.State.Order;
import stubserver.State.User;
import stubserver.StubServer.Req;
import stubserver.StubServer.Servlet;

/**
 * CONTRACT §3.4. Orders stay pending ("2") until a test calls {@link State#markPaid}; the app's
 * payment stand-ins never pay.
 */
final class PaymentServlets {

	private PaymentServlets() {}

	static void register(Map<String, Servlet> m, State s) {
		m.put("GetPersonalAccountInfoServlet", r -> {
			User u = s.user(r.get("guid"));
			return u == null || !u.uuid.equals(r.get("uuid")) ? "1,00" : "0," + u.balance;
		});
		m.put("GetTN", r -> {
			int amount = fen(r.get("amount"));
			if (s.user(r.get("guid")) == null || amount <= 0) return "1,00";
			Order o = s.newOrder(r.get("guid"), amount, "unionpay");
			return "0," + o.tn + "," + o.orderId;
		});
		m.put("RechargeServlet", r -> status(s, r, true));
		m.put("AlipayServlet", r -> status(s, r, false));
		m.put("WeChatApi", r -> {
			int amount = fen(r.get("amount"));
			if (s.user(r.get("guid")) == null || amount <= 0) return "1,00";
			Order o = s.newOrder(r.get("guid"), amount, "wechat");
			String nonce = Long.toHexString(s.random.nextLong() & Long.MAX_VALUE);
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			// WeChat Pay issues the prepay id and signs with the merchant key; this stub uses "wx"
			// plus the order id and a String.hashCode sign.
			return String.join(",", "0", s.seed("pay.wechat.appId"), s.seed("pay.wechat.partnerId"),
					"wx" + o.orderId, nonce, time, sign(o.orderId + nonce + time), o.orderId);
		});
		m.put("AliPayApi", r -> {
			int amount;
			try {
				amount = new BigDecimal(r.get("amountYuan").trim()).movePointRight(2).intValueExact();
			} catch (RuntimeException e) {
				amount = 0;
			}
			if (s.user(r.get("guid")) == null || amount <= 0) return "1,00";
			Order o = s.newOrder(r.get("guid"), amount, "alipay");
			String yuan = BigDecimal.valueOf(amount, 2).toPlainString();
			// Alipay nests these fields in biz_content, signed with RSA; here they are plain
			// parameters with a hashCode sign.
			return "app_id=" + s.seed("pay.alipay.appId") + "&method=alipay.trade.app.pay&out_trade_no="
					+ o.orderId + "&total_amount=" + yuan + "&sign=" + sign(o.orderId + yuan);
		});
	}

	/**
	 * The order's state {@code 0,<state>}, crediting a paid order once; idempotent per orderId.
	 * RechargeServlet also needs the order's tn.
	 */
	private static String status(State s, Req r, boolean checkTn) {
		Order o = s.orders.get(r.get("orderId"));
		if (o == null || !o.guid.equals(r.get("guid")) || checkTn && !o.tn.equals(r.get("tn"))) return "1,00";
		s.settle(o);
		return "0," + o.state;
	}

	private static int fen(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String sign(String text) {
		return String.format("%08X", text.hashCode());
	}
}
