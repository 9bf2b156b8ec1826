/*
 * Converts money strings between yuan and fen, converts the leading province part of a plate
 * string between a two-digit numeric code and a one-character abbreviation, derives an index and a
 * port number from a carpark id, formats the current time, and shifts yyyy-MM-dd dates by one day.
 * It also wraps console and log output, text-to-speech and toasts. The methods are static and hold
 * no state of their own; they read only GlobalVariableUtil.context and
 * ConstantsUtil.INITIAL_TIME_INT. Most of them catch exceptions and return null instead of
 * throwing. The only internal calls are getCarparkHttpPort using getCarparkIndex and
 * provinceCode2Name using print.
 */
package com.miririx.yunbanlv.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工具类
 */
public class StringUtil {
    /**
     * 将元转换为分
     * @return 出现异常时返回null
     */
    public static String yuan2fen(String yuan){
        // Works on strings with two decimal places: "0.05" starts with "0", so characters 2 and 3
        // give "05", while "12.34" just drops the dot to give "1234". Any exception, including a
        // null input or a string too short for the substring, leaves the result null.
        String fen=null;
        try {
            fen=yuan.substring(0,1);
            if("0".equals(fen)){
                fen=yuan.substring(2, 4);
            }else{
                fen=yuan.replace(".","");
            }
        } catch (Exception e) {
            fen=null;
        }
        return fen;
    }

