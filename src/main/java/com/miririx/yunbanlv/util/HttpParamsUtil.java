/*
 * Holds hundreds of public static final String constants and nothing else: no methods, no mutable
 * state. Each value is a short identifier text, mostly camelCase. The constants fall into loose
 * topic groups such as passways, fees, rents, discounts, advertising and addresses. Every field is
 * a compile-time constant set from a literal, so the Java compiler copies each value into any
 * class that reads it. Numbered families, such as rent periods, property fees, free-time settings
 * and input/output channels, are written out as one constant per index rather than built at
 * runtime.
 */
package com.miririx.yunbanlv.util;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance would carry
 * nothing, because every member is static. The fields are final and initialized with string
 * literals, which makes them constant variables. Changing a value here therefore reaches another
 * class only after that class is recompiled, since the old text was inlined into its bytecode.
 */
public class HttpParamsUtil {
	/**
	 * Comparing these values with equals is exact and case-sensitive: 'accountNumber' does not
	 * equal 'AccountNumber' or 'accountnumber'. String literals are interned, so ACCOUNT_NUMBER ==
	 * "accountNumber" is also true. Text read from input or built by concatenation is a separate
	 * object, though, and only equals gives a reliable answer for it.
	 */
	public static final String ACCOUNT_NUMBER = "accountNumber";
	public static final String ORGANIZATION_CODE = "organizationCode";
	/**
	 * ADDR and ADDS differ only in their last letter, 'addr' versus 'adds'. A one-character slip
	 * when editing either value would make the two keys collide or swap places, and nothing at
	 * compile time would flag it.
	 */
	public static final String ADDR = "addr";
	public static final String ADDS = "adds";
	/**
	 * The matching enter keys, PASSWAY_NAME_ENTER and PASSWAY_ID_ENTER, are declared much lower in
	 * the class. No constant here is initialized from another, so field order has no effect, and
	 * related constants can sit anywhere in the class.
	 */
	public static final String PASSWAY_NAME_EXIT = "passwayNameExit";
	public static final String PASSWAY_ID_EXIT = "passwayIdExit";
	public static final String ADD_TIME = "addTime";
	public static final String ADD_USER = "addUser";
	public static final String HANDLER_ID = "handlerId";
	public static final String HANDLER_NAME = "handlerName";
	public static final String MODIFY_TIME = "modifyTime";
	public static final String MODIFY_USER = "modifyUser";
	public static final String ALIAS = "alias";
	/**
	 * The value is all lower case, 'mobiletype', unlike the camelCase of most values. Key text
	 * cannot be derived from a constant name by a fixed rule, so copy the literal exactly when
	 * matching it anywhere else.
	 */
	public static final String MOBILE_TYPE = "mobiletype";
	public static final String SCHOOL = "school";
	public static final String IDCARD = "idcard";
	public static final String EDUCATION = "education";
	public static final String MOBILE = "mobile";
	/**
	 * JOBNUMBER holds 'jobnumber', while JOB_NUMBER further down holds 'jobNumber'. Under equals
	 * these are two different keys, so a map lookup with one finds nothing stored under the other.
	 * Choose the constant whose exact text the other side uses.
	 */
	public static final String JOBNUMBER = "jobnumber";
	public static final String DEPT_TYPE = "deptType";
	public static final String IS_DEPART = "isDepart";
	public static final String COMPANY_NAME = "companyName";
	public static final String DEPT_NAME = "deptName";
	/**
	 * Values ending in a number suffix use upper-case 'NO': 'userNO' here, and 'customerNO',
	 * 'roomNO', 'cardNO' and 'operatorNO' below. A caller that sends 'userNo' does not match this
	 * key.
	 */
	public static final String USER_NO = "userNO";
	public static final String DEPT_ID = "deptId";
	public static final String AREA = "area";

	public static final String ID = "id";
	/**
	 * The field name is lower camel case, unlike its neighbours, but it is still a static final
	 * constant. Its value is the all-lower-case 'pname', which is a separate key from PID's 'pid'
	 * and PROJECT_NAME's 'projectName'.
	 */
	public static final String pName = "pname";
	public static final String DEPT_ORG = "deptOrg";
	public static final String IMSI = "imsi";
	public static final String IS_DEL = "isDel";
	public static final String MAC = "mac";
	public static final String MAC_PC = "macpc";
	public static final String MONTH = "month";
	public static final String QR_DAY = "qrday";
	public static final String NOS = "nos";

	public static final String GUID = "guid";

	/**
	 * XML and JSON hold only the plain words 'xml' and 'json'. Nothing in this class parses or
	 * produces either format; each constant is just a piece of text.
	 */
	public static final String XML = "xml";
	public static final String JSON = "json";
	public static final String MYSELF_GUID = "myselfGuid";
	public static final String POSITION = "position";
	/**
	 * SECRET, like PWD and LOGINPWD below, holds only the name text 'secret'. No credential or
	 * other value is stored in this class.
	 */
	public static final String SECRET = "secret";
	public static final String SERNO = "serno";
	public static final String STATE = "state";
	/**
	 * TFLAG holds 'tFlag', the same text as T_FLAG declared near the end of the class, so the two
	 * fields are interchangeable wherever their value is compared. Editing one without the other
	 * would split them into separate keys. STIME's 'sTime' likewise keeps a lower-case first
	 * letter followed by a capital.
	 */
	public static final String TFLAG = "tFlag";
	public static final String STIME = "sTime";
	public static final String TRNID = "trnid";
	public static final String NAME = "name";
	public static final String WSN = "wsn";
	public static final String USER_NAME = "userName";
	public static final String SEX = "sex";
	public static final String USER_TYPE = "userType";
	public static final String TYPE = "type";
	public static final String PWD = "pwd";
	public static final String BIRTHDAY = "birthday";
	public static final String EMAIL = "email";
	public static final String PHONE = "phone";

	/**
	 * The balance keys are spread through the class: 'theSameDayBalance' here, then
	 * 'yesterdayBalance', 'newBalance', 'oldBalance', 'isBalanceNegative' and 'currentBalanceStr'.
	 * Each is matched separately, and none is computed from another here.
	 */
	public static final String THE_SAME_DAY_BALANCE = "theSameDayBalance";
	public static final String IS_SHARE_PASSWAY = "isSharePassway";
	public static final String BUY_COUNT = "buyCount";
	/**
	 * The four bank values are run-together lower-case words, 'bankno', 'bankuser', 'bankmobile'
	 * and 'bankname', and they do not mirror the constant names; BANK_CARD_HOST, for example,
	 * holds 'bankuser'. A search by constant name will not turn up the literal text, and a search
	 * by the text will not find these names.
	 */
	public static final String BANK_CARD_ID = "bankno";
	public static final String BANK_CARD_HOST = "bankuser";
	public static final String BANK_MOBILE = "bankmobile";
	public static final String BANK_NAME = "bankname";
	public static final String RECHARGE_FEE = "rechargeFee";
	public static final String RECHARGE_COUNT = "rechargeCount";
	public static final String REFUND_COUNT = "refundCount";
    public static final String RENT = "rent";
    
    public static final String RECHARGE_LOG_COUNT = "rechargeLogCount";
	public static final String CARPARK_ID = "carparkId";
	public static final String USER_ID = "userId";
	public static final String LOGINPWD = "loginpwd";
	public static final String PID = "pid";
	// 数量
	public static final String COUNT = "count";
	/**
	 * Several keys come in pairs where one adds a 'Yuan' suffix, such as 'canWithdrawAmount' and
	 * 'canWithdrawAmountYuan' here, or AMOUNT and AMOUNT_YUAN below. The two texts are independent
	 * keys, and nothing in this class links or converts one to the other.
	 */
	public static final String CAN_WITHDRAW_AMOUNT = "canWithdrawAmount";
	public static final String CAN_WITHDRAW_AMOUNT_YUAN = "canWithdrawAmountYuan";
	/**
	 * The carpark, merchant-registration and user-registration groups each repeat the same
	 * four-part pattern: IP1, IP2, PortHttp and PortHttps. 'IP' stays upper case inside these
	 * values, as in 'carparkAreaIP1'. A new group written with 'Ip1' would not match text spelled
	 * like these.
	 */
	public static final String CARPARK_AREA_IP1 = "carparkAreaIP1";
	public static final String CARPARK_AREA_IP2 = "carparkAreaIP2";
	public static final String CARPARK_AREA_PORT_HTTP = "carparkAreaPortHttp";
	public static final String CARPARK_AREA_PORT_HTTPS = "carparkAreaPortHttps";
	public static final String CARPARK_DOMAIN = "carparkDomain";
	public static final String CARPARK_GUID = "carparkGuid";
	public static final String CARPARK_NAME = "carparkName";
	public static final String CORE_SERVER_IP = "coreServerIp";
	public static final String CORE_SERVER_MAC = "coreServerMac";
	public static final String CUSTOMER_ALIAS = "customerAlias";
	public static final String CUSTOMER_GUID = "customerGuid";
	public static final String CUSTOMER_NAME = "customerName";
	public static final String CUSTOMER_NO = "customerNO";
	public static final String CUSTOMER_UUID = "customerUUID";
	public static final String DATA_ID = "dataId";
	public static final String DATA = "data";
	public static final String EDITION = "edition";
	public static final String FEE_STATE = "feeState";

