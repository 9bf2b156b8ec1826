/*
 * Every public method is a thin wrapper that passes its url and a fixed list of key/value pairs to
 * post. post builds the form body, opens the connection, writes the body and reads the reply.
 * Nothing is kept between calls, because each call opens and disconnects its own connection. Keys
 * come from HttpParamsUtil except for a few literal strings, and the order of pairs in each call
 * is the order on the wire. Called on the Android main thread, the platform throws, and post turns
 * that into "exception".
 */
package com.miririx.yunbanlv.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Form POSTs to the app's servlets, sent as HttpUtil sends them. Every method returns the body on
 * HTTP 200 (lines joined without separators), null on any other status, and "exception" when
 * anything is thrown (a null url or value included: then nothing is sent).
 */
public class HttpUrlUtil {

	// ---- registration servers

	public static String getHttpPostResultForGetUserRegUrl(String url, String type, String regions) {
		// Sends type and then regions under REGION as a single value, so any list must be joined
		// by the caller.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.REGION, regions);
	}

	public static String getHttpPostResultForSendSMS(String url, String mobile) {
		// Only the mobile number goes out; there is no type field.
		return post(url, HttpParamsUtil.MOBILE, mobile);
	}

	// ---- account servers

	public static String httpGetMyInfoByUUID(String url, String type, String uuid) {
		// Looks the user up by uuid; the reply body comes back raw and parsing is left to the
		// caller.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.UUID, uuid);
	}

	public static String getHttpPostResultForSearchMyselfByMobileUrl(String url, String type, String mobile) {
		// Same shape as httpGetMyInfoByUUID but keyed by mobile; type is passed through unchanged.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.MOBILE, mobile);
	}

	public static String getHttpPostResultForUserReg(String url, String area, String uuid, String imsi,
			String alias, String paypwd, String email, String mobile, String userRegAreaIP1,
			String userRegAreaIP2, String userRegAreaPortHttp, String userRegAreaPortHttps,
			String titleID, String clientWan, String serverLan_IP, String guidSF) {
		// Sends fifteen pairs in this fixed order. titleID, serverLanIP and guidSF are literal
		// keys, so renaming constants in HttpParamsUtil does not change them. clientWan goes out
		// under WIDE_IP, and paypwd is URL-encoded like every other value.
		return post(url, HttpParamsUtil.AREA, area, HttpParamsUtil.UUID, uuid, HttpParamsUtil.IMSI, imsi,
				HttpParamsUtil.ALIAS, alias, HttpParamsUtil.PAYPWD, paypwd, HttpParamsUtil.EMAIL, email,
				HttpParamsUtil.MOBILE, mobile, HttpParamsUtil.USER_REG_AREA_IP1, userRegAreaIP1,
				HttpParamsUtil.USER_REG_AREA_IP2, userRegAreaIP2,
				HttpParamsUtil.USER_REG_AREA_PORT_HTTP, userRegAreaPortHttp,
				HttpParamsUtil.USER_REG_AREA_PORT_HTTPS, userRegAreaPortHttps,
				"titleID", titleID, HttpParamsUtil.WIDE_IP, clientWan, "serverLanIP", serverLan_IP,
				"guidSF", guidSF);
	}

	public static String httpLogin(String url, String guid, String alias, String mobile, String email,
			String uuid, String imsi) {
		// Sends the same six keys in the same order as getHttpPostResultForFindPasswordUrl; only
		// the url tells the two requests apart.
		return post(url, HttpParamsUtil.GUID, guid, HttpParamsUtil.ALIAS, alias, HttpParamsUtil.MOBILE, mobile,
				HttpParamsUtil.EMAIL, email, HttpParamsUtil.UUID, uuid, HttpParamsUtil.IMSI, imsi);
	}