    /**
     * 省份码怎么变成省份简称
     * @param cityCode
     * @return
     */
    public static String provinceCode2Name(String cityCode){
        String  provinceName=null;
        String temp=null;
        // The catch below doubles as the already-converted path. A null input, one shorter than
        // two characters, or two leading characters that are not digits all throw before the
        // lookup, and the input is then returned unchanged.
        try {
            temp=cityCode.substring(0,2);
            // 前两位不是数字时抛出异常，说明已是简称形式
            Integer.valueOf(temp);
            if ("11".equals(temp)) {
                provinceName="京";
            } else if ("12".equals(temp)) {
                provinceName="津";
            } else  if ("13".equals(temp)) {
                provinceName="冀";
            } else  if ("14".equals(temp)) {
                provinceName="晋";
            } else  if ("15".equals(temp)) {
                provinceName="蒙";
            } else  if ("21".equals(temp)) {
                provinceName="辽";
            } else  if ("22".equals(temp)) {
                provinceName="吉";
            } else  if ("23".equals(temp)) {
                provinceName="黑";
            } else  if ("31".equals(temp)) {
                provinceName="沪";
            } else  if ("32".equals(temp)) {
                provinceName="苏";
            } else  if ("33".equals(temp)) {
                provinceName="浙";
            } else  if ("34".equals(temp)) {
                provinceName="皖";
            } else  if ("35".equals(temp)) {
                provinceName="闽";
            } else  if ("36".equals(temp)) {
                provinceName="赣";
            } else  if ("37".equals(temp)) {
                provinceName="鲁";
            } else  if ("41".equals(temp)) {
                provinceName="豫";
            } else  if ("42".equals(temp)) {
                provinceName="鄂";
            } else  if ("43".equals(temp)) {
                provinceName="湘";
            } else  if ("44".equals(temp)) {
                provinceName="粤";
            } else  if ("45".equals(temp)) {
                provinceName="桂";
            } else  if ("46".equals(temp)) {
                provinceName="琼";
            } else  if ("50".equals(temp)) {
                provinceName="渝";
            } else  if ("51".equals(temp)) {
                provinceName="川";
            } else  if ("52".equals(temp)) {
                provinceName="贵";
            } else  if ("53".equals(temp)) {
                provinceName="云";
            } else  if ("54".equals(temp)) {
                provinceName="藏";
            } else  if ("61".equals(temp)) {
                provinceName="陕";
            } else  if ("62".equals(temp)) {
                provinceName="甘";
            } else  if ("63".equals(temp)) {
                provinceName="青";
            } else  if ("64".equals(temp)) {
                provinceName="宁";
            } else  if ("65".equals(temp)) {
                provinceName="新";
            } else  if ("71".equals(temp)) {
                provinceName="台";
            } else  if ("81".equals(temp)) {
                provinceName="港";
            } else  if ("82".equals(temp)) {
                provinceName="澳";
            }
            // Only the two-digit prefix is replaced and the rest of the plate is kept as it is, so
            // "11A12345" becomes "京A12345".
            provinceName=provinceName+cityCode.substring(2, cityCode.length());
        } catch (Exception e) {
            print("车牌本身已经是Name形式，无需再转换");
            provinceName=cityCode;
        }
        return provinceName;
    }
    /**
     * 省份简称怎么变成省份码
     * @param cityName 汉字开头的车牌
     * @return
     */
    public static String provinceName2Code(String cityName){
        String  cityCode=null;
        String prefix=null;
        try {
            // Only the first character is examined. A digit there means the plate is already in
            // code form and is returned unchanged, while a non-digit makes the parse throw and
            // sends control to the abbreviation lookup in the inner catch.
            prefix=cityName.substring(0,1);
            try {
                Integer.valueOf(prefix);
                cityCode=cityName;
            } catch (Exception e) {
                if ("京".equals(prefix)) {
                    cityCode="11";
                } else if ("津".equals(prefix)) {
                    cityCode="12";
                } else if ("冀".equals(prefix)) {
                    cityCode="13";
                } else if ("晋".equals(prefix)) {
                    cityCode="14";
                } else if ("蒙".equals(prefix)) {
                    cityCode="15";
                } else if ("辽".equals(prefix)) {
                    cityCode="21";
                } else if ("吉".equals(prefix)) {
                    cityCode="22";
                } else if ("黑".equals(prefix)) {
                    cityCode="23";
                } else if ("沪".equals(prefix)) {
                    cityCode="31";
                } else if ("苏".equals(prefix)) {
                    cityCode="32";
                } else if ("浙".equals(prefix)) {
                    cityCode="33";
                } else if ("皖".equals(prefix)) {
                    cityCode="34";
                } else if ("闽".equals(prefix)) {
                    cityCode="35";
                } else if ("赣".equals(prefix)) {
                    cityCode="36";
                } else if ("鲁".equals(prefix)) {
                    cityCode="37";
                } else if ("豫".equals(prefix)) {
                    cityCode="41";
                } else if ("鄂".equals(prefix)) {
                    cityCode="42";
                } else if ("湘".equals(prefix)) {
                    cityCode="43";
                } else if ("粤".equals(prefix)) {
                    cityCode="44";
                } else if ("桂".equals(prefix)) {
                    cityCode="45";
                } else if ("琼".equals(prefix)) {
                    cityCode="46";
                } else if ("渝".equals(prefix)) {
                    cityCode="50";
                } else if ("川".equals(prefix)) {
                    cityCode="51";
                } else if ("贵".equals(prefix)) {
                    cityCode="52";
                } else if ("云".equals(prefix)) {
                    cityCode="53";
                } else if ("藏".equals(prefix)) {
                    cityCode="54";
                } else if ("陕".equals(prefix)) {
                    cityCode="61";
                } else if ("甘".equals(prefix)) {
                    cityCode="62";
                } else if ("青".equals(prefix)) {
                    cityCode="63";
                } else if ("宁".equals(prefix)) {
                    cityCode="64";
                } else if ("新".equals(prefix)) {
                    cityCode="65";
                } else if ("台".equals(prefix)) {
                    cityCode="71";
                } else if ("港".equals(prefix)) {
                    cityCode="81";
                } else if ("澳".equals(prefix)) {
                    cityCode="82";
                }
                // The one-character abbreviation becomes its two-digit code, so "粤B12345" becomes
                // "44B12345", the reverse of provinceCode2Name.
                cityCode=cityCode+cityName.substring(1, cityName.length());
            }
        } catch (Exception e) {

        }
        // A null or empty input throws in the outer try and is swallowed, so null is returned.
        return cityCode;
    }
    /**
     * 打印
     * @param str
     */
    public static void print(String str){
        if("1".equals("0")){
            System.out.println(str);
            Log.v("777", str);
        }
    }