	public static final String DEPOSIT_STATE = "depositState";

	public static final String LEASE_STATE = "leaseState";
	public static final String DELAY_STATE = "delayState";
	public static final String SCAN_TYPE = "scanType";
	public static final String IP = "ip";
	public static final String IPV6 = "ipv6";
	public static final String IS_RENEW = "isRenew";
	public static final String IS_SUMMED1 = "isSummed1";
	public static final String IS_SUMMED2 = "isSummed2";
	public static final String IS_UPLOAD = "isUpload";
	/**
	 * The key text is exactly 'isManuslSwitchEnter', letter for letter as in the constant name.
	 * Changing the spelling here alone would stop it matching any text still spelled this way.
	 */
	public static final String IS_MANUSL_SWITCH_ENTER = "isManuslSwitchEnter";
	public static final String ENTER_CARPARK_TIME = "enterCarparkTime";
	/**
	 * The Int variants, 'enterCarparkTimeInt' here and 'exitCarparkTimeInt' below, are separate
	 * keys from 'enterCarparkTime' and 'exitCarparkTime'. An entry stored under one name is not
	 * found under the other.
	 */
	public static final String ENTER_CARPARK_TIME_INT = "enterCarparkTimeInt";
	public static final String ENTER_CARPARK_WAY = "enterCarparkWay";
	/**
	 * The value is 'entrytTime', which has a 't' before 'Time' that the constant name does not
	 * show. It is also distinct from ENTER_CARPARK_TIME and ENTER_OR_EXIT_CARPARK_TIME, so all
	 * three exist side by side as separate keys.
	 */
	public static final String ENTRY_TIME = "entrytTime";
	public static final String ENTER_OR_EXIT = "enterOrExit";
	public static final String ENTER_OR_EXIT_CARPARK_TIME = "enterOrExitCarparkTime";
	public static final String ERR_CODE = "errCode";
	public static final String EXIT_CARPARK_TIME = "exitCarparkTime";
	public static final String EXIT_CARPARK_TIME_INT = "exitCarparkTimeInt";
	public static final String EXIT_CARPARK_WAY = "exitCarparkWay";
	public static final String FEE = "fee";
	public static final String FREE_CYCLE = "freeCycle";
	public static final String GUID_ENTER = "guidEnter";
	public static final String GUID_EXIT = "guidExit";
	public static final String HOLIDAY = "holiday";
	public static final String IP1 = "ip1";
	public static final String IP2 = "ip2";
	public static final String IS_STC = "isSTC";
	public static final String JOB_NUMBER = "jobNumber";
	public static final String JOB_NUMBER_ENTER = "jobNumberEnter";
	public static final String JOB_NUMBER_EXIT = "jobNumberExit";
	/**
	 * The constant name splits CALL_BACK into two words, while the value is the single camelCase
	 * word 'jsonpCallback'.
	 */
	public static final String JSONP_CALL_BACK = "jsonpCallback";
	public static final String MERCHANT_ALIAS = "merchantAlias";
	/**
	 * OS_DATA and OS_FLAG ('osData', 'osFlag') and OCS_DATA and OCS_FLAG ('ocsData', 'ocsFlag')
	 * form two parallel Data/Flag pairs. Their prefixes differ by one letter, so take care not to
	 * cross them when editing.
	 */
	public static final String OS_DATA="osData";
	public static final String OS_FLAG="osFlag";
	public static final String MERCHANT_GUID = "merchantGuid";
	public static final String MERCHANT_REG_AREA_IP1 = "merchantRegAreaIP1";
	public static final String MERCHANT_REG_AREA_IP2 = "merchantRegAreaIP2";
	public static final String MERCHANT_REG_AREA_PORT_HTTP = "merchantRegAreaPortHttp";
	public static final String MERCHANT_REG_AREA_PORT_HTTPS = "merchantRegAreaPortHttps";
	public static final String MERCHANT_UUID = "merchantUUID";
	public static final String MOBILE_ENTER = "mobileEnter";
	public static final String MOBILE_EXIT = "mobileExit";
	public static final String OCS_DATA="ocsData";
	public static final String OCS_FLAG="ocsFlag";
	public static final String PAYMENT_BEEN = "paymentBeen";
	public static final String PLATE_NUMBER = "plateNumber";
	public static final String PROJECT_NAME = "projectName";
	public static final String SWIFT_NUMBER = "swiftNumber";
	public static final String USER_REG_AREA_IP1 = "userRegAreaIP1";
	public static final String USER_REG_AREA_IP2 = "userRegAreaIP2";
	public static final String USER_REG_AREA_PORT_HTTP = "userRegAreaPortHttp";
	public static final String USER_REG_AREA_PORT_HTTPS = "userRegAreaPortHttps";
	public static final String UUID_ENTER = "uuidEnter";
	public static final String UUID_EXIT = "uuidExit";
	public static final String VERSION_NUMBER = "versionNumber";
	public static final String YESTERDAY_BALANCE = "yesterdayBalance";
	public static final String DIFF_COUNT = "diffCount";
	public static final String LAST_MONTH_RENT = "lastMonthRent";
	public static final String REFUND_AMOUNT_YUAN = "refundAmountYuan";
	public static final String UID = "uid";
	public static final String G = "g";
	public static final String ADD_DAY = "addDay";
	public static final String ADMIN_EMAIL = "adminEmail";
	public static final String ADMIN_ID = "adminId";
	public static final String ADMIN_NAME = "adminName";
	public static final String ADMIN_PHONE = "adminPhone";
	public static final String ADMIN_PWD = "adminPwd";
	public static final String ADMIN_TYPE = "adminType";
	public static final String ADVERTISING_ID = "advertisingId";
	public static final String ADVERTISING_IDS = "advertisingIds";
	public static final String AXLES = "axles";
	public static final String AMOUNT = "amount";
	public static final String AMOUNT_YUAN = "amountYuan";
	public static final String ATTACHMENT_1 = "attachment1";
	public static final String ATTACHMENT_2 = "attachment2";
	public static final String ATTACHMENT_3 = "attachment3";
	public static final String ATTACHMENT_4 = "attachment4";
	public static final String ATTACHMENT_5 = "attachment5";
	public static final String BANK_CODE = "bankCode";
	public static final String BASE_STATION = "baseStation";
	public static final String BEGIN_BILLING_TIME = "beginBillingTime";
	/**
	 * The key text is 'companytType', with a 't' before 'Type' that COMPANY_TYPE does not show.
	 * Any producer or reader of this entry must use that exact text.
	 */
	public static final String COMPANY_TYPE = "companytType";
	public static final String CAR_INFO = "carInfo";
	public static final String COMPANY_ID = "companyId";
	public static final String CONTACT = "contact";
	public static final String CONTACT_INFO = "contactInfo";
	public static final String CONTRACT_AMOUNT = "contractAmount";
	public static final String CONTRACT_ID = "contractId";
	public static final String CONTRACT_NAME = "contractName";
	public static final String CONTRACT_NO = "contractNO";
	public static final String CREATE_DAY = "createDay";
	/**
	 * The value is 'currentBlance', while CURRENT_BALANCE_STR holds 'currentBalanceStr'. The two
	 * do not share a prefix, so the second cannot be built by appending 'Str' to the first. A
	 * case-sensitive search for 'Balance' also misses this key.
	 */
	public static final String CURRENT_BALANCE = "currentBlance";
	public static final String CURRENT_BALANCE_STR = "currentBalanceStr";
	public static final String CONFIRM = "confirm";
	public static final String DAY_OF_MANUFACTURE = "dayOfManufacture";
	public static final String DELIVERY_STATE = "deliveryState";
	public static final String DELIVERY_DATE = "deliveryDate";
	public static final String DISCOUNT = "discount";
	public static final String DISCOUNT_AMOUNT = "discountAmount";
	public static final String EFFECTIVE_DURATION = "effectiveDuration";
	public static final String ELECTRIC_FEE = "electricFee";
	public static final String END_BILLING_TIME = "endBillingTime";
	public static final String FLAG = "flag";
	public static final String HAS_PAY_FEE_NATURAL_DAY = "hasPayFeeNaturalDay";
	public static final String HOUSE_USE = "houseUse";
	public static final String IMEI = "imei";
	public static final String INFO = "info";
	public static final String LINK_CONTENT = "linkContent";
	public static final String LINK_MAN = "linkMan";
	public static final String LINK_TYPE = "linkType";
	public static final String MAJOR = "major";
	public static final String MONTHS = "months";
	public static final String MONITOR_ID = "monitorId";
	public static final String MINOR = "minor";
	public static final String NET_TYPE = "netType";
	public static final String NEW_BALANCE = "newBalance";
	public static final String OLD_IMSI = "oldIMSI";
	public static final String OLD_UUID = "oldUUID";
	public static final String ORDER_ID = "orderId";
	public static final String PAY_COUNT="payCount";
	public static final String PAY_FEE = "payFee";
	public static final String PAY_STATUS = "payStatus";
	public static final String PAY_WAY = "payWay";
	public static final String PAYPWD = "paypwd";

