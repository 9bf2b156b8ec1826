/*
 * Asks the parking server to admit the current plate into a car park through a given passageway,
 * on a background thread. A shared isEnteringCarPark flag in GlobalVariableUtil makes a run skip
 * its work while another entry is marked in progress. It posts to the primary EnterCarparkServlet
 * URL and posts again to the backup when the first answer is null, "exception" or "1,89". A
 * comma-separated result whose status field is "0" stores the entry time and swift number in
 * GlobalVariableUtil, and status "1" is matched on its error code. The finally block resets
 * confirm to "0" and clears the flag.
 */
package com.miririx.yunbanlv.highway;

import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.SpeechUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EnterHighwayThread extends Thread {
    /**
     * The passageway, car park, IP and port values are passed unchanged into both server requests,
     * and the port fills two parameters.
     */
    private String carparkPassagewayID;
    private String carparkID;
    private String carparkUid;
    private String carparkAreaIP1;
    private String carparkAreaIP2;
    private String carparkAreaPort;
    private String confirm;
    private String text;


    public EnterHighwayThread(String carparkPassagewayID, String carparkID, String carparkUid, String carparkAreaIP1, String carparkAreaIP2, String carparkAreaPort, String confirm) {
        this.carparkPassagewayID = carparkPassagewayID;
        this.carparkID = carparkID;
        this.carparkUid = carparkUid;
        this.carparkAreaIP1 = carparkAreaIP1;
        this.carparkAreaIP2 = carparkAreaIP2;
        this.carparkAreaPort = carparkAreaPort;
        this.confirm = confirm;
    }

    @Override
    public void run() {
        StringUtil.print("EnterHighwayThread--------------KK--------------");
        if (!(GlobalVariableUtil.isEnteringCarPark)) {
            GlobalVariableUtil.isEnteringCarPark = true;
            try {
                StringUtil.print("currentLicenseplatenumber=====" + GlobalVariableUtil.currentPlateNumber);
                // With no current plate the thread speaks a test phrase and returns at once; the
                // finally block still clears the flag.
                if (GlobalVariableUtil.currentPlateNumber == null) {
                    StringUtil.print("GetMyCarThread111111111111111111");
                    new SpeechUtil("this is the text to speech test");
                    StringUtil.print("GetMyCarThread333333333333333333333");
                    return;
                }
                StringUtil.print("GetMyCarThread222222222222222222222222");

                // Rebuilt on each run from psUrl1 and psUrl2, so a change to either base is used
                // by the next request.
                GlobalVariableUtil.strEnterCarParkUrl1 = GlobalVariableUtil.psUrl1 + "EnterCarparkServlet";
                GlobalVariableUtil.strEnterCarParkUrl2 = GlobalVariableUtil.psUrl2 + "EnterCarparkServlet";


                String result = HttpUrlUtil.getHttpPostResultForEnterCarParkUrl(GlobalVariableUtil.strEnterCarParkUrl1, "4", UserUtil.guid, UserUtil.uuid,
                        GlobalVariableUtil.currentPlateNumber, carparkPassagewayID, carparkID, "0", carparkUid, carparkAreaIP1, carparkAreaIP2,
                        carparkAreaPort, carparkAreaPort, confirm);

                // "exception" marks a failed request. In the exit thread's messages, "1,89" means
                // the main server is not serving and the backup should be used. Both cases send
                // the request again to the backup URL.
                if ((result == null) || ("exception".equals(result)) || ("1,89".equals(result))) {
                    // This branch is reached for null, "exception" or "1,89". The backup's answer
                    // then replaces the first one, whatever it is.
                    System.out.println("GlobalVariableUtil.strEnterCarParkUrl2::::" + GlobalVariableUtil.strEnterCarParkUrl2);
                    result = HttpUrlUtil.getHttpPostResultForEnterCarParkUrl(GlobalVariableUtil.strEnterCarParkUrl2, "4", UserUtil.guid, UserUtil.uuid,
                            GlobalVariableUtil.currentPlateNumber, carparkPassagewayID, carparkID, "0", carparkUid, carparkAreaIP1, carparkAreaIP2,
                            carparkAreaPort, carparkAreaPort, confirm);
                }
                StringUtil.print("result\u8fdb\u505c\u8f66\u573a:::::::::::::::::   " + result);
                // The backup's answer, when it was asked, is the one tested and split here.
                if (!"exception".equals(result)) {
                    // 数据分割
                    String[] resultA = result.split(",");
                    //---------------------合法车辆---------------
                    if ("0".equals(resultA[0])) {
                        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date d = new Date();
                        sd.format(d);
                        // The third field is read as epoch milliseconds and logged in
                        // yyyyMMddHHmmss form. For example, "0,S1,1000,A,0" gives swift number S1
                        // and time 1000. A non-numeric field throws NumberFormatException, which
                        // the catch below logs.
                        long time = Long.parseLong(resultA[2]);
                        StringUtil.print("resule_Time::::::::::::::" + time);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date date = new Date(time);
                        StringUtil.print(sdf.format(date));
                        //--------------------------------------------------------
                        GlobalVariableUtil.strEnterCarparkTime = resultA[2];
                        // The entry time is stored as the raw field, not the formatted text, next
                        // to the swift number taken from the second field.
                        GlobalVariableUtil.strCurrentSwiftNumber = resultA[1];
                        String adv = resultA[3];
                        // A result with fewer than five fields, or a non-numeric fifth field,
                        // throws here. The catch below handles it after the time and swift number
                        // have already been stored.
                        Integer monthlyticket = Integer.valueOf(resultA[4]);

                    } else if ("1".equals(resultA[0])) {
                        // For status "1", the second field is an error code, and each listed code
                        // has its own branch.
                        if ("11".equals(resultA[1])) {
                            if ("0".equals("1")) {
                                StringUtil.print("员工测试环境");
                                text = "代码11";
                            }

                        } else if ("66".equals(resultA[1])) {
                            if ("0".equals("1")) {
                                StringUtil.print("员工测试环境");
                                text = "代码66";
                            }

                        } else if ("79".equals(resultA[1])) {
                            if ("0".equals("1")) {
                                StringUtil.print("员工测试环境");
                                text = "代码79";
                            }

                        } else if ("80".equals(resultA[1])) {
                            if ("0".equals("1")) {
                                StringUtil.print("员工测试环境");
                                text = "代码80";
                            }

                        } else if ("81".equals(resultA[1])) {
                            if ("0".equals("1")) {
                                StringUtil.print("员工测试环境");
                                text = "代码81";
                            }
                            //---------------强势入场------------------
                        } else if ("94".equals(resultA[1])) {
                            // Code 94 is logged as a forced entry.
                            StringUtil.print("强势入场");


                        }
                    }
                } else {
                    // Both attempts ended in "exception", so the flag is cleared and text gets a
                    // network-error message asking the user to retry.
                    GlobalVariableUtil.isEnteringCarPark = false;
                    text = "网络异常，请重试";
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every way out of the try, including the early return for a missing plate
                // and any caught exception, so the shared flag is released.
                confirm = "0";
                GlobalVariableUtil.isEnteringCarPark = false;
            }
        }

    }
}