    /**
     * TTS
     * @param tts
     */
    public static void speak(String tts){
        if("1".equals("0")||"2".equals("1")){
            TTSUtils.getInstance().speak(tts);
        }
    }
    /**
     * Toast
     * @param info 内容
     */
    public static void makeText(String info){
        if("1".equals("0")||"2".equals("1")){
            // Relies on the application-wide context kept in GlobalVariableUtil, and shows no
            // toast when that context has not been set.
            if(GlobalVariableUtil.context!=null){
                Toast.makeText(GlobalVariableUtil.context, info, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Toast
     * @param info 内容
     */
    public static void makeText(String info,Context context){
        if("1".equals("0")||"2".equals("1")){
            // Same as the one-argument form, but uses a context supplied by the caller instead of
            // the one in GlobalVariableUtil.
            if(context!=null){
                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 根据carparkId获取索引并加1
     * @param carparkId
     * @return String value 如果出现异常时，返回null
     */
    public static String getCarparkHttpPort(String carparkId){
        String value=null;
        try {
            value=getCarparkIndex(carparkId);
            // The index is parsed as a decimal integer and then incremented, so leading zeros
            // vanish: an index of "0012" gives "13".
            value=String.valueOf(Integer.valueOf(value)+1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 根据carparkId获取索引：以x开头时，第二位为索引长度，其后为索引；否则取前4位
     * @param carparkId
     * @return String value 如果出现异常时，返回null
     */
    public static String getCarparkIndex(String carparkId){
        String value=null;
        try {
            String x=carparkId.substring(0, 1);
            // Ids that begin with "x" carry the index length in their second character, so
            // "x3abcdef" has length 3 and the index "abc".
            if("x".equals(x)){
                value=carparkId.substring(2, 2+Integer.valueOf(carparkId.substring(1, 2)));
            }else{
                // Every other id uses its first four characters, so "1234567" gives "1234". An id
                // shorter than needed, a null id or a non-digit length after "x" throws, and null
                // is returned.
                value=carparkId.substring(0, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取当前年月日
     * @return Integer format2Time 20160422
     */
    public static Integer getCurrentDateInt(){
        Integer format2Time=null;
        SimpleDateFormat fmtTradeTime=null;
        try {
            fmtTradeTime= new SimpleDateFormat("yyyyMMdd");
            // The eight-digit yyyyMMdd string, for example 20160422, fits in an int, so the parse
            // does not overflow.
            format2Time=Integer.valueOf(fmtTradeTime.format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format2Time;

    }
    /**
     * 获取当前时间
     * @return String value yyyyMMddHHmmsss
     */
    public static String getTimeStr(){
        SimpleDateFormat fmtTradeTime=null;
        String value=null;
        try {
            // The seconds field uses three pattern letters, so SimpleDateFormat pads the seconds
            // to three digits (7 seconds becomes "007") and the result is 15 characters long.
            // getTime1Str and getTimeStr14 give the 14-character form.
            fmtTradeTime= new SimpleDateFormat("yyyyMMddHHmmsss");
            value=fmtTradeTime.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * Returns the current local time as 14 characters, for example 20160422093007, the same output
     * as getTimeStr14.
     */
    public static String getTime1Str(){
        SimpleDateFormat fmtTradeTime=null;
        String value=null;
        try {
            fmtTradeTime= new SimpleDateFormat("yyyyMMddHHmmss");
            value=fmtTradeTime.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取当前年月日时分秒
     * @return YYYYMMDDHHMMSS
     */
    public static String getTimeStr14(){
        SimpleDateFormat fmtTradeTime=null;
        String value=null;
        try {
            fmtTradeTime= new SimpleDateFormat("yyyyMMddHHmmss");
            value=fmtTradeTime.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static Integer getTimeSecondsInt(){
        Integer seconds=null;
        try {
            // Converts the current epoch milliseconds to whole seconds, subtracts
            // ConstantsUtil.INITIAL_TIME_INT, and then narrows the long difference to an int.
            seconds=(int) ((Calendar.getInstance().getTimeInMillis()/1000-ConstantsUtil.INITIAL_TIME_INT));
        } catch (Exception e) {
        }
        return seconds;
    }
    /**
     * 分转成元
     * @param fen
     * @return
     */
    public static String fen2yan(String fen){
        String yuan=null;
        // Inserts a dot before the last two digits and pads with zeros: "5" gives "0.05", "50"
        // gives "0.50" and "1234" gives "12.34". An empty string matches no branch and returns
        // null, and a null argument throws here because nothing is caught.
        int length=fen.length();
        if(length==1){
            yuan="0.0"+fen;
        }else if(length==2){
            yuan="0."+fen;
        }else if(length>2){
            yuan=fen.substring(0, length-2)+"."+fen.substring(length-2, length);
        }
        return yuan;
    }
    public static String beforeDate(String date){
        String beforeDate=null;
        try {
            DateFormat df= new SimpleDateFormat("yyyy-MM-dd");

            Date dd = df.parse(date);
            // Steps back 24 hours from the parsed midnight in the default time zone, so
            // "2016-03-01" becomes "2016-02-29". An unparseable date leaves the result null.
            Long dif = dd.getTime() - 24*60*60*1000;
            Date date2=new Date();
            date2.setTime(dif);
            beforeDate = df.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return beforeDate;
    }
    public static String afterDate(String date){
        String afterDate = null;
        try {
            DateFormat df= new SimpleDateFormat("yyyy-MM-dd");
            Date dd = df.parse(date);
            //增加一天
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dd);
            // Calendar.add carries over month and year boundaries, so "2016-02-28" gives
            // "2016-02-29" and "2016-12-31" gives "2017-01-01". An unparseable date returns null.
            calendar.add(Calendar.DATE, 1);
            dd = calendar.getTime();
            afterDate = df.format(dd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return afterDate;
    }

}