	public static final String PLAY_COUNT = "playCount";
	public static final String PORT_HTTP = "portHttp";
	public static final String PORT_HTTPS = "portHttps";
	public static final String PAGE = "page";
	public static final String PAGE_SIZE = "pageSize";
	public static final String PRIVATE_PARKING_FLAG = "privateParkingFlag";
	public static final String PROJECT_COMPANY_FULL_NAME = "projectCompanyFullName";
	public static final String PROJECT_COMPANY_ID = "projectCompanyId";
	public static final String PROJECT_COMPANY_NAME = "projectCompanyName";
	public static final String PROJECT_ID = "projectId";
	public static final String PRODUCT_NAME = "productName";
	public static final String PROJECT_NO = "projectNO";
	public static final String PROPERTY_NAME = "propertyName";
	public static final String PROPERTY_FEE = "propertyFee";
	public static final String REFUND = "refund";
	public static final String RANDOM = "random";
	public static final String RECEIVE_PAY_COUNT = "receivePayCount";
	public static final String RECEIVE_PAY_FEE = "receivePayFee";
	public static final String REAL_ESTATE_COMPANY_NAME = "realEstateCompanyName";
	public static final String REAL_ESTATE_COMPANY_ID = "realEstateCompanyId";
	public static final String SHARED_AREA = "sharedArea";
	public static final String SHARING_RATE = "sharingRate";
	/**
	 * In this group the second port key is the first one plus a trailing 's': 'salesysport' and
	 * 'salesysports'. The CUST_SYS and PARKING groups and the DOMAIN_HTTP_PORT/DOMAIN_HTTPS_PORT
	 * pair follow the same pattern. PORT_HTTP and PORT_HTTPS instead end in 'Http' and 'Https'.
	 */
	public static final String SALE_SYS_IP1 = "salesysip1";
	public static final String SALE_SYS_IP2 = "salesysip2";
	public static final String SALE_SYS_NO = "salesysno";
	public static final String SALE_SYS_PORT = "salesysport";
	public static final String SALE_SYS_PORTS = "salesysports";
	public static final String SOCIAL_LIST = "socialList";
	public static final String SERVICE_CHARGE = "serviceCharge";
	public static final String SERVER_TYPE = "serverType";
	public static final String STATISTICS_DAY = "statisticsDay";
	/**
	 * The three sync keys, 'synos', 'synsjzx' and 'synclient', are fully lower case with no word
	 * breaks.
	 */
	public static final String SYN_OS = "synos";
	public static final String SYN_SJZX = "synsjzx";
	public static final String SYN_CLIENT = "synclient";	
	public static final String TARE_WEIGHT = "tareWeight";
	public static final String TN = "tn";

	/**
	 * TOTAL_FEE has three related keys, 'totalFee', 'totalFeeInt' and 'totalFeeYuan'. Each is
	 * matched on its own, so an entry stored under one suffix is not found under another;
	 * TRADE_TIME_INT follows the same Int naming.
	 */
	public static final String TRADE_TIME_INT = "tradeTimeInt";
	public static final String TOTAL_FEE_INT = "totalFeeInt";
	public static final String TOTAL_FEE_YUAN = "totalFeeYuan";
	public static final String TOTAL_FEE = "totalFee";
	public static final String TRADE_RESULT = "tradeResult";
	public static final String TRADE_MONTH = "tradeMonth";
	public static final String TRADE_DAY = "tradeDay";
	public static final String TRADE_YEAR = "tradeYear";
	public static final String TRADE_S_TIME = "tradeSTime";
	public static final String SCAN_TIME = "scanTime";
	public static final String TRANSFER_AMOUNT = "transferAmount";
	public static final String TRANSFER_AMOUNT_YUAN = "transferAmountYuan";
	public static final String TYPE_FLAG = "typeFlag";
	public static final String UNIT_NAME = "unitName";
	public static final String UNIT_ID = "unitId";
	public static final String VEHICLE_ATTRIBUTES = "vehicleAttributes";
	public static final String VIDEO_TYPE = "videoType";
	public static final String WEIGHT = "weight";
	public static final String WIFI_FLAG = "wifiFlag";
	public static final String WITHDRAW_FEE = "withdrawFee";
	public static final String WITHDRAW_DAY = "withdrawDay";
	public static final String WITHDRAW_RESULT = "withdrawResult";
	public static final String YEAR = "year";
	public static final String PLATE_NUMBERS="plateNumbers";
	
	public static final String BEGIN_TIME = "beginTime";
	public static final String END_TIME = "endTime";
	public static final String HAS_WIFI = "hasWifi";
	public static final String LATITUDE = "latitude";
	public static final String LIFT = "lift";
	public static final String LOAD_CAPACITY = "loadCapacity";
	public static final String LONGTITUDE = "longtitude";

