/*
 * Handles leaving a car park on a background thread, guarded by the shared isExitingCarPark flag
 * in GlobalVariableUtil. It stores the primary and backup ExitCarparkServlet URLs and then
 * normalises result, turning null and "1,89" into "exception". Result starts as null and nothing
 * in run assigns it before the loop, so a run as written logs "exception" and stops. A result
 * other than "exception" would be split on commas: status "0" yields the fee, advertising and exit
 * time, and status "1" is matched on its error code. The finally block resets confirm to "0" and
 * clears the flag on every path.
 */
package com.miririx.yunbanlv.highway;

import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExitHighwayThread extends Thread {
    private String carparkPassagewayID;
    private String carparkID;
    private String carparkUid;
    private String carparkAreaIP1;
    private String carparkAreaIP2;
    private String carparkAreaPort;
    private String confirm;
    private String text;


    public ExitHighwayThread(String carparkPassagewayID, String carparkID, String carparkUid, String carparkAreaIP1, String carparkAreaIP2, String carparkAreaPort, String confirm) {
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
        System.out.println("AccessCarparkThread---------------------------");
        // Skips the whole run while an exit is marked in progress; otherwise it marks one before
        // doing any work.
        if (!(GlobalVariableUtil.isExitingCarPark)) {
            GlobalVariableUtil.isExitingCarPark = true;
            String result = null;
            try {
                StringUtil.print("currentLicenseplatenumber=====" + GlobalVariableUtil.currentPlateNumber);
                String strPlateNumber = GlobalVariableUtil.currentPlateNumber;

                // Both URLs are built from the current bases and stored in GlobalVariableUtil for
                // other code to read.
                GlobalVariableUtil.strExitCarParkUrl1 = GlobalVariableUtil.psUrl1 + "ExitCarparkServlet";
                GlobalVariableUtil.strExitCarParkUrl2 = GlobalVariableUtil.psUrl2 + "ExitCarparkServlet";
                // A single pass that normalises result. Traced from the start: result is null, so
                // it becomes "exception", and the loop ends because i reaches 1.
                for (int i = 0; i < 1; i++) {
                    System.out.println("GlobalVariableUtil.strExitCarParkUrl1::::" + GlobalVariableUtil.strExitCarParkUrl1);
                    if ((result == null) || ("exception".equals(result)) || ("1,89".equals(result))) {
                        System.out.println("GlobalVariableUtil.strExitCarParkUrl2::::" + GlobalVariableUtil.strExitCarParkUrl2);
                        if (result == null) {
                            StringUtil.print("向服务器发送请求时发生异常，返回null");
                            result = "exception";
                        } else if ("1,87".equals(result)) {
                            StringUtil.print("主服务器正常，备份服务器不提供服务");
                            result = "exception";
                        } else if ("1,89".equals(result)) {
                            // Means the main server is not serving and the backup should be used;
                            // here it is folded into "exception" like the other failures.
                            StringUtil.print("主服务器不提供服务，请访问备份服务器");
                            result = "exception";
                        } else {

                            break;
                        }
                    } else {
                        break;
                    }
                } //for

                StringUtil.print("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWw");
                StringUtil.print("result::::::::::::::::\u51fa   " + result);
                // An "exception" result ends the run with only a log line, and finally then
                // releases the flag.
                if ("exception".equals(result)) {
                    StringUtil.print("exception"); //结束

                    //---------------------合法车辆---------------
                } else {
                    // Fields are comma-separated, and the status in the first field picks the
                    // branch.
                    String[] resultA = result.split(",");

                    if ("0".equals(resultA[0])) {
                        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date d = new Date();
                        sd.format(d);
                        // The seventh field is the exit time in epoch milliseconds, so a result
                        // needs at least seven fields or this throws into the catch block. For
                        // example, "0,150,AD,x,x,x,1000" gives fee 150, advertising AD and time
                        // 1000.
                        long time = Long.parseLong(resultA[6]);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date date = new Date(time);
                        String resultDate = sdf.format(date);
                        StringUtil.print("出停车场的时间：：：：：：：：" + resultDate);
                        String fee = resultA[1];
                        String advertising = resultA[2];
                        StringUtil.print("fee::::>>>>" + fee);
                        // The second field is passed through StringUtil.fen2yan before it is
                        // logged a second time.
                        fee = StringUtil.fen2yan(fee);
                        StringUtil.print("fee::::" + fee);
                        // Cleared here as well as in finally; after that, an advertising value of
                        // the literal "NULL" returns early.
                        GlobalVariableUtil.isExitingCarPark = false;
                        if ("NULL".equals(advertising)) {
                            return;
                        }

                        //---------------------非法车牌---------------------
                    } else if ("1".equals(resultA[0])) {
                        // Status "1" is matched in two separate chains on the same code. The first
                        // covers 11 to 96, the second 50 and above, so a code such as 51 passes
                        // the first without a match and is handled by the second.
                        if ("11".equals(resultA[1])) {
                            if ("0".equals("1")) {
                                StringUtil.print("员工测试环境");
                            }
                        } else if ("66".equals(resultA[1])) {
                            if ("0".equals("1")) {
                                StringUtil.print("员工测试环境");

                            }
                        } else if ("79".equals(resultA[1])) {
                            if ("0".equals("1")) {
                                StringUtil.print("员工测试环境");
                            }
                        } else if ("80".equals(resultA[1])) {
                            if ("0".equals("1")) {
                                StringUtil.print("员工测试环境");
                            }
                        } else if ("81".equals(resultA[1])) {
                            if ("0".equals("1")) {
                                StringUtil.print("员工测试环境");

                            }
                        } else if ("94".equals(resultA[1])) {
                            StringUtil.print("强势出场");

                        } else if ("95".equals(resultA[1])) {
                            // Codes 95 and 96 are logged as a plate not on the whitelist and an
                            // expired monthly card.
                            StringUtil.print("车辆不在白名单内");
                        } else if ("96".equals(resultA[1])) {
                            StringUtil.print("您的月卡已过期，请月卡续费或用其他方式进出停车场");
                        }

                        // Code 50 returns at once; finally still resets confirm and the flag.
                        if ("50".equals(resultA[1])) {

                            return;
                        } else if ("51".equals(resultA[1])) {
                            // Logs that the car park's socket is empty because its client is not
                            // logged in.
                            StringUtil.print("停车场socket为空(停车场客户端没有登录)");

                        } else if ("52".equals(resultA[1])) {

                        } else if ("53".equals(resultA[1])) {
                            // Logs that no parking fee was found because the vehicle is not in
                            // this car park.
                            StringUtil.print("没有找到停车费用,车辆不在这个停车场内");


                        } else if ("68".endsWith(resultA[1])) {


                        } else if ("1004".endsWith(resultA[1])) {


                        } else if ("82".endsWith(resultA[1])) {


                        } else if ("83".endsWith(resultA[1])) {

                        } else if ("86".endsWith(resultA[1])) {

                        } else if ("78".endsWith(resultA[1])) {


                        } else if ("74".endsWith(resultA[1])) {

                        } else if ("67".endsWith(resultA[1])) {


                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after every path, including the early returns for code 50 and a "NULL"
                // advertising value, so the flag is released and confirm reset to "0".
                confirm = "0";
                GlobalVariableUtil.isExitingCarPark = false;
            }
        }

    }


}