	public static String getHttpPostResultForFindMyselfByMobileUrl(String url, String type, String uid,
			String mobile, String uuid, String imsi, String paypwd) {
		// uid goes under UID, not GUID, and is sent together with the contact fields, the device
		// fields and paypwd.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.UID, uid, HttpParamsUtil.MOBILE, mobile,
				HttpParamsUtil.UUID, uuid, HttpParamsUtil.IMSI, imsi, HttpParamsUtil.PAYPWD, paypwd);
	}

	/** The found user's guid goes out under the key myselfGuid. */
	public static String getHttpPostResultForChangeMobileUrl(String url, String type, String guid,
			String mobile, String uuid, String imsi, String paypwd, String oldUUID, String oldIMSI,
			String alias) {
		// The new uuid and imsi go under UUID and IMSI, the previous ones under OLD_UUID and
		// OLD_IMSI, and alias is sent last.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.MYSELF_GUID, guid,
				HttpParamsUtil.MOBILE, mobile, HttpParamsUtil.UUID, uuid, HttpParamsUtil.IMSI, imsi,
				HttpParamsUtil.PAYPWD, paypwd, HttpParamsUtil.OLD_UUID, oldUUID,
				HttpParamsUtil.OLD_IMSI, oldIMSI, HttpParamsUtil.ALIAS, alias);
	}

	public static String getHttpPostResultForFindPasswordUrl(String url, String guid, String alias,
			String mobile, String email, String uuid, String imsi) {
		// The body is identical to httpLogin, so a change to one key set should be matched in the
		// other.
		return post(url, HttpParamsUtil.GUID, guid, HttpParamsUtil.ALIAS, alias, HttpParamsUtil.MOBILE, mobile,
				HttpParamsUtil.EMAIL, email, HttpParamsUtil.UUID, uuid, HttpParamsUtil.IMSI, imsi);
	}

	// ---- balance and payments

	public static String getHttpPostResultForGetPersonalAccountInfoUrl(String url, String type, String guid,
			String uuid) {
		// Sends type, guid and uuid, and returns the account reply as text.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid, HttpParamsUtil.UUID, uuid);
	}

	public static String getHttpPostResultForGetTNUrl(String url, String type, String guid, String amount) {
		// amount goes out exactly as given, with no unit conversion or formatting here.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid, HttpParamsUtil.AMOUNT, amount);
	}

	public static String getHttpPostResultForRechargeUrl(String url, String type, String guid, String uuid,
			String paypwd, String amount, String tn, String orderId) {
		// Sends seven pairs; tn and orderId follow paypwd and amount and are passed through
		// unchanged.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid, HttpParamsUtil.UUID, uuid,
				HttpParamsUtil.PAYPWD, paypwd, HttpParamsUtil.AMOUNT, amount, HttpParamsUtil.TN, tn,
				HttpParamsUtil.ORDER_ID, orderId);
	}

	public static String weixinzhifu(String url, String amount, String wideIp, String guid) {
		// There is no type field here: the pairs are amount, wideIp under WIDE_IP, then guid.
		return post(url, HttpParamsUtil.AMOUNT, amount, HttpParamsUtil.WIDE_IP, wideIp, HttpParamsUtil.GUID, guid);
	}

	public static String getOrderIdHttp(String url, String amountYuan, String guid) {
		// Uses AMOUNT_YUAN rather than AMOUNT as the amount key.
		return post(url, HttpParamsUtil.AMOUNT_YUAN, amountYuan, HttpParamsUtil.GUID, guid);
	}

	public static String postResultofzhifubao(String url, String type, String guid, String orderId,
			String amount) {
		// Sends type, guid, orderId and amount; the amount here goes under AMOUNT, unlike
		// getOrderIdHttp.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid, HttpParamsUtil.ORDER_ID, orderId,
				HttpParamsUtil.AMOUNT, amount);
	}

	// ---- family

	public static String getHttpPostResultForSearchFamilyUrl(String url, String type, String guid, String mobile) {
		// The search is by mobile, sent together with the caller's guid.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid, HttpParamsUtil.MOBILE, mobile);
	}

	public static String getHttpPostResultForRequestFamilyUrl(String url, String type, String guid,
			String requestFamilyUid) {
		// requestFamilyUid goes out under FAMILY_GUID.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid,
				HttpParamsUtil.FAMILY_GUID, requestFamilyUid);
	}

	public static String getHttpPostResultForGetFamilyRequestUrl(String url, String type, String guid) {
		// Sends only type and guid, the same body as getHttpPostResultForGetMyFamilyUrl; only the
		// url differs.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid);
	}

	public static String getHttpPostResultForAcceptFamilyRequestUrl(String url, String type, String guid,
			String uuid, String paypwd, String requestFamilyUid) {
		// Accepting adds uuid and paypwd, while refusing sends only type, guid and FAMILY_GUID.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid, HttpParamsUtil.UUID, uuid,
				HttpParamsUtil.PAYPWD, paypwd, HttpParamsUtil.FAMILY_GUID, requestFamilyUid);
	}

	public static String getHttpPostResultForRefuseFamilyRequestUrl(String url, String type, String guid,
			String requestFamilyUid) {
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid,
				HttpParamsUtil.FAMILY_GUID, requestFamilyUid);
	}

	public static String getHttpPostResultForGetMyFamilyUrl(String url, String type, String guid) {
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid);
	}

	public static String getHttpPostResultForLockThirdPartyUrl(String url, String type, String guid,
			String uuid, String paypwd, String myFamilyUid) {
		// Pairs follow the parameter order: type, guid, uuid, paypwd, then FAMILY_GUID.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid, HttpParamsUtil.UUID, uuid,
				HttpParamsUtil.PAYPWD, paypwd, HttpParamsUtil.FAMILY_GUID, myFamilyUid);
	}

	public static String getHttpPostResultForUnlockThirdPartyUrl(String url, String type, String guid,
			String myFamilyUid, String paypwd, String uuid) {
		// Here the parameters run guid, myFamilyUid, paypwd, uuid, and the body follows that
		// order, so arguments copied from the lock call must be reordered to match.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid,
				HttpParamsUtil.FAMILY_GUID, myFamilyUid, HttpParamsUtil.PAYPWD, paypwd, HttpParamsUtil.UUID, uuid);
	}

	public static String getHttpPostResultForChangeMobileThirdPartyUrl(String url, String type, String guid,
			String myFamilyUid, String paypwd, String uuid) {
		// Same parameters and body as the unlock call; only the url differs.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid,
				HttpParamsUtil.FAMILY_GUID, myFamilyUid, HttpParamsUtil.PAYPWD, paypwd, HttpParamsUtil.UUID, uuid);
	}

	public static String getHttpPostResultForExcessPaymentThirdPartyUrl(String url, String type, String guid,
			String myFamilyUid, String paypwd, String uuid) {
		// Same parameters and body as the unlock call; only the url differs.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid,
				HttpParamsUtil.FAMILY_GUID, myFamilyUid, HttpParamsUtil.PAYPWD, paypwd, HttpParamsUtil.UUID, uuid);
	}

	public static String getHttpPostResultForDeleteFamilyUrl(String url, String type, String guid,
			String uuid, String paypwd, String myFamilyUid) {
		// Uses the same order as the lock call, with uuid and paypwd before FAMILY_GUID.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid, HttpParamsUtil.UUID, uuid,
				HttpParamsUtil.PAYPWD, paypwd, HttpParamsUtil.FAMILY_GUID, myFamilyUid);
	}

	// ---- vehicle servers

	public static String httpGetMyCarInfo(String url, String guid) {
		// Only the guid is sent.
		return post(url, HttpParamsUtil.GUID, guid);
	}

	public static String httpAddCar(String url, String guid, String uuid, String alias, String mobile,
			String plateNumber, String carType, String isETC, String licensePlatePay, String userRegAreaIP1,
			String userRegAreaIP2, String userRegAreaPortHttp) {
		// Sends eleven pairs. carType, isETC and licensePlatePay are strings, so any flag must be
		// formatted by the caller. Only the HTTP port of the user's region goes out, not the HTTPS
		// one.
		return post(url, HttpParamsUtil.GUID, guid, HttpParamsUtil.UUID, uuid, HttpParamsUtil.ALIAS, alias,
				HttpParamsUtil.MOBILE, mobile, HttpParamsUtil.PLATE_NUMBER, plateNumber,
				HttpParamsUtil.CAR_TYPE, carType, HttpParamsUtil.IS_ETC, isETC,
				HttpParamsUtil.LICENSE_PLATE_PAY, licensePlatePay, HttpParamsUtil.USER_REG_AREA_IP1, userRegAreaIP1,
				HttpParamsUtil.USER_REG_AREA_IP2, userRegAreaIP2,
				HttpParamsUtil.USER_REG_AREA_PORT_HTTP, userRegAreaPortHttp);
	}

	public static String httpSetCurrentCar(String url, String guid, String plateNumber) {
		// Sends guid and plate only.
		return post(url, HttpParamsUtil.GUID, guid, HttpParamsUtil.PLATE_NUMBER, plateNumber);
	}

	public static String httpGetBindRequestInfo(String url, String type, String versionNumber, String guid) {
		// versionNumber sits between type and guid.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.VERSION_NUMBER, versionNumber,
				HttpParamsUtil.GUID, guid);
	}

	public static String httpAcceptBindRequest(String url, String stcNO, String ownerGuid, String guid,
			String alias, String mobile, String plateNumber) {
		// There is no type or version here: stcNO comes first, then the owner's guid, the own
		// guid, alias, mobile and plate.
		return post(url, HttpParamsUtil.STC_NO, stcNO, HttpParamsUtil.OWNER_GUID, ownerGuid,
				HttpParamsUtil.GUID, guid, HttpParamsUtil.ALIAS, alias, HttpParamsUtil.MOBILE, mobile,
				HttpParamsUtil.PLATE_NUMBER, plateNumber);
	}

	public static String httpDeleteBindRequest(String url, String type, String versionNumber, String ownerGuid,
			String guid, String plateNumber) {
		// Uses the same type and version prefix as the bind lookup, followed by the owner's guid,
		// the own guid and the plate.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.VERSION_NUMBER, versionNumber,
				HttpParamsUtil.OWNER_GUID, ownerGuid, HttpParamsUtil.GUID, guid,
				HttpParamsUtil.PLATE_NUMBER, plateNumber);
	}

	public static String httpGetAuthorizationCarInfo(String url, String guid) {
		// Same single-guid body as httpGetMyCarInfo; only the url differs.
		return post(url, HttpParamsUtil.GUID, guid);
	}

	public static String httpDeleteCar(String url, String type, String versionNumber, String guid,
			String plateNumber, String paypwd) {
		// paypwd is the last pair, after the plate.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.VERSION_NUMBER, versionNumber,
				HttpParamsUtil.GUID, guid, HttpParamsUtil.PLATE_NUMBER, plateNumber, HttpParamsUtil.PAYPWD, paypwd);
	}

	// ---- parking-lot server

	public static String httpGetMyCurrentCarStatus(String url, String type, String plateNumber) {
		// Sends type and plate only.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.PLATE_NUMBER, plateNumber);
	}

	// ---- car parks, gates, toll stations

	public static String getHttpPostResultForEnterCarParkUrl(String url, String type, String guid, String uuid,
			String plateNumber, String passwayId, String carparkId, String idType, String carparkGuid,
			String carparkAreaIP1, String carparkAreaIP2, String carparkAreaPortHttp,
			String carparkAreaPortHttps, String confirm) {
		// Sends thirteen pairs in parameter order, ending with CONFIRM; both car-park ports go
		// out.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.GUID, guid, HttpParamsUtil.UUID, uuid,
				HttpParamsUtil.PLATE_NUMBER, plateNumber, HttpParamsUtil.PASSWAY_ID, passwayId,
				HttpParamsUtil.CARPARK_ID, carparkId, HttpParamsUtil.ID_TYPE, idType,
				HttpParamsUtil.CARPARK_GUID, carparkGuid, HttpParamsUtil.CARPARK_AREA_IP1, carparkAreaIP1,
				HttpParamsUtil.CARPARK_AREA_IP2, carparkAreaIP2,
				HttpParamsUtil.CARPARK_AREA_PORT_HTTP, carparkAreaPortHttp,
				HttpParamsUtil.CARPARK_AREA_PORT_HTTPS, carparkAreaPortHttps, HttpParamsUtil.CONFIRM, confirm);
	}

	public static String getHttpPostResultForExitCarParkUrl(String url, String type, String swiftNumber,
			String enterCarparkTime, String guid, String uuid, String userRegAreaIP1, String userRegAreaIP2,
			String userRegAreaPortHttps, String plateNumber, String passwayId, String carparkId, String idType,
			String carparkGuid, String carparkAreaIP1, String carparkAreaIP2, String carparkAreaPortHttp,
			String carparkAreaPortHttps, String confirm) {
		// Sends eighteen pairs. The exit adds swiftNumber, enterCarparkTime and the user's region
		// addresses with only the HTTPS port, then the same car-park fields and CONFIRM as the
		// enter call.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.SWIFT_NUMBER, swiftNumber,
				HttpParamsUtil.ENTER_CARPARK_TIME, enterCarparkTime, HttpParamsUtil.GUID, guid,
				HttpParamsUtil.UUID, uuid, HttpParamsUtil.USER_REG_AREA_IP1, userRegAreaIP1,
				HttpParamsUtil.USER_REG_AREA_IP2, userRegAreaIP2,
				HttpParamsUtil.USER_REG_AREA_PORT_HTTPS, userRegAreaPortHttps,
				HttpParamsUtil.PLATE_NUMBER, plateNumber, HttpParamsUtil.PASSWAY_ID, passwayId,
				HttpParamsUtil.CARPARK_ID, carparkId, HttpParamsUtil.ID_TYPE, idType,
				HttpParamsUtil.CARPARK_GUID, carparkGuid, HttpParamsUtil.CARPARK_AREA_IP1, carparkAreaIP1,
				HttpParamsUtil.CARPARK_AREA_IP2, carparkAreaIP2,
				HttpParamsUtil.CARPARK_AREA_PORT_HTTP, carparkAreaPortHttp,
				HttpParamsUtil.CARPARK_AREA_PORT_HTTPS, carparkAreaPortHttps, HttpParamsUtil.CONFIRM, confirm);
	}

	public static String httpAccessCarpark(String url, String guid, String uuid, String wifiFlag,
			String parkSwiftNumber) {
		// wifiFlag and parkSwiftNumber follow guid and uuid.
		return post(url, HttpParamsUtil.GUID, guid, HttpParamsUtil.UUID, uuid, HttpParamsUtil.WIFI_FLAG, wifiFlag,
				HttpParamsUtil.PARK_SWIFT_NUMBER, parkSwiftNumber);
	}

	public static String getHttpPostResultForUpdatePassagewayLLServlet(String url, String netType,
			String jobnumber, String pwd, String carparkId, String latitude, String longtitude) {
		// Sends six pairs, with the coordinates passed as strings under LATITUDE and LONGTITUDE.
		return post(url, HttpParamsUtil.NET_TYPE, netType, HttpParamsUtil.JOBNUMBER, jobnumber,
				HttpParamsUtil.PWD, pwd, HttpParamsUtil.CARPARK_ID, carparkId,
				HttpParamsUtil.LATITUDE, latitude, HttpParamsUtil.LONGTITUDE, longtitude);
	}

	public static String getHttpPostResultForGetCarDetail(String url, String carparkUid, String uid, String type) {
		// carparkUid goes under CARPARK_GUID, and type is sent last here, unlike most calls.
		return post(url, HttpParamsUtil.CARPARK_GUID, carparkUid, HttpParamsUtil.UID, uid, HttpParamsUtil.TYPE, type);
	}

	public static String getHttpPostResultForSearchTollStationUrl(String url, String type,
			String localTollStationUidListStr, String latStr, String longStr) {
		// localTollStationUidListStr is a literal key whose value must already be joined into one
		// string.
		return post(url, HttpParamsUtil.TYPE, type, "localTollStationUidListStr", localTollStationUidListStr,
				HttpParamsUtil.LATITUDE, latStr, HttpParamsUtil.LONGTITUDE, longStr);
	}

	public static String getHttpPostResultForEnterTollStationUrl(String url, String parkState, String guid,
			String tollStationUid) {
		// parkState is sent under TYPE, and tollStationUid is a literal key.
		return post(url, HttpParamsUtil.TYPE, parkState, HttpParamsUtil.GUID, guid, "tollStationUid", tollStationUid);
	}

	public static String getHttpPostResultForExitTollStationUrl(String url, String parkState, String guid,
			String tollStationUid) {
		// Same body as the enter call; only the url separates entering from leaving.
		return post(url, HttpParamsUtil.TYPE, parkState, HttpParamsUtil.GUID, guid, "tollStationUid", tollStationUid);
	}

	// ---- car-park client

	public static String httpAccessCarparkByDomain(String url, String parkSwiftNumber, String guid, String uuid,
			String alias, String mobile, String balance, String isBalanceNegative, String userRegAreaIP1,
			String userRegAreaIP2, String userRegAreaPortHttp, String userRegAreaPortHttps, String carInfoList,
			String carparkId, String carparkGuid, String carparkName, String flag) {
		// Sends sixteen pairs. balance goes under CURRENT_BALANCE, and carInfoList must already be
		// serialized into one string.
		return post(url, HttpParamsUtil.PARK_SWIFT_NUMBER, parkSwiftNumber, HttpParamsUtil.GUID, guid,
				HttpParamsUtil.UUID, uuid, HttpParamsUtil.ALIAS, alias, HttpParamsUtil.MOBILE, mobile,
				HttpParamsUtil.CURRENT_BALANCE, balance, HttpParamsUtil.IS_BALANCE_NEGATIVE, isBalanceNegative,
				HttpParamsUtil.USER_REG_AREA_IP1, userRegAreaIP1, HttpParamsUtil.USER_REG_AREA_IP2, userRegAreaIP2,
				HttpParamsUtil.USER_REG_AREA_PORT_HTTP, userRegAreaPortHttp,
				HttpParamsUtil.USER_REG_AREA_PORT_HTTPS, userRegAreaPortHttps,
				HttpParamsUtil.CAR_INFO_LIST, carInfoList, HttpParamsUtil.CARPARK_ID, carparkId,
				HttpParamsUtil.CARPARK_GUID, carparkGuid, HttpParamsUtil.CARPARK_NAME, carparkName,
				HttpParamsUtil.FLAG, flag);
	}

	// ---- gate servers

	public static String httpGetCarparkInfo(String url, String wifiFlag) {
		// Only WIFI_FLAG is sent.
		return post(url, HttpParamsUtil.WIFI_FLAG, wifiFlag);
	}

	public static String getHttpPostResultForGetPasswayInfoByWifi(String url, String type, String ssid) {
		// The ssid is sent under WIFI_FLAG, the same key httpGetCarparkInfo uses.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.WIFI_FLAG, ssid);
	}

	// ---- property-management server

	public static String confirmInfo(String url, String jobnumber, String password, String passwayId) {
		// passwayId goes out under CARPARK_ID and password under PWD.
		return post(url, HttpParamsUtil.JOBNUMBER, jobnumber, HttpParamsUtil.PWD, password,
				HttpParamsUtil.CARPARK_ID, passwayId);
	}

	public static String httpPostGetIsMonthCar(String url, String carNo) {
		// carNo goes under PLATE_NUMBER; the body is the same as the next method's and only the
		// url differs.
		return post(url, HttpParamsUtil.PLATE_NUMBER, carNo);
	}

	public static String httpGetMonthlyCardInfoByPlateNumber(String url, String plateNumber) {
		return post(url, HttpParamsUtil.PLATE_NUMBER, plateNumber);
	}

	public static String httpGetMonthCardInfo(String url, String carparkId, String chargingStandardId) {
		// Sends the same carparkId and chargingStandardId pair that PrepaidData holds.
		return post(url, HttpParamsUtil.CARPARK_ID, carparkId, HttpParamsUtil.CHARGING_STANDARD_ID, chargingStandardId);
	}

	public static String getHttpPostResultForGetMyPropertyUrl(String url, String type, String mobile) {
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.MOBILE, mobile);
	}

	public static String getHttpPostResultForGetPropertyFeeInfoUrl(String url, String type, String carparkID,
			String roomNO, String year) {
		// roomNO and year are strings sent exactly as given.
		return post(url, HttpParamsUtil.TYPE, type, HttpParamsUtil.CARPARK_ID, carparkID,
				HttpParamsUtil.ROOM_NO, roomNO, HttpParamsUtil.YEAR, year);
	}

	/**
	 * POSTs key=value pairs (keysAndValues alternates key, value) in the given order, each part
	 * URL-encoded as utf-8 and joined by '&', with the headers and connect timeout of HttpUtil.
	 */
	private static String post(String url, String... keysAndValues) {
		String result = null;
		HttpURLConnection httpConn = null;
		OutputStream outputStream = null;
		BufferedReader in = null;
		try {
			StringBuffer params = new StringBuffer();
			// Steps by two, so keysAndValues must have even length; an odd count reads past the
			// end, throws, and the call returns "exception". For example, ("type","1","guid","a
			// b") becomes type=1&guid=a+b.
			for (int i = 0; i < keysAndValues.length; i += 2) {
				if (i > 0) {
					params.append("&");
				}
				params.append(URLEncoder.encode(keysAndValues[i], "utf-8")).append("=")
						.append(URLEncoder.encode(keysAndValues[i + 1], "utf-8"));
			}
			// URL-encoded text is pure ASCII, so the byte count equals the character count
			// whatever the default charset.
			byte[] requestStringBytes = params.toString().getBytes();

			httpConn = (HttpURLConnection) new URL(url).openConnection();
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("POST");
			// Content-length is the exact byte count of the encoded body.
			httpConn.setRequestProperty("Content-length", "" + requestStringBytes.length);
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpConn.setRequestProperty("Charset", "UTF-8");
			// Only connecting is bounded, at 500 ms; reading the reply uses the connection's
			// default read timeout.
			httpConn.setConnectTimeout(500);

			// getOutputStream opens the connection, and the body must be written before
			// getResponseCode, which sends the request and reads the status.
			outputStream = httpConn.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();

			// Any other status, such as 404 or 500, skips the read and leaves result null.
			if (HttpURLConnection.HTTP_OK == httpConn.getResponseCode()) {
				StringBuffer temp = new StringBuffer();
				in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					// Because line breaks are dropped, callers cannot split the reply by lines.
					temp.append(inputLine);
				}
				result = temp.toString();
			}
		} catch (Exception e) {
			StringUtil.print("exception::::" + e);
			// The sentinel replaces any partial body, so callers can tell a thrown failure apart
			// from a non-200 null.
			result = "exception";
		} finally {
			// Each close has its own try, so a failing output close still lets the reader close
			// and the connection disconnect.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpConn != null) {
				// disconnect runs last, after both streams are closed.
				httpConn.disconnect();
			}
		}
		return result;
	}
}