	public static final String IS_EXIST_MAX_COUNT = "isExistMaxCount";
	public static final String IS_FAMILY = "isFamily";
	public static final String IS_FLOW_CONTRACT = "isFlowContract";
	public static final String IS_HAS_RECONCILIATION = "isHasReconciliation";
	public static final String IS_HAS_WITHDRAW = "isHasWithdraw";
	public static final String IS_MONTHLY_CARD = "isMonthlyCard";
	public static final String IS_MONTHLY_CARD_ENTER = "isMonthlyCardEnter";
	public static final String IS_MONTHLY_CARD_EXIT = "isMonthlyCardExit";
	public static final String IS_PROVIDE_SERVICE = "isProvideService";
	public static final String IS_TAX_INCLUDED = "isTaxIncluded";
	public static final String MAX_COUNT_PER_M = "maxCountPerM";
	/**
	 * 'nos' (NOS) is a prefix of all four values here: 'nosBuilding', 'nosFloor', 'nosProject' and
	 * 'nosRoom'. A startsWith("nos") check would therefore match five keys, not one.
	 */
	public static final String NOS_BUILDING = "nosBuilding";
	public static final String NOS_FLOOR = "nosFloor";
	public static final String NOS_PROJECT = "nosProject";
	public static final String NOS_ROOM = "nosRoom";
	public static final String PER_DAY_FEE = "perDayFee";
	public static final String PAY_RENT_DAY = "payRentDay";
    /**
     * The rent-period family runs from 1 to 15 with three keys per index, rentStartN, rentEndN and
     * rentN, declared in that order. A loop over periods must stop at 15, or new constants must be
     * added. Text built at runtime as "rentStart" + 3 equals RENT_START3 under equals but is not
     * the same object under ==.
     */
    public static final String RENT_START1 = "rentStart1";
    public static final String RENT_END1 = "rentEnd1";
    public static final String RENT1 = "rent1";
    public static final String RENT_START2 = "rentStart2";
    public static final String RENT_END2 = "rentEnd2";
    public static final String RENT2 = "rent2";
    public static final String RENT_START3 = "rentStart3";
    public static final String RENT_END3 = "rentEnd3"; 
    public static final String RENT3 = "rent3";
    public static final String RENT_START4 = "rentStart4";
    public static final String RENT_END4 = "rentEnd4"; 
    public static final String RENT4 = "rent4";
    public static final String RENT_START5 = "rentStart5";
    public static final String RENT_END5 = "rentEnd5";
    public static final String RENT5 = "rent5";
    public static final String RENT_START6 = "rentStart6";
    public static final String RENT_END6 = "rentEnd6";
    public static final String RENT6 = "rent6";
    public static final String RENT_START7 = "rentStart7";
    public static final String RENT_END7 = "rentEnd7"; 
    public static final String RENT7 = "rent7";
    public static final String RENT_START8 = "rentStart8";
    public static final String RENT_END8 = "rentEnd8"; 
    public static final String RENT8 = "rent8";
    public static final String RENT_START9 = "rentStart9";
    public static final String RENT_END9 = "rentEnd9"; 
    public static final String RENT9 = "rent9";
    public static final String RENT_START10 = "rentStart10";
    public static final String RENT_END10 = "rentEnd10";
    public static final String RENT10 = "rent10";
    public static final String RENT_START11 = "rentStart11";
    public static final String RENT_END11 = "rentEnd11";
    public static final String RENT11 = "rent11";
    public static final String RENT_START12 = "rentStart12";
    public static final String RENT_END12 = "rentEnd12";
    public static final String RENT12 = "rent12";
    public static final String RENT_START13 = "rentStart13";
    public static final String RENT_END13 = "rentEnd13";
    public static final String RENT13 = "rent13";
    public static final String RENT_START14 = "rentStart14";
    public static final String RENT_END14 = "rentEnd14";
    public static final String RENT14 = "rent14";
    public static final String RENT_START15 = "rentStart15";
    public static final String RENT_END15 = "rentEnd15";
    public static final String RENT15 = "rent15";
	/**
	 * The rent keys that are not numbered, such as 'rentArea', 'rentAreaDeviation', 'rentState'
	 * and the earlier 'rent', are separate entries. 'rent' is a prefix of every rent-period key as
	 * well as of these.
	 */
	public static final String RENT_AREA = "rentArea";
	public static final String RENT_AREA_DEVIATION = "rentAreaDeviation";
	public static final String RENT_STATE = "rentState";
	public static final String REVIEW_COMMENTS = "reviewComments";
	public static final String REVIEW_ID = "reviewId";
	public static final String REVIEW_NAME = "reviewName";
	public static final String REVIEW_RESULT = "reviewResult";
	public static final String REVIEW_STATE = "reviewState";
	public static final String ROOM_ID = "roomId";
	public static final String ROOM_NO = "roomNO";
	public static final String TXN_DAY = "txnDay";
	public static final String TXN_TIME = "txnTime";
	public static final String RENT_RISING_RATE = "rentRisingRate";
	/**
	 * Property fees run from 1 to 15 like the rent periods, but with one key per index:
	 * 'propertyFee1' to 'propertyFee15'. PROPERTY_FEE ('propertyFee') is a prefix of all fifteen
	 * and also of 'propertyFeeRisingRate' and 'propertyFeeDiscountType'. A prefix match on it
	 * would therefore catch all of those keys.
	 */
	public static final String PROPERTY_FEE1 = "propertyFee1";
	public static final String PROPERTY_FEE2="propertyFee2";
    public static final String PROPERTY_FEE3 = "propertyFee3";
    public static final String PROPERTY_FEE4 = "propertyFee4";
    public static final String PROPERTY_FEE5 = "propertyFee5";
    public static final String PROPERTY_FEE6 = "propertyFee6";
    public static final String PROPERTY_FEE7 = "propertyFee7";
    public static final String PROPERTY_FEE8 = "propertyFee8";
    public static final String PROPERTY_FEE9 = "propertyFee9";
    public static final String PROPERTY_FEE10 = "propertyFee10";
    public static final String PROPERTY_FEE11 = "propertyFee11";
    public static final String PROPERTY_FEE12 = "propertyFee12";
    public static final String PROPERTY_FEE13 = "propertyFee13";
    public static final String PROPERTY_FEE14 = "propertyFee14";
    public static final String PROPERTY_FEE15 = "propertyFee15";
	public static final String LAST_MONTH_RENT_CONTEXT_DAYS = "lastMonthRentContextDays";
	public static final String LAST_MONTH_PROPERTY_FEE = "lastMonthPropertyFee";
	public static final String PROPERTY_FEE_RISING_RATE = "propertyFeeRisingRate";
	public static final String TERMINATION_TIME = "terminationTime";
	public static final String GUARANTEE_TIME_START = "guaranteeTimeStart";
	public static final String GUARANTEE_TIME_END = "guaranteeTimeEnd";
	public static final String PROPERTY_COMPANY_ID = "propertyCompanyId";
	public static final String PROPERTY_COMPANY_NAME = "propertyCompanyName";
	public static final String ROLE_DESCRIBE = "roleDescribe";
	public static final String ROLE_ID = "roleId";
	public static final String ROLE_NAME = "roleName";
	public static final String DATA_FROM_SOURCE_TYPE = "dataFromSourceType";
	public static final String MAP_TYPE = "mapType";
	
	/**
	 * The eight map-coordinate keys form a two-by-two-by-two grid: latitude or longtitude, Baidu
	 * or Gaode, GPS or Network, as in 'latitudeGaodeNetwork'. Every longitude key keeps the
	 * 'longtitude' spelling used by LONGTITUDE, so text built with 'longitude' matches none of
	 * them.
	 */
	public static final String LATITUDE_BAIDU_GPS = "latitudeBaiduGPS";
	public static final String LONGTITUDE_BAIDU_GPS = "longtitudeBaiduGPS";
	public static final String LATITUDE_BAIDU_NETWORK = "latitudeBaiduNetwork";
	public static final String LONGTITUDE_BAIDU_NETWORK = "longtitudeBaiduNetwork";
	public static final String LATITUDE_GAODE_GPS = "latitudeGaodeGPS";
	public static final String LONGTITUDE_GAODE_GPS = "longtitudeGaodeGPS";
	public static final String LATITUDE_GAODE_NETWORK = "latitudeGaodeNetwork";
	public static final String LONGTITUDE_GAODE_NETWORK = "longtitudeGaodeNetwork";
	public static final String PAY_MAX_AMOUNT = "payMaxAmount";
	public static final String PER_MONTHLY_CARD_FEE = "perMonthlyCardFee";
	public static final String PER_YEAR_CARD_FEE = "perYearCardFee";
	public static final String BUYER_TAX_NO = "buyerTaxNo";
	public static final String BUYER_TYPE = "buyerType";
	public static final String BUYER_PROVINCE = "buyerProvince";
	public static final String BUYER_NAME = "buyerName";
	public static final String BUYER_MOBILE = "buyerMobile";
	public static final String BUYER_EMAIL = "buyerEmail";
	public static final String IS_CHECKED = "isChecked";
	public static final String SEQ = "seq";
	/**
	 * The double underscore exists only in the Java name; the value is 'advertiserIdEnter'. It
	 * differs from ADVERTISING_ID_ENTER's 'advertisingIdEnter' only in the 'er' versus 'ing'
	 * ending.
	 */
	public static final String ADVERTISER__ID_ENTER ="advertiserIdEnter";
	public static final String ADVERTISING_AGENCY_ID_ENTER = "advertisingAgencyIdEnter";
	/**
	 * UUID holds 'uuid' and UID holds 'uid'. The two keys differ by one letter and are not
	 * interchangeable; the same goes for GUID's 'guid'.
	 */
	public static final String UUID = "uuid";

