/*
 * Builds the server addresses the app talks to, and sends form-encoded POST requests for
 * month-card top-ups and property-fee payments, handing the raw reply text back to the caller.
 * getUserSJZXURL writes account-service endpoints into shared static fields of GlobalVariableUtil,
 * while getYWSJZXURL returns a base address as a string. Each request method takes the full target
 * URL as its first argument, URL-encodes a fixed list of name=value pairs as UTF-8, posts them,
 * and reads the body only on HTTP 200. Every request method maps outcomes the same way: the body
 * text on 200, null on any other status, and the literal "exception" when anything is thrown.
 */
package com.miririx.yunbanlv.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

public class HttpUtil {
    public static String URL;

    /**
     * Fills shared endpoint fields in GlobalVariableUtil instead of returning them, so it has to
     * run before any code that reads those fields; calling it again just overwrites them with the
     * same literals.
     */
    public static void getUserSJZXURL() {

        try {
            // "0" selects the online servers, anything else the LAN test server
            if("0".equals("0")){
                // The two user-info-by-UUID entries, numbered 1 and 2, point at different hosts
                // that serve the same servlet path over HTTPS.
                GlobalVariableUtil.strGetUserInfoByUUID1 = "https://www.account-a.example:9600/account/servlet/GetMyInfoByUUIDServlet";
                GlobalVariableUtil.strGetUserInfoByUUID2 = "https://www.account-b.example:9600/account/servlet/GetMyInfoByUUIDServlet";

                // The mobile-lookup pair follows the same two-host layout as the UUID pair above.
                GlobalVariableUtil.strSearchMyselfByMobileUrl1="https://www.account-a.example:9600/account/servlet/SearchMyselfByMobileServlet";
                GlobalVariableUtil.strSearchMyselfByMobileUrl2="https://www.account-b.example:9600/account/servlet/SearchMyselfByMobileServlet";
            }else{
                GlobalVariableUtil.strGetUserInfoByUUID1 = "https://192.168.0.103:9600/usersjzx/servlet/GetMyInfoByUUIDServlet";
                GlobalVariableUtil.strGetUserInfoByUUID2 = "https://192.168.0.103:9600/usersjzx/servlet/GetMyInfoByUUIDServlet";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 物管录入系统的URL
     */
    public static String getYWSJZXURL() {

        // The returned base address ends in a slash, so a relative path can be appended without
        // adding a separator.
        try {
            String url;
            if("0".equals("0")) {
                url = "https://www.property.example:9600/pm/";
            }else{
                url = "http://192.168.1.103:8080/pm/";
            }
            return url;
        } catch (Exception e) {
            e.printStackTrace();
            // null comes only from this handler; the normal path yields a non-null string.
            return null;
        }

    }
    /**
     * 请求月卡充值相关信息
     */
    public static String RequestMonthCardUrl(String pathUrl, String plateNumber, String carparkId,
                                             String cardType, String time, String beginTime,
                                             String userName, String cartype, String mobile,
                                             String customerGuid, String chargingStandardId) {
        // Logs every argument before sending; the form body then lists the same values in this
        // order, followed by flag.
        StringUtil.print("RequestMonthCardUrl----------------------");
        StringUtil.print("plateNumber  :::  " + plateNumber);
        StringUtil.print("carparkId  :::  " + carparkId);
        StringUtil.print("cardType  :::  " + cardType);
        StringUtil.print("time::::" + time);
        StringUtil.print("beginTime::::" + beginTime);
        StringUtil.print("userName  :::  " + userName);
        StringUtil.print("cartype  :::  " + cartype);
        StringUtil.print("mobile  :::  " + mobile);
        StringUtil.print("customerGuid::::" + customerGuid);
        StringUtil.print("chargingStandardId::::" + chargingStandardId);


        String url;
        // Stays null unless the server answers 200 or an exception is caught, which lets callers
        // tell a non-OK status (null) apart from a transport or input failure (the string
        // "exception").
        String InterfaceResult = null;
        // Holds the form body as name=value pairs joined by '&', with both the name and the value
        // URL-encoded.
        StringBuffer params = new StringBuffer();

        // These three are declared outside the try so the finally block can release whichever of
        // them were opened; each stays null until its step is reached.
        HttpURLConnection httpConn = null;
        OutputStream outputStream = null;
        BufferedReader in = null;

        // Fixed value sent as the last form field; callers cannot change it.
        String flag = "1";
        try {
            Long currentTime = Calendar.getInstance().getTimeInMillis();
            url = pathUrl;
            String str_currentTime = String.valueOf(currentTime);
            //拼接参数
            params.append(URLEncoder.encode("plateNumber", "utf-8")).append("=").append(URLEncoder.encode(plateNumber, "utf-8"));
            params.append("&");
            // Each value passes through URLEncoder.encode, which throws NullPointerException on
            // null, so a null argument anywhere in this list ends in the catch-all handler and the
            // method returns "exception".
            params.append(URLEncoder.encode("carparkId", "utf-8")).append("=").append(URLEncoder.encode(carparkId, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("cardType", "utf-8")).append("=").append(URLEncoder.encode(cardType, "utf-8"));
            params.append("&");
            // time and beginTime are forwarded as the caller's strings; no format is checked or
            // converted here.
            params.append(URLEncoder.encode("time", "utf-8")).append("=").append(URLEncoder.encode(time, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("beginTime", "utf-8")).append("=").append(URLEncoder.encode(beginTime, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("userName", "utf-8")).append("=").append(URLEncoder.encode(userName, "utf-8"));
            params.append("&");
            // The parameter is named cartype but goes out under the key carType; the server sees
            // only the key.
            params.append(URLEncoder.encode("carType", "utf-8")).append("=").append(URLEncoder.encode(cartype, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("mobile", "utf-8")).append("=").append(URLEncoder.encode(mobile, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("customerGuid", "utf-8")).append("=").append(URLEncoder.encode(customerGuid, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("chargingStandardId", "utf-8")).append("=").append(URLEncoder.encode(chargingStandardId, "utf-8"));
            params.append("&");
            // Worked example: a plateNumber of "A 1" encodes as plateNumber=A+1, because
            // URLEncoder turns a space into a plus sign, and the body always ends with flag=1.
            params.append(URLEncoder.encode("flag", "utf-8")).append("=").append(URLEncoder.encode(flag, "utf-8"));
            // The logged body is the encoded form, so non-ASCII values show up as %XX escapes.
            StringUtil.print("月卡充值请求连接：：：：：" + params);
            // URL-encoded text is pure ASCII, so getBytes gives one byte per character and the
            // Content-length below matches the body exactly; a value holding one 3-byte UTF-8
            // character becomes 9 characters and 9 bytes.
            byte[] requestStringBytes = params.toString().getBytes();

            // A malformed pathUrl throws MalformedURLException here, which is an IOException
            // subclass, so it goes through the IOException handler and yields "exception".
            URL Url = new URL(url);

            // The cast assumes an http or https URL; any other scheme gives a different connection
            // type, and the resulting ClassCastException is turned into "exception" by the
            // catch-all.
            httpConn = (HttpURLConnection) Url.openConnection();

            // Output has to be enabled before getOutputStream is called, otherwise that call
            // throws.
            httpConn.setDoOutput(true);    //需要输出
            httpConn.setDoInput(true);    //需要输入
            httpConn.setUseCaches(false);    //不允许缓存
            // These settings have to be made before the stream is opened below, because a
            // connection cannot be reconfigured once it is connected.
            httpConn.setRequestMethod("POST");    //设置POST方式连接

            //设置请求属性
            httpConn.setRequestProperty("Content-length", "" + requestStringBytes.length);
            // Tells the server to parse the body as form fields, matching the name=value&...
            // layout built above.
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Charset", "UTF-8");
            //设置请求超时时间
            httpConn.setConnectTimeout(500);

            // Opening the output stream makes the connection, so a refused or slow connect
            // surfaces here; the 500 ms limit set above covers only this connect step, not the
            // later wait for the response.
            outputStream = httpConn.getOutputStream();
            outputStream.write(requestStringBytes);
            outputStream.flush();

            // getResponseCode completes the request and blocks until the status line arrives; the
            // body is read only for 200, so codes such as 201 or 404 leave the result null.
            int Code = httpConn.getResponseCode();

            if (HttpURLConnection.HTTP_OK == Code) {
                StringBuffer temp = new StringBuffer();
                in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                // The reader decodes the reply with the platform default charset, whatever charset
                // the server declares.
                String InputLine;

                // readLine strips line terminators and the lines are joined with nothing between
                // them, so a body of "ok\nyes" comes back as "okyes"; an empty body gives ""
                // rather than null.
                while ((InputLine = in.readLine()) != null) {
                    temp.append(InputLine);
                }
                InterfaceResult = temp.toString();
            }
        } catch (SocketTimeoutException e1) {
            // The two specific handlers must stay ahead of the IOException one: both are
            // IOException subclasses, and Java rejects a catch clause that an earlier clause
            // already covers.
            StringUtil.print("exception::::SocketTimeoutException");
            InterfaceResult = "exception";
        } catch (ConnectException e2) {
            StringUtil.print("exception::::ConnectException");
            InterfaceResult = "exception";
        } catch (IOException e) {
            // Covers the remaining I/O failures, such as a bad URL or a broken read; every caught
            // case ends with the same "exception" result, so callers cannot tell them apart.
            StringUtil.print("exception::::IOException");
            InterfaceResult = "exception";
        } catch (Exception e) {
            // Catches runtime errors such as the NullPointerException from a null argument, and is
            // the only handler here that prints a stack trace.
            InterfaceResult = "exception";
            e.printStackTrace();
        } finally {
            // Each close sits in its own try so that a failing close neither replaces the result
            // nor skips releasing the next resource.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // in is non-null only when the status was 200, because the reader is created inside
            // that branch.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConn != null) {
                // disconnect runs after both streams are closed, releasing the connection whether
                // the request succeeded or not.
                httpConn.disconnect();
            }

        }
        // Returns the joined body, null, or "exception", as described at the result variable.
        return InterfaceResult;
    }

    /**
     * 通知服务器续费月租车流水与二维码流水号
     */
    public static String NotifyMonthCardUrl(String pathUrl, String type, String swiftNumber,
                                            String customerGuid, String merchantGuid,
                                            String carparkId, String amountStr, String paypwd,
                                            String uuid, String merchantRegAreaIP1, String merchantRegAreaIP2,
                                            String merchantRegAreaPortHttp, String merchantRegAreaPortHttps) {
        // Logs the arguments except paypwd, then posts them in the same order, with paypwd placed
        // between amount and uuid.
        StringUtil.print("NotifyMonthCardUrl------------------");
        StringUtil.print("type  :::  " + type);
        StringUtil.print("swiftNumber  :::  " + swiftNumber);
        StringUtil.print("customerGuid  :::  " + customerGuid);
        StringUtil.print("merchantGuid::::" + merchantGuid);
        StringUtil.print("carparkId::::" + carparkId);
        StringUtil.print("amountStr::::" + amountStr);
        StringUtil.print("uuid  :::  " + uuid);
        StringUtil.print("merchantRegAreaIP1  :::  " + merchantRegAreaIP1);
        StringUtil.print("merchantRegAreaIP2::::" + merchantRegAreaIP2);
        StringUtil.print("merchantRegAreaPortHttp::::" + merchantRegAreaPortHttp);
        StringUtil.print("merchantRegAreaPortHttps::::" + merchantRegAreaPortHttps);
        String url;
        // Same result convention as the month-card request: body on 200, null on other statuses,
        // "exception" when anything throws.
        String InterfaceResult = null;
        StringBuffer params = new StringBuffer();

        HttpURLConnection httpConn = null;
        OutputStream outputStream = null;
        BufferedReader in = null;
        try {
            Long currentTime = Calendar.getInstance().getTimeInMillis();
            url = pathUrl;
            String str_currentTime = String.valueOf(currentTime);
            //拼接参数
            params.append(URLEncoder.encode("type", "utf-8")).append("=").append(URLEncoder.encode("10", "utf-8"));
            params.append("&");
            // A null swiftNumber or any other null value makes URLEncoder.encode throw, which
            // lands in the catch-all and yields "exception".
            params.append(URLEncoder.encode("swiftNumber", "utf-8")).append("=").append(URLEncoder.encode(swiftNumber, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("customerGuid", "utf-8")).append("=").append(URLEncoder.encode(customerGuid, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("merchantGuid", "utf-8")).append("=").append(URLEncoder.encode(merchantGuid, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("carparkId", "utf-8")).append("=").append(URLEncoder.encode(carparkId, "utf-8"));
            params.append("&");
            // amountStr goes out under the key amount, whereas payPropertyFeeInServer keeps the
            // key amountStr.
            params.append(URLEncoder.encode("amount", "utf-8")).append("=").append(URLEncoder.encode(amountStr, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("paypwd", "utf-8")).append("=").append(URLEncoder.encode(paypwd, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("uuid", "utf-8")).append("=").append(URLEncoder.encode(uuid, "utf-8"));
            params.append("&");
            // The merchant's two registration-area addresses and its two ports are forwarded as
            // plain strings; nothing here checks them.
            params.append(URLEncoder.encode("merchantRegAreaIP1", "utf-8")).append("=").append(URLEncoder.encode(merchantRegAreaIP1, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("merchantRegAreaIP2", "utf-8")).append("=").append(URLEncoder.encode(merchantRegAreaIP2, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("merchantRegAreaPortHttp", "utf-8")).append("=").append(URLEncoder.encode(merchantRegAreaPortHttp, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("merchantRegAreaPortHttps", "utf-8")).append("=").append(URLEncoder.encode(merchantRegAreaPortHttps, "utf-8"));
            // After encoding, the body is ASCII, so its byte count equals its character count and
            // fills Content-length exactly.
            byte[] requestStringBytes = params.toString().getBytes();

            URL Url = new URL(url);

                    /*
                     * 使用HttpURLConnection打开连接
                     */
            httpConn = (HttpURLConnection) Url.openConnection();

            httpConn.setDoOutput(true);    //需要输出
            httpConn.setDoInput(true);    //需要输入
            httpConn.setUseCaches(false);    //不允许缓存
            httpConn.setRequestMethod("POST");    //设置POST方式连接

            //设置请求属性
            httpConn.setRequestProperty("Content-length", "" + requestStringBytes.length);
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Charset", "UTF-8");
            //设置请求超时时间
            httpConn.setConnectTimeout(500);

            // The connect step is bounded by the 500 ms timeout, while the response wait that
            // follows has no limit set here.
            outputStream = httpConn.getOutputStream();
            outputStream.write(requestStringBytes);
            outputStream.flush();

            // Only HTTP_OK (200) is read; any other status returns null without reading the error
            // stream.
            int Code = httpConn.getResponseCode();

            if (HttpURLConnection.HTTP_OK == Code) {
                StringBuffer temp = new StringBuffer();
                in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                String InputLine;

                // Lines are concatenated without separators, so a multi-line reply loses its line
                // breaks.
                while ((InputLine = in.readLine()) != null) {
                    temp.append(InputLine);
                }
                InterfaceResult = temp.toString();
            }
        } catch (SocketTimeoutException e1) {
            // The subclass handlers come before IOException, as Java requires; all four branches
            // produce the same "exception" string.
            StringUtil.print("exception::::SocketTimeoutException");
            InterfaceResult = "exception";
        } catch (ConnectException e2) {
            StringUtil.print("exception::::ConnectException");
            InterfaceResult = "exception";
        } catch (IOException e) {
            StringUtil.print("exception::::IOException");
            InterfaceResult = "exception";
        } catch (Exception e) {
            InterfaceResult = "exception";
            e.printStackTrace();
        } finally {
            // Streams are closed before disconnect, each in its own try, so one failing close does
            // not stop the rest.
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
                httpConn.disconnect();
            }

        }
        return InterfaceResult;
    }

    /**
     * 通知服务器月卡充值结果
     */
    public static String NotifyRechargeMonthcardResult(String pathUrl, String swiftNumber, String state) {
        // Sends only the swift number and state as a two-field form, for example
        // swiftNumber=123&state=1 for those inputs, and returns the same three kinds of result as
        // the other request methods.
        StringUtil.print("swiftNumber  :::  " + swiftNumber);
        StringUtil.print("state  :::  " + state);
        String url;
        String InterfaceResult = null;
        StringBuffer params = new StringBuffer();

        HttpURLConnection httpConn = null;
        OutputStream outputStream = null;
        BufferedReader in = null;
        try {
            Long currentTime = Calendar.getInstance().getTimeInMillis();
            url = pathUrl;
            String str_currentTime = String.valueOf(currentTime);
            //拼接参数
            params.append(URLEncoder.encode("swiftNumber", "utf-8")).append("=").append(URLEncoder.encode(swiftNumber, "utf-8"));
            params.append("&");
            // state is passed through unchanged; which values the server accepts is not checked
            // here.
            params.append(URLEncoder.encode("state", "utf-8")).append("=").append(URLEncoder.encode(state, "utf-8"));
            StringUtil.print("Httpurl.NotifyRechargeMonthcardResult：：：：：" + params);
            // For the example body above, Content-length is 23, since every character is one ASCII
            // byte.
            byte[] requestStringBytes = params.toString().getBytes();

            URL Url = new URL(url);

                    /*
                     * 使用HttpURLConnection打开连接
                     */
            httpConn = (HttpURLConnection) Url.openConnection();

            httpConn.setDoOutput(true);    //需要输出
            httpConn.setDoInput(true);    //需要输入
            httpConn.setUseCaches(false);    //不允许缓存
            httpConn.setRequestMethod("POST");    //设置POST方式连接

            //设置请求属性
            httpConn.setRequestProperty("Content-length", "" + requestStringBytes.length);
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Charset", "UTF-8");
            //设置请求超时时间
            httpConn.setConnectTimeout(500);

            // If the host cannot be reached within 500 ms, this step throws and the method returns
            // "exception" rather than null.
            outputStream = httpConn.getOutputStream();
            outputStream.write(requestStringBytes);
            outputStream.flush();

            int Code = httpConn.getResponseCode();

            // A non-200 reply leaves the result null, which a caller must handle separately from
            // "exception".
            if (HttpURLConnection.HTTP_OK == Code) {
                StringBuffer temp = new StringBuffer();
                in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                String InputLine;

                while ((InputLine = in.readLine()) != null) {
                    temp.append(InputLine);
                }
                InterfaceResult = temp.toString();
            }
        } catch (SocketTimeoutException e1) {
            // Kept ahead of the IOException handler because both specific exceptions are its
            // subclasses.
            StringUtil.print("exception::::SocketTimeoutException");
            InterfaceResult = "exception";
        } catch (ConnectException e2) {
            StringUtil.print("exception::::ConnectException");
            InterfaceResult = "exception";
        } catch (IOException e) {
            StringUtil.print("exception::::IOException");
            InterfaceResult = "exception";
        } catch (Exception e) {
            InterfaceResult = "exception";
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The reader exists only after a 200 reply, so this close is skipped on every other
            // path.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }

        }
        return InterfaceResult;
    }

    /**
     * 通知服务器支付物管费结果
     */
    public static String payPropertyFeeInServer(String pathUrl, String type, String swiftNumber,
                                                String customerUid, String merchantUid,
                                                String amountStr, String paypwd, String uuid,
                                                String merchantRegAreaIP1, String merchantRegAreaIP2,
                                                String merchantRegAreaPort) {
        // Logs the arguments except paypwd, then posts ten fields; customerUid and merchantUid go
        // out under the keys customerGuid and merchantGuid.
        StringUtil.print("type  :::  " + type);
        StringUtil.print("swiftNumber  :::  " + swiftNumber);
        StringUtil.print("customerUid  :::  " + customerUid);
        StringUtil.print("merchantUid::::" + merchantUid);
        StringUtil.print("amountStr::::" + amountStr);
        StringUtil.print("uuid  :::  " + uuid);
        StringUtil.print("merchantRegAreaIP1  :::  " + merchantRegAreaIP1);
        StringUtil.print("merchantRegAreaIP2::::" + merchantRegAreaIP2);
        StringUtil.print("merchantRegAreaPort::::" + merchantRegAreaPort);
        String url;
        String InterfaceResult = null;
        StringBuffer params = new StringBuffer();

        HttpURLConnection httpConn = null;
        OutputStream outputStream = null;
        BufferedReader in = null;
        try {
            Long currentTime = Calendar.getInstance().getTimeInMillis();
            url = pathUrl;
            String str_currentTime = String.valueOf(currentTime);
            //拼接参数
            params.append(URLEncoder.encode("type", "utf-8")).append("=").append(URLEncoder.encode(type, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("swiftNumber", "utf-8")).append("=").append(URLEncoder.encode(swiftNumber, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("customerGuid", "utf-8")).append("=").append(URLEncoder.encode(customerUid, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("merchantGuid", "utf-8")).append("=").append(URLEncoder.encode(merchantUid, "utf-8"));
            params.append("&");
            // Unlike NotifyMonthCardUrl, the amount goes out under the key amountStr, and a single
            // merchantRegAreaPort takes the place of the separate http and https ports.
            params.append(URLEncoder.encode("amountStr", "utf-8")).append("=").append(URLEncoder.encode(amountStr, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("paypwd", "utf-8")).append("=").append(URLEncoder.encode(paypwd, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("uuid", "utf-8")).append("=").append(URLEncoder.encode(uuid, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("merchantRegAreaIP1", "utf-8")).append("=").append(URLEncoder.encode(merchantRegAreaIP1, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("merchantRegAreaIP2", "utf-8")).append("=").append(URLEncoder.encode(merchantRegAreaIP2, "utf-8"));
            params.append("&");
            // merchantRegAreaPort is the last field, so the body ends without a trailing '&'.
            params.append(URLEncoder.encode("merchantRegAreaPort", "utf-8")).append("=").append(URLEncoder.encode(merchantRegAreaPort, "utf-8"));
            // The byte length equals the character length because the encoded body is ASCII.
            byte[] requestStringBytes = params.toString().getBytes();

            URL Url = new URL(url);

            /*
             * 使用HttpURLConnection打开连接
             */
            httpConn = (HttpURLConnection) Url.openConnection();

            httpConn.setDoOutput(true);    //需要输出
            httpConn.setDoInput(true);    //需要输入
            httpConn.setUseCaches(false);    //不允许缓存
            httpConn.setRequestMethod("POST");    //设置POST方式连接

            //设置请求属性
            httpConn.setRequestProperty("Content-length", "" + requestStringBytes.length);
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Charset", "UTF-8");
            //设置请求超时时间
            httpConn.setConnectTimeout(500);

            // The connection is made here, bounded by the 500 ms connect timeout; a refusal or
            // timeout becomes "exception".
            outputStream = httpConn.getOutputStream();
            outputStream.write(requestStringBytes);
            outputStream.flush();

            // Blocks until the server answers; only 200 leads to reading the body.
            int Code = httpConn.getResponseCode();

            if (HttpURLConnection.HTTP_OK == Code) {
                StringBuffer temp = new StringBuffer();
                in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                String InputLine;

                // Reply lines are joined with no separator between them.
                while ((InputLine = in.readLine()) != null) {
                    temp.append(InputLine);
                }
                InterfaceResult = temp.toString();
            }
        } catch (SocketTimeoutException e1) {
            // All transport failures collapse into the same "exception" result seen by callers.
            StringUtil.print("exception::::SocketTimeoutException");
            InterfaceResult = "exception";
        } catch (ConnectException e2) {
            StringUtil.print("exception::::ConnectException");
            InterfaceResult = "exception";
        } catch (IOException e) {
            StringUtil.print("exception::::IOException");
            InterfaceResult = "exception";
        } catch (Exception e) {
            InterfaceResult = "exception";
            e.printStackTrace();
        } finally {
            // Resources are released in reverse order of use, and a failing close is only printed.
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
                httpConn.disconnect();
            }

        }
        return InterfaceResult;
    }

    /**
     * 获取指定房间某月的物管费
     */
    public static String getAMonthPropertyFeeFromSJZX(String pathUrl, String carparkID, String roomNO, String year, String month) {
        // Posts the car park, room, year and month as four form fields and returns the reply text,
        // null for a non-200 status, or "exception".
        StringUtil.print("carparkID  :::  " + carparkID);
        StringUtil.print("roomNO  :::  " + roomNO);
        StringUtil.print("year  :::  " + year);
        StringUtil.print("month::::" + month);
        String url;
        String InterfaceResult = null;
        StringBuffer params = new StringBuffer();

        HttpURLConnection httpConn = null;
        OutputStream outputStream = null;
        BufferedReader in = null;
        try {
            Long currentTime = Calendar.getInstance().getTimeInMillis();
            url = pathUrl;
            String str_currentTime = String.valueOf(currentTime);
            //拼接参数
            params.append(URLEncoder.encode("carparkId", "utf-8")).append("=").append(URLEncoder.encode(carparkID, "utf-8"));
            params.append("&");
            // roomNO keeps its own spelling as the key, while carparkID goes out as carparkId.
            params.append(URLEncoder.encode("roomNO", "utf-8")).append("=").append(URLEncoder.encode(roomNO, "utf-8"));
            params.append("&");
            // year and month are strings sent as given, so a month of "3" and one of "03" reach
            // the server as different values.
            params.append(URLEncoder.encode("year", "utf-8")).append("=").append(URLEncoder.encode(year, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("month", "utf-8")).append("=").append(URLEncoder.encode(month, "utf-8"));
            // The ASCII-only encoded body gives a Content-length equal to its character count.
            byte[] requestStringBytes = params.toString().getBytes();

            URL Url = new URL(url);

            /*
             * 使用HttpURLConnection打开连接
             */
            httpConn = (HttpURLConnection) Url.openConnection();

            httpConn.setDoOutput(true);    //需要输出
            httpConn.setDoInput(true);    //需要输入
            httpConn.setUseCaches(false);    //不允许缓存
            httpConn.setRequestMethod("POST");    //设置POST方式连接

            //设置请求属性
            httpConn.setRequestProperty("Content-length", "" + requestStringBytes.length);
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Charset", "UTF-8");
            //设置请求超时时间
            httpConn.setConnectTimeout(500);

            // Connecting happens here under the 500 ms connect limit; failures surface as
            // "exception".
            outputStream = httpConn.getOutputStream();
            outputStream.write(requestStringBytes);
            outputStream.flush();

            // Any status other than 200 leaves the result null.
            int Code = httpConn.getResponseCode();

            if (HttpURLConnection.HTTP_OK == Code) {
                StringBuffer temp = new StringBuffer();
                in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                String InputLine;

                // Reply lines are appended back to back, so line breaks are dropped.
                while ((InputLine = in.readLine()) != null) {
                    temp.append(InputLine);
                }
                InterfaceResult = temp.toString();
            }
        } catch (SocketTimeoutException e1) {
            // The specific handlers precede IOException because they are its subclasses.
            StringUtil.print("exception::::SocketTimeoutException");
            InterfaceResult = "exception";
        } catch (ConnectException e2) {
            StringUtil.print("exception::::ConnectException");
            InterfaceResult = "exception";
        } catch (IOException e) {
            StringUtil.print("exception::::IOException");
            InterfaceResult = "exception";
        } catch (Exception e) {
            InterfaceResult = "exception";
            e.printStackTrace();
        } finally {
            // Each resource is closed independently, so one failure does not keep the others open.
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
                httpConn.disconnect();
            }

        }
        return InterfaceResult;
    }

    /**
     * 物管费支付回调
     */
    public static String requestPayPropertyFeeInSJZX(String pathUrl, String carparkID, String year, String month, String amount,
                                                     String mobile, String customerUid) {
        // Logs the arguments except amount, then posts six fields with customerUid under the key
        // customerGuid; amount shows up only in the encoded body logged below.
        StringUtil.print("carparkID  :::  " + carparkID);
        StringUtil.print("year  :::  " + year);
        StringUtil.print("month::::" + month);
        StringUtil.print("mobile  :::  " + mobile);
        StringUtil.print("customerUid::::" + customerUid);
        String url;
        String InterfaceResult = null;
        StringBuffer params = new StringBuffer();

        HttpURLConnection httpConn = null;
        OutputStream outputStream = null;
        BufferedReader in = null;
        try {
            Long currentTime = Calendar.getInstance().getTimeInMillis();
            url = pathUrl;
            String str_currentTime = String.valueOf(currentTime);
            //拼接参数
            params.append(URLEncoder.encode("carparkId", "utf-8")).append("=").append(URLEncoder.encode(carparkID, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("year", "utf-8")).append("=").append(URLEncoder.encode(year, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("month", "utf-8")).append("=").append(URLEncoder.encode(month, "utf-8"));
            params.append("&");
            // amount is forwarded as the caller's string, with no numeric check or rounding here.
            params.append(URLEncoder.encode("amount", "utf-8")).append("=").append(URLEncoder.encode(amount, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("mobile", "utf-8")).append("=").append(URLEncoder.encode(mobile, "utf-8"));
            params.append("&");
            params.append(URLEncoder.encode("customerGuid", "utf-8")).append("=").append(URLEncoder.encode(customerUid, "utf-8"));
            // Logged after encoding, so spaces appear as + and non-ASCII characters as %XX
            // escapes.
            StringUtil.print("用手机支付物业费请求参数：：：：：" + params);
            // The encoded body is ASCII, so the byte count used for Content-length matches its
            // length.
            byte[] requestStringBytes = params.toString().getBytes();

            URL Url = new URL(url);

            /*
             * 使用HttpURLConnection打开连接
             */
            httpConn = (HttpURLConnection) Url.openConnection();

            httpConn.setDoOutput(true);    //需要输出
            httpConn.setDoInput(true);    //需要输入
            httpConn.setUseCaches(false);    //不允许缓存
            httpConn.setRequestMethod("POST");    //设置POST方式连接

            //设置请求属性
            httpConn.setRequestProperty("Content-length", "" + requestStringBytes.length);
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Charset", "UTF-8");
            //设置请求超时时间
            httpConn.setConnectTimeout(500);

            // The connect step runs here under the 500 ms limit; failures become "exception".
            outputStream = httpConn.getOutputStream();
            outputStream.write(requestStringBytes);
            outputStream.flush();

            // The body is read only on 200; other statuses return null.
            int Code = httpConn.getResponseCode();

            if (HttpURLConnection.HTTP_OK == Code) {
                StringBuffer temp = new StringBuffer();
                in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                String InputLine;

                // Lines are joined without separators, so the returned text has no line breaks.
                while ((InputLine = in.readLine()) != null) {
                    temp.append(InputLine);
                }
                InterfaceResult = temp.toString();
            }
        } catch (SocketTimeoutException e1) {
            // All four handlers set the same "exception" string, so callers see one failure value.
            StringUtil.print("exception::::SocketTimeoutException");
            InterfaceResult = "exception";
        } catch (ConnectException e2) {
            StringUtil.print("exception::::ConnectException");
            InterfaceResult = "exception";
        } catch (IOException e) {
            StringUtil.print("exception::::IOException");
            InterfaceResult = "exception";
        } catch (Exception e) {
            InterfaceResult = "exception";
            e.printStackTrace();
        } finally {
            // Closing happens in a fixed order, each step guarded so the next still runs.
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
                httpConn.disconnect();
            }

        }
        // Callers get the reply text on 200, null on any other status, or "exception" after any
        // thrown error.
        return InterfaceResult;
    }

}