	public static final String RECONCILIATION_STATUS = "reconciliationStatus";
	public static final String PASSWAY_BELONGS = "passwayBelongs";
	public static final String PASSWAY_ID = "passwayId";
	public static final String PASSWAY_NAME = "passwayName";
	public static final String PASSWAY_VERSION = "passwayVersion";
	public static final String IS_SWITCH = "isSwitch";
	public static final String IS_RUN = "isRun";
	public static final String PASSWAY_IDS = "passwayIds";
	public static final String INPUT_UP = "inputUp";
	public static final String INPUT_DOWN = "inputDown";
	public static final String OUTPUT_UP = "outputUp";
	public static final String OUTPUT_DOWN = "outputDown";
	public static final String INTERFACE_FLAG = "interfaceFlag";
	public static final String IMAGE1 = "image1";
	public static final String IMAGE2 = "image2";
	public static final String IMAGE3= "image3";
	public static final String IMAGE4 = "image4";
	public static final String IMAGE5 = "image5";
	/**
	 * This value ends in upper-case 'IN', 'passwayIdIN'. It is a different key from
	 * PASSWAY_ID_ENTER's 'passwayIdEnter' and from PASSWAY_IDS's 'passwayIds'.
	 */
	public static final String PASSWAY_ID_IN = "passwayIdIN";
	public static final String PASSWAY_GUIDS = "passwayGuids";
	public static final String PLATE_NUMBER_ERR1 = "plateNumberErr1";
	public static final String PLATE_NUMBER_ERR2="plateNumberErr2";
	public static final String PATH = "path";
	public static final String CLIENT_LOCAL_IP = "clientLocalIp";
	/**
	 * Six parallel series share two-digit suffixes: freeTime, firstTime, firstTimeFee, perMins,
	 * perMinsFee and maxFeePerDay. Each takes 11 to 16 here and 21 to 26 further down, so the
	 * first digit names the group and the second runs from 1 to 6. For example, the fourth
	 * perMinsFee of group 2 is 'perMinsFee24'. The suffix is two characters of text, not the
	 * number eleven.
	 */
	public static final String FREE_TIME_11 = "freeTime11";
	public static final String FREE_TIME_12 = "freeTime12";
	public static final String FREE_TIME_13 = "freeTime13";
	public static final String FREE_TIME_14 = "freeTime14";
	public static final String FREE_TIME_15 = "freeTime15";
	public static final String FREE_TIME_16 = "freeTime16";
	public static final String FIRST_TIME_11 = "firstTime11";
	public static final String FIRST_TIME_12 = "firstTime12";
	public static final String FIRST_TIME_13 = "firstTime13";
	public static final String FIRST_TIME_14 = "firstTime14";
	public static final String FIRST_TIME_15 = "firstTime15";
	public static final String FIRST_TIME_16 = "firstTime16";
	public static final String FIRST_TIME_FEE_11 = "firstTimeFee11";
	public static final String FIRST_TIME_FEE_12 = "firstTimeFee12";
	public static final String FIRST_TIME_FEE_13 = "firstTimeFee13";
	public static final String FIRST_TIME_FEE_14 = "firstTimeFee14";
	public static final String FIRST_TIME_FEE_15 = "firstTimeFee15";
	public static final String FIRST_TIME_FEE_16 = "firstTimeFee16";
	public static final String PER_MINS_11 = "perMins11";
	public static final String PER_MINS_12 = "perMins12";
	public static final String PER_MINS_13 = "perMins13";
	public static final String PER_MINS_14 = "perMins14";
	public static final String PER_MINS_15 = "perMins15";
	public static final String PER_MINS_16 = "perMins16";
	public static final String PER_MINS_FEE_11 = "perMinsFee11";
	public static final String PER_MINS_FEE_12 = "perMinsFee12";
	public static final String PER_MINS_FEE_13 = "perMinsFee13";
	public static final String PER_MINS_FEE_14 = "perMinsFee14";
	public static final String PER_MINS_FEE_15 = "perMinsFee15";
	public static final String PER_MINS_FEE_16 = "perMinsFee16";
	public static final String MAX_FEE_PER_DAY_11 = "maxFeePerDay11";
	public static final String MAX_FEE_PER_DAY_12 = "maxFeePerDay12";
	public static final String MAX_FEE_PER_DAY_13 = "maxFeePerDay13";
	public static final String MAX_FEE_PER_DAY_14 = "maxFeePerDay14";
	public static final String MAX_FEE_PER_DAY_15 = "maxFeePerDay15";
	public static final String MAX_FEE_PER_DAY_16 = "maxFeePerDay16";
	/**
	 * This key stands alone after the group-1 series and uses a single digit, 'isHaveFreeTime1',
	 * instead of an 11-to-16 suffix. Its group-2 counterpart is IS_HAVE_FREE_TIME2.
	 */
	public static final String IS_HAVE_FREE_TIME1 = "isHaveFreeTime1";
	public static final String FREE_TIME_21 = "freeTime21";
	public static final String FREE_TIME_22 = "freeTime22";
	public static final String FREE_TIME_23 = "freeTime23";
	public static final String FREE_TIME_24 = "freeTime24";
	public static final String FREE_TIME_25 = "freeTime25";
	public static final String FREE_TIME_26 = "freeTime26";
	public static final String FIRST_TIME_21 = "firstTime21";
	public static final String FIRST_TIME_22 = "firstTime22";
	public static final String FIRST_TIME_23 = "firstTime23";
	public static final String FIRST_TIME_24 = "firstTime24";
	public static final String FIRST_TIME_25 = "firstTime25";
	public static final String FIRST_TIME_26 = "firstTime26";
	public static final String FIRST_TIME_FEE_21 = "firstTimeFee21";
	public static final String FIRST_TIME_FEE_22 = "firstTimeFee22";
	public static final String FIRST_TIME_FEE_23 = "firstTimeFee23";
	public static final String FIRST_TIME_FEE_24 = "firstTimeFee24";
	public static final String FIRST_TIME_FEE_25 = "firstTimeFee25";
	public static final String FIRST_TIME_FEE_26 = "firstTimeFee26";

	public static final String PER_MINS_21 = "perMins21";
	public static final String PER_MINS_22 = "perMins22";
	public static final String PER_MINS_23 = "perMins23";
	public static final String PER_MINS_24 = "perMins24";
	public static final String PER_MINS_25 = "perMins25";
	public static final String PER_MINS_26 = "perMins26";
	
	public static final String PER_MINS_FEE_21 = "perMinsFee21";
	public static final String PER_MINS_FEE_22 = "perMinsFee22";
	public static final String PER_MINS_FEE_23 = "perMinsFee23";
	public static final String PER_MINS_FEE_24 = "perMinsFee24";
	public static final String PER_MINS_FEE_25 = "perMinsFee25";
	public static final String PER_MINS_FEE_26 = "perMinsFee26";
	public static final String MAX_FEE_PER_DAY_21 = "maxFeePerDay21";
	public static final String MAX_FEE_PER_DAY_22 = "maxFeePerDay22";
	public static final String MAX_FEE_PER_DAY_23 = "maxFeePerDay23";
	public static final String MAX_FEE_PER_DAY_24 = "maxFeePerDay24";
	public static final String MAX_FEE_PER_DAY_25 = "maxFeePerDay25";
	public static final String MAX_FEE_PER_DAY_26 = "maxFeePerDay26";
	public static final String IS_HAVE_FREE_TIME2 = "isHaveFreeTime2";
	
	public static final String IS_ENABLE_BLACK_LIST = "isEnableBlackList";
	public static final String IS_ENABLE_WHITE_LIST = "isEnableWhiteList";
	public static final String BEGIN_TIME_FREE = "beginTimeFree";
	public static final String END_TIME_FREE = "endTimeFree";
	/**
	 * These three values are snake_case, unlike nearly every other key. 'master_update_syn_ocs' is
	 * a prefix of the other two, so a startsWith check on MASTER_UPDATE_SYN_OCS matches all three.
	 */
	public static final String MASTER_UPDATE_SYN_OCS_T_FLAG  =  "master_update_syn_ocs_t_flag";
	public static final String MASTER_UPDATE_SYN_OCS  =  "master_update_syn_ocs";
	public static final String MASTER_UPDATE_SYN_OCS_STCNO = "master_update_syn_ocs_stcno";
	public static final String SYSLOCK = "syslock";
	public static final String CLIENT_SERVER_PORT = "clientServerPort";
	public static final String WIDE_IP = "wideip";
	/**
	 * DOMAIN_HTTP_PORT holds 'dHttpPort', and DOMAIN_HTTPS_PORT adds only a trailing 's', giving
	 * 'dHttpPorts', not 'dHttpsPort'.
	 */
	public static final String DOMAIN_HTTP_PORT = "dHttpPort";
	public static final String DOMAIN_HTTPS_PORT = "dHttpPorts";
	/**
	 * 'STC' is upper case in 'stcNO' only after the first letters, while IS_STC holds 'isSTC'.
	 * Case-sensitive matching keeps 'stc' and 'STC' apart.
	 */
	public static final String STC_NO = "stcNO";
	public static final String INSID = "insid";
	public static final String REG_FEE_INFO = "regFeeInfo";
	public static final String WEIGHT_SCAN_FEE_YUAN = "weightScanFeeYuan";
	public static final String WEIGHT_SCAN_FEE = "weightScanFee";
	public static final String IS_BILLING="isBilling";
	public static final String DISCOUNT_TIME_TYPE="discountTimeType";
	public static final String ALL_FEE_YUAN="allFeeYuan";
	public static final String ALL_FEE="allFee";
	public static final String CHARGING_STANDARD_ID="chargingStandardId";
	public static final String IS_XUFEI="isXufei";
	public static final String XUFEI_MAX_MONTHS="xufeiMaxMonths";
	public static final String XUFEI_MAX_YEARS="xufeiMaxYears";
	public static final String SCAN_ALL_FEE_YUAN="scanAllFeeYuan";
	public static final String SCAN_ALL_FEE="scanAllFee";
	public static final String LICENSE_PLATE_PAY="licensePlatePay";
	
	public static final String STC_ALL_FEE= "stcAllFee";
	public static final String STC_ALL_FEE_YUAN= "stcAllFeeYuan";
	
	public static final String CHARGE="charge";
	public static final String IS_GET_PIC = "isGetPic";

	public static final String CAR_ALL_FEE = "carAllFee";
	public static final String FEE_YUAN = "feeYuan";
	public static final String MOBILE_HEIGHT = "mobileHeight";
	public static final String ALL_SCAN_FEE_FROM_WX = "allScanFeeFromWX";
	public static final String CAR_TYPE = "carType";
	public static final String ALL_SCAN_FEE_FROM_WX_YUAN = "allScanFeeFromWXYuan";
	/**
	 * These values use the stem 'chargeStandard', while CHARGING_STANDARD_ID and
	 * CHARGING_STANDARD_NAME use 'chargingStandard'. A search on one stem does not find the other.
	 */
	public static final String CHARGE_STANDARD_TYPE1 = "chargeStandardType1";
	public static final String CHARGE_STANDARD_TYPE2 = "chargeStandardType2";
	public static final String PASSWAY_TYPE="passwayType";
	public static final String RENEW_TYPE="renewType";
	public static final String PLATE_COLOR="plateColor";
	public static final String HOW_MUCH_DISCOUNT="howMuchDiscount";
	public static final String PAY_FEE_DAY="payFeeDay";

	public static final String FEE_TYPE="feeType";
	public static final String CARD_ID="cardId";

	public static final String IS_NEED_WEIGHT = "isNeedWeight";
    /**
     * These keys are indexed 1 to 4 and then 0, five in all. Declaration order does not matter;
     * the set of indices matches the 0-to-4 range of PASSWAY_ID0 to PASSWAY_ID4.
     */
    public static final String PASSWAY_ID_IP1 = "passwayIdIp1";
    public static final String PASSWAY_ID_IP2 = "passwayIdIp2";
    public static final String PASSWAY_ID_IP3 = "passwayIdIp3";
    public static final String PASSWAY_ID_IP4 = "passwayIdIp4";
    public static final String PASSWAY_ID_IP0 = "passwayIdIp0";
    public static final String PID_G = "pidG";
	public static final String BUILDING_ID = "buildingId";
	public static final String BUILDING_NAME = "buildingName";
	public static final String FLOOR = "floor";
	public static final String FLOOR_ID = "floorId";
	/**
	 * The _S suffix in FLOOR_NAME_S, FLOOR_S and the project, building and room constants below
	 * stands for a trailing 's' in the value, as in 'floorNames' and 'buildingNames'. ROOM_NO_S
	 * keeps the upper-case 'NO' before the 's', giving 'roomNOs'.
	 */
	public static final String FLOOR_NAME_S = "floorNames";
	public static final String PLATE_NUMBER_TYPE = "plateNumberType";
	public static final String PLATE_NUMBER_N = "plateNumberN";
	
	public static final String BT = "bt";
	public static final String ALIKE_PLATE_NUMBER = "alikePlateNumber";
	public static final String PASSWAY_NAME_ENTER = "passwayNameEnter";
	public static final String PASSWAY_ID_ENTER = "passwayIdEnter";
	public static final String MOBILE_IDENTIFICATION = "mobileIdentification";
	public static final String ENTER_PIC_FILE_NAME = "enterPicFileName";
	public static final String MSG = "msg";
	public static final String RELATE_CAR_FLAG = "relateCarFlag";
	public static final String RELATE_PLATE_NUMBER_EXIST = "relatePlateNumberExist";
    /**
     * The four channel names, inputUp, inputDown, outputUp and outputDown, each have a key without
     * a number declared earlier and indexed keys 0 to 4 here: five per name, twenty in all. The
     * field names equal their values. Index 0 is a real key, so a loop starting at 1 would skip
     * 'inputUp0'.
     */
    public static final String inputUp0 = "inputUp0";
    public static final String inputUp1 = "inputUp1";
    public static final String inputUp2 = "inputUp2";
    public static final String inputUp3 = "inputUp3";
    public static final String inputUp4 = "inputUp4";
    public static final String inputDown0 = "inputDown0";
    public static final String inputDown1 = "inputDown1";
    public static final String inputDown2 = "inputDown2";
    public static final String inputDown3 = "inputDown3";
    public static final String inputDown4 = "inputDown4";
    public static final String outputUp0 = "outputUp0";
    public static final String outputUp1 = "outputUp1";
    public static final String outputUp2 = "outputUp2";
    public static final String outputUp3 = "outputUp3";
    public static final String outputUp4 = "outputUp4";
    public static final String outputDown0 = "outputDown0";
    public static final String outputDown1 = "outputDown1";
    public static final String outputDown2 = "outputDown2";
    public static final String outputDown3 = "outputDown3";
    public static final String outputDown4 = "outputDown4";
    public static final String LOG_FILE_NAME = "logFileName";
	public static final String PASSWAY_SOLE = "passwaySole";
    public static final String REFUND_FEE = "refundFee";
	public static final String IS_MANUAL_CHECK = "isManualCheck";
    public static final String ADVERTISING_TYPE1 = "advertisingType1";
    public static final String ADVERTISING_TYPE2= "advertisingType2";
    public static final String ADVERTISING_TYPE3= "advertisingType3";
	public static final String EARLIEST_PAY_FEE_ENTER_TIME_HMS = "earliestPayFeeEnterTimeHms";
	/**
	 * The Java name is spelled IDENTFICATION, but the value is 'fresIdentification'. The F_ and S_
	 * prefixes become lower-case 'fres' and 'sres' joined to the word, and only the S group has a
	 * fourth key, 'sresHttp'.
	 */
	public static final String F_RES_IDENTFICATION = "fresIdentification";
	public static final String F_RES_NAME = "fresName";
	public static final String F_RES_ID = "fresId";
	public static final String S_RES_IDENTFICATION = "sresIdentification";
	public static final String S_RES_NAME = "sresName";
	public static final String S_RES_ID = "sresId";
	public static final String S_RES_HTTP = "sresHttp";
	public static final String PASSWAY_ID1 = "passwayId1";
	public static final String PASSWAY_ID2 = "passwayId2";
	public static final String PASSWAY_ID3 = "passwayId3";
	public static final String PASSWAY_ID4 = "passwayId4";
	public static final String PASSWAY_ID0 = "passwayId0";
	public static final String SCAN_RESULT = "scanResult";

	/**
	 * 'cardNumber', 'cardNO' and 'cardId' are three separate keys. Under equals none of them
	 * stands in for another.
	 */
	public static final String CARD_NUMBER = "cardNumber";
	public static final String CAR_TYPE1 = "carType1";
	public static final String CAR_TYPE2 = "carType2";
	public static final String IS_CAR_OWNER = "isCarOwner";
	public static final String OWNER_MOBILE = "ownerMobile";
	public static final String OWNER_GUID = "ownerGuid";
	public static final String CARD_TYPE = "cardType";
	public static final String RELATION_TYPE = "relationType";
	public static final String OWNER_ALIAS = "ownerAlias";
	public static final String RENT_CONTEXT_TYPE = "rentContextType";

	public static final String VEHICLES_ALLOWED_TYPE = "vehiclesAllowedType";
	public static final String IS_SELECTION_TIME = "isSelectionTime";

	public static final String DELS="dels";

    public static final String UPDATES="updates";
	
	public static final String PARKING_INFO= "parkingInfo";
	
	public static final String PARKING_DATA_TYPE = "parkingDataType";
    public static final String INDEX_INT = "indexInt";
   public static final String TIME_INT = "timeInt";
	
	/**
	 * The value is the shortened 'exCheck'; it shares no text with the constant name beyond
	 * 'Check'.
	 */
	public static final String EXCEPTION_CHECK = "exCheck";
	
	public static final String CUST_GUID = "custGuid";
	
	public static final String IS_ETC = "isETC";
	
	/**
	 * 项目名称
	 * */
public static final String PROJECT_NAME_S = "projectNames";
	
	/**
	 * 楼宇名称
	 * */
	public static final String BUILDING_NAME_S = "buildingNames";
	
	/**
	 * 房间号
	 * */
	public static final String ROOM_NO_S = "roomNOs";
	
	public static final String CUSTOMER_ID = "customerId";
	
	public static final String REFUND_RESULT = "refundResult";
	
	public static final String REFUND_AMOUNT= "refundAmount";
	
	public static final String CODES = "codes";
	
	public static final String EXPORTS = "exports";
	
	public static final String DEPOSIT = "deposit";
	
	public static final String WAREHOUSE_TYPE="warehouseType";
	
	public static final String BUILDING_NO="buildingNO";

	public static final String ABBREVIATION = "abbreviation";
	public static final String ADVERTISING_CONTENT = "advertisingContent";
	public static final String ADVERTISING_CONTENT_ENTER = "advertisingContentEnter";
	public static final String ADVERTISING_CONTENT_EXIT = "advertisingContentExit";
	public static final String ADVERTISING_FEE_INT_ENTER = "advertisingFeeIntEnter";
	public static final String ADVERTISING_FEE_INT_EXIT = "advertisingFeeIntExit";
	public static final String ADVERTISING_ID_ENTER = "advertisingIdEnter";
	public static final String ADVERTISING_ID_EXIT = "advertisingIdExit";
	public static final String ADVERTISING_KEY_DIVISION = "advertisingKeyDivision";
	public static final String ALIAS_ENTER = "aliasEnter";
	public static final String ALIAS_EXIT = "aliasExit";
	public static final String ARREARS_FEE = "arrearsFee";
	public static final String ARREARS_FEE_DAYS = "arrearsFeeDays";
	/**
	 * The value is 'rcvCustType'; the 'bank' part of the constant name does not appear in the key
	 * text.
	 */
	public static final String BANK_RCV_CUST_TYPE = "rcvCustType";
	public static final String CARD_NO = "cardNO";
	public static final String CARPARK_PASSWAY_IDS = "carparkPasswayIds";
	public static final String CARPET_AREA = "carpetArea";
	public static final String CAR_ALL_FEE_YUAN = "carAllFeeYuan";
	public static final String CAR_AUTHENTICATION = "carAuthentication";
	public static final String CAR_COLOR = "carColor";
	public static final String CAR_INFO_LIST = "carInfoList";
	public static final String CAR_MANUAL_FEE = "carManualFee";
	public static final String CAR_MANUAL_FEE_YUAN = "carManualFeeYuan";
	public static final String CAR_OWNER_AUTHENTICATION = "carOwnerAuthentication";
	public static final String CAR_OWNER_GUID = "carOwnerGuid";
	public static final String CAR_SCAN_FEE = "carScanFee";
	public static final String CAR_SCAN_FEE_FROM_WX = "carScanFeeFromWX";
	public static final String CAR_SCAN_FEE_FROM_WX_YUAN = "carScanFeeFromWXYuan";
	public static final String CAR_SCAN_FEE_YUAN = "carScanFeeYuan";
	public static final String CAR_STC_FEE = "carSTCFee";
	public static final String CAR_STC_FEE_YUAN = "carSTCFeeYuan";
	public static final String CAR_TYPE_STATE = "carTypeState";
	public static final String CHARGING_STANDARD_NAME = "chargingStandardName";
	public static final String CHECK_RESULT = "checkResult";
	public static final String CITY_PARTNER_ID = "cityPartnerId";
	public static final String CODE = "code";
	public static final String COLLECT_DEPOSIT_TYPE = "collectDepositType";
	public static final String COLLECT_FEE_CYCLE = "collectFeeCycle";
	public static final String COLLECT_FEE_MONTH = "collectFeeMonth";
	public static final String COLLECT_FEE_TYPE = "collectFeeType";
	public static final String CONTACTS = "contacts";
	/**
	 * The value is 'contractPower'; the trailing A exists only in the Java name.
	 */
	public static final String CONTRACT_POWERA = "contractPower";
	public static final String CURRENT_COUNT = "currentCount";
	public static final String CURRENT_PLATE_NUMBER = "currentPlateNumber";
	public static final String CUSTOMER_POWER = "customerPower";
	public static final String CUST_SYS_IP1 = "custsysip1";
	public static final String CUST_SYS_IP2 = "custsysip2";
	public static final String CUST_SYS_NO = "custsysno";
	public static final String CUST_SYS_PORT = "custsysport";
	public static final String CUST_SYS_PORTS = "custsysports";
	public static final String DAYS_REMAINING = "daysRemaining";
	public static final String DEPOSIT_HAS_PAY = "depositHasPay";
	public static final String DISCOUNT_DEGREE_TYPE = "discountDegreeType";
	public static final String DISCOUNT_FEE = "discountFee";
	public static final String DISCOUNT_FEE_INT = "discountFeeInt";
	public static final String DISCOUNT_FEE_YUAN = "discountFeeYuan";
	public static final String DISCOUNT_ID = "discountId";
	public static final String DISCOUNT_INFO = "discountInfo";
	/**
	 * The discount merchant, operator and scheme each have the same three keys, Id, Name and NO,
	 * as in 'discountOperatorNO'. Id has a lower-case 'd' while NO is fully upper case.
	 */
	public static final String DISCOUNT_MERCHANT_ID = "discountMerchantId";
	public static final String DISCOUNT_MERCHANT_NAME = "discountMerchantName";
	public static final String DISCOUNT_MERCHANT_NO = "discountMerchantNO";
	public static final String DISCOUNT_OPERATOR_ID = "discountOperatorId";
	public static final String DISCOUNT_OPERATOR_NAME = "discountOperatorName";
	public static final String DISCOUNT_OPERATOR_NO = "discountOperatorNO";
	public static final String DISCOUNT_PROPERTY_FEE = "discountPropertyFee";
	public static final String DISCOUNT_RENT = "discountRent";
	public static final String DISCOUNT_SCHEME_ID = "discountSchemeId";
	public static final String DISCOUNT_SCHEME_NAME = "discountSchemeName";
	public static final String DISCOUNT_SCHEME_NO = "discountSchemeNO";
	public static final String DISCOUNT_TIME = "discountTime";
	/**
	 * Each fee category, including monthlyCard, motorcycle, propertyManagement, waterRate and
	 * electricCharge, uses AllFee, ManualFee, ScanFee and STCFee, each with a Yuan counterpart,
	 * giving eight keys. car and motorcycle also add ScanFeeFromWX and its Yuan counterpart,
	 * giving ten keys. 'STC' and 'WX' stay upper case inside the values, as in 'waterRateSTCFee'.
	 */
	public static final String ELECTRIC_CHARGE_ALL_FEE = "electricChargeAllFee";
	public static final String ELECTRIC_CHARGE_ALL_FEE_YUAN = "electricChargeAllFeeYuan";
	public static final String ELECTRIC_CHARGE_MANUAL_FEE = "electricChargeManualFee";
	public static final String ELECTRIC_CHARGE_MANUAL_FEE_YUAN = "electricChargeManualFeeYuan";
	public static final String ELECTRIC_CHARGE_SCAN_FEE = "electricChargeScanFee";
	public static final String ELECTRIC_CHARGE_SCAN_FEE_YUAN = "electricChargeScanFeeYuan";
	public static final String ELECTRIC_CHARGE_STC_FEE = "electricChargeSTCFee";
	public static final String ELECTRIC_CHARGE_STC_FEE_YUAN = "electricChargeSTCFeeYuan";
	public static final String ELECTRIC_CONSUMPTION = "electricConsumption";
	public static final String ELECTRIC_FEE_PER = "electricFeePer";
	public static final String ENTER_CARPARK_DAY = "enterCarparkDay";
	public static final String ERR_MSG = "errMsg";
	public static final String EXIT_CARPARK_DAY = "exitCarparkDay";
	public static final String FAMILY_GUID = "familyGuid";
	public static final String FEE_INT = "feeInt";
	public static final String FLOOR_S = "floors";
	public static final String FLOOR_SPACE = "floorSpace";
	public static final String HAS_PAY_FEE = "hasPayFee";
	/**
	 * The value ends in upper-case 'H', 'hasPayFee24H'. It is a separate key from 'hasPayFee' and
	 * from HAS_PAY_FEE_NATURAL_DAY's 'hasPayFeeNaturalDay'.
	 */
	public static final String HAS_PAY_FEE_24H = "hasPayFee24H";
	public static final String HAS_REFUND = "hasRefund";
	public static final String HAS_SWITCH = "hasSwitch";
	public static final String HEIGHT_DIFF = "heightDiff";
	/**
	 * HEIGHT_DIFF0 and HEIGHT_DIFF1 index from 0. HEIGHT_DIFF ('heightDiff') is a separate key and
	 * a prefix of both.
	 */
	public static final String HEIGHT_DIFF0 = "heightDiff0";
	public static final String HEIGHT_DIFF1 = "heightDiff1";
	public static final String ID_TYPE = "idType";
	public static final String IS_BALANCE_NEGATIVE = "isBalanceNegative";
	public static final String IS_PRIVATE_PARKING = "isPrivateParking";
	public static final String IS_PRIVILEGE = "isPrivilege";
	public static final String LEADER_NAME = "leaderName";
	public static final String LIMITS = "limits";
	public static final String LOCAL_IP = "localIp";
	public static final String LOCAL_MAC = "localMac";
	public static final String LOGIN_TYPE = "loginType";
	public static final String MANUAL_ALL_FEE = "manualAllFee";
	public static final String MANUAL_ALL_FEE_YUAN = "manualAllFeeYuan";
	public static final String MARK_TYPE = "markType";
	public static final String MONTHLY_CARD_ALL_FEE = "monthlyCardAllFee";
	public static final String MONTHLY_CARD_ALL_FEE_YUAN = "monthlyCardAllFeeYuan";
	public static final String MONTHLY_CARD_END_DAY_ENTER = "monthlyCardEndDayEnter";
	public static final String MONTHLY_CARD_MANUAL_FEE = "monthlyCardManualFee";
	public static final String MONTHLY_CARD_MANUAL_FEE_YUAN = "monthlyCardManualFeeYuan";
	public static final String MONTHLY_CARD_SCAN_FEE = "monthlyCardScanFee";
	public static final String MONTHLY_CARD_SCAN_FEE_YUAN = "monthlyCardScanFeeYuan";
	public static final String MONTHLY_CARD_STC_FEE = "monthlyCardSTCFee";
	public static final String MONTHLY_CARD_STC_FEE_YUAN = "monthlyCardSTCFeeYuan";
	public static final String MOTORCYCLE_ALL_FEE = "motorcycleAllFee";
	public static final String MOTORCYCLE_ALL_FEE_YUAN = "motorcycleAllFeeYuan";
	public static final String MOTORCYCLE_MANUAL_FEE = "motorcycleManualFee";
	public static final String MOTORCYCLE_MANUAL_FEE_YUAN = "motorcycleManualFeeYuan";
	public static final String MOTORCYCLE_SCAN_FEE = "motorcycleScanFee";
	public static final String MOTORCYCLE_SCAN_FEE_FROM_WX = "motorcycleScanFeeFromWX";
	public static final String MOTORCYCLE_SCAN_FEE_FROM_WX_YUAN = "motorcycleScanFeeFromWXYuan";
	public static final String MOTORCYCLE_SCAN_FEE_YUAN = "motorcycleScanFeeYuan";
	public static final String MOTORCYCLE_STC_FEE = "motorcycleSTCFee";
	public static final String MOTORCYCLE_STC_FEE_YUAN = "motorcycleSTCFeeYuan";
	public static final String OLD_BALANCE = "oldBalance";
	public static final String OPEN_ID = "openId";
	public static final String OPERATOR_NO = "operatorNO";
	public static final String PARKING_IP1 = "parkingIp1";
	public static final String PARKING_IP2 = "parkingIp2";
	public static final String PARKING_PORT = "parkingPort";
	public static final String PARKING_PORTS = "parkingPorts";
	public static final String PARK_SWIFT_NUMBER = "parkSwiftNumber";
	public static final String PAYMENT_BEEN_INT = "paymentBeenInt";
	public static final String PROPERTY_FEE_DISCOUNT_TYPE = "propertyFeeDiscountType";
	public static final String PROPERTY_MANAGEMENT_ALL_FEE = "propertyManagementAllFee";
	public static final String PROPERTY_MANAGEMENT_ALL_FEE_YUAN = "propertyManagementAllFeeYuan";
	public static final String PROPERTY_MANAGEMENT_MANUAL_FEE = "propertyManagementManualFee";
	public static final String PROPERTY_MANAGEMENT_MANUAL_FEE_YUAN = "propertyManagementManualFeeYuan";
	public static final String PROPERTY_MANAGEMENT_SCAN_FEE = "propertyManagementScanFee";
	public static final String PROPERTY_MANAGEMENT_SCAN_FEE_YUAN = "propertyManagementScanFeeYuan";
	public static final String PROPERTY_MANAGEMENT_STC_FEE = "propertyManagementSTCFee";
	public static final String PROPERTY_MANAGEMENT_STC_FEE_YUAN = "propertyManagementSTCFeeYuan";
	public static final String RECONCILIATION_DAY = "reconciliationDay";
	public static final String REFUND_FLAG = "refundFlag";
	public static final String REGION = "region";
	public static final String REGIST_AREA = "registArea";
	public static final String REG_DAY = "regDay";
	public static final String REG_TIME = "regTime";
	public static final String RELATE_PLATE_NUMBER = "relatePlateNumber";
	public static final String REMARKS = "remarks";
	public static final String RENT_AREA_ROOM_SUM = "rentAreaRoomSum";
	public static final String RENT_DISCOUNT_TYPE = "rentDiscountType";
	public static final String RENT_TYPE = "rentType";
	/**
	 * The value is exactly 'reslt', the same letters as the constant name; it is a separate key
	 * from 'tradeResult', 'checkResult' and the other result keys.
	 */
	public static final String RESLT = "reslt";
	public static final String REVIEW_TYPE = "reviewType";
	public static final String SALE_GUID = "saleGuid";
	public static final String SCAN_FLAG = "scanFlag";
	public static final String SEATS = "seats";
	public static final String SEES = "sees";
	public static final String STAFF_ID = "staffId";
	public static final String STAFF_NAME = "staffName";
	public static final String T_FLAG = "tFlag";
	public static final String WATER_CONSUMPTION = "waterConsumption";
	public static final String WATER_FEE = "waterFee";
	public static final String WATER_FEE_PER = "waterFeePer";
	public static final String WATER_RATE_ALL_FEE = "waterRateAllFee";
	public static final String WATER_RATE_ALL_FEE_YUAN = "waterRateAllFeeYuan";
	public static final String WATER_RATE_MANUAL_FEE = "waterRateManualFee";
	public static final String WATER_RATE_MANUAL_FEE_YUAN = "waterRateManualFeeYuan";
	public static final String WATER_RATE_SCAN_FEE = "waterRateScanFee";
	public static final String WATER_RATE_SCAN_FEE_YUAN = "waterRateScanFeeYuan";
	public static final String WATER_RATE_STC_FEE = "waterRateSTCFee";
	public static final String WATER_RATE_STC_FEE_YUAN = "waterRateSTCFeeYuan";
	public static final String WITHDRAW_COUNT = "withdrawCount";
	public static final String WITHDRAW_DAYS = "withdrawDays";
	/**
	 * The withdraw keys are spread through the class. CAN_WITHDRAW_AMOUNT ('canWithdrawAmount')
	 * and IS_HAS_WITHDRAW ('isHasWithdraw') have a capital W in mid-word, so a case-sensitive
	 * search for 'withdraw' misses them. The same search does find 'withdrawFee', 'withdrawCount',
	 * 'withdrawDays' and 'withdrawFeeYuan'.
	 */
	public static final String WITHDRAW_FEE_YUAN = "withdrawFeeYuan";
}
